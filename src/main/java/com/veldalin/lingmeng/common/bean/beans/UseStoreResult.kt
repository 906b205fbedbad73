package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

//背包使用结果
data class UseStoreResult(
        var count:Int = 0,//数量
        var useInfo:String = "", //使用日志
        var goodsId:Int = 0 //货物id
):Serializable
