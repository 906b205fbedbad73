/*
 * Shows a dialog the user cannot cancel that asks them to bind a phone number. One path is the
 * one-tap verification service from LingMengService, used when that service reports it is
 * initialized and can verify. The other is a manual form with a phone field, an SMS code field and
 * an agreement checkbox. initViews reads the source argument, sets the message, registers the
 * verification callback, then either opens the service's bind screen or shows the manual form, and
 * then wires the listeners and the LoginViewModel observers. Callback results and LiveData updates
 * drive showView, the resend countdown and dismissal, and onDestroyView disposes the countdown
 * before releasing the service.
 */
package com.veldalin.lingmeng.lmapp.jpush

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.lingmeng.R
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.interfaces.JGuangCallBack
import com.veldalin.lingmeng.common.sdk.interfaces.IJGuangService
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClick
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.LMUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.common.utils.VerificationUtils
import com.veldalin.lingmeng.lmapp.controllers.login.LoginNewActivity
import com.veldalin.lingmeng.lmapp.viewmodel.LoginViewModel
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import org.jetbrains.anko.sdk23.listeners.textChangedListener

@Route(path = "/lmapp/fragment/BindPhoneDialogFragment")
class BindPhoneDialogFragment : BaseDialogFragment() {

    /**
     * Evaluated once, on first access, so the chosen path holds for the life of this fragment. It
     * is false when the service is absent, is not initialized, or reports that verification is
     * unavailable.
     */
    private val mVerifyEnable: Boolean by lazy {
        LingMengService.getService(IJGuangService::class.java)?.isInitSuccess() == true && LingMengService.getService(IJGuangService::class.java)?.checkVerifyEnable() == true
    }

    override fun getLayoutId(): Int = R.layout.dialog_bind_phone
    private var viewModel: LoginViewModel? = null

    /**
     * Holds the countdown subscription created in startTick; goDisable holds the one-second timer
     * that opens the keyboard.
     */
    private var disposable: Disposable? = null
    private var goDisable: Disposable? = null

    /**
     * True while the countdown runs, so the phone text watcher does not re-enable the get-code
     * button partway through a countdown.
     */
    internal var mIsCountting = false

    /**
     * Mirrors the agreement state reported by service buttons 6 and 7, so the manual form's
     * checkbox matches it when the callback falls back to that form.
     */
    private var isCheckAgreement = false

    /**
     * Read from the arguments in initViews and empty when the argument is missing; the value
     * "RedPacket" switches the message text.
     */
    private var mSource = ""

    /**
     * 覆盖，改变窗口该有的动画效果
     */
    override fun needEnterAnimation(): Boolean {
        return false
    }

