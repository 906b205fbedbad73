/*
 * Runs an account-deletion screen in which one button, apply_cancel, moves through steps 0 to 3
 * held in applyState. On open, the screen shows a description image from the passed
 * DestroyAccountBean and keeps the button disabled during a short countdown. Clicks then either
 * show a phone and SMS-code form or go straight to the confirm step, depending on bean.phoneCheck.
 * Results come back through LiveData on DestroyAccountModel and LoginViewModel, and their
 * observers in prepareViewModel call setApplyButtonState to move to the next step. Text watchers
 * enable the button only when the phone field has 11 characters and the code field has 4.
 */
package com.veldalin.lingmeng.lmapp.controllers.user

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.veldalin.lingmeng.R
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.base.dialog.MyAlertDialog
import com.veldalin.lingmeng.common.bean.beans.DestroyAccountBean
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClick
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.common.utils.VerificationUtils
import com.veldalin.lingmeng.lmapp.controllers.login.LoginNewActivity
import com.veldalin.lingmeng.lmapp.viewmodel.DestroyAccountModel
import com.veldalin.lingmeng.lmapp.viewmodel.LoginViewModel
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity
import com.trello.rxlifecycle3.android.ActivityEvent
import com.trello.rxlifecycle3.kotlin.bindUntilEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_destroy_account.*
import org.jetbrains.anko.sdk23.listeners.textChangedListener

