/*
 * Click handler that opens the ornament center screen through ARouter, with extras that set the
 * source to the player and the page type to the public bubble page.
 */
package com.veldalin.lingmeng.common.widgets.chatInput

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.lingmeng.common.IntentParamKey

internal object ChatInputBoxViewOrnamentClick : (View) -> Unit {

    override fun invoke(view: View) {
        ARouter.getInstance().build("/lmcore/activity/OrnamentCenterActivity")
                .with(Bundle().apply {
                    putString(IntentParamKey.SOURCE.name, "player")
                    putString(IntentParamKey.PAGE_TYPE.name, "PublicBubble")
                })
                .navigation()
    }

}
