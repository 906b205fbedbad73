/*
 * Lets the user edit one profile field, either the nickname or the personal signature, and save it
 * to the server. The mode is chosen once in initViews: a nickname extra in the launching intent
 * selects nickname editing, otherwise the signature editor is shown, pre-filled with the introduce
 * extra if any. The save button runs editNickName or editMySign, which send an EditUserForm
 * through UserService. On success the new text is put back as a result extra with RESULT_OK and
 * the screen finishes; a business error with code 501 shows the server's message as a toast.
 */
package com.veldalin.lingmeng.lmapp.controllers.user

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources

import com.veldalin.lingmeng.R
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.base.annoations.BusinessService
import com.veldalin.lingmeng.common.basic.RequestCaller
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.VoidResult
import com.veldalin.lingmeng.common.bean.form.EditUserForm
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClick
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.common.utils.ToastUtils

import kotlinx.android.synthetic.main.activity_edit_personal_info.*

import org.jetbrains.anko.sdk23.listeners.textChangedListener

/**
 *  描述：修改个性签名和昵称
 *
 */
class EditPersonalInfoActivity : BaseActivity(), RequestCaller {
    /**
     * Built once when the activity is constructed, through Requests.create, and shared by both
     * save paths.
     */
    @BusinessService
    val service: UserService = Requests.create(UserService::class.java)

    /**
     * Calls StringHelper.uuid() again on every call and keeps nothing, so the id is not cached
     * here.
     */
    override fun getRequestCallerId(): String {
        return StringHelper.uuid()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_edit_personal_info
    }

    /**
     * Filled from the launching intent's extras in initViews. A non-null nickname, even an empty
     * one, selects nickname mode.
     */
    private var mNickName: String? = null
    private var mIntroduce: String? = null


    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // Applies a colour state list loaded from this resource id, so the save text can change
        // its look with the button's state, such as enabled.
        setTextColor(tvOperation, R.drawable.btn_bg_sel_save_two)
        mNickName = intent.getStringExtra(BusiConstant.USER_NICK_NAME)
        mIntroduce = intent.getStringExtra(BusiConstant.USER_INTRODUCE)
        logger.info("nickName:" + mNickName + " introduce:" + mIntroduce)

        // Nickname mode. The else branch at run handles signature mode when no nickname extra was
        // passed.
        mNickName?.let {
            showEditView(true, it)
            //点击保存
            tvOperation.onClick {
                // Blank input is refused with a toast and no request is sent.
                if (TextUtils.isEmpty(edit_nickname.text.toString())) {
                    ToastUtils.show("请填写昵称")
                } else {
                    editNickName(edit_nickname.text.toString())
                }

                // Runs after both the refusal and the request start, so the keyboard closes either
                // way.
                closeKeyBoard()
            }
            //编辑昵称
            edit_nickname.textChangedListener {
                afterTextChanged {
                    it?.let {
                        // Emptying the field hides the clear button and disables save; any text
                        // shows the button and enables save again.
                        if (it.length <= 0) {
                            edit_clear_nickname.visibility = View.GONE
                            tvOperation.isEnabled = false
                        } else {
                            edit_clear_nickname.visibility = View.VISIBLE
                            tvOperation.isEnabled = true
                        }
                    }
                }
            }
            edit_clear_nickname.onClick {
                if (!TextUtils.isEmpty(edit_nickname.text)) edit_nickname.setText("")
            }
        } ?: run {
            // A null introduce leaves the signature field empty.
            showEditView(false, mIntroduce)
            mIntroduce?.let {
                // Save starts enabled only if the passed signature is non-empty; for example, ""
                // or null gives a disabled button until the user types.
                tvOperation.isEnabled = (!TextUtils.isEmpty(it))
            } ?: run {
                tvOperation.isEnabled = false
            }
            //点击保存
            tvOperation.onClick {
                mIntroduce?.let {
                    if (TextUtils.isEmpty(edit_sign.text.toString())) {
                        ToastUtils.show("请填写签名")
                    } else {
                        editMySign(edit_sign.text.toString())
                    }
                } ?: run {
                    if (TextUtils.isEmpty(edit_sign.text.toString())) {
                        ToastUtils.show("请填写签名")
                    } else {
                        editMySign(edit_sign.text.toString())
                    }
                }


                closeKeyBoard()
            }

            edit_sign.textChangedListener {
                afterTextChanged {
                    it?.let {
                        if (it.length <= 0) {
                            tvOperation.isEnabled = false
                        } else {
                            tvOperation.isEnabled = true
                        }
                    }
                }
            }
        }

