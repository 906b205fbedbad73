/*
 * Two mutable boolean switches, both on by default; not serializable.
 */
package com.veldalin.lingmeng.common.bean.beans

class RankSwitch {
    //显示粉丝排行
    var fanRank = true
    //显示排行榜接口
    var showRank = true
}
