/*
 * Builds the signed parameter set for a text content check. startCheck fills a HashMap with the
 * stored account identifiers, version, timestamp, random nonce, content and data type, then hands
 * it to genSignature. genSignature sorts the keys, joins each name directly with its value,
 * appends the secret key and returns the MD5 of that string. The secret key is used only to sign
 * and is never put into the map.
 */
package com.veldalin.lingmeng.common.utils

import java.util.Arrays
import java.util.HashMap
import java.util.Random

object CheckOf163Utils{
    //易盾反垃圾云服务提供的接口地址
    private const val API_URL = "https://api.aq.163.com/v3/text/check"

    /**
     * The four result labels can be read from outside, but only this object can reassign them.
     */
    var PASS: String = "Pass"
        private set
    var ONLY: String = "Only"
        private set
    var RESEND: String = "Resend"
        private set
    var ALERT: String = "Alert"
        private set

    private var SECRETID: String = "YOUR_SECRET_ID"
    private var SECRETKEY: String = "YOUR_SECRET_KEY"
    private var BUSINESSID: String = "YOUR_BUSINESS_ID"


    init {
        SECRETID = "YOUR_SECRET_ID"
        SECRETKEY = "YOUR_SECRET_KEY"
        BUSINESSID = "YOUR_BUSINESS_ID"

    }



    /**
     * 根据接口说明生成校验签名
     * @param secretKey     产品密钥，该参数虽然作为方法参数传入，但不要提交给易盾
     * @param params        接口所需的除signature以外的所有参数
     * @return              返回生成的signature
     *
     */
    fun genSignature(secretKey: String, params: Map<String, String>): String {

        val buffer = StringBuffer()
        //1.参数名按字典升序排列  keys是一个无序不可重复集
        val paramNames = params.keys.toTypedArray()

        // Keys sort in String natural order, so for {nonce, businessId, content} the string begins
        // with businessId, then content, then nonce.
        Arrays.sort(paramNames)

        //2.按照排列的顺序拼接
        for (paramName in paramNames) {
            // Name and value are joined with no separator, so version=v3 adds "versionv3".
            buffer.append(paramName)
                .append(params[paramName] ?: "")
        }
        //3.将secretKey拼接到最后
        buffer.append(secretKey)
        //日志中不输出secretKey
        ULog.i("当前的字符串：${buffer.substring(0, buffer.length - secretKey.length)}")
        //4.MD5
        val tempSignature = MD5Util.EncodePassword(buffer.toString())
        return tempSignature
    }

    fun startCheck(content:String){
        //设置请求的参数（非中文参数），key-value对儿
        val currentTime =System.currentTimeMillis().toString()

        val params= HashMap<String,String>()
        params["secretId"] = SECRETID
        params["businessId"] = BUSINESSID
        params["version"] = "v3"
        params["timestamp"] = currentTime
        // nextInt covers the whole int range, so the nonce can be negative.
        params["nonce"] = Random().nextInt().toString()

        params["dataId"] = "1683f9f0-841b-41d2-bad6-36e00be57036"

        params["content"] = content
        params["dataType"] = "1"
        params["publishTime"] = System.currentTimeMillis().toString()
        // The right side is evaluated before the put, so the signature covers every other
        // parameter but not itself.
        params["signature"] = genSignature(SECRETKEY, params)
    }
}
