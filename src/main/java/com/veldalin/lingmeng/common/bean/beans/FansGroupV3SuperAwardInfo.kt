/*
 * Splits award items into anchor and user lists, each empty by default.
 */
package com.veldalin.lingmeng.common.bean.beans

class FansGroupV3SuperAwardInfo(
    var anchorAwards: List<FansGroupV3SuperAwardItemInfo> = arrayListOf(),
    var userAwards: List<FansGroupV3SuperAwardItemInfo> = arrayListOf()
)
