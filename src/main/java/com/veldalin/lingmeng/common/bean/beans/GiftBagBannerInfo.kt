/*
 * Describes a gift bag banner with title, text, code and URL.
 */
package com.veldalin.lingmeng.common.bean.beans

class GiftBagBannerInfo {
    var title: String = ""
    var text: String = ""
    var code: String = ""
    var url: String = ""

    /**
     * Equality and hash both use only code, so they agree.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is GiftBagBannerInfo) other.code == this.code else false
    }

    override fun hashCode(): Int {
        return this.code.hashCode()
    }
}
