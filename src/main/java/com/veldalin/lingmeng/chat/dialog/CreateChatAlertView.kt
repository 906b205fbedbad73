/*
 * Reuses one alert dialog layout for several chat-room prompts. Each show method reconfigures the
 * same prompt text, optional input field, group-name line and buttons, stores the caller's
 * callback, then shows the dialog. Views reach these methods through fields filled in initView,
 * and until then the null-safe calls do nothing. Every prompt changes shared views, so any setting
 * a method leaves alone keeps the value from the previous prompt.
 */
package com.veldalin.lingmeng.chat.dialog

import android.app.Activity
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.veldalin.lingmeng.chat.R
import com.veldalin.lingmeng.common.base.AppBaseDialog
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.show

/**
 * 聊天界面，自定义Dialog
 * */
class CreateChatAlertView constructor(context: Activity, themeResId: Int? = R.style.Alert_Dialog, dissmissWhenTouchOutSide: Boolean = true) : AppBaseDialog(context, dissmissWhenTouchOutSide, themeResId!!) {
    /**
     * Keeps the Alert_Dialog theme but passes false for dismissing on outside touch, while the
     * primary constructor's default is true.
     */
    constructor(context: Activity) : this(context, R.style.Alert_Dialog, false)

    private var mTvPromptFirst: TextView? = null
    private var mEtPromptSecond: EditText? = null
    private var mTvBtnCancel: TextView? = null
    private var mTvBtnRight: TextView? = null
    private var mTvGroupName: TextView? = null
    /**
     * Each show call replaces this. The callback's default lambdas do nothing, so with a null or
     * partial callback, cancel still dismisses the dialog.
     */
    private var mAlertCallback: ChatAlertDialogCallback? = null

    /**
     * Lookups go through the window, and a null window leaves every field null.
     */
    override fun initView() {
        mTvPromptFirst = window?.findViewById(R.id.tvChatAlertFirst)
        mEtPromptSecond = window?.findViewById(R.id.tvChatAlertScond)
        mTvBtnCancel = window?.findViewById(R.id.tvChatAlertBtnCancel)
        mTvBtnRight = window?.findViewById(R.id.tvChatAlertBtnRight)
        mTvGroupName = window?.findViewById(R.id.tv_group_name)

    }

    override fun getLayoutId() = R.layout.dialog_create_chat_alert

    override fun initData() {
    }

    override fun initEvents() {
        mTvBtnCancel?.setOnClickListener(this)
        mTvBtnRight?.setOnClickListener(this)
    }

    /**
     * Cancel runs onCancel and then dismisses. The right button only hands the current input text
     * to onRight, or an empty string if the field is null, and leaves the dialog open.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvChatAlertBtnCancel -> {
                mAlertCallback?.onCancel?.invoke()
                dismiss()
            }
            R.id.tvChatAlertBtnRight -> {
                mAlertCallback?.onRight?.invoke(mEtPromptSecond?.text?.toString() ?: "")
            }
        }
    }

    /**
     * 展示不是上神贵族的提示
     * */
    fun showNotGodViews(callback: ChatAlertDialogCallback? = null) {
        // Clearing the hidden field means onRight receives an empty string for this prompt.
        mEtPromptSecond?.setText("")
        mEtPromptSecond?.hide()
        mTvGroupName?.hide()
        mTvBtnCancel?.show()
        mTvPromptFirst?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        mTvPromptFirst?.setText("升级成为上神贵族可获得创建聊天室资格")
        mTvBtnRight?.setText("了解详情")
        mAlertCallback = callback
        show()
    }

