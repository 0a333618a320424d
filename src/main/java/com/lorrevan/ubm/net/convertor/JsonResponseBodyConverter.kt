/*
 * Turns a response body into the expected type with Gson, and when that parse fails rethrows the
 * server's code and message as ApiParseException.
 */
package com.lorrevan.ubm.net.convertor

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.lorrevan.ubm.net.exception.ApiParseException
import java.nio.charset.Charset
import okhttp3.ResponseBody
import retrofit2.Converter

class JsonResponseBodyConverter<T>(
    private val gson: Gson, private val adapter: TypeAdapter<T>
) : Converter<ResponseBody, T> {

    override fun convert(responseBody: ResponseBody): T {
        // Buffers the whole body and reads a clone, so the text is kept for the fallback while the
        // source still holds every byte for charStream.
        val jsonModel = responseBody.source().run {
            request(Long.MAX_VALUE)
            buffer.clone().readString(Charset.forName("UTF-8"))
        }
        try {
            val reader = gson.newJsonReader(responseBody.charStream())
            return responseBody.use {
                adapter.read(reader)
            }
        } catch (e: Exception) {
            // fall back to reading the body as an error result below
        }
        // An empty body makes fromJson return null, which gives code -1 and an empty message.
        val responseResult = gson.fromJson(jsonModel, BaseResponseResult::class.java) ?: BaseResponseResult()
        throw ApiParseException(
            responseResult.code,
            responseResult.msg
        )
    }
}
