package com.veldalin.lingmeng.common.bean.form

import java.io.Serializable

/**
 * 主播认证信息
 */
class AnchorInfoForm(
        var age: String? = null,//年龄
        var constellation: String? = null,//星座
        var hobbies: String? = null,//爱好
        var livingCity: String? = null,//现居住地市府id
        var livingProvince: String? = null,//现居住地省份id
        var locCity: String? = null,//出生地市府id
        var locProvince: String? = null,//出生地省份id
        var picUrl: String? = null,//图片url
        var picType: String? = null,//图片类型
        var recordId: String? = null
) : Serializable