    /**
     * 展示创建群聊的所需的样式
     * */
    fun showCreateChatViews(nickname: String = "", callback: ChatAlertDialogCallback? = null) {
        mEtPromptSecond?.show()
        mTvGroupName?.hide()
        mTvBtnCancel?.show()
        // These three lines undo the numeric type, the six-character limit and the hint set by
        // showJoinChatRoomDialog, so a room name is not held to the password rules.
        mEtPromptSecond?.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE)
        mEtPromptSecond?.filters = arrayOf<InputFilter>()
        mEtPromptSecond?.hint = null
        mTvPromptFirst?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        // For example, nickname "abc" pre-fills "abc的聊天室", and an empty nickname clears the field.
        if (!TextUtils.isEmpty(nickname)) {
            mEtPromptSecond?.setText(nickname + "的聊天室")
        } else
            mEtPromptSecond?.setText("")
        mTvPromptFirst?.setText("创建聊天室申请")
        mTvBtnRight?.setText("确定")
        mAlertCallback = callback
        show()
    }

    /**
     * 加入聊天室
     * */
    fun showJoinChatRoomDialog(groupName: String, callback: ChatAlertDialogCallback? = null) {
        // No text size is set here, so the prompt keeps 16sp or 18sp from whichever earlier prompt
        // set it. Input text from an earlier prompt is also not cleared.
        mTvPromptFirst?.setText(context.resources.getString(R.string.psd_to_chatroom))
        mTvGroupName?.setText(context.resources.getString(R.string.group_name_prefix) + groupName)
        mTvGroupName?.show()
        mEtPromptSecond?.show()
        mTvBtnCancel?.show()
        mEtPromptSecond?.setHint(R.string.attention_psd_chatroom)
        // Password entry accepts digits only, at most 6 characters. The create-chat prompt
        // resets these settings.
        mEtPromptSecond?.setInputType(InputType.TYPE_CLASS_NUMBER)
        mEtPromptSecond?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(6))
        mTvBtnRight?.setText(context.resources.getString(R.string.sure))
        mAlertCallback = callback
        show()
    }

    /**
     * 关闭聊天室
     * */
    fun showCloseChatRoom(callback: ChatAlertDialogCallback?=null){
        mTvPromptFirst?.setText(context.resources.getString(R.string.close_chatroom))
        mTvBtnCancel?.show()
        // The group-name line carries a warning string here instead of a group name. The hidden
        // input still holds its last text, and onRight receives that text.
        mTvGroupName?.setText(context.resources.getString(R.string.attention_close_chatroom))
        mTvGroupName?.show()
        mEtPromptSecond?.hide()
        mTvBtnRight?.setText(context.resources.getString(R.string.close_chatroom))
        mAlertCallback = callback
        show()
    }

    /**
     * 赠送心愿卡的确认
     * */
    fun showSendWishCardConfirm(callback: ChatAlertDialogCallback?=null){
        mTvPromptFirst?.setText(context.resources.getString(R.string.tips))
        mTvBtnCancel?.show()
        // Uses the same layout as the close prompt: the warning goes in the group-name line and
        // the input is hidden.
        mTvGroupName?.setText(context.resources.getString(R.string.attention_send))
        mTvGroupName?.show()
        mEtPromptSecond?.hide()
        mTvBtnRight?.setText(context.resources.getString(R.string.sure))
        mAlertCallback = callback
        show()
    }

    /**
     * 聊天室解散
     * */
    fun showChatroomCloseView(callback: ChatAlertDialogCallback? = null){
        mTvPromptFirst?.setText(context.resources.getString(R.string.chatroom_closed_user))
        mTvGroupName?.hide()
        mEtPromptSecond?.hide()
        mTvBtnRight?.setText(context.resources.getString(R.string.sure))
        // Fetches the cancel button again instead of using mTvBtnCancel. Every other show method
        // shows it again, so this hide lasts only until the next prompt.
        findViewById<TextView>(R.id.tvChatAlertBtnCancel)?.hide()
        mAlertCallback = callback
        show()
    }

    /**
     * 自定义点击事件的回调
     * @param onCancel 点击取消
     * @param onRight 点击右边的按钮，参数是自定义输入的参数
     * */
    class ChatAlertDialogCallback(val onCancel: () -> Unit = {}, val onRight: (String) -> Unit = { _ -> }) {
    }
}
