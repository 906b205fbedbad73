/*
 * Groups four nullable fields (offset, programId, recordId and type) and is not Serializable.
 */
package com.veldalin.lingmeng.common.bean.form

class FlipCardForm(
        var offset: Int? = null,
        var programId: Int? = null,
        var recordId: Int? = null,
        var type: String? = null
)
