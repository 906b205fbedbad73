/*
 * Holds danmu state in a plain class extending TplBean, so no equals, hashCode or copy is
 * generated as for the data classes beside it.
 */
package com.veldalin.lingmeng.common.bean.beans

import com.veldalin.lingmeng.common.bean.TplBean

import java.io.Serializable

class DanmuEvent(var factoryCarPrizeCount        : Int = 0,
                 var useing                      :Boolean = false,//是否打开弹幕车
                 var currentLifeUsed             :Boolean =false,//当前房间是否放置过
                 var time                        :Long = 0L,
                 var danmuPic                    :String = "",
                 var danmuBg                    :Int = -1,
                 var userHeadPic                :String = "",
                 var anchorHeadPic              :String = "") : TplBean(), Serializable
