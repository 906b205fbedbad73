/*
 * Toggles a like on a post when its counter is tapped, and does nothing unless
 * GlobalUtils.checkLogin passes. It flips praiseStatus and adjusts praiseNum locally first; for
 * example, 5 likes become 6 on liking and 5 again on unliking. Liking also plays the Lottie
 * animation and, on the square, reports a statistics event. The result is then either published
 * through the main view model or redrawn directly, and finally sent to doPraise.
 */
package com.veldalin.lingmeng.squares.fragments

import android.content.Intent
import android.view.View
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.bean.beans.DynamicInfo
import com.veldalin.lingmeng.common.sdk.interfaces.IStatistics
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.suger.inVisiable
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.GlobalUtils


internal class DynamicAdapterZanClickLambda(private val adapter: DynamicAdapter,private val item: DynamicInfo,private val lavZanAnimation: LottieAnimationView,private val helper: DynamicViewHolder,private val tvZanNum: TextView) : Function1<View, Unit>{
    override fun invoke(p1: View) {
        if (!GlobalUtils.checkLogin()) return
        if (item.praiseStatus) {
            lavZanAnimation.inVisiable()
            item.praiseStatus = false
            item.praiseNum--
        } else {
            lavZanAnimation.show()
            lavZanAnimation.playAnimation()
            item.praiseStatus = true
            item.praiseNum++
            if (adapter.fragment.mSourceType == "SQUARE") {

                // The page label defaults to the dynamic label and changes only when mPageType is
                // "follow".
                var pageValue = "动态"
                val pageType = adapter.fragment.mPageType
                when (pageType) {
                    "follow" -> pageValue = "关注"
                    "dynamic" -> pageValue = "动态"
                }
                LingMengService.getService(IStatistics::class.java)?.onZanClick("广场:${item.postId}",pageValue,item.programId.toString())

            }
        }

        // On the square this row is not redrawn here. Instead, the changed item is posted to
        // videoPageResult inside an Intent under IntentParamKey.BEAN.
        if (adapter!!.fragment.mSourceType == "SQUARE") {
            adapter.fragment.mMainViewModel?.videoPageResult?.value = Intent().apply { putExtra(IntentParamKey.BEAN.name, item) }
        } else {
            helper.setZanViews(tvZanNum, item)
        }
        // Sent after the local toggle, so doPraise receives the new status.
        adapter.fragment.mViewModel?.doPraise(item.postId, item.praiseStatus, item.type)
    }
}
