/*
 * Serializable holder of stream details: RTMP address, type, domain and stream key, each
 * defaulting to empty.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class PlayInfo : Serializable {
    var rtmp: String = ""
    var type: String = ""
    var domain: String = ""
    var streamKey: String = ""
    companion object {
        /**
         * Companion string constants whose values equal their own names.
         */
        const val Regex = "Regex"
        const val Url = "Url"
    }
}
