package com.veldalin.lingmeng.common.bean.form

/**
 * 竞猜下注提交数据模型
 */
class GuessBetForm (
        var raceId: Int,
        var betType: String,//0:红队 1:蓝队
        var betCoin: Long,//下注珠数
        var betOdds: Float//下注赔率
) : SessionForm()
