/*
 * Item-click listener for lists holding ProgramLiveInfo entries. It opens the player route with
 * the program id, flags the navigation as coming from the square, and records "Social" as
 * GIODataPool.fromType.
 */
package com.veldalin.lingmeng.squares.fragments

import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.veldalin.lingmeng.common.FromPager
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.basic.gio.GIODataPool
import com.veldalin.lingmeng.common.bean.beans.ProgramLiveInfo


object DynamicConfigListClickLambda:  Function3<BaseQuickAdapter<*, *>?, View?, Int, Unit> {
    override fun invoke(quickAdapter: BaseQuickAdapter<*, *>?, p1: View?, p2: Int) {
        val bean = quickAdapter?.getItem(p2)
        // Null items and items of any other type are ignored.
        if (bean is ProgramLiveInfo) {
            ARouter.getInstance().build("/lmcore/activity/PlayerActivity").withInt(IntentParamKey.PROGRAM_ID.name, bean.programId).withBoolean(FromPager.FROM_SQUARE, true).navigation()
            // Set only after navigation() has been called.
            GIODataPool.fromType = "Social"
        }
    }
}
