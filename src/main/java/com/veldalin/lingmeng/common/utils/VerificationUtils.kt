package com.veldalin.lingmeng.common.utils

object VerificationUtils {

    private val PHONE = Regex("^1[3-9]\\d{9}$")

    /**
     * An 11-digit mainland mobile number.
     */
    fun matcherPhoneNum(phone: String): Boolean = PHONE.matches(phone)
}
