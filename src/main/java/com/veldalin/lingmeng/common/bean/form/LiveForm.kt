/*
 * Open form that adds a programId, defaulting to zero, on top of SessionForm.
 */
package com.veldalin.lingmeng.common.bean.form

open class LiveForm(
        var programId: Int = 0
) : SessionForm()
