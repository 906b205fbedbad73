/*
 * Int and String constants for a login authorization page: button tags, result codes and event
 * names, matched by exact value.
 */
package com.veldalin.lingmeng.common

object JGuangConstants {
    /**
     * 授权页基本操作
     */
    const val ACTION_LOGIN_SUCCESS = 5
    /**
     * Button tags use 1001-1003, which keeps them apart from the result codes in the 6000s and
     * 7000s.
     */
    const val BUTTON_TAG_CLOSE = 1001
    const val BUTTON_TAG_OTHER_PHONE = 1002
    const val BUTTON_TAG_MANUAL_OPERATION = 1003 //手动切换
    /**
     * 授权页，返回的code
     */
    const val CODE_PREPARE_SUCCESS = 7000//预取号成功
    const val CODE_PREPARE_FAIL = 7001//预取号失败
    const val CODE_PREPAREING = 7002//正在预取号
    const val CODE_LOGIN_SUCCESS = 6000//登录成功
    const val CODE_LOGIN_CANCELD = 6002//授权页取消
    /**
     * 登录打点
     */
    const val LOGIN = "login"
    const val PRE_LOGIN = "pre_login"
    const val CLICK_BUTTON = "click_button"
}
