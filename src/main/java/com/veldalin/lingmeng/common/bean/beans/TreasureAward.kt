package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 宝藏任务奖励
 * @param awardName String 名称
 * @param awardPic String 图片
 * @param btnText String 按钮文案
 * @param useInfo String 可使用时间 1分钟、30分钟、60分钟。 返回格式：xxx分钟。
 * @param taskFinished Boolean 任务是否完成
 */
data class TreasureAward(
    var awardName: String = "",
    var awardPic: String = "",
    var useInfo: String = "",
    var btnText: String = "",
    var taskFinished: Boolean = false
) : Serializable
