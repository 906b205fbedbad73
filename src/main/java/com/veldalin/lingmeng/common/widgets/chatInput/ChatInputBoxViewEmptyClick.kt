/*
 * Click handler whose invoke ignores the clicked view and has no effect.
 */
package com.veldalin.lingmeng.common.widgets.chatInput

import android.view.View

internal object ChatInputBoxViewEmptyClick : (View) -> Unit {

    override fun invoke(view : View) {
    }

}
