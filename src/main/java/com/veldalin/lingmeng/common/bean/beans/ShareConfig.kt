/*
 * shareWay defaults to empty; playSeconds stays null unless set.
 */
package com.veldalin.lingmeng.common.bean.beans

/**
 * 分享配置（ShareObject.extJsonCfg）：可用的分享方式（ShareWay 名称）；启动页广告的播放秒数
 */
class ShareConfig {
    var shareWay: List<String> = listOf()
    var playSeconds: Int? = null
}
