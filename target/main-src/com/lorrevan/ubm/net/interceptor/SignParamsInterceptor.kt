package com.lorrevan.ubm.net.interceptor

import com.blankj.utilcode.util.EncryptUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okio.Buffer

class SignParamsInterceptor : Interceptor {

    /**
     * 添加通用参数
     */
    private fun addCommonParams(urlString: String, params: JsonObject) {
        // These four common fields are repeated in getFormExtraParams, and the two lists must stay
        // in step.
        params.addProperty("v", "1.0.0")
        params.addProperty(
            "appid",
            if (!urlString.startsWith("https://wxb") && !urlString.startsWith("https://act")) "YOUR_APP_ID" else "YOUR_ACT_APP_ID"
        )
        params.addProperty("plat", "2")
        params.addProperty("ver", "1")
    }

    /**
     * 生成json格式签名
     */
    private fun genJsonSign(params: JsonObject, appKey: String): String {
        // Keys follow JsonObject insertion order, not sorted order, unlike the form signature.
        val keys = params.keySet()
        val keyList = keys.toList()
        var srcStr = ""
        for (key in keyList) {
            // Only primitive values are signed. Nested objects, arrays and JSON nulls are skipped.
            if (params[key] != null && params[key] is JsonPrimitive) {
                srcStr += "&$key=${params[key].asString}"
            }
        }
        // Drops the leading '&' and appends the key, e.g. "&a=1&v=1.0.0" becomes "a=1&v=1.0.0"
        // plus the key. addCommonParams guarantees srcStr is never empty here.
        srcStr = srcStr.substring(1) + appKey
        return EncryptUtils.encryptMD5ToString(srcStr).lowercase()
    }

    /**
     * 构造只含通用参数和签名的表单
     */
    private fun buildFormRequestWithoutParams(url: HttpUrl): FormBody {
        return signFormPostRequestWithParams(url, HashMap())
    }

    /**
     * 构造json格式body
     */
    private fun buildJsonRequestBody(url: HttpUrl, params: JsonObject): RequestBody {
        // The marker field is removed so it is neither signed nor sent.
        if (params.has("android_hcz_request_type")) {
            params.remove("android_hcz_request_type")
        }
        val urlString = url.toString()
        addCommonParams(urlString, params)
        val signature = genJsonSign(
            params,
            if (!urlString.startsWith("https://wxb") && !urlString.startsWith("https://act")) "YOUR_APP_KEY" else "YOUR_ACT_APP_KEY"
        )
        // sign is added after hashing, so it is not part of its own input.
        params.addProperty("sign", signature)
        return Gson().toJson(params).toRequestBody("application/json".toMediaTypeOrNull())
    }

    /**
     * 获取额外添加的参数
     */
    private fun getFormExtraParams(url: HttpUrl, map: HashMap<String, String>): HashMap<String, String> {
        // Works on a copy so putAll below leaves the caller's map untouched.
        val allParams = HashMap(map)
        val encode = "UTF-8"
        val key: String
        val appId: String
        val urlString = url.toString()
        if (!urlString.startsWith("https://wxb") && !urlString.startsWith("https://act")) {
            key = "YOUR_APP_KEY"
            appId = "YOUR_APP_ID"
        } else {
            key = "YOUR_ACT_APP_KEY"
            appId = "YOUR_ACT_APP_ID"
        }
        val extraParams = hashMapOf(
            "v" to "1.0.0",
            "appid" to appId,
            "plat" to "2",
            "ver" to "1"
        )
        // For the hash, common fields override caller values with the same name.
        allParams.putAll(extraParams)
        val keys = allParams.keys.toMutableList()
        // Sorting by key makes the signature independent of HashMap order.
        keys.sort()
        val sb = StringBuilder()
        for (item in keys) {
            var value = allParams[item]
            if (value != null) {
                try {
                    value = URLEncoder.encode(value, encode)
                    // Turns URLEncoder's form encoding into percent encoding: "a b*~" encodes to
                    // "a+b*%7E" and becomes "a%20b%2A~".
                    value = value.replace("*", "%2A").replace("+", "%20").replace("%7E", "~")
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                }
            }
            sb.append("&").append(item).append("=").append(value ?: "")
        }
        var srcStr = sb.toString()
        srcStr = srcStr.substring(1) + key
        val signature = EncryptUtils.encryptMD5ToString(srcStr).lowercase()
        // Only the common fields and sign are returned. Callers merge them with their own params.
        extraParams["sign"] = signature
        return extraParams
    }

    /**
     * 对表单重构
     */
    private fun signFormPostRequest(url: HttpUrl, body: FormBody): FormBody {
        val map = HashMap<String, String>()
        for (i in 0 until body.size) {
            // The marker field is dropped from both the signed set and the rebuilt form.
            if (body.name(i) != "android_hcz_request_type") {
                map[body.name(i)] = body.value(i)
            }
        }
        return signFormPostRequestWithParams(url, map)
    }

    /**
     * 对表单重构
     */
    private fun signFormPostRequestWithParams(
        url: HttpUrl,
        map: HashMap<String, String>
    ): FormBody {
        val params = getFormExtraParams(url, map)
        val builder = FormBody.Builder()
        // Caller fields come first, followed by the common fields and sign.
        for (entry in map.entries) {
            builder.add(entry.key, entry.value)
        }
        for (entry in params.entries) {
            builder.add(entry.key, entry.value)
        }
        return builder.build()
    }

    /**
     * 对get请求重构
     */
    private fun signGetRequest(url: HttpUrl): String {
        val map = HashMap<String, String>()
        for (i in 0 until url.querySize) {
            val key = url.queryParameterName(i)
            val value = url.queryParameterValue(i)
            // A query name with no value is signed as an empty string.
            map[key] = value ?: ""
        }
        val params = getFormExtraParams(url, map)
        val builder = url.newBuilder()
        for (entry in params.entries) {
            // setQueryParameter replaces any existing value of the same name rather than adding a
            // second one.
            builder.setQueryParameter(entry.key, entry.value)
        }
        return builder.build().toString()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val httpMethod = request.method
        val url = request.url
        // Only GET and POST are signed. Other methods pass through unchanged.
        if (httpMethod.equals("get", true)) {
            request = request.newBuilder()
                .url(signGetRequest(url))
                .get()
                .build()
        } else if (httpMethod.equals("post", true)) {
            val requestBody = request.body
            if (requestBody is FormBody) {
                val signFormBody = signFormPostRequest(url, requestBody)
                request = request.newBuilder()
                    .post(signFormBody)
                    .build()
            } else if (requestBody !is MultipartBody) {  // 如果非form、非文件上传，! 也可以认为是json
                if (requestBody != null) {
                    val buffer = Buffer()
                    requestBody.writeTo(buffer)
                    val jsonStr = buffer.readUtf8()
                    if (jsonStr.isNotEmpty()) {
                        try {
                            val params = Gson().fromJson(jsonStr, JsonObject::class.java)
                            request = request.newBuilder()
                                .post(buildJsonRequestBody(url, params))
                                .build()
                        } catch (e: Exception) {
                            // A body that is not a JSON object is replaced by a form holding only
                            // the common fields and sign. Its content is dropped.
                            request = request.newBuilder()
                                .post(buildFormRequestWithoutParams(url))
                                .build()
                        }
                    } else {
                        // An empty body is handled the same way as a missing one.
                        request = request.newBuilder()
                            .post(buildFormRequestWithoutParams(url))
                            .build()
                    }
                } else {
                    request = request.newBuilder()
                        .post(buildFormRequestWithoutParams(url))
                        .build()
                }
            }
        }
        return chain.proceed(request)
    }
}
