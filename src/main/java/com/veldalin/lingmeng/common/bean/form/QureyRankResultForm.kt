package com.veldalin.lingmeng.common.bean.form

import java.io.Serializable

class QureyRankResultForm
/**
 * offset and limit page the list: with offset 20 and limit 20, items 21–40 are fetched.
 */
constructor(var RankingsId: Int = -1 //对应排行榜的ID
            , var recordId: Int? = null //当前所选第N期
            , var programId: Int? = null//秀场ID
            , var preCycle: Boolean = false //是否上一期              true 上一期  ，false 下一期
            , var offset: Int = 0 //起始位置
            , var limit: Int = 20 //每页显示
) : Serializable
