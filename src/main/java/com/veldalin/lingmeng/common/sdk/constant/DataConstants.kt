/*
 * Holds the string keys for the Umeng statistics parameters. The first group covers common user
 * data and the second covers page attributes. Most values use the UM_Key_ prefix, but
 * KEY_UPLOAD_STR is the plain "userid" that goes to Umeng's uploadstr. The values are sent as they
 * are, so changing one changes the key that reports use.
 */
package com.veldalin.lingmeng.common.sdk.constant

object DataConstants {
    /**
     * 统计公共数据
     */
    //用户id
    const val KEY_USER_ID = "UM_Key_User_ID"
    //广告id
    const val KEY_AD_ID = "UM_Key_AD_ID"
    //用户id 友盟前台uploadstr传参
    const val KEY_UPLOAD_STR = "userid"
    //用户类型
    const val KEY_ACCOUNT_TYPE = "UM_Key_Account_Type"

    /**
     * 页面属性
     */
    //页面名称
    const val KEY_PAGE_NAME = "UM_Key_Page_Name"
    //页面类型
    const val KEY_PAGE_TYPE = "UM_Key_Page_Type"
    //功能模块
    const val KEY_PAGE_MODULE = "UM_Key_Page_Module"

    /**
     * The keys from here on have no label. Judging by their values, they cover user and target
     * levels, live rooms, following, gifts, orders, ads, content, clicks and search.
     */
    const val KEY_USER_LV = "UM_Key_User_Lv"
    const val KEY_ACT = "UM_Key_Act"
    const val KEY_LIVEROOM_ID = "UM_Key_Liveroom_ID"
    const val KEY_LIVEROOM_TYPE = "UM_Key_Liveroom_Type"
    const val KEY_FOLLOW_SOURCE = "UM_Key_Follow_Source"
    const val KEY_SNS = "UM_Key_SNS"
    const val KEY_TARGET_USER_ID = "UM_Key_Target_User_ID"
    const val KEY_TARGET_USER_LV = "UM_Key_Target_User_Lv"
    const val KEY_USER_VIP_LV = "UM_Key_User_VIP_Lv"
    const val KEY_TARGET_USER_VIP_LV = "UM_Key_Target_User_VIP_Lv"
    const val KEY_GIFT_NAME = "UM_Key_Gift_Name"
    const val KEY_GIFT_AMOUNT = "UM_Key_Gift_Amount"
    const val KEY_GIFT_SOURCE = "UM_Key_Gift_Source"
    const val KEY_GIFT_CHARGE = "UM_Key_Gift_Charge"
    const val KEY_ORDER_AMOUNT = "UM_Key_Order_Amount"
    const val KEY_ORDER_SOURCE = "UM_Key_Order_Source"
    const val KEY_AD_LOCATION = "UM_Key_AD_Location"
    const val KEY_AD_TYPE = "UM_Key_AD_Type"
    const val KEY_CONTENT_TYPE = "UM_Key_Content_Type"
    const val KEY_CONTENT_ID = "UM_Key_Content_ID"
    const val KEY_BUTTON_CLICK = "UM_Key_Button_Click"
    const val KEY_CLICK_CONTENT = "UM_Key_Click_Content"
    const val KEY_SEARCH_KEYWORD = "UM_Key_Search_Keyword"
    const val KEY_SEARCH_RECOMMEND = "UM_Key_Search_Recommend"
}
