/*
 * Shows a dialog that cannot be cancelled, asking the user to accept or decline the registration
 * and privacy agreements beside a web view of the privacy policy. The mode depends on whether
 * setArguments stored an AgreementData before initViews ran. Without it, either button only
 * records "True" or "False" through SessionUtils and reports the choice through the
 * activity-scoped AgreementViewModel's privacyDialogStatus. With it, agreeing saves the agreement
 * code, and declining either ends the process or deletes the session. Any PrivacyCloseEvent posted
 * on EventBus also dismisses the dialog.
 */
package com.veldalin.lingmeng.common.fragment

import android.graphics.Paint
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders

import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.R
import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.AgreementData
import com.veldalin.lingmeng.common.bean.events.PrivacyCloseEvent
import com.veldalin.lingmeng.common.manager.ActivitiesManager
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.LMUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.viewModel.AgreementViewModel
import com.veldalin.lingmeng.common.widgets.ActionBean
import com.veldalin.lingmeng.common.widgets.BaseWebView
import com.veldalin.lingmeng.common.widgets.WebViewAdapter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import kotlin.system.exitProcess

/**
 * 隐私协议弹窗
 */
class PrivacyAgreementFragment : BaseDialogFragment() {

    /**
     * Read from arguments in initViews. When it is null, both buttons take the record-only branch.
     */
    private var mAgreementData:AgreementData? = null

    /**
     * Fetched from the host activity in onResume, so other code sharing that activity sees the
     * same instance. Until then it is null, and the handlers' ?. calls skip the ViewModel updates.
     */
    private var mAgreementViewModel:AgreementViewModel? = null

    companion object {

        const val REGISTER_ADDRESS = "rules/protocolUserReg.html"
        const val PRIVACY_ADDRESS = "rules/protocolUserPrivacy.html"
        const val zcystl = "rules/zcystl.html"

        /**
         * Always attaches an empty Bundle so that setArguments has somewhere to store the
         * AgreementData.
         */
        fun newInstance(): PrivacyAgreementFragment {
            val f = PrivacyAgreementFragment()
            f.arguments = Bundle()
            return f
        }
    }

