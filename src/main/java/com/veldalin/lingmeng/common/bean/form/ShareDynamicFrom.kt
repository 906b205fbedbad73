/*
 * Builds a serializable share record from a ShareObject, copying its id and share way.
 */
package com.veldalin.lingmeng.common.bean.form

import com.veldalin.lingmeng.common.bean.beans.ShareObject

import java.io.Serializable

class ShareDynamicFrom(shareObject: ShareObject) :Serializable{
    var objectId: String? = ""
    var objectType: String? = ""
    var shareType = ""
    init {
        // Any isFromPage value other than "dynamic" maps to Video.
        when(shareObject.isFromPage){
            "dynamic"-> objectType = "Post"
            else->objectType = "Video"
        }
        objectId = shareObject.shareId
        shareType = shareObject.shareWay
    }
}
