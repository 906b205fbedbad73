/*
 * Acts as a one-argument function that builds a ReturnBagDialogFragment from the return-gift list
 * given at construction.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manager

import com.veldalin.lingmeng.common.bean.beans.ReturnGiftBean
import com.veldalin.lingmeng.lmcore.controllers.live.player.initiative.ReturnBagDialogFragment
import kotlin.jvm.functions.Function1

internal class ReturnBagDialogLambda(
        private val list: ArrayList<ReturnGiftBean>
) : Function1<ReturnBagDialogFragment, ReturnBagDialogFragment> {
    override fun invoke(it: ReturnBagDialogFragment): ReturnBagDialogFragment {
        // The fragment passed in is ignored, and each call creates a new fragment from the same
        // list.
        return ReturnBagDialogFragment.newInstance(list)
    }

}