    /**
     * Writes into the existing Bundle and does nothing if arguments is null. It must be called
     * before the view is created, because initViews reads the key only once.
     */
    fun setArguments(bean:AgreementData){
        arguments?.also {
            it.putSerializable("AGREEMENT_BEAN",bean)
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_privacy_agreement


    override fun onResume() {
        super.onResume()
        // ViewModelProviders returns the same activity-scoped instance on every resume, so
        // repeated calls only reassign the field.
        initViewModel()
    }

    /**
     * 给协议文字设置颜色和点击跳转
     */
    private fun updateTextColorAndClick(sb: SpannableStringBuilder,content:String,condition:String,address:String){
        // Only the first occurrence of condition is styled, and an absent phrase is left plain.
        // Example: in "Read A and B" with condition "B", indexOf gives 11 and the spans cover 11
        // to 12.
        if(content.contains(condition)){
            val simpleIndex = content.indexOf(condition)
            val clickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    var bundle = Bundle()
                    // The relative address is turned into a full URL by LMUtils.getDomainName
                    // before the page is opened through the ARouter path.
                    bundle.putString(BusiConstant.PUSH_URL,
                            LMUtils.getDomainName(
                                    address
                            ))
                    bundle.putBoolean(
                            IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name,
                            true
                    )
                    ARouter.getInstance()
                            .build(
                                    "/lmcore/activity/PushWebActivity"
                            ).with(bundle).navigation()
                }
            }
            // The clickable span only reacts to taps because tv_content is given
            // LinkMovementMethod later in initViews.
            sb.setSpan(clickableSpan,
                    simpleIndex,
                    simpleIndex + condition.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            //设置颜色
            val colorSpan = ForegroundColorSpan(GlobalUtils.getColor(R.color.agreement_blue))
            sb.setSpan(colorSpan,
                    simpleIndex,
                    simpleIndex + condition.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
    }

    override fun initViews() {
        requireView().findViewById<TextView>(R.id.tv_agree).setViewBgDrawable(
            "#FFBE00",
            20,
            ViewOperators.NONE
        )


        with(requireView().findViewById<TextView>(R.id.tv_not_agree)) {
            // ORing the flag adds the underline and keeps the paint's existing flags.
            paint.flags = paint.flags or Paint.UNDERLINE_TEXT_FLAG

        }

        mAgreementData =
            arguments?.getSerializable("AGREEMENT_BEAN") as? AgreementData

        val sb = SpannableStringBuilder()
        val content = GlobalUtils.getString(R.string.agreement_content)
        sb.append(content)
        // Both calls search the original content string, which still matches the builder's text
        // because nothing is inserted, so the indices line up.
        updateTextColorAndClick(sb,content,GlobalUtils.getString(R.string.agreement_conent_clickable),PRIVACY_ADDRESS)
        updateTextColorAndClick(sb,content,GlobalUtils.getString(R.string.agreement_register_conent_clickable),REGISTER_ADDRESS)
        with(requireView().findViewById<TextView>(R.id.tv_content)) {
            text = sb
        }

        // The transparent highlight color stops a colored block from appearing behind a span when
        // it is tapped.
        requireView().findViewById<TextView>(R.id.tv_content).movementMethod = LinkMovementMethod.getInstance()
        requireView().findViewById<TextView>(R.id.tv_content).highlightColor = GlobalUtils.getColor(
                android.R.color.transparent)
        requireView().findViewById<TextView>(R.id.tv_content).text = sb

        //加载webview
        requireView().findViewById<BaseWebView>(R.id.webview).loadUrl(
                LMUtils.getDomainName("/rules/privacyPolicy.html")
        )


        initListener()
    }

    private fun initViewModel(){
        activity?.also {
            mAgreementViewModel = ViewModelProviders.of(it).get(AgreementViewModel::class.java)

        }
    }

    private fun initListener() {
        requireView().findViewById<TextView>(R.id.tv_not_agree).onClickNew {
            // This is the record-only branch: it stores "False", posts false to observers and
            // closes the dialog.
            if(mAgreementData == null){
                SessionUtils.recordNativePrivacyStatus("False")
                mAgreementViewModel?.privacyDialogStatus?.value = false
                this@PrivacyAgreementFragment.dismiss()
                return@onClickNew
            }

            // Clears the pending agreement in the shared ViewModel before the choice between the
            // two outcomes below.
            mAgreementViewModel?.agreementData?.value = null
            // When the check returns false, all activities are finished and the process exits with
            // status 0. Otherwise the session is deleted and a PrivacyCloseEvent is posted, which
            // this fragment's own privacyEvent also receives.
            if(!SessionUtils.getIsRegUserNotCheckAgreeUp()) {
                ActivitiesManager.finishApp()
                exitProcess(0)
            }else{
                SessionUtils.deleteSession()
                EventBus.getDefault().post(PrivacyCloseEvent())
                this@PrivacyAgreementFragment.dismiss()
            }
        }
        requireView().findViewById<TextView>(R.id.tv_agree).onClickNew {
            if(mAgreementData == null){
                mAgreementViewModel?.privacyDialogStatus?.value = true
                SessionUtils.recordNativePrivacyStatus("True")
                this@PrivacyAgreementFragment.dismiss()
                return@onClickNew

            }


            EventBus.getDefault().post(PrivacyCloseEvent())
            // If agreementCode is null, the lambda returns here, skipping updateAgreeup and the
            // explicit dismiss. The close event posted above still dismisses the dialog through
            // privacyEvent.
            mAgreementViewModel?.savePrivacy(mAgreementData?.agreementCode?:return@onClickNew)
            //更新本地缓存起来
            SessionUtils.updateAgreeup()
            this@PrivacyAgreementFragment.dismiss()
        }

        requireView().findViewById<BaseWebView>(R.id.webview).setWebViewListener(object :
            WebViewAdapter() {
            override fun perFormAppAction(actionBean: ActionBean) {
                // Only the jumpToActivity action is handled. Its param map must hold a String
                // under "url", because the cast throws otherwise.
                if (actionBean.action == "jumpToActivity") {
                    actionBean.param?.also {
                        val url = it["url"] as String
                        ARouter.getInstance().build("/lmcore/activity/PushWebActivity")
                            .withString(BusiConstant.PUSH_URL, url)
                            .withBoolean(
                                IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name,
                                true
                            ).navigation()
                    }
                }
            }
        })
        requireView().findViewById<ImageView>(R.id.ivBack).onClickNew {
            val webview: BaseWebView? = requireView().findViewById(R.id.webview)
            // Back only moves through the web view's history. On its first page the tap does
            // nothing, and the dialog stays open.
            if (webview != null && webview.canGoBack()) {
                webview?.goBack()
            }
        }
    }


    override fun onStart() {
        super.onStart()

        // Consuming KEYCODE_BACK and calling setCancelable(false) keeps the dialog open until a
        // button or a PrivacyCloseEvent closes it. Other keys pass through.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> true
                else -> false
            }
        }
        dialog?.setCancelable(false)

        setWindowConfig()
    }

    private fun setWindowConfig() {
        customDialogSize(Gravity.CENTER, 48)
        dialog?.window?.apply {
            // Removing the dim flag leaves the screen behind the dialog at full brightness.
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setWindowAnimations(R.style.dialog_bottom_bottom_style)
        }
    }

    /**
     * Returning true opts this fragment into EventBus registration in BaseDialogFragment, which
     * privacyEvent needs in order to receive events.
     */
    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun order(): Int {
        return 1
    }

    /**
     * Runs on the main thread because dismiss touches the UI. Every PrivacyCloseEvent closes the
     * dialog, including those posted by this fragment's own buttons.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun privacyEvent(bean: PrivacyCloseEvent) {
        this.dismiss()
    }

}
