package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 在线宝箱Item数据
 */
class OnlineBoxItemBean(var taskCode: String = "",//宝箱任务code，用于领取宝箱
                        var awardName: String = "",//宝箱奖励名称 展示名称awardRealName
                        var awardPic: String = "",//宝箱奖励图片
                        var seconds: Int = 0,//当前宝箱还需时间(秒)
                        var status: String = "",//Doing：进行中/Received：待领取/Done：已领取
                        var needSaveFinish: Boolean = false,//是否需要本地保存领取成功的时间
                        var awardRealName: String = ""/*宝箱真实名称*/) : Serializable