class DestroyAccountActivity : BaseActivity() {
    var mViewModel: DestroyAccountModel? = null
    /**
     * Set while the SMS resend countdown runs; the phone watcher reads it so that typing does not
     * re-enable get_code in the middle of a countdown.
     */
    var isCounting = false//正在倒计时
    /**
     * Subscription for the SMS resend countdown; startTick replaces it and stopTick disposes it.
     */
    private var disposable: Disposable? = null
    private var bean: DestroyAccountBean? = null
    /**
     * Subscription for the initial lock countdown started in initViews.
     */
    private var dispose: Disposable? = null
    private var mLoginViewModel: LoginViewModel? = null
    /**
     * Subscription for the delayed keyboard opening scheduled by startTick.
     */
    private var goDisable: Disposable? = null
    /**
     * Current step of apply_cancel: 0 apply, 1 phone verification, 2 confirm deletion, 3 result
     * shown. Change it through setApplyButtonState so the button's label and enabled flag match
     * the step.
     */
    private var applyState = 0

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // The as? cast gives null if the extra is missing or of another type. In that case no
        // image loads, and step 0 takes the path without phone verification.
        bean =
            intent.getSerializableExtra(IntentParamKey.BEAN.name) as? DestroyAccountBean
        bean?.destroyAccountPic1?.let {
            ImageUtils.loadImage(destroy_description, it, 375f, 500f)
        }
        prepareViewModel()
        tvTitle.text = "账号注销"
        apply_cancel.isEnabled = false
        apply_cancel.text = "申请注销(10s)"
        // intervalRange(1, 10, 0, 1s) emits 1 through 10, the first at once, so the label runs
        // from 9s down to 0s. After the tenth value, completion enables the button via step 0.
        // Errors are ignored.
        dispose =
            Observable.intervalRange(1, 10, 0, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    apply_cancel.text = "申请注销(${10 - it}s)"
                }, {}, {
                    setApplyButtonState(0)
                    logger.info("倒计时完成")
                })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_destroy_account
    }

    override fun initEvents(rootView: View) {
        ivback.onClickNew {
            finish()
        }
        // The number is validated here before a code is requested; a successful send is reported
        // back through tickState, which starts the resend countdown.
        get_code.onClickNew {
            val phoneStr = phone_num.text.toString()
            if (checkPhone(phoneStr)) {
                mLoginViewModel?.startGetValidCode(phoneStr)
            }
        }
        apply_cancel.onClickNew {
            when (applyState) {
                0 -> {
                    // Step 1 leaves the button disabled until both text watchers see a full phone
                    // number and code.
                    if (bean?.phoneCheck == true) {
                        setApplyButtonState(1)
                        showPhoneCheck()
                    } else {
                        setApplyButtonState(2)
                        hidePhoneCheck()
                        bean?.destroyAccountPic2?.let {
                            ImageUtils.loadImage(destroy_description, it, 375f, 500f)
                        }
                    }
                }
                1 -> {
                    val phoneStr = phone_num.text.toString()
                    val validCode = code_num.text.toString()
                    // The verification result arrives through the checkPhone observer, which moves
                    // to step 2.
                    mViewModel?.checkBindMobile(phoneStr, validCode)
                }
                2 -> {
                    // The outcome arrives through either applySuccess or applyError.
                    mViewModel?.destroyAccount()
                }
                3 -> {
                    finish()
                }
            }
        }
        destroy_root.onClick {
            closeKeyBoard()
        }
        code_num_clear.onClickNew {
            code_num.text.clear()
        }
        phone_num_clear.onClick {
            phone_num.text.clear()
        }
        // For lengths 0 to 10, both buttons are disabled, though get_code stays untouched during a
        // countdown. At 11, get_code is enabled if no countdown is running, and apply_cancel is
        // enabled only if the code has exactly 4 characters. Lengths above 11 change nothing.
        phone_num.textChangedListener {
            afterTextChanged {
                if (it != null && (0..10).contains(it.length)) {
                    if (!isCounting) {
                        get_code.isEnabled = false
                    }
                    apply_cancel?.isEnabled = false
                    if (it.isNotEmpty()) {
                        phone_num_clear.visibility = View.VISIBLE
                    } else {
                        phone_num_clear.visibility = View.INVISIBLE
                    }
                } else if (it != null && it.length == 11) {
                    if (!isCounting)
                        get_code?.isEnabled = true
                    if (code_num?.editableText?.length != 4) {
                        apply_cancel?.isEnabled = false
                    } else {
                        apply_cancel?.isEnabled = true
                    }
                }
            }
        }
        // Lengths 0 to 3 disable apply_cancel; at 4 it is enabled only if the phone field holds 11
        // characters, mirroring the phone watcher.
        code_num.textChangedListener {
            afterTextChanged {
                if (it != null && (0..3).contains(it.length)) {
                    apply_cancel.isEnabled = false
                    if (it.isNotEmpty()) {
                        code_num_clear.visibility = View.VISIBLE
                    } else {
                        code_num_clear.visibility = View.INVISIBLE
                    }
                } else if (it != null && it.length == 4) {
                    if (phone_num?.editableText?.length != 11) {
                        apply_cancel?.isEnabled = false
                    } else {
                        apply_cancel?.isEnabled = true
                    }
                }
            }
        }
        // The clear icon is visible only while the field has focus and is non-empty; losing focus
        // hides it.
        phone_num.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                if (phone_num?.editableText?.length != 0) {
                    phone_num_clear.visibility = View.VISIBLE
                } else {
                    phone_num_clear.visibility = View.INVISIBLE
                }
            } else if (!hasFocus) {
                phone_num_clear.visibility = View.INVISIBLE
            }
        }
        code_num.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                if (code_num?.editableText?.length != 0) {
                    code_num_clear.visibility = View.VISIBLE
                } else {
                    code_num_clear.visibility = View.INVISIBLE
                }
            } else if (!hasFocus) {
                code_num_clear.visibility = View.INVISIBLE
            }
        }
    }

    private fun showPhoneCheck() {
        destroy_description.hide()
        check_phone_layout.show()
    }

    private fun hidePhoneCheck() {
        destroy_description.show()
        check_phone_layout.hide()
    }

    private fun prepareViewModel() {
        mViewModel = ViewModelProviders.of(this).get(DestroyAccountModel::class.java)
        mLoginViewModel = ViewModelProviders.of(this).get(LoginViewModel::class.java)
        // A null message means deletion succeeded: the session is logged out, then the result code
        // is set and the screen closes. A non-null message is shown as the result text and moves
        // to step 3.
        mViewModel?.applySuccess?.observe(this, Observer {
            if (it == null)
                SessionUtils.loginOutSuccess {
                    Toast.makeText(this, "账号注销成功", Toast.LENGTH_SHORT).show()
                    setResult(BusiConstant.DESTROY_ACCOUNT_RESULT_CODE)
                    finish()
                }
            else {
                setApplyButtonState(3)
                destroy_description.hide()
                result_layout.show()
                result_tips.text = it
            }
        })
        // The error message is shown in a dialog; its right button asks the view model for a
        // random program, whose id comes back through getProgramId.
        mViewModel?.applyError?.observe(this, Observer {
            it?.let { msg ->
                MyAlertDialog(this).showAlertWithOKAndCancel(
                    msg,
                    MyAlertDialog.MyDialogCallback(onRight = {
                        mViewModel?.queryRandomProgram()
                    }),
                    "温馨提示",
                    "去使用",
                    "取消"
                )
            }
        })
        // Opens the player for the returned program, with OPEN_GIFT set to 0.
        mViewModel?.getProgramId?.observe(this, Observer {
            it?.let { id ->
                val bundle = Bundle()
                bundle.putInt(IntentParamKey.PROGRAM_ID.name, id)
                bundle.putInt(IntentParamKey.OPEN_GIFT.name, 0)
                jump(PlayerActivity::class.java, bundle = bundle)
            }
        })
        // Only a true value starts the resend countdown; false or null is ignored.
        mLoginViewModel?.tickState?.observe(this, Observer {
            if (it != null && it) {
                startTick()
            }
        })
        // Only true moves on to the confirm step and its second image; otherwise the form stays in
        // place.
        mViewModel?.checkPhone?.observe(this, Observer {
            if (it == true) {
                setApplyButtonState(2)
                hidePhoneCheck()
                bean?.destroyAccountPic2?.let { pic ->
                    ImageUtils.loadImage(destroy_description, pic, 375f, 500f)
                }
            }
        })
    }

    /**
     * Values outside 0 to 3 are stored, but the button is left unchanged. Step 3 also hides the
     * back arrow, so the button is the only way to leave the screen.
     */
    fun setApplyButtonState(state: Int) {
        applyState = state
        when (applyState) {
            1 -> {
                apply_cancel.text = "开始注销"
                apply_cancel.isEnabled = false
            }
            0 -> {
                apply_cancel.text = resources.getString(R.string.apply_cancel)
                apply_cancel.isEnabled = true
            }
            2 -> {
                apply_cancel.text = "立即注销"
                apply_cancel.isEnabled = true
            }
            3 -> {
                apply_cancel.text = "我已知晓"
                apply_cancel.isEnabled = true
                ivback.hide()
            }
        }
    }

    /**
     * Disposes the lock countdown, the resend countdown and the delayed keyboard opening so that
     * none of them touches views after the activity is destroyed.
     */
    override fun onDestroy() {
        if (dispose != null) {
            dispose?.dispose()
        }
        stopTick()
        goDisable?.dispose()
        super.onDestroy()
    }

    //region 手机短信
    private fun checkPhone(phone: String): Boolean {
        // An empty number and a number that fails the pattern check get the same toast.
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
     * 开始倒计时
     */
    private fun startTick() {
        // The running countdown is stopped first, so repeated sends do not leave two timers
        // writing to get_code.
        get_code.isEnabled = false
        stopTick()
        isCounting = true
        ToastUtils.show(R.string.send_code_success)
        // Emits 1 through MAXCOUNT, once a second. The map turns these into seconds remaining, so
        // with a MAXCOUNT of 60 the label reads 60s down to 1s, and completion then restores the
        // button. The stream is also bound to the DESTROY event.
        disposable = Observable.intervalRange(
            1,
            LoginNewActivity.MAXCOUNT,
            0,
            1,
            TimeUnit.SECONDS
        )
            .bindUntilEvent(this, ActivityEvent.DESTROY)
            .observeOn(AndroidSchedulers.mainThread()).map {
                LoginNewActivity.MAXCOUNT + 1 - it
            }.subscribe({
                get_code.text = "重新发送(${it}s)"
            }, {
            }, {
                logger.info("倒计时完成了----")
                get_code.isEnabled = true
                get_code.text = "重新发送"
                isCounting = false
            })
        // Focus moves to the code field one second after the send, and the soft keyboard opens
        // there.
        goDisable =
            Observable.timer(1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe({
                openKeyBoard(code_num)
            })
    }

    /**
     * 停止倒计时
     */
    private fun stopTick() {
        // Disposes only a live subscription; calling this when there is none, or twice, does
        // nothing.
        disposable?.let {
            if (!it.isDisposed)
                disposable?.dispose()
        }
    }

    //endregion

    //region 键盘处理
    private fun closeKeyBoard() {
        // Hides the keyboard only when it is currently shown, so taps on the background are
        // harmless otherwise.
        if (ScreenUtils.isSoftInputShow(this)) {
            ScreenUtils.hideSoftInput(this)
        }
    }

    private fun openKeyBoard(view: EditText?) {
        view?.let {
            // The field is made focusable before requestFocus, since a request on a view that
            // cannot take focus would be ignored.
            it.isFocusable = true
            it.isFocusableInTouchMode = true
            it.requestFocus()
            ScreenUtils.showSoftInput(this, view)
        }
    }
    //endregion
}
