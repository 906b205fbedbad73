package com.veldalin.lingmeng.common.bean.beans

class NewcomerPackageData {
    /**
     * { "status": "ING", "awardName": "萌新礼包", "extendMap": { "main": "1:0:0" },
    "awardSn": 1342319681320430800, }
     */
    var status:String? = null
    var awardName:String? = null
    var extendMap:ActiveAction? = null
    /**
     * Long because serial numbers like the sample awardSn exceed Int range.
     */
    var awardSn:Long? = null
}
