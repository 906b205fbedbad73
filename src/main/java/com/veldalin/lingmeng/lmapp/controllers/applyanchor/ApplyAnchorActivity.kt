/*
 * Lets the user submit a live-streaming application with an account and password, then shows the
 * review result on the same screen. initViews builds the view model, asks it for the user's
 * existing application and sets the submit button's first state. Three LiveData streams drive the
 * UI from then on. applyProcess feeds the status into switchState, applyState closes the loading
 * dialog, and confirmState runs confirmApplyResult. isAgreed and the two text fields decide
 * whether submit is enabled, and applyState, written only by switchState, decides what the result
 * button does.
 */
package com.veldalin.lingmeng.lmapp.controllers.applyanchor

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.veldalin.lingmeng.R
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.base.dialog.LoadingDialog
import com.veldalin.lingmeng.common.bean.beans.ApplyAuthor
import com.veldalin.lingmeng.common.manager.SessionManager
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClick
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.lmapp.viewmodel.ApplyAnchorViewModel
import com.veldalin.lingmeng.lmcore.controllers.mainpage.PushWebActivity
import org.jetbrains.anko.imageResource

/**
 * 申请主播页面
 *
 */
@Deprecated("废掉的功能 切勿使用")
class ApplyAnchorActivity : BaseActivity() {
    /**
     * Status strings compared with ApplyAuthor.status in switchState; any other status shows the
     * input form instead of the result layout.
     */
    companion object {
        //等待中的标识
        val WAITING = "WAITING"
        //拒绝的标识
        val REJECT = "REJECT"
        //审核通过的标识
        val SUCCESS = "SUCCESS"
    }

