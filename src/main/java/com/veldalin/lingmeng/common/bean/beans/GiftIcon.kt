package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * @param subtract 可减金额
 * @param prodId 优惠券id
 * */
data class GiftIcon(var pic: String = "", var name: String = "", var desc: String = "", var awardType: String = "",
                    var meet: Int = 0,
                    var expTime:String="",
                    var prodId:Long=0,
                    var subtract:Int =0,
                    var couponType:String=""
                    /*优惠券类型*/
                    ): Serializable