    companion object {
        /**
         * Keeps the source in the arguments bundle rather than in a field, so it survives fragment
         * recreation and initViews can read it back.
         */
        fun newInstance(source: String): BaseDialogFragment {
            val bundle = Bundle()
            val fragment = BindPhoneDialogFragment()
            bundle.putString(IntentParamKey.SOURCE.name, source)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var mPlayerViewModel: PlayerViewModel? = null

    override fun onStart() {
        super.onStart()
        // Back press and outside taps do not close the dialog; in this class it closes only
        // through the close icon, button 1001, bind success or busiCode 500.
        isCancelable = false
        setDialogParams(
            width = DensityUtils.dp2px(275f),
            height = DensityUtils.dp2px(291f)
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposes the countdown and the keyboard timer first, because their callbacks call
        // requireView(), which throws once the view is gone.
        stopTick()
        closeKeyBoard()
        // Closes any screen the verification service opened and releases the service, pairing with
        // the setJGuangCallback registration in initViews.
        LingMengService.getService(IJGuangService::class.java)?.dismissActivity()
        LingMengService.getService(IJGuangService::class.java)?.release()
    }

    override fun initViews() {
        mSource = arguments?.getString(IntentParamKey.SOURCE.name) ?: ""
        var contentStr = "根据《互联网直播服务管理规定》。共同维护安全、绿色、和谐的网络环境，需您绑定手机"
        if (mSource == "RedPacket") {
            contentStr = "绑定手机号才能参与拼手气红包"
        }
        requireView().findViewById<TextView>(R.id.tv_content).text = contentStr
        // On the verification path the manual form changes only when the callback calls showView;
        // otherwise the manual form is shown at once.
        if (mVerifyEnable) {
            LingMengService.getService(IJGuangService::class.java)?.setJGuangCallback(object : JGuangCallBack {
                override fun onCallback(tag: String, buttonTag: Int, token: String, loginTag: Int) {
                    // Tag "login" carries a result code in loginTag together with a token, and tag
                    // "click_button" carries buttonTag; any other tag is ignored.
                    when (tag) {
                        "login" -> {
                            when (loginTag) {
                                // viewModel is assigned in prepareViewModel, later in initViews,
                                // so a callback that arrives before that finds it null and the ?.
                                // call does nothing. The outcome of bindPhone comes back through
                                // the checkSuccess and errorStatus observers.
                                6000 -> {
                                    viewModel?.bindPhone(token, "VerifyBind")
                                }
                                7000 -> {
                                    // Hides the manual form and drops the dim; code 7002 does
                                    // nothing, and any other code falls back to the manual form
                                    // with the checkbox set from isCheckAgreement.
                                    showView(false)
                                }
                                7002 -> {
                                }
                                else -> {
                                    showView(true, isCheckAgreement)
                                }
                            }
                        }
                        "click_button" -> {
                            when (buttonTag) {
                                // 同意协议按钮
                                6 -> {
                                    isCheckAgreement = true

                                }
                                // 未点击协议按钮
                                7 -> {
                                    isCheckAgreement = false

                                }
                                // 点击关闭登录页面按钮
                                1001 -> {
                                    dismiss()
                                }
                                // 点击登录按钮
                                1003 -> {
                                    // Without agreement this only shows a toast. With agreement it
                                    // switches to the manual form with the box checked, and
                                    // showView also dismisses the service's screen.
                                    if (!isCheckAgreement) {
                                        ToastUtils.show("请勾选同意协议")
                                    } else {
                                        showView(true, true)
                                    }
                                }
                            }
                        }
                    }

                }
            })
            // Opens the service's screen with the same message text the manual form shows.
            LingMengService.getService(IJGuangService::class.java)?.showBindPhoneDialog(contentStr)
        } else {
            showView(true)
        }
        // Runs after the callback is registered, so listeners and observers are attached whichever
        // path was taken.
        prepareEvents()
        prepareViewModel()

    }

    private fun prepareViewModel() {
        // Scoped to this fragment. mPlayerViewModel, set below, is scoped to the hosting activity,
        // so PlayerActivity can observe bindPhoneSuccess.
        viewModel = ViewModelProviders.of(this).get(LoginViewModel::class.java)
        viewModel?.tickState?.observe(this, Observer {
            // Only a true value starts the countdown; false or null is ignored.
            if (it ?: false) {
                startTick()
            }
        })
        viewModel?.codeReponse?.observe(this, Observer {
            // A null response leaves get_code unclickable.
            requireView().findViewById<TextView>(R.id.get_code).isClickable = it ?: false
        })
        viewModel?.checkSuccess?.observe(this, Observer {
            // Only true acts; false or null keeps the dialog open so the user can retry.
            if (it != null) {
                if (it) {
                    ToastUtils.show("绑定成功")
                    mPlayerViewModel?.bindPhoneSuccess?.value = true
                    GlobalUtils.setBindPhoneStatus(true)
                    dismiss()
                }
            }
        })
        viewModel?.errorStatus?.observe(this, Observer {
            if (it?.busiCode != null) {
                // busiCode 500 closes the dialog; any other code leaves it open.
                if (500 == it?.busiCode) {
                    dismiss()
                }
            }
        })
        // mPlayerViewModel stays null under any other host, and the success write to it is then
        // skipped.
        if (activity is PlayerActivity) {
            activity?.let {
                mPlayerViewModel = ViewModelProviders.of(it).get(PlayerViewModel::class.java)
            }
        }
    }

    private fun prepareEvents() {
        requireView().findViewById<TextView>(R.id.register_rule).onClickNew {
            val bundle = Bundle()
            // Opens the user privacy protocol page through ARouter, with a flag telling the web
            // screen not to go home.
            bundle.putString(BusiConstant.PUSH_URL, LMUtils.getDomainName("rules/protocolUserPrivacy.html"))
            bundle.putBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, true)
            ARouter.getInstance().build("/lmcore/activity/PushWebActivity")
                .with(bundle)
                .navigation()
        }
        // A tap on the form background hides the keyboard.
        requireView().findViewById<ConstraintLayout>(R.id.cl_root).onClickNew {
            closeKeyBoard()
        }



        requireView().findViewById<ImageView>(R.id.iv_close).onClickNew {
            dismiss()
        }

        requireView().findViewById<TextView>(R.id.get_code).onClickNew {
            val phone = requireView().findViewById<EditText>(R.id.phone_num).text.toString()
            // The phone is validated before a code is requested; checkPhone shows its own toast on
            // failure.
            if (checkPhone(phone)) {
                viewModel?.startGetValidCode(phone)
            }
        }

        requireView().findViewById<Button>(R.id.btn_bind).onClickNew {
            // The checkbox is checked first; canLogin then validates the phone and requires a
            // non-empty code.
            val checkStatus = requireView().findViewById<CheckBox>(R.id.cb_check_box).isChecked
            if (!checkStatus) {
                ToastUtils.show("请勾选同意协议")
                return@onClickNew
            }
            val phone = requireView().findViewById<EditText>(R.id.phone_num).text.toString()
            val code = requireView().findViewById<EditText>(R.id.code_num).text.toString()
            if (canLogin(phone, code)) {
                viewModel?.checkMobile(phone, code)
            }
        }

        // Lengths 0 to 10 disable bind, disable get-code unless counting, and toggle the clear
        // icon. Length 11 enables get-code unless counting and enables bind only when the code has
        // 4 characters, for example an 11-digit phone with code "1234". Longer text changes
        // nothing.
        requireView().findViewById<EditText>(R.id.phone_num).textChangedListener {
            afterTextChanged { text ->
                if (text != null) {
                    val size = text.length
                    if (size in 0..10) {
                        if (!mIsCountting) {
                            requireView().findViewById<TextView>(R.id.get_code).isEnabled = false
                        }
                        requireView().findViewById<Button>(R.id.btn_bind)?.isEnabled = false
                        if (text.isNotEmpty()) {
                            requireView().findViewById<ImageView>(R.id.phone_num_clear).show()
                        } else {
                            requireView().findViewById<ImageView>(R.id.phone_num_clear).hide()
                        }
                        return@afterTextChanged
                    }
                    if (size == 11) {
                        if (!mIsCountting) {
                            requireView().findViewById<TextView>(R.id.get_code).isEnabled = true
                        }
                        if (requireView().findViewById<EditText>(R.id.code_num)?.editableText?.length == 4) {
                            requireView().findViewById<Button>(R.id.btn_bind)?.isEnabled = true
                        } else {
                            requireView().findViewById<Button>(R.id.btn_bind)?.isEnabled = false
                        }
                    }
                }
            }
        }


        // Lengths 0 to 3 disable bind and toggle the clear icon. Length 4 enables bind only when
        // the phone has 11 characters. Longer text and length 4 leave the clear icon as it is.
        requireView().findViewById<EditText>(R.id.code_num).textChangedListener {
            afterTextChanged { text ->
                if (text != null) {
                    val size = text.length
                    if (size in 0..3) {
                        requireView().findViewById<Button>(R.id.btn_bind).isEnabled = false
                        if (text.isNotEmpty()) {
                            requireView().findViewById<ImageView>(R.id.code_num_clear).show()
                        } else {
                            requireView().findViewById<ImageView>(R.id.code_num_clear).hide()
                        }
                    } else if (size == 4) {
                        if (requireView().findViewById<EditText>(R.id.phone_num)?.editableText?.length == 11) {
                            requireView().findViewById<Button>(R.id.btn_bind)?.isEnabled = true
                        } else {
                            requireView().findViewById<Button>(R.id.btn_bind)?.isEnabled = false
                        }
                    }
                }
            }
        }

        // The clear icon is shown only while the field is focused and non-empty, and hidden when
        // focus leaves.
        requireView().findViewById<EditText>(R.id.phone_num).setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                if (requireView().findViewById<EditText>(R.id.phone_num)?.editableText?.length != 0) {
                    requireView().findViewById<ImageView>(R.id.phone_num_clear).show()
                } else {
                    requireView().findViewById<ImageView>(R.id.phone_num_clear).hide()
                }
            } else if (!hasFocus) {
                requireView().findViewById<ImageView>(R.id.phone_num_clear).hide()
            }
        }


        requireView().findViewById<EditText>(R.id.code_num).setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                if (requireView().findViewById<EditText>(R.id.code_num)?.editableText?.length != 0) {
                    requireView().findViewById<ImageView>(R.id.code_num_clear).show()
                } else {
                    requireView().findViewById<ImageView>(R.id.code_num_clear).hide()
                }
            } else if (!hasFocus) {
                requireView().findViewById<ImageView>(R.id.code_num_clear).hide()
            }
        }
        requireView().findViewById<ImageView>(R.id.code_num_clear).onClick {
            requireView().findViewById<EditText>(R.id.code_num).text.clear()
        }
        requireView().findViewById<ImageView>(R.id.phone_num_clear).onClick {
            requireView().findViewById<EditText>(R.id.phone_num).text.clear()
        }
    }


    private fun startTick() {
        // Disables the button and disposes any earlier countdown before setting the flag, so a
        // second tickState event never runs two countdowns.
        requireView().findViewById<TextView>(R.id.get_code).isEnabled = false
        stopTick()
        mIsCountting = true
        ToastUtils.show(R.string.send_code_success)
        // intervalRange emits 1 to MAXCOUNT, once a second with no initial delay, and the map
        // turns each value into the remaining seconds. With a MAXCOUNT of 60, the label shows 60s
        // down to 1s and then completes.
        disposable = Observable.intervalRange(1, LoginNewActivity.MAXCOUNT, 0, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
            .map { LoginNewActivity.MAXCOUNT + 1 - it }
            .subscribe({
                requireView().findViewById<TextView>(R.id.get_code)?.text = "重新发送(${it}s)"
            }, {

            }, {
                // On completion the button is re-enabled with plain text, and the flag is cleared
                // so the phone watcher controls the button again.
                logger.info("倒计时完成了----")
                requireView().findViewById<TextView>(R.id.get_code).isEnabled = true
                requireView().findViewById<TextView>(R.id.get_code)?.text = "重新发送"
                mIsCountting = false
            })

        // Focuses the code field and raises the keyboard one second after the code is sent.
        goDisable = Observable.timer(1000, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                openKeyBoard(requireView().findViewById<EditText>(R.id.code_num))

            }
    }

    private fun stopTick() {
        // Either field may still be null before the first tick; disposing a finished subscription
        // has no effect.
        disposable?.dispose()
        goDisable?.dispose()
    }

    /**
     * 收起键盘，如有必要
     */
    private fun closeKeyBoard() {
        val act = activity
        // Hides the keyboard only while the fragment is attached and the soft input is reported
        // visible.
        if (act != null && ScreenUtils.isSoftInputShow(act)) {
            activity?.let {
                ScreenUtils.hideSoftInput(it)
            }
        }
    }

    /**
     * 唤起键盘
     */
    private fun openKeyBoard(editText: EditText) {
        // Makes the field focusable before requestFocus, so the request can succeed even if the
        // layout turned focus off.
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.requestFocus()
        context?.let {
            ScreenUtils.showSoftInput(it, editText)
        }
    }

    private fun canLogin(phone: String, code: String): Boolean {
        // Only the code's emptiness is checked here; its length is gated by the watcher that
        // enables the bind button.
        if (!checkPhone(phone)) {
            return false
        }
        if (code.isEmpty()) {
            ToastUtils.show(R.string.code_error)
            return false
        }
        return true
    }

    private fun checkPhone(phone: String): Boolean {
        // An empty phone and a failed pattern match show the same toast; matcherPhoneNum decides
        // the accepted format.
        if (phone.isEmpty()) {
            ToastUtils.show(R.string.phone_error)
            return false
        }
        if (!VerificationUtils.matcherPhoneNum(phone)) {
            ToastUtils.show(R.string.phone_error)
            return false
        }
        return true
    }

    /**
     * isManualOperation 为 true 时显示手动绑定界面并设置勾选框，否则隐藏界面
     */
    private fun showView(isManualOperation: Boolean, isCheck: Boolean = false) {
        // The window attributes are read, changed and assigned back below, so the new dim amount
        // takes effect.
        val lp = dialog?.window?.attributes
        if (isManualOperation) {
            lp?.dimAmount = 0.4f
            // Gives the form a white background with radius 10, shows it, and closes the service
            // screen so only the manual form remains.
            requireView().findViewById<ConstraintLayout>(R.id.cl_root).setViewBgDrawable("#FFFFFF", 10, ViewOperators.NONE)
            requireView().findViewById<ConstraintLayout>(R.id.cl_root).show()
            requireView().findViewById<CheckBox>(R.id.cb_check_box).isChecked = isCheck
            LingMengService.getService(IJGuangService::class.java)?.dismissActivity()
        } else {
            // Removes the dim and hides the form while the service's own screen handles binding.
            lp?.dimAmount = 0f
            requireView().findViewById<ConstraintLayout>(R.id.cl_root).hide()
        }
        dialog?.window?.attributes = lp
    }
}
