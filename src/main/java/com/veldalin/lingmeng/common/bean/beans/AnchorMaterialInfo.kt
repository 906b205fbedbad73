package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 主播资料详情
 */
class AnchorMaterialInfo: Serializable {
    var locProvince = ""
    var locCity = "" //主播家乡 省 市
    var livingProvince = ""
    var livingCity = ""//主播居住地 省 市
    var age = ""
    var constellation = ""
    var mySign = ""
    /**
     * Declared as ArrayList so it can change in place, unlike backgroundPicList.
     */
    var hobbyList = ArrayList<String>()//主播爱好
    var backgroundPicList: List<AnchorPictureInfo> = ArrayList() //主播背景图片 列表
}
