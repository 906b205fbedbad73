/*
 * Pairs a list of ranking config items with a records0 list; both default to empty lists.
 */
package com.veldalin.lingmeng.common.bean.beans

class RankingsConfig(
        var config: List<RankingsConfigItem> = mutableListOf()
        , var records0: List<UserInfoForLmRoom> = mutableListOf()
)
