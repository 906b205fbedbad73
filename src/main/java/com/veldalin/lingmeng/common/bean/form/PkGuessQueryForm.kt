package com.veldalin.lingmeng.common.bean.form

import java.io.Serializable

/**
 * 猜赢
 */
class PkGuessQueryForm(
    /**
     * 节目id
     */
    var programId: Int
) : Serializable
