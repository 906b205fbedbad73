package com.veldalin.lingmeng.common.bean.beans

/**
 *
 * 主播段位晋级数据
 */
data class PkRankAnchorInfo(
        /**
         * Top1展示文案(钻石)
         */
        var seasonName: String = "",

        /**
         * 展示最后一次 top1 的主播的数据
         */
        var lastTop1: PkRankLastChampionInfo? = null,

        /**
         * 主播数据
         */
        var anchorInfo: PkAnchorInfo? = null,

        /**
         * 段位数据
         */
        var stageInfo: PkRankInfo? = null,
        /**
         * 可对决
         */
        var pkCnt: Int = 0,
        /**
         * 胜率
         */
        var winRatio: String = "",
        /**
         * 今日获胜次数
         */
        var todayWinCnt: Int = 0,
        /**
         * 累计获胜场次
         */
        var totalPkScore: Long = 0,
        /**
         * 排名
         */
        var ranking: String = "",
        /**
         * 段位赛匹配信息
         */
        var stagePkMatchInfo: StagePkMatchInfo = StagePkMatchInfo(),
        /**
         * 赛季截止时间
         *
         */
        var leftTimeInfo: LeftTimeInfo = LeftTimeInfo()

)
