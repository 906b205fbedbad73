/*
 * An input bar that toggles between the soft keyboard and an emoji panel, then either sends
 * chat-room messages or passes the text to a comment listener, depending on a styleable type. The
 * constructor reads that type into mType and restyles the bar. Each attach to a window rewires the
 * emoji, send and text-change listeners. Keyboard and panel tracking starts only when
 * setKeyboardConfig is called. Chat-room text goes to a server check first, and the result code
 * decides how RongCloudManager delivers it; sendMessaging and lastSendTime together block
 * overlapping and too-frequent sends. showSendOrNot recomputes which send button is visible
 * whenever text, keyboard, panel or owner state changes.
 */
package com.veldalin.lingmeng.common.widgets.chatInput

import android.content.Context
import android.os.SystemClock
import android.text.Editable
import android.text.InputFilter
import android.text.Selection
import android.text.Spannable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.veldalin.lingmeng.common.R
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.basic.RequestCaller
import com.veldalin.lingmeng.common.basic.function.common.MessageProcessor
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.ValidateSpamResult
import com.veldalin.lingmeng.common.bean.form.ChatRoomSendForm
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.interfaces.CommentListener
import com.veldalin.lingmeng.common.interfaces.KeyboardAndEmojiVisiableListener
import com.veldalin.lingmeng.common.interfaces.SendWishCardListener
import com.veldalin.lingmeng.common.kpswitch.util.KPSwitchConflictUtil
import com.veldalin.lingmeng.common.kpswitch.util.KeyboardUtil
import com.veldalin.lingmeng.common.manager.RongCloudManager
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClick
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.CheckOf163Utils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.common.widgets.live.chatInput.Emoji
import com.veldalin.lingmeng.common.widgets.live.chatInput.EmojiUtil
import com.veldalin.lingmeng.common.widgets.live.chatInput.EmojiView

import io.rong.imlib.model.Conversation

import java.util.regex.Pattern

import kotlin.properties.Delegates

/**
 * Implements RequestCaller with the lazily created uuid as its id, and calls cancelAllRequest when
 * detached from the window.
 */
class ChatInputView : LinearLayout,RequestCaller {

    var keyboardAndEmojiVisiableListener: KeyboardAndEmojiVisiableListener? = null
    /**
     * Holds the elapsedRealtime of the last completed send. Starting at 0 means the first send is
     * throttled only if the device booted less than sendMessageDuration ago.
     */
    private var lastSendTime = 0L
    var mCommentListener: CommentListener? = null
    /**
     * When true, the chat-room iv_send icon is never shown, whatever the text or keyboard state.
     */
    private var owner = false
    var sendWishCardListener: SendWishCardListener? = null
    /**
     * Created on first use and then fixed for the life of this view, so every request made through
     * this caller reports the same id.
     */
    private val uuid by lazy {
        StringHelper.uuid()
    }
    private val service by lazy {
        Requests.create(UserService::class.java)
    }
    /**
     * Empty until setChatroomId is called. It goes into the send form and, prefixed with "U",
     * becomes the target of local-only messages.
     */
    private var chatroomId = ""
    /**
     * Stays "CHATROOM" when attrs is null or the type is 0 or unknown. It decides the emoji length
     * limit, where sendBtn routes text, and the button layout.
     */
    private var mType = "CHATROOM"
    /**
     * Kept so that a later attach can remove the old watcher before adding a new one; otherwise
     * each reattach would stack another watcher on the EditText.
     */
    private var textWatcher: TextWatcher? = null
    /**
     * The minimum gap in milliseconds between chat sends; for example, a send 2000 ms after the
     * last completed one is refused with a toast.
     */
    val sendMessageDuration = 3500L

    /**
     * True while a chat send is in flight. It blocks re-entry into sendChatMessage and keeps
     * sendBtn disabled when the text changes.
     */
    private var sendMessaging: Boolean by Delegates.observable(false) { _, old, new ->

    }

