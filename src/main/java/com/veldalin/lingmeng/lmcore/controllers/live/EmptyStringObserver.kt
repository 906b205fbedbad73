/*
 * String observer that ignores every value it receives, including null.
 */
package com.veldalin.lingmeng.lmcore.controllers.live

import androidx.lifecycle.Observer

private object EmptyStringObserver : Observer<String> {
    override fun onChanged(t: String?) {

    }


}
