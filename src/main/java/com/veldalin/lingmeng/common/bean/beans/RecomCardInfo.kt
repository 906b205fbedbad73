package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 推荐卡信息
 */
class RecomCardInfo(
        //剩余时长秒
        var leftSeconds: Long = 0,
        //推荐人昵称
        var nickname: String=""
):Serializable
