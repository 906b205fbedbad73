/*
 * Holds one nullable type string, null by default, as a Serializable object.
 */
package com.veldalin.lingmeng.common.bean.form

import java.io.Serializable

class FindNewFuncForm(
        var type: String? = null
) : Serializable
