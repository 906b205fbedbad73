/*
 * Serializable data class of settings-tab values; all fields but loginDynamicCodeStatus are
 * nullable and default to null.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * Equality and copy() cover all seven constructor fields.
 */
data class SettingTabResult(
        var showCertification: Boolean? = null,//展示认证中心
        var destroyAccountPic: String? = null,//注销页面注销前图片
        var destroyAccountPic2: String? = null,//注销页面注销前图片
        var bindMobile: String? = null,//用户绑定手机号
        var customerServiceUrl: String? = null,//链接地址
        var loginDynamicCodeStatus: String = "",//动态密码登录状态
        var openRecommend: Boolean? = null //优惠福利
) : Serializable
