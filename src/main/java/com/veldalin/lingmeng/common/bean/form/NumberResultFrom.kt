package com.veldalin.lingmeng.common.bean.form

import java.io.Serializable

/**

宝箱选择奖励

 */
class NumberResultFrom(var bagId: Long = 0) : Serializable
