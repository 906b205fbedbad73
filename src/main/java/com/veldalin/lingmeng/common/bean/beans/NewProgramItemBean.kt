/*
 * Holds one program item's fields, each with a default so it can be built without arguments, and
 * is Serializable. Equality and hashing depend on programId alone, so every other field is ignored
 * when comparing items.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class NewProgramItemBean(
    var programId: Int = 0,
    var programName: String = "",
    var coverPic: String = "",
    var headPic: String = "",
    var gifPic: String = "",
    var onlineUserNum: Int? = null,
    var living: Boolean = false,
    var pcLive: Boolean = false,
    var tagContentTpl: String = "",
    var starCount: Int = 0,
    var iconList: MutableList<String> = arrayListOf(),
    var playInfo: PlayInfo? = null,
    var coverFramePic: String = "",
    var upRightInfo: String = "",
    var positionIndex: Int? = null,
    var recomPosition: Boolean = false,
    var bodyTagContentTpl: String = "",
    var show: Boolean? = null,
    var typeCode: String? = null,
    var index: Int = 0,
    var pic: String = "",
    var url: String = "",
    var code: String = "",
    var rankName: String = "",
    var pics: ArrayList<String>? = null,
    var hasShowTag: Boolean = false,
    var cityStr: String? = null,
    var hotValue: String? = null,
    var typeName: String = "",
    var provinceStr: String? = null
) : Serializable {
    /**
     * Hashes only programId to stay consistent with equals; changing programId after adding an
     * item to a hash set or map strands the entry.
     */
    override fun hashCode(): Int {
        return programId.hashCode()
    }

    /**
     * Two items with programId 5 but different names compare equal, unlike the usual data-class
     * equality over all constructor properties.
     */
    override fun equals(other: Any?): Boolean {
        return other is NewProgramItemBean && other.programId == programId
    }

}
