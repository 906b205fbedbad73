/*
 * Holds extra values for statistics events. Most are Chinese display labels, such as the live
 * room, share targets and entry points. Two of them, person_center and player_activity, are ASCII
 * identifiers instead.
 */
package com.veldalin.lingmeng.common.sdk.constant

object DataExtras {
    //直播间
    const val EXTRA_LIVE_ROOM = "直播间"
    //动态
    const val EXTRA_DYNAMIC = "动态"
    //视频
    const val EXTRA_VIDEO = "视频"
    //复制链接
    const val EXTRA_COPY = "复制链接"
    //PK道具
    const val EXTRA_PK_PROP = "PK道具"
    //转盘入口
    const val EXTRA_HOME_DIAL = "转盘入口"
    //头条
    const val EXTRA_FRONT_PAGE = "头条"
    //榜单入口
    const val EXTRA_RANK_INLET = "榜单入口"
    //周星榜
    const val EXTRA_WEEK_STAR = "周星榜"
    //豪车工厂
    const val EXTRA_CARS_FACTORY = "豪车工厂"
    //个人中心_id
    const val EXTRA_PERSON_CENTER = "person_center"
    //运营弹窗_参与
    const val EXTRA_POPUP_JOIN = "运营弹窗_参与"
    //运营弹窗_关闭
    const val EXTRA_POPUP_CLOSE = "运营弹窗_关闭"
    //播放id
    const val EXTRA_PLAYER_ACTIVITY = "player_activity"

}
