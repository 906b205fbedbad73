/*
 * Shows a chat or comment input box as a bottom-sheet dialog, with an emoji panel sized to the
 * soft keyboard. When the lifecycle reaches ON_CREATE, the observer records the host activity's
 * visible window height, applies a keyboard height saved in shared preferences and installs a
 * global layout listener on the activity decor view. That listener measures how far the visible
 * frame shrinks and grows the emoji panel and the saved height whenever a taller keyboard is seen.
 * It also dismisses the dialog when the keyboard closes after showTextInput opened it. mType picks
 * the comment styling, the emoji length cap and whether sending forwards the text to
 * mCommentListener.
 */
package com.veldalin.lingmeng.common.fragment

import android.app.Dialog
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Selection
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.GenericLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.veldalin.lingmeng.common.R
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.interfaces.CommentListener
import com.veldalin.lingmeng.common.interfaces.KeyBoardHideListener
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClick
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.common.utils.SharedPreferencesUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.common.widgets.live.chatInput.Emoji
import com.veldalin.lingmeng.common.widgets.live.chatInput.EmojiUtil
import com.veldalin.lingmeng.common.widgets.live.chatInput.EmojiView

import kotlinx.android.synthetic.main.view_input.*

import java.util.regex.Pattern

/**
 * mType and mCommentListener are read inside initViews, so a subclass must set them before the
 * views are initialised for them to take effect.
 */
open class BaseInputFragment : BaseDialogFragment() {

    override fun getLayoutId(): Int = R.layout.view_input
    /**
     * Decor view of the host activity, captured at ON_CREATE; the keyboard listener measures its
     * visible display frame and is registered on its view tree observer.
     */
    internal var mActivityRoot: View? = null

    /**
     * Kept so a repeat call to setKeyboardHeightListener reuses the same instance and
     * onDestroyView can remove it.
     */
    private var mLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    private var mBottomSheetBehavior: BottomSheetBehavior<View>? = null

