/*
 * Click handler for a View whose invoke body is empty, so a click has no effect.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.game

import android.view.View

// java: Function1<View, Unit>
internal object InitViewsClickHandler : (View) -> Unit {

    override fun invoke(view: View) {

    }

}
