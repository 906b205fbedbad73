/*
 * Holds seven mutable fields, including offset and programId, all nullable and defaulting to null,
 * in a Serializable class.
 */
package com.veldalin.lingmeng.common.bean.form

import java.io.Serializable

class FansListForm(
        var offset: Int? = null,
        var type: String? = null,
        var programId: Int? = null,
        var thisWeek: String? = null,
        var bubbleMark: String? = null,
        var descQueryType: String? = null,
        var period: String? = null) : Serializable
