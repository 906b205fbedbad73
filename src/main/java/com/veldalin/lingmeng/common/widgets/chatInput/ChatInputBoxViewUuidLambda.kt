/*
 * Supplier lambda that returns StringHelper.uuid() on each call.
 */
package com.veldalin.lingmeng.common.widgets.chatInput

import com.veldalin.lingmeng.common.utils.StringHelper

internal object ChatInputBoxViewUuidLambda : () -> String {

    override fun invoke() = StringHelper.uuid()

}
