/*
 * Copies the share object's key, key id and share way at construction; shareWay is sent as
 * shareType.
 */
package com.veldalin.lingmeng.common.bean.form

import com.veldalin.lingmeng.common.bean.beans.ShareObject

/**
 * 分享成功上报
 */
class ShareForm(shareObject: ShareObject) : SessionForm() {
    var shareKey: String? = shareObject.shareKey
    var shareKeyId: String? = shareObject.shareKeyId
    var shareType: String = shareObject.shareWay
}
