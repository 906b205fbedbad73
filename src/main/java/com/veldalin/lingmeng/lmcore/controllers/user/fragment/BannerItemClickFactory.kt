/*
 * Builds the recharge center's banner click handler, routing on each item's touchType. Url items
 * open PushWebActivity with touchValue under PUSH_URL and EXTRA_FLAG_DO_NOT_GO_HOME set to true.
 * "Toast" items whose touchValue is "FirstRecharge" open the one-yuan dialog from the fragment's
 * view model data. Null items and other touch types do nothing.
 */
package com.veldalin.lingmeng.lmcore.controllers.user.fragment

import android.os.Bundle
import android.widget.ImageView
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.bean.beans.RechargeAdInfo
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.lmcore.bgabanner.BGABanner
import com.veldalin.lingmeng.lmcore.controllers.live.player.initiative.OneYuanDialogFragment
import com.veldalin.lingmeng.lmcore.controllers.mainpage.PushWebActivity

class BannerItemClickFactory(
        private val fragment: RechargeCenterFragment
) : () -> BGABanner.Delegate<ImageView, RechargeAdInfo> {
    /**
     * Each invoke creates a new delegate, and all of them act on the same fragment.
     */
    override fun invoke(): BGABanner.Delegate<ImageView, RechargeAdInfo> =
            object : BGABanner.Delegate<ImageView, RechargeAdInfo> {
                override fun onBannerItemClick(
                        banner: BGABanner?,
                        view: ImageView?,
                        info: RechargeAdInfo?,
                        i: Int
                ) {
                    when (info?.touchType) {
                        BusiConstant.BannerTouchType.Url -> {
                            val bundle = Bundle()
                            bundle.putString(BusiConstant.PUSH_URL, info?.touchValue)
                            bundle.putBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, true)
                            fragment.jump(PushWebActivity::class.java, bundle = bundle)
                        }
                        "Toast" -> {
                            //首充一元弹窗
                            if (info.touchValue == "FirstRecharge") {
                                // The dialog opens only when both the view model and its
                                // oneYuanInfo value are present; otherwise the click is ignored.
                                val oneyuan = fragment.mFirstRechargeViewModel?.oneYuanInfo?.value
                                oneyuan?.let {
                                    // The new dialog is kept in the fragment's mOneYuanDialog
                                    // field, replacing any earlier reference there.
                                    fragment.mOneYuanDialog = OneYuanDialogFragment.newInstance(it)
                                    fragment.mOneYuanDialog?.showPositive(fragment.childFragmentManager, "OneYuanDialogFragment")
                                }
                            }
                        }
                    }
                }

            }
}
