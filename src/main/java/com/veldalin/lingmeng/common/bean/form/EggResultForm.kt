package com.veldalin.lingmeng.common.bean.form

/**
 * 砸蛋：eggType 蛋的种类，count 连砸次数
 */
class EggResultForm(
    var programId: Int? = null,
    var eggType: String? = null,
    var count: Int? = null,
    var gameCode: String? = null
) : SessionForm()
