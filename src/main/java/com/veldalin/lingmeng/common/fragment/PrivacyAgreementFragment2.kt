/*
 * Shows the privacy rules page in a web view inside a centered dialog that the user can close only
 * by choosing agree or not agree. Either choice stores the answer through SessionUtils, publishes
 * it to the activity-scoped AgreementViewModel and then dismisses the dialog. Observers of
 * privacyDialogStatus in the host activity therefore learn the outcome.
 */
package com.veldalin.lingmeng.common.fragment

import android.view.Gravity
import android.view.KeyEvent
import android.view.WindowManager
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.veldalin.lingmeng.common.R
import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.utils.LMUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.viewModel.AgreementViewModel
import com.veldalin.lingmeng.common.widgets.BaseWebView

class PrivacyAgreementFragment2 : BaseDialogFragment() {

    private var mAgreementViewModel: AgreementViewModel? = null

    override fun getLayoutId(): Int = R.layout.fragment_privacy_agreement2

    /**
     * The key and window settings need the dialog and its window, so they are applied here rather
     * than in initViews.
     */
    override fun onStart() {
        super.onStart()
        // Returning true for the back key consumes it, so back never closes the dialog; other keys
        // return false and pass through.
        dialog?.setOnKeyListener { _, keyCode, _ ->  //key 屏蔽返回键
            keyCode == KeyEvent.KEYCODE_BACK
        }
        dialog?.setCancelable(false)
        customDialogSize(Gravity.CENTER, Gravity.TOP)
        dialog?.window?.run {
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)//去除黑化
            setWindowAnimations(R.style.dialog_bottom_bottom_style)
        }
    }

    override fun initViews() {
        val mTvNotAgree = requireView().findViewById<TextView>(R.id.tv_not_agree)
        mTvNotAgree.paint.apply {
            // The underline bit is added to the existing paint flags.
            flags = flags or 8//添加下划线
        }
        val mTvAgree = requireView().findViewById<TextView>(R.id.tv_agree)
        mTvAgree.setViewBgDrawable("#FFBE00", 20, ViewOperators.NONE)
        val mWebView = requireView().findViewById<BaseWebView>(R.id.webview)
        mWebView.loadUrl(LMUtils.getDomainName("/rules/jurisdiction.html"))
        mTvAgree.onClickNew {
            SessionUtils.recordNativePrivacyStatus("True")
            // If no activity was attached when initViews ran, the view model stays null and only
            // the session record is written.
            mAgreementViewModel?.privacyDialogStatus?.value = true
            dismiss()
        }
        mTvNotAgree.onClickNew {
            SessionUtils.recordNativePrivacyStatus("False")
            mAgreementViewModel?.privacyDialogStatus?.value = false
            dismiss()
        }
        activity?.run {
            // The model is scoped to the activity, so the activity's observers share it. It is
            // fetched after the listeners are set, which works because they read the field only
            // when clicked.
            mAgreementViewModel = ViewModelProviders.of(this).get(AgreementViewModel::class.java)
        }
    }
}
