/*
 * Serializable request whose only field is a nullable offset, null by default.
 */
package com.veldalin.lingmeng.common.bean.form

import java.io.Serializable

class WishKoiForm(
        var offset: Int? = null
): Serializable {

}