    /**
     * Assigned in initViewModel, so touching it before initViews runs throws
     * UninitializedPropertyAccessException.
     */
    private  lateinit var viewModel: ApplyAnchorViewModel
    /**
     * Built on first access and bound to this activity; shown by the submit click and dismissed
     * when applyState emits.
     */
    val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(this@ApplyAnchorActivity)
    }

    /**
     * Agreement flag, true by default; toggled by the check icon and read by both checkBtnState
     * and the submit click.
     */
    var isAgreed = true
    /**
     * Written only by switchState: false after REJECT, true after SUCCESS, and left unchanged by
     * WAITING; confirmApplyResult reads it, and true means log out.
     */
    var applyState = true

    override fun getLayoutId(): Int {
        return R.layout.activity_apply_anchor
    }

    /**
     * initViewModel must come first because findMyAppLivingApply uses the lateinit viewModel;
     * checkBtnState runs last so the submit button starts in the state the current field contents
     * call for.
     */
    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        initViewModel()
        findViewById<TextView>(R.id.tvTitle).text = "申请手机直播"
        findViewById<TextView>(R.id.apply_ruler).text = Html.fromHtml("<font color='#999999'>我已阅读并同意</font><font color='#e482ec'>《羚萌用户协议》</font>")
        viewModel.findMyAppLivingApply()
        checkBtnState();
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this).get<ApplyAnchorViewModel>(ApplyAnchorViewModel::class.java)
        // Null results are ignored, so the form stays visible until a real application record
        // arrives.
        viewModel.applyProcess.observe(this, Observer { authApply ->
            if (authApply != null) {
                findMyAppLivingApply(authApply)
            }
        })
        // Any value but true, including null, counts as failure: the dialog closes and the form
        // stays, with no message shown.
        viewModel.applyState.observe(this, Observer { success ->
            if (success == true) {
                applyAppLivingSuccess()
            }else{
                applyAppLivingError()
            }
        })
        // Only true acts; false or null leaves the screen as it is.
        viewModel.confirmState.observe(this, Observer { success ->
            if (success == true) {
                confirmApplyResult()
            }
        })
    }

    override fun initEvents(rootView: View) {
        super.initEvents(rootView)
        findViewById<ImageView>(R.id.ivback).onClick {
            closeKeyBoard()
            finish()
        }
        // Both watchers re-run checkBtnState on every edit, so the button tracks the fields as the
        // user types.
        findViewById<EditText>(R.id.apply_anchor_account).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                checkBtnState()
            }

        })
        findViewById<EditText>(R.id.apply_anchor_password).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                checkBtnState()
            }

        })
        findViewById<TextView>(R.id.apply_ruler).onClickNew {
            PushWebActivity.gotoRegisterRule(this@ApplyAnchorActivity)
        }
        // Flips the flag, swaps the icon to match and re-checks the button so it turns off at once
        // when agreement is cleared.
        findViewById<ImageView>(R.id.apply_check_btn).onClickNew {
            isAgreed = !isAgreed;

            if (isAgreed) {
                findViewById<ImageView>(R.id.apply_check_btn).imageResource = R.mipmap.send_gift_checked_btn
            } else {
                findViewById<ImageView>(R.id.apply_check_btn).imageResource = R.mipmap.send_gift_un_checked_btn
            }
            checkBtnState()
        }
        findViewById<Button>(R.id.apply_anchor_btn).onClickNew {
            val account = findViewById<EditText>(R.id.apply_anchor_account).text.toString()
            val password = findViewById<EditText>(R.id.apply_anchor_password).text.toString()
            // Repeats the checkBtnState condition as a guard; the isShowing check keeps a second
            // tap from showing the dialog twice.
            if (account.length > 0 && password.length > 0 && isAgreed) {
                if (!loadingDialog.isShowing) {
                    loadingDialog.showDialog(false)
                }
                viewModel.applyAppLiving(account, password)
            }
        }
        findViewById<Button>(R.id.confirm_applyResult).onClickNew {
            viewModel.confirmApplyResult()
        }
    }

    /**
     * Example: REJECT shows the result layout with the button labelled for reapplying and sets
     * applyState false. A tap then runs confirmApplyResult, which calls switchState with an
     * unknown status, and the form returns.
     */
    fun switchState(state: String) {
        if (state == WAITING) {
            findViewById<LinearLayout>(R.id.result_state_layout).show()
            findViewById<ConstraintLayout>(R.id.apply_content).hide()
            findViewById<TextView>(R.id.text_tips).hide()
            findViewById<Button>(R.id.confirm_applyResult).hide()
        } else if (state == REJECT) {
            findViewById<LinearLayout>(R.id.result_state_layout).show()
            findViewById<ConstraintLayout>(R.id.apply_content).hide()
            findViewById<TextView>(R.id.text_tips).hide()
            findViewById<Button>(R.id.confirm_applyResult).show()
            findViewById<Button>(R.id.confirm_applyResult).text = "重新申请"
            applyState = false
        } else if (state == SUCCESS) {
            findViewById<LinearLayout>(R.id.result_state_layout).show()
            findViewById<ConstraintLayout>(R.id.apply_content).hide()
            findViewById<TextView>(R.id.text_tips).show()
            findViewById<Button>(R.id.confirm_applyResult).show()
            findViewById<Button>(R.id.confirm_applyResult).text = "重新登录"
            applyState = true
        } else {
            findViewById<LinearLayout>(R.id.result_state_layout).hide()
            findViewById<ConstraintLayout>(R.id.apply_content).show()
        }
    }

    /**
     * Example: account "a" with an empty password disables the button at alpha 0.5; filling both
     * fields with agreement on enables it at full alpha.
     */
    fun checkBtnState() {
        val account = findViewById<EditText>(R.id.apply_anchor_account).text.toString()
        val password = findViewById<EditText>(R.id.apply_anchor_password).text.toString()
        if (account.length <= 0 || password.length <= 0 || !isAgreed) {
            findViewById<Button>(R.id.apply_anchor_btn).isEnabled = false
            findViewById<Button>(R.id.apply_anchor_btn).alpha = 0.5f
        } else {
            findViewById<Button>(R.id.apply_anchor_btn).isEnabled = true
            findViewById<Button>(R.id.apply_anchor_btn).alpha = 1f
        }
    }

    override fun onDestroy() {
        logger.info("onDestroy")
        super.onDestroy()
    }

    /**
     * The account field's window token hides the keyboard for the whole activity window, whichever
     * field has focus.
     */
    fun closeKeyBoard() {
        val imm =  getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(findViewById<EditText>(R.id.apply_anchor_account).getWindowToken(), 0)
    }

    /**
     * A successful submit hides the form and shows the waiting result, with no confirm button.
     */
    fun applyAppLivingSuccess() {
        if (loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
        switchState(WAITING)
    }

    fun applyAppLivingError() {
        if (loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
    }

    fun findMyAppLivingApply(state: ApplyAuthor) {
        switchState(state.status)
    }

    /**
     * applyState starts true, so before any REJECT this path logs out. The callback sets
     * EXIT_LOGIN_RESULT_CODE and finishes the activity once doLogout calls it back.
     */
    fun confirmApplyResult() {
        if (applyState) {
            //走重新登录
            SessionManager.doLogout { setResult(BusiConstant.EXIT_LOGIN_RESULT_CODE);finish() }
        } else {
            switchState("")
        }
    }

}
