/*
 * Turns a response body into an object of the requested type through JsonUtil. When the result is
 * a Root and the target type is parameterized, it hands the Root that type's first type argument.
 * The body is always closed. On failure the raw text is reported and the exception is rethrown.
 */
package com.veldalin.lingmeng.common.net.converter

import com.veldalin.lingmeng.common.bean.Root
import com.veldalin.lingmeng.common.suger.reportCrash
import com.veldalin.lingmeng.common.utils.JsonUtil
import com.veldalin.lingmeng.common.utils.ToastUtils

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.net.SocketTimeoutException

import okhttp3.ResponseBody

import retrofit2.Converter

class FastJsonResponseBodyConverter<T>(
    private val type: Type
) : Converter<ResponseBody, T> {

    override fun convert(value: ResponseBody): T? {
        var o: Any? = null
        // 响应体只能读取一次，保留原始字符串用于错误上报
        var content: String? = null
        try {
            val s = value.string()
            content = s
            o = JsonUtil.deserializeAsObject(s, type)
            if (o != null && o is Root<*> && type is ParameterizedType) {
                // For a target type of Root<User>, this is User.
                val t = type.actualTypeArguments[0]
                o.set_typeParameter_(t)
            }
        } catch (e:Exception){
            if (e is SocketTimeoutException){
                ToastUtils.showErrorMessage("当前网络状况不太好哦~_~")
            }
            e.printStackTrace()
            reportCrash("转换json错误 要转换的 字符串 ==>>> $content , ResponseBody对象 ==>>> $value , i",e)
            // Rethrown after reporting, so the caller still sees the failure.
            throw e
        }finally {
            value.close()
        }
        return o as? T
    }
}
