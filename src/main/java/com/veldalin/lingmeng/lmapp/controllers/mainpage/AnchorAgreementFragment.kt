/*
 * Shows the anchor agreement as a modal dialog whose content comes from a bean left on the shared
 * LingMengViewModel. initViews takes and clears that bean, wires the agree toggle and the two
 * answer buttons, then builds the summary with one tappable span that opens the linked page in
 * PushWebActivity. Both answers need the agree toggle selected and are sent with the agreement
 * code to AnchorAgreementViewModel. Its resultFlag then decides whether only the dialog closes or
 * the whole app is finished. Back key and outside taps are blocked, so the buttons are the only
 * way out.
 */
package com.veldalin.lingmeng.lmapp.controllers.mainpage

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.DialogInterface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.veldalin.lingmeng.R
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.manager.ActivitiesManager
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.LingMengViewManager
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.lmapp.viewmodel.AnchorAgreementViewModel
import com.veldalin.lingmeng.lmcore.controllers.mainpage.PushWebActivity

import org.jetbrains.anko.startActivity

/**
 * 首页主播协议弹框
 */
@Route(path = "/lmapp/fragment/AnchorAgreementFragment")
class AnchorAgreementFragment : BaseDialogFragment(), DialogInterface.OnKeyListener {

    /**
     * Scoped to this fragment and created only after a bean was found.
     */
    private var mViewModel: AnchorAgreementViewModel? = null

    /**
     * Agreement code copied from the bean and sent with either answer.
     */
    private var mCode: String = ""

    override fun initViews() {
        // The bean is consumed once: clearing it means a later instance with no fresh bean
        // dismisses itself at once.
        val bean = LingMengViewManager.mLingMengViewModel.anchorAgreementBean
        LingMengViewManager.mLingMengViewModel.anchorAgreementBean = null
        // Nothing to show, so close before wiring listeners or the view model.
        if (bean == null) {
            dismiss()
            return
        }
        initViewModel()
        initListener()
        mCode = bean.agreementCode
        requireView().findViewById<TextView>(R.id.tv_title).text = bean.title
        val ssb = SpannableStringBuilder(bean.summary)
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                super@AnchorAgreementFragment.requireActivity().startActivity<PushWebActivity>(
                        Pair(BusiConstant.PUSH_URL, bean.summaryTouchUrl),
                        IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name to true)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ds.linkColor
                ds.isUnderlineText = false
            }
        }
        // The tappable range is the first occurrence of summaryTouchText in the summary, e.g.
        // summary "Read the terms" with touch text "terms" gives 9 to 14.
        val startIndex = bean.summary.indexOf(bean.summaryTouchText)
        val endIndex = startIndex + bean.summaryTouchText.length
        ssb.setSpan(clickableSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.setSpan(ForegroundColorSpan(GlobalUtils.formatColor("#007AFF")), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod the ClickableSpan receives no taps.
        requireView().findViewById<TextView>(R.id.tv_content).movementMethod = LinkMovementMethod.getInstance() // 点击生效
        requireView().findViewById<TextView>(R.id.tv_content).text = ssb
    }

    private fun initListener() {
        // tv_agree works as a checkbox through its selected state, which both answer buttons read.
        requireView().findViewById<TextView>(R.id.tv_agree).onClickNew {
            requireView().findViewById<TextView>(R.id.tv_agree).isSelected = !requireView().findViewById<TextView>(R.id.tv_agree).isSelected
        }
        requireView().findViewById<TextView>(R.id.tv_no).onClickNew {
            // Refusal is only sent once the agree toggle is selected; otherwise a toast asks the
            // user to tick it.
            if (!requireView().findViewById<TextView>(R.id.tv_agree).isSelected) {
                ToastUtils.show("请勾选我已阅读并同意")
                return@onClickNew
            }
            mViewModel?.optionAgreement(mCode, false)
        }
        requireView().findViewById<TextView>(R.id.tv_yes).onClickNew {
            if (!requireView().findViewById<TextView>(R.id.tv_agree).isSelected) {
                ToastUtils.show("请勾选我已阅读并同意")
                return@onClickNew
            }
            mViewModel?.optionAgreement(mCode, true)
        }
    }

    private fun initViewModel() {
        mViewModel = ViewModelProviders.of(this).get(AnchorAgreementViewModel::class.java)
        mViewModel?.run {
            // true closes only the dialog, false also finishes the app through ActivitiesManager,
            // and null is ignored.
            resultFlag.observe(this@AnchorAgreementFragment, Observer {
                if (it == true) {
                    dismiss()
                } else if (it == false) {
                    dismiss()
                    ActivitiesManager.finishApp()
                }
            })
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_anchor_agreement
    }

    override fun onStart() {
        super.onStart()
        customDialogSize(Gravity.CENTER, 50, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Together with onKey this keeps the dialog open until an answer comes back.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setOnKeyListener(this)
    }

    /**
     * Returns true for KEYCODE_BACK, consuming it so the dialog is not cancelled; apply only logs
     * the key code and yields it unchanged for the comparison.
     */
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?) = KeyEvent.KEYCODE_BACK == keyCode.apply {
        logger.info("Message keyCode = $keyCode")
    }
}
