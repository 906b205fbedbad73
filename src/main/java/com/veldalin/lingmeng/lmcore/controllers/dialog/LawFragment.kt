/*
 * Shows a reminder page in a web view inside a centered 280x415dp dialog that back presses,
 * outside taps and cancel cannot close. The confirm button stays disabled behind a seconds
 * countdown that starts once the page reports it has loaded. Pressing it afterwards saves the
 * agreement code through AgreementViewModel and dismisses. The agreement comes from the
 * AGREEMENT_BEAN argument in onCreate, and the view model is fetched in initViews or reCoverView.
 */
package com.veldalin.lingmeng.lmcore.controllers.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.AgreementData
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.LMUtils
import com.veldalin.lingmeng.common.viewModel.AgreementViewModel
import com.veldalin.lingmeng.common.widgets.ActionBean
import com.veldalin.lingmeng.common.widgets.WebViewListener
import com.veldalin.lingmeng.lmcore.R
import com.trello.rxlifecycle3.android.FragmentEvent
import com.trello.rxlifecycle3.kotlin.bindUntilEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.fragment_law.*
import java.util.concurrent.TimeUnit

/**
 *
 *
 * @Description     重要提醒
 *
 */
class LawFragment : BaseDialogFragment() {
    private var mViewModel: AgreementViewModel? = null
    private var mAgreementData: AgreementData? = null

    override fun order(): Int = 3
    override fun getLayoutId(): Int {
        return R.layout.fragment_law
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.LoadingDailogTransparent)
        // The safe cast leaves mAgreementData null if the argument is missing or of another type.
        mAgreementData = arguments?.getSerializable("AGREEMENT_BEAN") as? AgreementData

    }

    private fun initViewModel() {
        // Scoped to this fragment, not to the activity.
        mViewModel = ViewModelProviders.of(this).get(AgreementViewModel::class.java)
    }

    override fun onStart() {
        super.onStart()
        // Returning true for KEYCODE_BACK consumes the back key, so the dialog can only close
        // through the confirm button.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            keyCode == KeyEvent.KEYCODE_BACK
        }
        dialog?.setCancelable(false)
        setWindowConfig()
        dialog?.window?.setWindowAnimations(R.style.dialog_bottom_bottom_style)
    }

    private fun setWindowConfig() {
        val window = dialog?.window ?: return
        with(window) {
            val params = attributes
            params.gravity = Gravity.CENTER
            val width: Int = DensityUtils.dp2px(280f)
            val height: Int = DensityUtils.dp2px(415f)
            params.width = width
            params.height = height
            attributes = params
        }
        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun initViews() {
        initViewModel()
        tv_certain.onClickNew {
            // With no agreement or no code, the return leaves the lambda before saving or
            // dismissing, so the dialog stays open.
            mViewModel?.savePrivacy(mAgreementData?.agreementCode ?: return@onClickNew)
            dismissAllowingStateLoss()
        }
        // A transparent web view background means nothing is painted behind the page content.
        webView.setBackgroundColor(0)
        webView.background.alpha = 0
        webView.setWebViewListener(object :WebViewListener{
            override fun onLoadComplete() {
                // The countdown starts only when the page reports load completion; the other
                // callbacks do nothing.
                countDown()
            }

            override fun onUrlAction(url: String) {

            }

            override fun jumpToRecharge() {

            }

            override fun perFormAppAction(actionBean: ActionBean) {

            }

            override fun titleChange(title: String) {

            }

            override fun getRoomId(): String = ""

        })
        webView.loadUrl(LMUtils.getDomainName(getString(R.string.propose_address)))
    }

    override fun reCoverView() {
        initViewModel()
    }

    private fun countDown() {
        val countDownSecond = 5L
        // interval emits 0, 1, 2 and so on each second, starting at once, and take(6) stops after
        // 0..5. Ticks 0 to 4 show 5 down to 1 seconds and keep the button disabled, and tick 5
        // fails the check. Completion, or an error, re-enables the button with the final text
        // after about 5 seconds. Updates run on the main thread, and the stream is bound to the
        // fragment's DESTROY event.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(countDownSecond + 1)
                .observeOn(AndroidSchedulers.mainThread())
                .bindUntilEvent(this, FragmentEvent.DESTROY)
                .doOnTerminate {
                    tv_certain.text = "我已知晓本次提醒内容"
                    tv_certain.isEnabled = true
                }
                .subscribe({ time ->
                    if (countDownSecond - time > 0) {
                        tv_certain.isEnabled = false
                        tv_certain.text = "${countDownSecond - time}秒后才可关闭"
                    }
                }, { error -> error.printStackTrace() })
    }
}
