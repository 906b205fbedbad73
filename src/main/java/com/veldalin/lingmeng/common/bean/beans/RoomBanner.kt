/*
 * Mutable banner record extending ShareObject, with every field defaulted so it can be created
 * empty and filled in afterwards.
 */
package com.veldalin.lingmeng.common.bean.beans

class RoomBanner : ShareObject() {
    var adCode: String = ""//psid
    var maxHeight: Int = 0
    var adTitle: String = ""//psmemo
    var resType: String = ""//除picture字段外其余无效
    var linkUrl: String = ""
    var resUrl: String = ""
    var orderNum: Int = 0
    var position: Int = 0
    var showWeb: Boolean = false
    /**
     * The flag is kept as a string that defaults to "False", not as a Boolean.
     */
    var canShare: String = "False"
    var gameCode: String? = null
    var touchType: String = ""//点击后的跳转 BusiConstant.BannerTouchType
    var touchValue: String = ""//跳转的目标：链接、房间号……
    var miniUserName: String = ""//小程序用户名
    var config: LiveAdConfig? = null//直播间弹窗广告：大小和弹出次数
}
