/*
 * Carries nullable offset and programId, both null unless given, and is Serializable.
 */
package com.veldalin.lingmeng.common.bean.form

import java.io.Serializable

class FeedbackForm(
        var offset: Int? = null,
        var programId: Int? = null
) : Serializable
