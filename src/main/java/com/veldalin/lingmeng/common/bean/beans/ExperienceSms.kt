package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 *
 * 体验短信剩余数量
 */
data class ExperienceSms(
        var leftCnt: Int = 0,// 剩余次数
        var countDown: Long = 0// 倒计时

) : Serializable{
}
