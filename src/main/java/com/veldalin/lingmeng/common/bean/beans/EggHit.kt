package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 *  砸蛋的每一项
 */
data class EggHit(var countValue: Int = 1//砸的蛋的数量
                  , var countName:  String = "" ):Serializable
