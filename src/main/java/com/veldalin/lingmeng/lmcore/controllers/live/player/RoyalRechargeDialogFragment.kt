/*
 * Shows a bottom-docked royal recharge panel with a live hour, minute and second countdown and two
 * action buttons. It takes the PlayerViewModel scoped to the host activity, so it shares
 * royalRechargeExt with anything else in that activity that observes it. Each non-null ext that
 * arrives reformats its ttl into the three digit boxes. The recharge button asks the view model to
 * query, opens the library's recharge flow and dismisses. The explain button opens a web page from
 * royalHtml and dismisses. With no activity attached, nothing is observed and neither button is
 * wired.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.TimeUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.init.VeldaLinLibrary
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel

class RoyalRechargeDialogFragment : BaseDialogFragment() {

        override fun getLayoutId(): Int = R.layout.dialog_royal_recharge

        override fun onStart() {
                super.onStart()
                dialog?.window?.apply {
                        val layoutParams = attributes
                        // 设置遮罩透明度
                        layoutParams.dimAmount = 0.0f
                        // Writing the attributes back to the window is what makes the changed dim
                        // amount take effect.
                        attributes = layoutParams
                        // The panel spans the full width at a fixed 543dp height and is anchored
                        // to the bottom edge.
                        setDialogParams(gravity = Gravity.BOTTOM, width = ViewGroup.LayoutParams.MATCH_PARENT, height = DensityUtils.dp2px(543f))
                }
        }

        override fun initViews() {
                // Both gradient stops use the same color, so the background is a solid fill.
                requireView().findViewById<View>(R.id.view_bg).setViewBgDrawable(intArrayOf(GlobalUtils.formatColor("#1B1226"), GlobalUtils.formatColor("#1B1226")), 0,
                        orientation = GradientDrawable.Orientation.TOP_BOTTOM)
                activity?.let { holdActivity ->
                        val viewModel = ViewModelProviders.of(holdActivity).get(PlayerViewModel::class.java)
                        // The fragment is the lifecycle owner, so updates are delivered only while
                        // it is started and the observer is dropped once it is destroyed.
                        viewModel.royalRechargeExt.observe(this, Observer { ext ->
                                ext?.let {
                                        // A result such as "01:05:09" puts "01", "05" and "09"
                                        // into the three boxes; segments past index 2 are ignored,
                                        // and missing segments leave their boxes unchanged.
                                        TimeUtils.countDownTimeFormat(ext.ttl).split(":").forEachIndexed { index, s ->
                                                when (index) {
                                                        0 -> requireView().findViewById<TextView>(R.id.tv_hour).text = s
                                                        1 -> requireView().findViewById<TextView>(R.id.tv_minute).text = s
                                                        2 -> requireView().findViewById<TextView>(R.id.tv_second).text = s
                                                }
                                        }
                                }

                        })
                        requireView().findViewById<ImageView>(R.id.btn_recharge).onClickNew {
                                viewModel.queryRechargeRoyal()
                                // The activity passed here is the fragment's current activity,
                                // read again at click time.
                                VeldaLinLibrary.getInstance().recharge(activity)
                                dismiss()
                        }
                        requireView().findViewById<TextView>(R.id.btn_explain).onClickNew {
                                ARouter.getInstance().build("/lmcore/activity/PushWebActivity")
                                        .withString(
                                                BusiConstant.PUSH_URL,
                                                viewModel.royalRechargeExt.value?.royalHtml ?: "")
                                        .withBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, true)
                                        .navigation()
                                dismiss()
                        }
                }
        }

}
