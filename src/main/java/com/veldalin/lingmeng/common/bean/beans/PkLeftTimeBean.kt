package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * pk剩余次数
 */
data class PkLeftTimeBean(var twoLeftTime: SinglePkLeftTime = SinglePkLeftTime(),
                          var threeLeftTime: SinglePkLeftTime = SinglePkLeftTime()):Serializable{

}
