/*
 * Runs the dynamic-code check screen that sits between login and the main page. At start it
 * highlights part of the introduction text, loads auth info from the JSON in
 * BusiConstant.dynamicCodeData and wires the listeners. Filling the code grid sends the auth token
 * and code to CodeCheckViewModel. Its loginState and errorBean LiveData then drive the loading
 * dialog, the error text and navigation. The auth info is parsed again in onNewIntent, and the
 * get-code button opens a mini program using that info.
 */
package com.veldalin.lingmeng.lmapp.controllers.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.veldalin.lingmeng.R
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.base.dialog.LoadingDialog
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.AuthUrlInfo
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.JsonUtil
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.common.widgets.gridpasswordview.GridPasswordView
import com.veldalin.lingmeng.lmapp.business.support.WXApiManager
import com.veldalin.lingmeng.lmapp.controllers.mainpage.MainActivity
import com.veldalin.lingmeng.lmapp.viewmodel.CodeCheckViewModel
import kotlinx.android.synthetic.main.activity_code_check.*

class CodeCheckActivity : BaseActivity() {

    private var mAuthUrlInfo: AuthUrlInfo? = null
    private var mCodeCheckViewModel: CodeCheckViewModel? = null
    val loadingDialog by lazy { LoadingDialog(this) }
    private val attention = GlobalUtils.getString(R.string.auth_check_code_attention)
    private val text_blue = GlobalUtils.getString(R.string.get_code_blue_content)

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        initViewModel()
        tvTitle.text = "动态码验证"
        grid_password_view.setPasswordVisibility(true)
        val spannable = SpannableStringBuilder(attention).also {
            // The coloured span covers exactly the text_blue substring: if it starts at index 5
            // and has length 4, the span runs from 5 to 9, end exclusive.
            val index = attention.indexOf(text_blue)
            val endIndex = index + text_blue.length
            it.setSpan(
                ForegroundColorSpan(GlobalUtils.formatColor("#007AFF")),
                index, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        tv_introduction.text = spannable
        initListeners()
        // Until this parse succeeds, mAuthUrlInfo is null, so both the get-code button and
        // finishing the code grid do nothing.
        getBean(BusiConstant.dynamicCodeData)
    }

    // Parse errors are printed and swallowed, and a null result leaves any earlier mAuthUrlInfo in
    // place.
    private fun getBean(str: String?) {
        try {
            JsonUtil.deserializeAsObject(str, AuthUrlInfo::class.java)?.let {
                mAuthUrlInfo = it
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initViewModel() {
        mCodeCheckViewModel =
            ViewModelProviders.of(this).get(CodeCheckViewModel::class.java)
        // The grid is cleared on every emission so the next attempt starts empty; a null or false
        // value only hides the loading dialog.
        mCodeCheckViewModel?.loginState?.observe(this, Observer {
            grid_password_view.clearPassword()
            if (it != null && it) {
                loginSuccess()
            } else {
                isShowLoadingView(false)
            }
        })
        mCodeCheckViewModel?.errorBean?.observe(this,
            Observer<ResponseError> {
                it?.let {
                    grid_password_view.clearPassword()
                    // Business code 1110 hides the dialog and closes this screen, while any other
                    // code shows the server's message under the grid.
                    if (it.busiCode == 1110) {
                        isShowLoadingView(false)
                        finish()
                    } else {
                        tv_code_error.show()
                        tv_code_error.text = it.busiMessage
                    }
                }
            })
    }

    // Starts MainActivity on top of this activity, after hiding the dialog and keyboard.
    fun loginSuccess() {
        isShowLoadingView(false)
        closeKeyBoard()
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
    }

    fun closeKeyBoard() {
        if (ScreenUtils.isSoftInputShow(this)) {
            ScreenUtils.hideSoftInput(this)
        }
    }

    // The isShowing checks keep repeated calls from showing the dialog twice or dismissing one
    // that is not shown, and showing it also hides the previous error.
    fun isShowLoadingView(isShow: Boolean) {
        if (isShow) {
            if (!loadingDialog.isShowing) {
                loadingDialog.showDialog(false)
            }
            tv_code_error.hide()
        } else {
            if (loadingDialog.isShowing) {
                loadingDialog.dismiss()
            }
        }
    }

    private fun initListeners() {
        ivback.onClickNew {
            finish()
        }
        tv_get_code.onClickNew {
            mAuthUrlInfo?.let {
                WXApiManager.awakenMini(this, it.miniUserName, it.dynamicCodeUrl)
            }
        }
        grid_password_view.setOnPasswordChangedListener(object :
            GridPasswordView.OnPasswordChangedListener {
            override fun onInputFinish(psw: String?) {
                // A request goes out only when the view model, auth info, token and entered code
                // are all non-null; otherwise no loading dialog appears and nothing is sent.
                mCodeCheckViewModel?.let ms@{ viewModel ->
                    mAuthUrlInfo?.let { bean ->
                        val authToken = bean.authToken ?: return@let
                        psw?.let { pwd ->
                            isShowLoadingView(true)
                            viewModel.checkDynamicCode(authToken, pwd)
                        }
                    }
                }
            }

            override fun onTextChanged(psw: String?) {

            }
        })
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Re-reads the shared auth info so that an activity brought back to the front uses the
        // latest token and mini-program data.
        getBean(BusiConstant.dynamicCodeData)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_code_check
    }

    companion object {
        const val STR_CHECK = "STR_CHECK"
        /**
         * Puts the given string into the intent under STR_CHECK and starts this activity from the
         * caller.
         */
        fun newInstance(activity: Activity, str: String) {
            val intent = Intent(activity, CodeCheckActivity::class.java)
            intent.putExtra(STR_CHECK, str)
            activity.startActivity(intent)
        }
    }
}
