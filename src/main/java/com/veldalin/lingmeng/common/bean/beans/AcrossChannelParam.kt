/*
 * Pairs one source channel info with a mutable list of destination infos, empty by default.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class AcrossChannelParam(
    var srcInfo: AcrossChannelInfo = AcrossChannelInfo(),
    var destInfos: MutableList<AcrossChannelInfo> = mutableListOf()
) : Serializable