        // The save button is shown in both modes.
        tvOperation.visibility = View.VISIBLE

        ivback.onClick { finish() }

    }

    /**
     * Shows one editor and hides the other, sets the title, and moves focus to the visible field.
     * Null content clears the field.
     */
    private fun showEditView(isShowEditName: Boolean, content: String? = null) {
        if (isShowEditName) {
            tvTitle.text = "昵称"
            edit_nickname_root.show()
            edit_sign.hide()
            edit_nickname.requestFocus()
            edit_nickname.requestFocusFromTouch()
            content?.let {
                edit_nickname.setText(it)
                // Puts the cursor after the pre-filled text so typing continues at the end.
                if (!TextUtils.isEmpty(edit_nickname.text.toString()))
                    edit_nickname.setSelection(edit_nickname.text.toString().length)
            } ?: run {
                edit_nickname.setText("")
            }
        } else if (!isShowEditName) {
            edit_nickname_root.hide()
            edit_sign.show()
            tvTitle.text = "个性签名"
            edit_sign.requestFocus()
            edit_sign.requestFocusFromTouch()
            content?.let {
                edit_sign.setText(it)
                if (!TextUtils.isEmpty(edit_sign.text.toString()))
                    edit_sign.setSelection(edit_sign.text.toString().length)
            } ?: run {
                edit_sign.setText("")
            }
        }

    }

    /**
     * Sends a form with only mySign set. On success the result extra is read from the field at
     * response time, not from the argument.
     */
    private fun editMySign(mySign: String) {
        service.editUser(EditUserForm().apply { this.mySign = mySign })
            .handleResponse(
                observableSubscriber = makeSubscriber<VoidResult>({
                    val intent = Intent()
                    intent.putExtra(BusiConstant.USER_INTRODUCE, edit_sign.text.toString())
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }).ifError { error ->
                    when (error) {
                        is ResponseError -> {
                            // Only business code 501 is acted on, with a toast of the server
                            // message. Other codes and non-ResponseError failures get no handling
                            // here.
                            when (error.busiCode) {
                                501 -> {
                                    ToastUtils.show(error.busiMessage)
                                }
                            }
                        }
                    }
                }
                    .withSpecifiedCodes(501)
            )
    }

    private fun editNickName(nickName: String) {
        // The nickname is read from the field when the form is built, so the value sent is the
        // field's current text.
        service.editUser(EditUserForm().apply { this.nickname = edit_nickname.text.toString() })
            .handleResponse(
                observableSubscriber = makeSubscriber<VoidResult>({
                    val intent = Intent()
                    // The caller receives the new nickname under the same key that selected
                    // nickname mode on entry.
                    intent.putExtra(BusiConstant.USER_NICK_NAME, edit_nickname.text.toString())
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }).ifError { error ->
                    when (error) {
                        is ResponseError -> {
                            when (error.busiCode) {
                                501 -> {
                                    ToastUtils.show(error.busiMessage)
                                }
                            }
                        }
                    }
                }
                    .withSpecifiedCodes(501)
            )

    }

    /**
     * Hides the soft keyboard only when ScreenUtils reports it as shown.
     */
    fun closeKeyBoard() {
        if (ScreenUtils.isSoftInputShow(this)) {
            ScreenUtils.hideSoftInput(this)
        }
    }

    private fun setTextColor(view: TextView?, color: Int) {
        // A null view is ignored, so no colour is applied.
        if (view == null) {
            return
        }
        view.setTextColor(AppCompatResources.getColorStateList(this, color))
    }


}
