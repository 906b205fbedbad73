/*
 * Serializable stream setup for a program, with its stream id, preview picture, push address and
 * an SDK provider string plus optional SDK parameters. The companion constants hold the four
 * provider strings for comparing against sdkProvider. Nothing here enforces that match, and
 * sdkProvider defaults to empty.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class GuardAgainst(
        //节目id
        var programId: Int? = 0,
        //流id
        var streamId: String? = "",
        //预览
        var prePic: String = "",
        //推流地址
        var pushUrl: String = "",
        //sdkProvider :
        // Single(单人版本，即1v1) ||
        // Multi(多人版本) ||
        // Agora(声网) ||
        // Zego(即构)
        var sdkProvider: String = "",
        var sdkParams: SdkParam? = null
) : Serializable {
    companion object {

        //sdkProvider :
        // Single(单人版本，即1v1) ||
        // Multi(多人版本) ||
        // Agora(声网) ||
        // Zego(即构)
        const val Single = "Single"
        const val Multi = "Multi"
        const val Agora = "Agora"
        const val Zego = "Zego"

    }
}
