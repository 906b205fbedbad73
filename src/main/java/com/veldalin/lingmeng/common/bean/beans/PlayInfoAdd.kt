/*
 * Wraps one optional PlayInfo, null by default; this class is not Serializable.
 */
package com.veldalin.lingmeng.common.bean.beans

class PlayInfoAdd(
        var playInfo: PlayInfo? = null
)
