/*
 * Int codes that callers compare against response error codes; each value is distinct.
 * ERROR_CODE_REAL_NAME carries a verification-code-error doc despite its name, so go by the value
 * 1114.
 */
package com.veldalin.lingmeng.common

object ResponseErrorCodes {

    /**
     * 验证码发送过于频繁 一分钟后重试
     */
    const val ERROR_CODE_MOBLIE = 1050
    /**
     * 手机号码被其他账户绑定
     */
    const val ERROR_CODE_USED_MOBLIE = 1051

    /**
     * 验证码发送超过次数，明天再来
     */
    const val ERROR_CODE_MONTH = 1052
    /**
     * 手机号码已经存在提交给服务器，让服务器校验是否需要进一步绑定手机号码
     */
    const val ERROR_CODE_PHONE_CHECK = 1104

    /**
     * 验证码错误
     */
    const val ERROR_CODE_REAL_NAME = 1114

    /**
     * 已超过送出最大值
     */
    const val ERROR_CODE_SEND_GIFT_LIMIT = 1360

    /**
     * 商城没权限刷新急了
     */
    const val ERROR_CODE_STORE_GOODS_REFRESH = 1801

}
