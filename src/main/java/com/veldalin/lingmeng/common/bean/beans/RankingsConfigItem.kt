/*
 * Names one ranking group and holds its RankingItem entries, which default to an empty list.
 */
package com.veldalin.lingmeng.common.bean.beans

class RankingsConfigItem(
        var name: String = ""
        , var ranks: List<RankingItem> = mutableListOf()
)
