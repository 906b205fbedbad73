/*
 * Serializable holder for one required targetType string with no default.
 */
package com.veldalin.lingmeng.common.bean.form

import java.io.Serializable

class CheckProtocolFoem (
    var targetType: String) : Serializable{
}
