/*
 * Serializable title and url pair. As a plain class rather than a data class, it compares by
 * identity.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class HelpInfo : Serializable {
    var title = ""
    var url = ""
}
