package com.veldalin.lingmeng.common.bean

/**
 * A response whose code is not 200: the server's code and message.
 */
class ResponseError(val busiCode: Int, val busiMessage: String) : RuntimeException(busiMessage)
