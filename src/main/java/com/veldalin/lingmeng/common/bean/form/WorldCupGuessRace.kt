package com.veldalin.lingmeng.common.bean.form

/**
 * 赛事猜
 */
class WorldCupGuessRace {
    /**
     * Each outcome pairs a Long vote total with Float odds: pj draw, zs home win, zf home loss.
     */
    var pjBetCoin = 0L //平局投注总票数
    var pjOdds = 0f //平局赔率
    var raceId = 0 //盘口id
    var raceOrder = 0 //赛程id
    var surplusSeconds = 0L //方案结束剩余秒数 为0时没有进行中的方案
    var zfBetCoin = 0L //主负投注总票数
    var zfOdds = 0f //主负赔率
    var zsBetCoin = 0L//主胜投注总票数
    var zsOdds = 0f //主胜赔率

    var hteamCode = "" //主队编码
    var hteamName = "" //主队名称
    var hteamPicId = "" //主队图标
    var vteamCode = ""//客队编码
    var vteamName = "" //客队名称
    var vteamPicId = "" //客队图标

    var startTime = ""//赛程开始时间
    var status = ""//赛程状态 SchedulesEnum code
}
