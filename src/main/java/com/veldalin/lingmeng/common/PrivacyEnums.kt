/*
 * String keys for privacy pages and permission items; despite its name this is an object of
 * constants, not an enum.
 */
package com.veldalin.lingmeng.common

/**
 * 隐私模块相关的枚举
 */
object PrivacyEnums {

    /* 隐私政策--》信息收集政策*/
    const val PRIVACY_FUNCTION_INFORMATION_COLLECTION = "function_information_collection"
    /* 隐私政策--》个性化推荐*/
    const val PRIVACY_PERSONALIZED_RECOMMENDATION = "personalized_recommendation"
    /* 隐私政策--》系统权限管理*/
    const val PRIVACY_SYSTEM_PERMISSION_MANAGER = "system_permission_manager"

    /* 隐私政策*/
    const val PRIVACY_POLICY = "POLICY"
    /* sdk 目录*/
    const val PRIVACY_SDK_CATALOGUE = "sdk_catalogue"
    /* 会员及账号*/
    const val PRIVACY_BASIC_INFORMATION_BROWSING_AND_EDITING = "basic_information_browsing_and_editing"



    /**
     * The permission keys below are short lowercase words, unlike the longer page keys above.
     */
    const val PRIVATE_CAMERA = "camera"
    const val PRIVATE_FLIE = "file"
    const val PRIVACY_ADDRESS = "address"
    const val PRIVACY_MIKE = "mike"
    const val PRIVACY_NOTIFICATION = "notification"

}
