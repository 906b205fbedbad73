/*
 * Plugs fastjson into Retrofit: request bodies are written as JSON strings, and responses are read
 * by FastJsonResponseBodyConverter.
 */
package com.veldalin.lingmeng.common.net.converter

import com.alibaba.fastjson.JSON
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Request bodies (the forms) as JSON, responses read by FastJsonResponseBodyConverter.
 */
class FastJsonConverterFactory private constructor() : Converter.Factory() {

    /**
     * Never returns null, so this factory claims every response type once it comes before the
     * others.
     */
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *> = FastJsonResponseBodyConverter<Any>(type)

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<Annotation>,
        methodAnnotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody> = Converter<Any, RequestBody> {
        // Any body object is serialized with JSON.toJSONString and sent as UTF-8 JSON.
        RequestBody.create(JSON_TYPE, JSON.toJSONString(it))
    }

    companion object {
        /**
         * Parsed once and shared by every request body.
         */
        private val JSON_TYPE = MediaType.parse("application/json; charset=UTF-8")

        @JvmStatic
        fun create() = FastJsonConverterFactory()
    }
}
