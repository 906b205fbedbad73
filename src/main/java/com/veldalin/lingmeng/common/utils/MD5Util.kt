package com.veldalin.lingmeng.common.utils

import java.security.MessageDigest

object MD5Util {

    /**
     * The MD5 digest of the UTF-8 text, as 32 lower-case hex digits.
     */
    fun EncodePassword(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it.toInt() and 0xff) }
}
