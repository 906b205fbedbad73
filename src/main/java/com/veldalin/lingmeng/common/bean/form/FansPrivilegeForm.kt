/*
 * Wraps a single nullable programId, null by default, in a Serializable object.
 */
package com.veldalin.lingmeng.common.bean.form

import java.io.Serializable

class FansPrivilegeForm(
        var programId: Int? = null
) : Serializable
