/*
 * Describes one award by name and picture, both defaulting to empty strings.
 */
package com.veldalin.lingmeng.common.bean.beans

class FansGroupV3SuperAwardItemInfo(
    var awardName: String = "",
    var awardPic: String = ""
)