    protected var mInputType = "Text"

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        view?.let {
            val parent = it.parent
            if (parent is View) {
                // If the parent's params are not CoordinatorLayout params or carry another
                // behavior type, the safe casts give null and every following ?. call does
                // nothing.
                mBottomSheetBehavior = (parent.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior as? BottomSheetBehavior<View>
                //设置默认不可隐藏
                mBottomSheetBehavior?.isHideable = false
                parent.setBackgroundColor(Color.TRANSPARENT)
                //监听拖动变化，这里监听到隐藏便将该dialogFragment隐藏
                mBottomSheetBehavior?.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    }

                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        // Dragging the sheet fully hidden dismisses the dialog, then puts the
                        // behavior back to collapsed.
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            dismiss()
                            mBottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
                        }
                    }

                })
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // context!! throws if the fragment is not attached; passing theme gives the dialog the
        // fragment's style.
        return BottomSheetDialog(context!!, theme)
    }

    override fun initViews() {
        // LifecycleRegistry replays events up to the current state to a newly added observer, so
        // the ON_CREATE branch still runs here.
        lifecycle.addObserver(observer)
        if (mType == "INPUTDIALOG") {
            setCommentStyle()
        }
        chatInputEt.mKeyBoardHideListener = object : KeyBoardHideListener {
            override fun hideKeyBoard() {
            }
        }
        emojiView.setEmojiClickListener(object : EmojiView.OnEmojiClickListener {
            override fun onEmojiClick(emoji: Emoji) {
                val emojiText = emoji.content  //emoji content
                val content = chatInputEt.text.toString()
                // 30 for the three comment types, 40 otherwise; e.g. with 28 characters typed and
                // a 3-character token, 31 > 30 shows the toast and inserts nothing.
                val wantLength = when (mType) {
                    "INPUTDIALOG" -> {
                        30
                    }
                    "COMMENT" -> {
                        30
                    }
                    "Comment_Dynamic" -> {
                        30
                    }
                    else -> {
                        40
                    }
                }
                if (wantLength != -100 && content.length + emojiText.length > wantLength) {
                    ToastUtils.show("表情会占用多个字符,输入后会超过字数限制哦 :)")

                    return
                }
                insertInputEmoji(emojiText)
            }

            override fun onEmojiDelete() {
                deleteInputEmoji()
            }
        })
        // The selected state of emojiImage marks the emoji panel as active, so each click toggles
        // between the panel and the keyboard.
        emojiImage.onClickNew {
            if (emojiImage.isSelected) {
                showTextInput()
            } else {
                showEmojiInput()
            }
        }
        sendBtn.onClick {
            val msg = chatInputEt.text.toString()
            if (msg.isEmpty()) {
                ToastUtils.show("输入不能为空")
                return@onClick
            }
            // Only these two types forward the text; the box is not cleared here, which is left to
            // commentSuccess.
            if (mType == "INPUTDIALOG" || mType == "Comment_Dynamic") {
                mCommentListener?.onCommont(msg)
            }
        }
        chatInputEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Send is enabled only for non-empty text while sendMessaging is false.
                sendBtn.isEnabled = s != null && s.isNotEmpty() && !sendMessaging
                showSendOrNot()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
    }

    /** 跟随生命周期初始化键盘高度监听 **/
    private val observer: GenericLifecycleObserver = object : GenericLifecycleObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                Lifecycle.Event.ON_CREATE -> {
                    // The visible height taken before any keyboard shows becomes the baseline,
                    // then the saved keyboard height is applied before the listener starts.
                    mActivityRoot = activity?.window?.decorView
                    val rect = Rect()
                    mActivityRoot?.getWindowVisibleDisplayFrame(rect)
                    mViewHeight = rect.height()
                    changeViewHightByKeyboardHeight()
                    setKeyboardHeightListener()
                }
                Lifecycle.Event.ON_RESUME -> {
                    // Each resume reopens the keyboard and marks it visible.
                    showTextInput()
                }
                Lifecycle.Event.ON_DESTROY -> {
                    sendMessaging = false
                    mBottomSheetBehavior = null
                }
                else -> {
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(observer)
    }

    /**
    设置键盘高度变化监听器
     */
    internal fun setKeyboardHeightListener() {
        val globalListener = mLayoutListener ?: object : ViewTreeObserver.OnGlobalLayoutListener {
            val r = Rect()

            override fun onGlobalLayout() {
                val activity = activity ?: return
                val root = mActivityRoot ?: return
                root.getWindowVisibleDisplayFrame(r)
                val visibleHeight = r.height()
                //键盘高度 = 原高度 - 可见高度 - 状态栏高度 - 导航栏高度
                val keyBoardHeight = mViewHeight - visibleHeight - ScreenUtils.getStatusHeight() -
                        ScreenUtils.getNavigationBarHeightIfRoom(activity)
                val maxHeight = Math.max(mKeyBoardHeight, keyBoardHeight)
                // The stored height only grows: a reading of 740 over a stored 600 is saved and
                // resizes the panel, while smaller readings are ignored.
                if (maxHeight > mKeyBoardHeight) {
                    mKeyBoardHeight = maxHeight
                    saveKeyBoardHeightToSP(mKeyBoardHeight)
                    setViewHeightByKeyBoard(maxHeight)
                }
                logger.info("BaseInputFragment diff = ${mViewHeight - visibleHeight},mSoftKeyBoardIsVisible = $mSoftKeyBoardIsVisible")
                // A change of more than 200 px in either direction counts as the keyboard opening
                // or closing. mViewHeight then moves to the new height, so the next comparison is
                // relative to it.
                if (mViewHeight - visibleHeight > mDefaultKeyBoardHeight) {
                    //键盘弹出
                    if (!mSoftKeyBoardIsVisible) {
                        showTextInput()
                    }
                    mViewHeight = visibleHeight
                } else if (visibleHeight - mViewHeight > mDefaultKeyBoardHeight) {
                    //键盘收起
                    if (mSoftKeyBoardIsVisible) {
                        dismiss()
                        mSoftKeyBoardIsVisible = false
                    }
                    mViewHeight = visibleHeight
                }
            }
        }
        mLayoutListener = globalListener
        // Registered on the activity's decor view rather than the dialog, so it keeps firing until
        // onDestroyView removes it.
        mActivityRoot?.viewTreeObserver?.addOnGlobalLayoutListener(mLayoutListener)
    }

    /**
     * 键盘高度改变 view高度跟着改变
     */
    internal fun changeViewHightByKeyboardHeight() {
        //对应键盘高度
        mKeyBoardHeight = getKeyBoardHeightFromSP()
        //改变view高度
        if (mKeyBoardHeight > mDefaultKeyBoardHeight) {
            // Only a saved height above the 200 px default counts as measured; e.g. a saved 600 px
            // sizes the emoji panel to 600 px, while the default leaves the layout's own height.
            mDialogDefaultHeight = mInputViewHeight + DensityUtils.px2dp(mKeyBoardHeight)
        }
        if (mKeyBoardHeight > mDefaultKeyBoardHeight) {
            setViewHeightByKeyBoard(mKeyBoardHeight)
        }
    }

    /** 显示键盘输入 **/
    private var sendMessaging = false
    /**
     * Marking the keyboard visible arms the layout listener to dismiss the dialog when the
     * keyboard next closes.
     */
    protected fun showTextInput() {
        emojiImage.isSelected = false

        chatInputEt.requestFocus()
        ScreenUtils.showSoftInput(chatInputEt)
        mSoftKeyBoardIsVisible = true

    }


    /** 显示表情输入 **/
    protected fun showEmojiInput() {
        // The emoji panel keeps the measured keyboard height, so it fills the space the keyboard
        // leaves.
        emojiImage.isSelected = true
        chatInputEt.clearFocus()
        ScreenUtils.hideKeyboard(chatInputEt)
        mSoftKeyBoardIsVisible = false
    }


    /**
     * Pixel value used both as the fallback keyboard height and as the minimum visible-height
     * change treated as a keyboard event.
     */
    private var mDefaultKeyBoardHeight = 200//默认高度
    /**
     * Largest keyboard height seen so far, in pixels.
     */
    private var mKeyBoardHeight = mDefaultKeyBoardHeight//键盘高度
    private val mInputViewHeight = 64//输入部分界面高度
    private var mDialogDefaultHeight = mInputViewHeight + 260//初始高度 = 键盘输入高度+底部其他模块高度，但是在没有得到键盘高度之前，先设置一个默认高度
    /**
     * Visible frame height at the last settled keyboard state; the layout listener compares
     * against it.
     */
    internal var mViewHeight = 0
    private var mSoftKeyBoardIsVisible = false

    /** 插入表情到输入框中 ***/
    private fun insertInputEmoji(content: String) {
        val emoji = EmojiUtil.emoji2Text(content)
        // A selection is removed first; e.g. "abcd" with 1..3 selected becomes "ad" and the token
        // goes in at index 1.
        val beginInput = Selection.getSelectionStart(chatInputEt.text)
        val endInput = Selection.getSelectionEnd(chatInputEt.text)
        if (beginInput != endInput) {
            chatInputEt.text.replace(beginInput, endInput, "")
        }
        val insertIndex = Selection.getSelectionEnd(chatInputEt.text)
        chatInputEt.text.insert(insertIndex, emoji)
    }


    private fun deleteInputEmoji() {
        val beginInput = Selection.getSelectionStart(chatInputEt.text)
        val endInput = Selection.getSelectionEnd(chatInputEt.text)
        // With the cursor at 0 and no selection, there is nothing before it to delete.
        if (beginInput == 0 && endInput == 0) {
            return
        }
        val text = chatInputEt.text
        if (text.isEmpty()) {
            return
        }
        // Text after the cursor or selection end, kept unchanged.
        val sufx = if (endInput != text.length) text.subSequence(endInput, text.length).toString() else ""
        // Start of the selection, or else the index of the character just before the cursor,
        // which is the default single character to delete.
        var mark = if (beginInput != endInput) beginInput else endInput - 1
        // 如果删除的是[] 并且删除的全部为emoji
        if (Regex("""\[[a-zA-Z0-9\u4e00-\u9fa5]+\]""").containsMatchIn(text)) {
            // With no selection and ']' just before the cursor, the scan looks for a bracket token
            // ending exactly at the cursor. If EmojiTextArray lists it, mark moves to its '['.
            // E.g. "hi[smile]" with the cursor at 9 matches 2..9 and deletes back to "hi".
            if (beginInput == endInput && text[mark].toString() == "]") {
                val head = text.subSequence(0, endInput).toString()
                val pattern = Pattern.compile("""\[[a-zA-Z0-9\u4e00-\u9fa5]+\]""")
                val matcher = pattern.matcher(head)
                while (matcher.find()) {
                    val end = matcher.end()
                    if (end == head.length) {
                        val group = matcher.group()
                        if (EmojiUtil.EmojiTextArray.contains(group)) {
                            mark = matcher.start()
                        }
                    }
                }
            }
            val newStr = text.subSequence(0, mark).toString() + sufx
            if (Regex("""\[[a-zA-Z0-9\u4e00-\u9fa5]+\]""").containsMatchIn(newStr)) {
                // Remaining tokens are converted again through message2emoji because setText
                // replaces the whole content.
                chatInputEt.setText(EmojiUtil.message2emoji(newStr))
            } else {
                chatInputEt.setText(newStr)
            }

        } else {
            //减去最后一位 || 减去选中部分
            chatInputEt.setText(text.subSequence(0, mark).toString() + sufx)
        }
        // setText resets the cursor, so it is put back where the deletion started.
        Selection.setSelection(chatInputEt.text, mark)
    }


    /**
     * Height is in pixels; the params are reassigned so the view lays out again.
     */
    private fun setViewHeightByKeyBoard(hPx: Int) {
        val layoutParams = emojiView.layoutParams
        layoutParams?.height = hPx
        emojiView.layoutParams = layoutParams
    }

    override fun onStart() {
        super.onStart()
        // Window size and gravity are set on every start, followed by the bottom slide animation
        // style.
        setWindowConfig()
        dialog?.window?.setWindowAnimations(R.style.dialog_bottom_bottom_style)
    }

    fun setHintText(hintText: String?) {
        // A null hint falls back to the hint_input string resource.
        val hintText = hintText ?: GlobalUtils.getString(R.string.hint_input)
        chatInputEt.hint = hintText
    }

    protected var mCommentListener: CommentListener? = null
    private fun setCommentStyle() {
        // Swaps the send icon for the text button and greys the text.
        ll_et.setBackgroundResource(R.drawable.bg_et_chat_input_white)
        iv_send.hide()
        sendBtn.show()
        val color = GlobalUtils.getColor(R.color.light_gray)
        chatInputEt.setTextColor(color)
        chatInputEt.setHintTextColor(color)
        //输入不能超过30字，所以这里做出了限制
        chatInputEt.filters = arrayOf(InputFilter.LengthFilter(30))

    }


    private fun showSendOrNot() {
        // Any type but "CHATROOM" shows the text send button after each text change.
        if (mType != "CHATROOM") {
            iv_send.hide()
            sendBtn.show()
        }
    }

    protected var mType = "CHATROOM"

    fun commentSuccess() {
        // Clearing the box triggers the text watcher, which disables send again.
        chatInputEt.setText("")
    }


    private fun setWindowConfig() {
        dialog?.window?.let { window ->
            val params = window.attributes
            // Window anchored to the bottom and sized to fill the screen.
            params.gravity = Gravity.BOTTOM
            //当Dialog的Window的Decor没有padding时，Dialog内容会从Window边缘开始，如果有阴影，此时阴影也会在Window边缘
            window.decorView.setPadding(0, 0, 0, 0)

            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = params
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The listener lives on the activity's view tree, so it is removed here once the
        // fragment's view is gone; the return inside let only ends this method.
        mActivityRoot?.viewTreeObserver?.let {
            val listener = mLayoutListener
            if (listener != null) {
                it.removeOnGlobalLayoutListener(listener)
            } else {
                return
            }
        }
    }


    private fun getKeyBoardHeightFromSP(): Int {
        // The fixed key means a height measured by one dialog is reused by later ones; before any
        // save, the 200 px default is returned.
        return SharedPreferencesUtils.getInt("KEYBOARD_HEIGHT", mDefaultKeyBoardHeight)
    }

    private fun saveKeyBoardHeightToSP(kHeight: Int) {
        SharedPreferencesUtils.commitInt("KEYBOARD_HEIGHT", kHeight)
    }
}
