package com.lorrevan.ubm.net.convertor

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import java.io.OutputStreamWriter
import java.nio.charset.Charset
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okio.Buffer
import retrofit2.Converter

class GsonRequestConverter<T>(
    private val gson: Gson, private val adapter: TypeAdapter<T>
) : Converter<T, RequestBody> {

    override fun convert(value: T): RequestBody {
        val buffer = Buffer()
        val writer = OutputStreamWriter(buffer.outputStream(), UTF_8).also {
            gson.newJsonWriter(it).run {
                adapter.write(this, value)
                // Closing flushes the writer into the buffer, so it must happen before the bytes
                // are read below.
                close()
            }
        }
        // The body wraps an immutable ByteString, so it can be written more than once.
        return writer.run { buffer.readByteString().toRequestBody(MEDIA_TYPE) }
    }

    companion object {
        private val MEDIA_TYPE = "application/json; charset=UTF-8".toMediaType()
        private val UTF_8 = Charset.forName("UTF-8")
    }
}
