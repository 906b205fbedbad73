/*
 * Extends SessionForm with goodId and programId, each defaulting to minus one.
 */
package com.veldalin.lingmeng.common.bean.form

class MallBuyForm(
        var goodId: Int = -1,
        var programId: Int = -1
) : SessionForm() {
}
