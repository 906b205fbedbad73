/*
 * Serializable holder for an anchor's balance; isShow defaults to null, so unset differs from
 * false.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class AnchorMoneyInfoVO(
                        var anchorMoneyNow: Double=0.0,//当前网站币
                        var isShow:Boolean?=null,
                        var isMsg: Boolean = false) : Serializable
