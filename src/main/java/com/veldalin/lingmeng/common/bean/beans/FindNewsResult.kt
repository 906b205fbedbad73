/*
 * Holds one startup response as a serializable data class, with version, login and home-tab
 * settings plus messaging keys. The session-expiry and ad-refresh flags are kept as text,
 * defaulting to "False" and "True", while showBlack is a real Boolean.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * Every property has a default, so Kotlin also generates a no-argument constructor for this class.
 */
data class FindNewsResult(
        var version: CheckVersionResult? = null


        , var forceLogin: String? = ""

        /*首页分类默认选中*/
        , var defaultCategory: String? = null

        /*首页分类*/
        , var homeCategory: HomePageTab? = null
        , var sessionIsExpired: String = "False"//是否过期， true：session过期，false：session没过期
        , var refreshStartAds :String ="True"//广告是否刷新，false：不刷新、true：刷新
        , var showBlack: Boolean =false
        /*融云id*/
        , var rongAppKey: String = ""
        , var rongAppType: String = ""
) : Serializable
