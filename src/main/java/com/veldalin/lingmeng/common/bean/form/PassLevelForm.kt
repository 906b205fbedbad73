/*
 * Required programId plus an optional level defaulting to null; no base class.
 */
package com.veldalin.lingmeng.common.bean.form

class PassLevelForm(
        //每关多少个 , 当前不用了
        var level: Int? = null,
        var programId: Int
)
