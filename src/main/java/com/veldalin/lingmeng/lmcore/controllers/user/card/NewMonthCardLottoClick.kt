/*
 * Handles a tap on the draw button by checking the activity's draw state and, when a draw is
 * allowed, passing a LottoStartAction built from this handler to activity.isNotStartAnimation.
 */
package com.veldalin.lingmeng.lmcore.controllers.user.card

import android.view.View

import com.veldalin.lingmeng.common.widgets.ZLottoGroupView

import com.veldalin.lingmeng.common.utils.ToastUtils

/**
 * 抽取折扣券按钮的点击事件
 */
internal class NewMonthCardLottoClick(internal val activity: NewMonthCardActivity,
                                      internal val btnLotto: View,
                                      internal val lottoView: ZLottoGroupView?
) : (View) -> Unit {
    override fun invoke(v: View) {
        val p = activity.mPrivilegeLotto
        if (p != null) {
            // A null mPrivilegeLotto does not block the draw; only a loaded state whose lotter
            // flag is false shows the toast and stops.
            if (!p.lotter){
                ToastUtils.show("您还没有抽取折扣券机会哦～")
                return
            }
        }
        activity.isNotStartAnimation (LottoStartAction(this))
    }
}
