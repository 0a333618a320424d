package com.lorrevan.ubm.net.convertor

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Retrofit converter factory that sends every request body and parses every response body through
 * the one shared Gson instance.
 */
class CommonConverterFactory private constructor(private val gson: Gson) : Converter.Factory() {

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit
    ) = GsonRequestConverter(gson, gson.getAdapter(TypeToken.get(type)))

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ) = JsonResponseBodyConverter(gson, gson.getAdapter(TypeToken.get(type)))

    companion object {
        @JvmStatic
        fun create(gson: Gson) = CommonConverterFactory(gson)

        @JvmStatic
        fun create() = create(Gson())
    }
}
