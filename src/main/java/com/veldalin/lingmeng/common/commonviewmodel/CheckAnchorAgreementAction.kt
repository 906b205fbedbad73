/*
 * When an anchor agreement bean carries a non-empty summary, stores it on the shared LingMeng view
 * model and shows the anchor agreement dialog on the current activity. The dialog is skipped if
 * the current activity is not an AppCompatActivity, if the route does not give a
 * BaseDialogFragment, or if the activity's class name contains GuideLoginActivity or
 * LoginNewActivity.
 */
package com.veldalin.lingmeng.common.commonviewmodel

import androidx.appcompat.app.AppCompatActivity

import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.AnchorAgreementBean
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.utils.LingMengViewManager

object CheckAnchorAgreementAction : (AnchorAgreementBean) -> Unit {
    override fun invoke(it: AnchorAgreementBean) {
        // An empty summary means nothing is stored and no dialog is shown.
        if (it.summary.isNotEmpty()) {
            // Stored before the activity checks, so the bean is kept even when the dialog is
            // skipped.
            LingMengViewManager.mLingMengViewModel.anchorAgreementBean = it
            (CommonInit.instance.getCurrentActivity() as? AppCompatActivity)
                ?.let { activity ->
                    if (!activity.localClassName.contains("GuideLoginActivity") && !activity.localClassName.contains(
                            "LoginNewActivity"
                        )
                    ) {
                        (ARouter.getInstance().build("/lmapp/fragment/AnchorAgreementFragment")
                            .navigation() as? BaseDialogFragment)
                            ?.show(
                                activity.supportFragmentManager,
                                "ANCHOR_AGREEMENT_FRAGMENT"
                            )
                    }
                }
        }

    }
}
