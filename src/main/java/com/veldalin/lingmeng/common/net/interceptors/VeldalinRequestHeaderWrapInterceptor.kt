/*
 * Rewrites each request before sending. When encryption is on and the body is neither multipart
 * nor absent, the body is AES-encrypted with a fresh per-request key. Device info headers are
 * added in every case. With encryption on, that key also goes along RSA-encrypted in x-arg, and
 * the response body is decrypted with the same key. Any failure while sending or decrypting
 * becomes a synthetic 408 response instead of an exception.
 */
package com.veldalin.lingmeng.common.net.interceptors

import com.veldalin.lingmeng.common.R
import com.veldalin.lingmeng.common.bean.beans.RealRequestBean
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.utils.AesUtil
import com.veldalin.lingmeng.common.utils.JsonUtil
import com.veldalin.lingmeng.common.utils.NetUtils
import com.veldalin.lingmeng.common.utils.RSAUtils
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.common.utils.ToastUtils

import java.net.HttpURLConnection
import java.nio.charset.Charset

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.Protocol
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody

import okio.Buffer
import okio.BufferedSource

/**
 * 处理请求头和请求体的加密拦截器
 */
class VeldalinRequestHeaderWrapInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        //检查网络链接
        if (!NetUtils.isNetConnected()) {
            // This only shows a toast; the request still goes ahead.
            ToastUtils.show(CommonInit.getInstance().app.resources.getString(R.string.network_not_available))
        }
        var request = chain.request()
        val oldBody = request.body()
        // The same key must encrypt the body and x-inf and then decrypt the response, so it is
        // made once here.
        val reqKey = StringHelper.uuid2()
        //MultipartBody 不处理
        if (oldBody !is MultipartBody && oldBody != null) {
            val charset = Charset.forName("UTF-8")
            val type = oldBody.contentType()
            //加密请求体
            if (HeaderInfoHelper.encryptedTag) {
                val buffer = Buffer()
                // The original body is read into a buffer, then wrapped as JSON in
                // RealRequestBean, keeping the original content type.
                oldBody.writeTo(buffer)
                val bodyString = buffer.readString(charset)
                val body = AesUtil.encrypt(bodyString, reqKey)
                val realBody = RealRequestBean(body)
                val newBody = RequestBody.create(type,JsonUtil.seriazileAsString(realBody))
                request = request.newBuilder().method(request.method(), newBody).build()
            }
        }

        val inf = StringHelper.getMobileDeviceInfoToJson(false)
        val requestBuilder = request.newBuilder()
        // Without encryption, device info is sent in plain text and no key headers are added.
        if (!HeaderInfoHelper.encryptedTag) {
            requestBuilder.addHeader("x-inf", inf)
        } else {
            // This id comes from a separate uuid2 call, not from reqKey.
            requestBuilder.addHeader("x-tid", "A" + StringHelper.uuid2().toUpperCase())
            //设备信息，用reqKey加密
            requestBuilder.addHeader("x-inf", AesUtil.encrypt(inf, reqKey))
            //用公钥加密reqKey
            requestBuilder.addHeader("x-arg", RSAUtils.encrypt(reqKey, HeaderInfoHelper.publicKey))
        }
        request = requestBuilder.build()
        try {
            var response = chain.proceed(request)
            //解密响应体
            if (HeaderInfoHelper.encryptedTag) {
                val responseBody = response.body()
                responseBody?.let {
                    // Reading the whole body consumes it, so a new body is built from the
                    // decrypted text.
                    val body = it.string()
                    val decryptResult = AesUtil.decrypt(body, reqKey)
                    if (decryptResult == null) {
                        //解密结果异常 一定要让错误在这里抛出 不然后续Interceptor就会报错
                        throw Exception("解密结果异常 一定要让错误在这里抛出 不然后续Interceptor就会报错")
                    }
                    val newBody = ResponseBody.create(it.contentType(), decryptResult)
                    response = response.newBuilder().body(newBody).build()
                }
            }
            return response
        } catch (e: Exception) {
            // Built from the request as it was before this interceptor changed it, with an empty
            // body and the exception message in the status message.
            return Response.Builder()
                .request(chain.request())
                .protocol(Protocol.HTTP_1_1)
                .body(object : ResponseBody() {
                    override fun source(): BufferedSource? {
                        return Buffer()
                    }

                    override fun contentLength(): Long {
                        return 0
                    }

                    override fun contentType(): MediaType? {
                        return null
                    }
                })
                .sentRequestAtMillis(-1)
                .code(HttpURLConnection.HTTP_CLIENT_TIMEOUT)
                .receivedResponseAtMillis(System.currentTimeMillis())
                .message("Unsatisfiable Request " + e.message)
                .build()
        }
    }
}
