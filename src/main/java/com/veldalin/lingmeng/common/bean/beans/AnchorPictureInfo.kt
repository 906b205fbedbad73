/*
 * Serializable holder for one anchor review picture: its record id, image address and review
 * status string.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class AnchorPictureInfo  : Serializable {
    /**
     * 记录id
     */
    var recordId = 0
    /**
     * 主播审核图片地址
     */
    var picUrl = ""
    /**
     * 主播审核图片状态
     * PASS/审核通过、WAIT/待审核、REFUSE/审核拒绝
     */
    var reviewStatus = ""


}