    constructor(
        context: Context?, attrs: AttributeSet?
    ) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_chat_input, this)

        gravity = Gravity.BOTTOM
        orientation = VERTICAL
        //判断类型（CHATROOM：聊天室，COMMENT:评论，INPUTDIALOG：输入弹窗，Comment_Dynamic：评论动态）
        if (attrs != null && context != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.ChatInputView)
            // A missing type attribute reads as 0, the chat-room layout. Values outside 0..3 match
            // no branch, so the outer background is kept and mType stays "CHATROOM".
            when (a?.getInt(R.styleable.ChatInputView_type, 0)) {
                0 -> {
                    //聊天室：去掉外层背景
                    val llOut = findViewById<LinearLayout>(R.id.ll_out)
                    llOut.background = null
                }
                1 -> {
                    //评论，输入框不可用
                    mType = "COMMENT"
                    setCommentStyle()
                    // With the field disabled and no "COMMENT" branch in the sendBtn handler, this
                    // mode never sends anything itself.
                    findViewById<EditText>(R.id.chatInputEt).isEnabled = false
                }
                2 -> {
                    //输入框"输入弹窗"
                    mType = "INPUTDIALOG"
                    setCommentStyle()
                }
                3 -> {
                    //评论动态"弹层"
                    mType = "Comment_Dynamic"
                    setCommentStyle()
                }
            }
            a?.recycle()
        }


    }

    /**
     * Shared by all non-chat-room types: a white field, the text send button in place of iv_send,
     * gray text and hint, and a 30-character typing limit. The emoji panel enforces its own limit
     * separately in onEmojiClick.
     */
    private fun setCommentStyle() {
        findViewById<LinearLayout>(R.id.ll_et).setBackgroundResource(R.drawable.bg_et_chat_input_white)
        findViewById<ImageView>(R.id.iv_send).hide()
        findViewById<TextView>(R.id.sendBtn).show()
        val grayColor = ContextCompat.getColor(context, R.color.light_gray)
        findViewById<EditText>(R.id.chatInputEt).setTextColor(grayColor)
        findViewById<EditText>(R.id.chatInputEt).setHintTextColor(grayColor)
        findViewById<EditText>(R.id.chatInputEt).filters = arrayOf<InputFilter>(InputFilter.LengthFilter(30))
    }

    override fun getRequestCallerId() = uuid

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelAllRequest()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Runs on every attach, so the click handlers are replaced and the text watcher is swapped
        // rather than duplicated.
        initListener()
    }

    fun setChatroomId(chatRoomId: String) {
        chatroomId = chatRoomId
    }

    private fun initListener() {
        //消费touch事件
        findViewById<LinearLayout>(R.id.ll_out).onClick { }
        findViewById<EmojiView>(R.id.emojiView).setEmojiClickListener(object : EmojiView.OnEmojiClickListener {
            override fun onEmojiClick(emoji: Emoji) {
                val wordContent = emoji.content
                //这里需要校验长度，动态、输入弹窗、评论最大30个字符，其余40个字符

                val maxLength = when (mType) {
                    "Comment_Dynamic", "INPUTDIALOG", "COMMENT" -> 30
                    else -> 40
                }
                if (maxLength != -100) {
                    // The limit counts the emoji's content string, not the rendered image. For
                    // example, with 28 characters typed, a 4-character emoji content in a 30-limit
                    // mode makes 32, so it is refused.
                    if (findViewById<EditText>(R.id.chatInputEt).text.toString().length + wordContent.length > maxLength) {
                        ToastUtils.show("表情会占用多个字符,输入后会超过字数限制哦 :)")
                    } else {
                        insertInputEmoji(wordContent)
                    }
                } else {
                    insertInputEmoji(wordContent)
                }
            }

            override fun onEmojiDelete() {
                deleteInputEmoji()
            }
        })
        // Empty text is rejected with a toast. Chat-room text goes through the spam-checked send;
        // dialog and dynamic-comment modes hand the text to mCommentListener; "COMMENT" falls into
        // the empty branch.
        findViewById<TextView>(R.id.sendBtn).onClick {
            val content = findViewById<EditText>(R.id.chatInputEt).text.toString()
            if(content.isEmpty()){
                ToastUtils.show("输入不能为空")
                return@onClick
            }
            when (mType) {
                "CHATROOM" -> {
                    sendChatMessage(content)
                }
                "INPUTDIALOG", "Comment_Dynamic" -> {
                    mCommentListener?.onCommont(content)
                }
                else -> {
                }
            }
        }
        textWatcher?.let { findViewById<EditText>(R.id.chatInputEt).removeTextChangedListener(it) }
        val watcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // This is evaluated only when the text changes, so a change in sendMessaging alone
                // does not re-enable the button.
                findViewById<TextView>(R.id.sendBtn).isEnabled = (s != null && s.isNotEmpty() && !sendMessaging)
                showSendOrNot()

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        }
        textWatcher = watcher
        findViewById<EditText>(R.id.chatInputEt).addTextChangedListener(watcher)
        // The iv_send icon is not a message send; it only notifies sendWishCardListener.
        findViewById<ImageView>(R.id.iv_send).onClick {
            sendWishCardListener?.sendWishCard()
        }

    }

    fun showKeyboard() {
        // The icon shows what a tap would switch to, so the emoji icon is shown while the keyboard
        // is up.
        findViewById<ImageView>(R.id.emojiImage).setImageResource(R.mipmap.chat_emoji_input)
        //显示键盘
        KeyboardUtil.showKeyboard(findViewById<EditText>(R.id.chatInputEt))
    }

    fun showEmoji() {
        // While the panel is shown, the keyboard icon is displayed as the way back.
        findViewById<ImageView>(R.id.emojiImage).setImageResource(R.mipmap.chat_key_input)
        //切换到emoji布局
        KPSwitchConflictUtil.switchPanelAndKeyboard(findViewById<EmojiView>(R.id.emojiView), findViewById<ImageView>(R.id.emojiImage))
    }

    /**
     * 设置一个默认的消息
     */
    fun setDefauleContent(pContent: String) {
        findViewById<EditText>(R.id.chatInputEt).setText(pContent)
        // Puts the cursor after the preset text so typing continues at the end.
        findViewById<EditText>(R.id.chatInputEt).setSelection(findViewById<EditText>(R.id.chatInputEt).getText().length)
    }

    /**
     * In chat-room mode, iv_send shows only with empty text, no keyboard, a GONE panel and a
     * non-owner. sendBtn shows when there is text, or the keyboard is up, or the panel is VISIBLE.
     * For example, empty text with the keyboard open hides iv_send and shows sendBtn. With no
     * current activity, nothing changes.
     */
    private fun showSendOrNot() {
        if (mType == "CHATROOM") {
            val activity = CommonInit.instance.currentActivity ?: return
            val chatStr = findViewById<EditText>(R.id.chatInputEt).text.toString()
            val showQd = (chatStr.isEmpty() && !ScreenUtils.isSoftShowing(activity) && findViewById<EmojiView>(R.id.emojiView).visibility == View.GONE) && !owner
            if (showQd) {
                findViewById<ImageView>(R.id.iv_send).show()
            } else {
                findViewById<ImageView>(R.id.iv_send).hide()
            }
            val showSend = chatStr.isNotEmpty() || ScreenUtils.isSoftShowing(activity) || findViewById<EmojiView>(R.id.emojiView).visibility == View.VISIBLE
            if (showSend) {
                findViewById<TextView>(R.id.sendBtn).show()
            } else {
                findViewById<TextView>(R.id.sendBtn).hide()
            }
        } else {
            // Other modes always use the text button.
            findViewById<ImageView>(R.id.iv_send).hide()
            findViewById<TextView>(R.id.sendBtn).show()
        }
    }

    private fun sendChatMessage(message: String) {
        // Ignores taps while a previous send is still waiting for its result.
        if (sendMessaging) return
        sendMessaging = true
        // The gap is measured from the last completed send, so refused or failed attempts do not
        // restart the wait.
        if (SystemClock.elapsedRealtime() - lastSendTime < sendMessageDuration) {
            ToastUtils.showLong("发言太快了，歇会儿吧。")
            sendMessaging = false
            return
        }
        // The server checks the message first; its resultCode decides whether it is delivered,
        // shown locally, replaced or rejected.
        service.sendPubMessage(ChatRoomSendForm(message, chatroomId))
            .handleResponse(makeSubscriber<ValidateSpamResult> {
                when (it.resultCode) {
                    //通过
                    CheckOf163Utils.PASS -> {
                        // The input is cleared, the flag released and the send time recorded only
                        // inside RongCloudManager's completion callback.
                        RongCloudManager.send(true, message) {
                            findViewById<EditText>(R.id.chatInputEt).setText("")
                            sendMessaging = false
                            lastSendTime = SystemClock.elapsedRealtime()
                        }
                    }
                    //仅自己可见
                    CheckOf163Utils.ONLY -> {
                        findViewById<EditText>(R.id.chatInputEt).setText("")
                        // Inserts the message only into the local chat-room conversation, using
                        // the server's rewritten text if present; for example, chatroomId "123"
                        // gives the target "U123".
                        RongCloudManager.addUnRealMessage(it.newContent ?: message, MessageProcessor.TextMessageType.PUBLIC_MESSAGE,
                            targetId = "U$chatroomId", conversationType = Conversation.ConversationType.CHATROOM)
                        sendMessaging = false
                        lastSendTime = SystemClock.elapsedRealtime()
                    }
                    //重复发一遍newContent
                    CheckOf163Utils.RESEND -> {
                        // With no replacement text there is nothing to resend, so only the flag is
                        // released and the input is kept.
                        if (it.newContent == null) sendMessaging = false
                        it.newContent?.let { new ->
                            RongCloudManager.send(true, new) {
                                findViewById<EditText>(R.id.chatInputEt).setText("")
                                sendMessaging = false
                                lastSendTime = SystemClock.elapsedRealtime()
                            }
                        }
                    }
                    //提示重新编辑
                    CheckOf163Utils.ALERT -> {
                        // The input is left as is so the user can edit it.
                        ToastUtils.showErrorMessage("消息中含有敏感词汇，请重新输入")
                        sendMessaging = false
                    }
                    else -> {
                        sendMessaging = false
                    }
                }
            }.ifError {
                // Only ResponseError carries busiMessage for the toast; every error releases the
                // send flag.
                if (it is ResponseError)
                    Toast.makeText(context,it.busiMessage,Toast.LENGTH_SHORT).show()
                it.printStackTrace()
                sendMessaging = false
            }.withSpecifiedCodes(501,501))
    }


    /**
     * 动态输入表情
     */
    private fun insertInputEmoji(content: String) {
        // Builds the emoji span first, clears any selected range, then reads the selection again.
        // After the replace, the cursor sits at the old start, which is where the span is
        // inserted.
        val spannableStringBuilder = EmojiUtil.emoji2Text(content)
        val selectionStart = Selection.getSelectionStart(findViewById<EditText>(R.id.chatInputEt).text)
        val selectionEnd = Selection.getSelectionEnd(findViewById<EditText>(R.id.chatInputEt).text)
        if (selectionStart != selectionEnd) {
            findViewById<EditText>(R.id.chatInputEt).text.replace(selectionStart, selectionEnd, "")
        }
        findViewById<EditText>(R.id.chatInputEt).text.insert(Selection.getSelectionEnd(findViewById<EditText>(R.id.chatInputEt).text), spannableStringBuilder)
    }

    /**
     * 动态删除表情
     */
    private fun deleteInputEmoji() {
        val start = Selection.getSelectionStart(findViewById<EditText>(R.id.chatInputEt).text)
        val selectionEnd = Selection.getSelectionEnd(findViewById<EditText>(R.id.chatInputEt).text)
        // A cursor at the very start has nothing before it to delete.
        if (start == 0 && selectionEnd == 0) {
            return
        }
        val editable = findViewById<EditText>(R.id.chatInputEt).text
        if (editable.isEmpty()) {
            return
        }
        // A range selection is removed whole.
        if (start != selectionEnd) {
            // minOf and maxOf keep the range ordered even when the selection was made backwards.
            editable.delete(minOf(start, selectionEnd), maxOf(start, selectionEnd))
            return
        }
        // Keeps the text after the cursor so it can be appended back once the text is rebuilt.
        var deleteTextLast = ""
        var deleteEndIndex = selectionEnd - 1
        if (selectionEnd != editable.length) {
            deleteTextLast = editable.subSequence(selectionEnd, editable.length).toString()
        }
        // The check scans the whole text for any bracketed token, not just the part before the
        // cursor.
        if (Regex("\\[[a-zA-Z0-9\u4e00-\u9fa5]+\\]").containsMatchIn(editable)) {
            // If the character before the cursor is "]", the last match ending exactly at the
            // cursor that is also in EmojiTextArray is removed whole. For example, "hi[smile]"
            // with the cursor at 9 gives deleteEndIndex 2 and leaves "hi", provided "[smile]" is
            // in that array. Otherwise one character is removed.
            if (editable[deleteEndIndex].toString() == "]") {
                val beForeText = editable.subSequence(0, selectionEnd).toString()
                val pattern = Pattern.compile("\\[[a-zA-Z0-9\u4e00-\u9fa5]+\\]")
                val macther = pattern.matcher(beForeText)
                while (macther.find()) {
                    val lastIndex = macther.end()
                    if (lastIndex == beForeText.length && EmojiUtil.EmojiTextArray.contains(macther.group())) {
                        deleteEndIndex = macther.start()
                    }
                }
            }
            // Rebuilding with setText from a plain String drops the existing spans, so
            // message2emoji turns the remaining tokens back into emoji.
            val beForeText = editable.subSequence(0, deleteEndIndex).toString() + deleteTextLast
            //判断是否是表情
            if (Regex("\\[[a-zA-Z0-9\u4e00-\u9fa5]+\\]").containsMatchIn(beForeText)) {
                findViewById<EditText>(R.id.chatInputEt).setText(EmojiUtil.message2emoji(beForeText))
            } else {
                findViewById<EditText>(R.id.chatInputEt).setText(beForeText)
            }
        } else {
            val beForeText = editable.subSequence(0, deleteEndIndex).toString() + deleteTextLast
            findViewById<EditText>(R.id.chatInputEt).setText(beForeText)
        }
        // Leaves the cursor where the deleted part began.
        Selection.setSelection(findViewById<EditText>(R.id.chatInputEt).text as Spannable?, deleteEndIndex)
    }

    /**
     * 软键盘，以及emoji布局显示隐藏监听
     */
    fun setKeyboardConfig() {
        //监听软键盘的显示与隐藏
        KeyboardUtil.attach(CommonInit.instance.currentActivity, findViewById<EmojiView>(R.id.emojiView),
                object : KeyboardUtil.OnKeyboardShowingListener {
                    override fun onKeyboardShowing(isShowing: Boolean) {
                        // Showing the keyboard hides the panel, so the two are never open together
                        // from this callback.
                        if (isShowing) {//软键盘显示时隐藏emoji布局
                            findViewById<ImageView>(R.id.emojiImage).setImageResource(R.mipmap.chat_emoji_input)
                            findViewById<EmojiView>(R.id.emojiView).hide()
                        } else {
                            if (findViewById<EmojiView>(R.id.emojiView).visibility == View.VISIBLE) {
                                findViewById<ImageView>(R.id.emojiImage).setImageResource(R.mipmap.chat_key_input)
                            } else {
                                findViewById<ImageView>(R.id.emojiImage).setImageResource(R.mipmap.chat_emoji_input)
                            }
                        }
                        showSendOrNot()
                        // Reports whether the keyboard is showing and whether the panel is VISIBLE
                        // after the change above.
                        keyboardAndEmojiVisiableListener?.apply { this.keyboardAndEmojiVisiable(isShowing, findViewById<EmojiView>(R.id.emojiView).visibility == View.VISIBLE) }
                    }
                })
        //监听键盘与表情布局显示隐藏
        KPSwitchConflictUtil.attach(findViewById<EmojiView>(R.id.emojiView), findViewById<ImageView>(R.id.emojiImage), findViewById<EditText>(R.id.chatInputEt),
                object : KPSwitchConflictUtil.SwitchClickListener {
                    override fun onClickSwitch(view: View, switchToPanel: Boolean) {
                        // Dropping focus while the panel is open and taking it back for the
                        // keyboard keeps the cursor state in line with what the user sees.
                        if (switchToPanel) {
                            findViewById<EditText>(R.id.chatInputEt).clearFocus()
                        } else {
                            findViewById<EditText>(R.id.chatInputEt).requestFocus()
                        }
                        if (findViewById<EmojiView>(R.id.emojiView).visibility == View.VISIBLE) {
                            findViewById<ImageView>(R.id.emojiImage).setImageResource(R.mipmap.chat_key_input)
                        } else {
                            findViewById<ImageView>(R.id.emojiImage).setImageResource(R.mipmap.chat_emoji_input)
                        }
                        // Treats the keyboard as showing exactly when the switch went away from
                        // the panel.
                        keyboardAndEmojiVisiableListener?.apply { this.keyboardAndEmojiVisiable(!switchToPanel, findViewById<EmojiView>(R.id.emojiView).visibility == View.VISIBLE) }
                        showSendOrNot()

                    }
                })
    }

    fun isOwner(isOwner: Boolean) {
        // Refreshes at once, since ownership changes whether iv_send may appear.
        this.owner = isOwner
        showSendOrNot()
    }

    /**
     * 恢复按钮状态
     */
    fun hideAndReset() {
        // Closes both the panel and the keyboard, and returns the icon to emoji.
        KPSwitchConflictUtil.hidePanelAndKeyboard(findViewById<EmojiView>(R.id.emojiView))
        findViewById<ImageView>(R.id.emojiImage).setImageResource(R.mipmap.chat_emoji_input)
        showSendOrNot()
    }

    /**
     * 发布评论成功
     */
    fun commentSuccess() {
        // Clearing the text fires the watcher, which disables sendBtn again.
        findViewById<EditText>(R.id.chatInputEt).setText("")
    }

    /**
     * 设置hint文字，null时为为默认
     */
    fun setHintText(str: String?){
        // A null argument restores the app's default input hint.
        findViewById<EditText>(R.id.chatInputEt).hint = str ?: GlobalUtils.getString(R.string.hint_input)
    }

    fun hideEmoji() {
        // Unlike hideAndReset, this hides only the panel and leaves the icon and send buttons as
        // they are.
        findViewById<EmojiView>(R.id.emojiView).hide()

    }


}
