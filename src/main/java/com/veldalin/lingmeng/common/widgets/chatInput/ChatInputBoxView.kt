/*
 * A chat input bar for a live room. The init block inflates the layout; each attach wires the
 * colour and barrage options, the emoji panel, the barrage switch and the send paths, and every
 * send goes through sendChatMessage. That method blocks re-entry with the sendMessaging flag and
 * checks the length limit. It then calls either a spam-validation request for public or private
 * text or a paid barrage request, and clears the input on success. setInputTextMaxSize derives the
 * hint and length filter from the switch, maxNormalTextSize, maxDanmuTextSize, the card count and
 * the free flag, and is re-run whenever one of them changes. Pending requests are cancelled on
 * detach.
 */
package com.veldalin.lingmeng.common.widgets.chatInput

import android.app.Activity
import android.content.Context
import android.os.SystemClock
import android.text.Editable
import android.text.InputFilter
import android.text.Selection
import android.text.Spannable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.EventBusCode
import com.veldalin.lingmeng.common.R
import com.veldalin.lingmeng.common.adapter.WordsAdapter
import com.veldalin.lingmeng.common.basic.RequestCaller
import com.veldalin.lingmeng.common.basic.function.common.MessageProcessor
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.BeansResult
import com.veldalin.lingmeng.common.bean.beans.ValidateSpamResult
import com.veldalin.lingmeng.common.bean.beans.NotEnoughBalanceBean
import com.veldalin.lingmeng.common.bean.beans.SingleWord
import com.veldalin.lingmeng.common.bean.beans.TargetUserObj
import com.veldalin.lingmeng.common.bean.beans.UserInfo
import com.veldalin.lingmeng.common.bean.events.EventAction
import com.veldalin.lingmeng.common.bean.form.DanmuForm
import com.veldalin.lingmeng.common.bean.form.RechargeRuleQueryForm
import com.veldalin.lingmeng.common.bean.form.ValidateForm
import com.veldalin.lingmeng.common.interfaces.ChatInputBoxListener
import com.veldalin.lingmeng.common.interfaces.FirstRechargeListener
import com.veldalin.lingmeng.common.interfaces.KeyboardAndEmojiVisiableListener
import com.veldalin.lingmeng.common.interfaces.SendSuccessListener
import com.veldalin.lingmeng.common.interfaces.SimulationMessageListener
import com.veldalin.lingmeng.common.kpswitch.util.KPSwitchConflictUtil
import com.veldalin.lingmeng.common.kpswitch.util.KeyboardUtil
import com.veldalin.lingmeng.common.net.Requests
import com.veldalin.lingmeng.common.net.requestservice.LiveRoomService
import com.veldalin.lingmeng.common.sdk.interfaces.IStatistics
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClick
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BalanceUtils
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.ForceUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.common.utils.ULog
import com.veldalin.lingmeng.common.widgets.live.chatInput.AnIncredibleSimpleSwitchView
import com.veldalin.lingmeng.common.widgets.live.chatInput.Emoji
import com.veldalin.lingmeng.common.widgets.live.chatInput.EmojiUtil
import com.veldalin.lingmeng.common.widgets.live.chatInput.EmojiView

import io.reactivex.Observable
import com.veldalin.lingmeng.common.bean.Root

import java.util.UUID
import java.util.regex.Pattern

import kotlin.properties.Delegates

import org.greenrobot.eventbus.EventBus

/**
 * 聊天输入框
 */
class ChatInputBoxView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), RequestCaller {

    /**最大无限制字数*/
    companion object {
        /**
         * Both sentinels remove the length filter in setInputTextMaxSize and skip the length
         * checks in the emoji handler and in sendChatMessage. Any other non-positive limit only
         * changes the hint.
         */
        const val UNLIMITED = -100
        const val CONVERSATION_UNLIMITED = -1

        /**
         * Colour types. setColorFulType uses the value directly as an index into colorViewList, so
         * these values must match the order of the views built in init.
         */
        const val colorNone = 0 // 未启用
        const val colorNormal = 1 //普通炫彩
        const val colorOnGod = 2  //上神贵族炫彩
        const val colorCelebration = 3 //庆典炫彩

        /**发言间隔限制*/
        const val sendMessageDuration = 0L
    }

    /**
     * Identifies this view as a RequestCaller. The random UUID is created once, on first use, and
     * stays the same for the lifetime of the view.
     */
    override fun getRequestCallerId(): String = uuid
    private val uuid by lazy {
        UUID.randomUUID().toString()
    }

    /**
     * Receives send() at the start of every attempt not blocked by an in-flight send, quickSpeak
     * for tapped recommended words, and noEnoughBalance when a barrage fails for lack of balance.
     */
    var listener: ChatInputBoxListener? = null

    //键盘和表情面板显示状态监听
    var keyboardAndEmojiVisiableListener: KeyboardAndEmojiVisiableListener? = null

    var firstRechargeListener: FirstRechargeListener? = null

    var mSendSuccessListener: SendSuccessListener? = null

    var simulationMessageListener: SimulationMessageListener? = null

    /**
     * Anchors skip the send-interval check, may send private messages only to a selected user
     * other than themselves, and are refused barrages.
     */
    var isAnchor = false

    //私聊对象的userId
    private var userId: String? = null
    private var anchorId: String? = null
    /**
     * Toast text shown when a private message is longer than maxNormalTextSize. Public messages
     * use a string resource instead.
     */
    var alertMsg: String = ""
    private val logger = ULog.getLogger("ChatInputBoxView")

    /**是否为聊天模式*/
    var mChatMode = false
    /**
     * Stored by initRoyalDanmu and passed to setDanmuLevel when the royal barrage option is
     * tapped. It stays -1 until initRoyalDanmu runs.
     */
    private var currentRoyalLevel: Int = -1
    private var mWordsAdapter: WordsAdapter? = null
    /**
     * Built in init in the order none, normal, onGod, celebration, matching colour types 0 to 3.
     */
    private lateinit var colorViewList: Array<View>
    private var currentColorFulType = 0  //当前的炫彩类型 -1:未启用
    var currentDanmuRoyalLevel: Int = 0  //当前的弹幕等级 0：普通弹幕  >0:贵族弹幕

    /**
     * Created on first use, so no service exists until the first send.
     */
    internal val service by lazy { Requests.create(LiveRoomService::class.java) }
    /**
     * In-flight guard. sendChatMessage does nothing while this is true, so every early return and
     * every success or error callback sets it back to false. Writes go through
     * ChatInputBoxViewSendEnabledObserver.
     */
    internal var sendMessaging by ChatInputBoxViewSendEnabledObserver(false, false, this)

    /**
     * messageType
     */
    var textMessageType: MessageProcessor.TextMessageType by ChatInputBoxViewModeObserver(MessageProcessor.TextMessageType.PUBLIC_MESSAGE, MessageProcessor.TextMessageType.PUBLIC_MESSAGE, this)

    /**
     * Remaining barrage cards. The badge shows it only when it is positive and barrages are not
     * free.
     */
    private var danMuCardCount = 0
    private var freeDanmu = false
    /**
     * Mirrors the barrage switch. It selects the barrage branch in sendChatMessage and the barrage
     * limit in the emoji handler.
     */
    private var sendDanmu = false
    /**
     * Written only by setInputTextMaxSize while the switch is off, and 0 until then. It may hold a
     * sentinel value, and it keeps the requested value, not the capped filter length.
     */
    private var maxNormalTextSize = 0
    /**
     * When non-zero it is passed as the extra DanmuForm argument; when zero, the three-argument
     * form is used.
     */
    var acceptProgramId = 0
    /**是否为神秘人状态*/
    var mystery = false
    /**是否是第一次充值 */
    var firstRecharge = false

    var normalColorful = false
    var celebrationColorful = false

    /**
     * Set by setCurUserInfo. For non-private sends, its head frame, head picture and chat bubble
     * are copied into the TargetUserObj handed on after validation.
     */
    private var mTargetUserInfo: UserInfo? = null

    /**
     * Kept so that initEvents, which runs on every attach, can remove the previous watcher before
     * adding a new one and does not stack them.
     */
    private var inputTextWatcher: TextWatcher? = null

    /**
     * Calls findViewById on every use; nothing is cached.
     */
    private inline fun <reified T : View> find(id: Int): T = findViewById(id)

    /**
     * Re-runs setInputTextMaxSize so the barrage hint reflects the new flag and card count.
     * Example: 3 cards and not free shows a badge of 3; free hides the badge whatever the count.
     */
    fun setFreeDanMu(free: Boolean, danMuCard: Int) {
        freeDanmu = free
        danMuCardCount = danMuCard
        setInputTextMaxSize()
        if (danMuCardCount > 0 && !freeDanmu) {
            find<TextView>(R.id.tv_free_danmu_count).text = "$danMuCardCount"
            find<TextView>(R.id.tv_free_danmu_count).show()
        } else {
            find<TextView>(R.id.tv_free_danmu_count).hide()
        }
    }

    /**
     * Hides the barrage switch, its divider and the emoji button for use inside a dialog.
     */
    fun setDialogFragmentMode() {
        find<AnIncredibleSimpleSwitchView>(R.id.notificationSwitch).hide()
        find<View>(R.id.divide_001).hide()
        find<ImageView>(R.id.emojiImage).hide()
    }

    /**
     * The text goes through the current length filters; the caret is then moved to the end of the
     * text that remains.
     */
    fun setDefauleContent(pContent: String) {
        find<EditText>(R.id.chatInputText).setText(pContent)
        find<EditText>(R.id.chatInputText).setSelection(find<EditText>(R.id.chatInputText).text.length)
    }

    /**
     * Shows the word strip, creates the adapter only on the first call, and replaces its data each
     * time.
     */
    fun showRecommendWord(words: List<SingleWord>, isChatRoom: Boolean = false) {
        find<RecyclerView>(R.id.recycler_view_words).show()
        if (mWordsAdapter == null) {
            initWordsRecyclerView()
        }
        mWordsAdapter?.setChatRoomStatus(isChatRoom)
        mWordsAdapter?.setNewData(words)
    }

    private fun initWordsRecyclerView() {
        mWordsAdapter = WordsAdapter()
        find<RecyclerView>(R.id.recycler_view_words).layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        find<RecyclerView>(R.id.recycler_view_words).adapter = mWordsAdapter
        // The bounds check protects against a stale position. The switch is read at tap time, so a
        // word goes out as a barrage when the switch is on. quickSpeak is then called with the
        // word id, whatever the send result.
        mWordsAdapter?.setOnItemClickListener { adapter, _, position ->
            if (ForceUtils.isIndexNotOutOfBounds(position, adapter.data)) {
                (adapter.data[position] as? SingleWord)?.apply {
                    sendDanmu = find<AnIncredibleSimpleSwitchView>(R.id.notificationSwitch).isChecked
                    sendChatMessage(this.word)
                    listener?.quickSpeak(this.id)
                }
            }
        }
    }

    /**
     * Inflates into this LinearLayout itself. currentColorFulType starts at -1 so that no colour
     * type counts as chosen.
     */
    init {
        logger.info("聊天输入框开始初始化啦")
        gravity = Gravity.BOTTOM
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_chat_inputbox, this)

        colorViewList = arrayOf(
            find<ImageView>(R.id.iv_without),
            find<ImageView>(R.id.iv_colorful),
            find<ImageView>(R.id.iv_colorful_onGod),
            find<ImageView>(R.id.iv_colorful_celebration)
        )
        currentColorFulType = -1
    }

    /**
     * Cancels this caller's pending requests so their callbacks do not run against a detached
     * view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelAllRequest()
    }

    /**
     * Listeners are wired on every attach, not once. Re-attaching replaces them and swaps the
     * stored text watcher.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        initEvents()
    }

    /**
     * Forces public mode before sending, so guide text never goes out as a private message.
     * Barrage mode still follows the switch.
     */
    fun sendTextByGuide(str: String) {
        textMessageType = MessageProcessor.TextMessageType.PUBLIC_MESSAGE
        sendChatMessage(str)
    }

    private fun initEvents() {

        find<ImageView>(R.id.btn_ornament_bubble).onClickNew(ChatInputBoxViewOrnamentClick)

        // Each colour option works only while its view is activated; otherwise a toast gives the
        // reason. The number passed is the view's index in colorViewList.
        find<ImageView>(R.id.iv_without).onClickNew {
            setColorFulType(0)
        }
        find<ImageView>(R.id.iv_colorful).onClickNew {
            if (find<ImageView>(R.id.iv_colorful).isActivated) {
                setColorFulType(1)
            } else {
                ToastUtils.show("你还未使用炫彩发言卡")
            }
        }
        find<ImageView>(R.id.iv_colorful_onGod).onClickNew {
            if (find<ImageView>(R.id.iv_colorful_onGod).isActivated) {
                setColorFulType(2)
            } else {
                ToastUtils.show("你当前不是上神贵族")
            }
        }

        find<ImageView>(R.id.iv_colorful_celebration).onClickNew {
            if (find<ImageView>(R.id.iv_colorful_celebration).isActivated) {
                setColorFulType(3)
            } else {
                ToastUtils.show("没有获得庆典炫彩")
            }
        }

        find<ImageView>(R.id.iv_danmu_without).onClickNew {
            setDanmuLevel(0)
        }
        // An activated royal option applies the stored royal level. When it is not activated, the
        // toast separates mystery mode from users who are not royal.
        find<ImageView>(R.id.iv_damu_royal_5).onClickNew {
            if (find<ImageView>(R.id.iv_damu_royal_5).isActivated) {
                setDanmuLevel(currentRoyalLevel)
            } else {
                if (mystery) {
                    ToastUtils.show("神秘人状态下不可使用此弹幕")
                } else {
                    ToastUtils.show("你当前不是贵族")
                }

            }
        }

        //拦截整个输入框的点击
        onClick { }

        // Checks the combined length against the limit of the current mode before inserting.
        // Example: limit 15, 13 characters typed and a 4-character emoji gives 17 > 15, so a toast
        // is shown and nothing is inserted. Sentinel limits skip the check.
        find<EmojiView>(R.id.emojiView).setEmojiClickListener(object : EmojiView.OnEmojiClickListener {
            override fun onEmojiClick(emoji: Emoji) {
                val emojiStr = emoji.content
                val inputTextStr = find<EditText>(R.id.chatInputText).text.toString()
                val maxText = if (sendDanmu) {
                    maxDanmuTextSize
                } else {
                    maxNormalTextSize
                }
                //过滤掉Unlimited的情况
                if (maxText != UNLIMITED && maxText != CONVERSATION_UNLIMITED && (inputTextStr.length + emojiStr.length) > maxText) {
                    ToastUtils.show("表情会占用多个字符,输入后会超过字数限制哦 :)")
                } else
                    insertInputEmoji(emojiStr)
            }

            override fun onEmojiDelete() {
                deleteInputEmoji()
            }
        })
        // Turning barrages on shows the barrage level bar and hides the bubble button. Turning
        // them off hides the bar and shows the bubble again. Either way, the hint and filter are
        // rebuilt for the new mode.
        find<AnIncredibleSimpleSwitchView>(R.id.notificationSwitch).setOnCheckedChangeListener { _, isChecked ->
            sendDanmu = isChecked
            if (isChecked) {
                find<HorizontalScrollView>(R.id.ll_top_danmu).show()
                find<ImageView>(R.id.btn_ornament_bubble).hide()
                find<ImageView>(R.id.btn_ornament_bubble).hide()
            } else {
                find<HorizontalScrollView>(R.id.ll_top_danmu).hide()
                resetColorfulViews()
            }
            setInputTextMaxSize()
        }

        find<Button>(R.id.sendBtn).onClick {
            val inputTextStr = find<EditText>(R.id.chatInputText).text.toString()
            sendChatMessage(inputTextStr)
        }

        // Drops the watcher from a previous attach before adding the new one.
        inputTextWatcher?.let { find<EditText>(R.id.chatInputText).removeTextChangedListener(it) }
        find<EditText>(R.id.chatInputText).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Enabled for any non-empty text. Whitespace-only text still enables the button
                // and is rejected later in sendChatMessage.
                find<Button>(R.id.sendBtn).isEnabled = s != null && s.length > 0
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        }.also { inputTextWatcher = it })
        find<EditText>(R.id.chatInputText).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Handles both the IME send action and the Enter key. Returning true consumes the
                // event.
                if (actionId == EditorInfo.IME_ACTION_SEND || event?.keyCode == KeyEvent.KEYCODE_ENTER) {
                    val inputTextStr = find<EditText>(R.id.chatInputText).text.toString()
                    sendChatMessage(inputTextStr)
                    return true
                }
                return false
            }
        })
    }

    /**
     * 显示气泡按钮
     */
    fun resetColorfulViews(isReset: Boolean = false) {
        // Shows the bubble button again, as when the barrage switch is turned off.
        find<ImageView>(R.id.btn_ornament_bubble).show()
    }

    /**
     * 设置当前的炫彩显示效果
     * 0 :未炫彩
     * 1:普通炫彩
     * 2:上神贵族炫彩
     * 3:庆典炫彩
     */
    private fun setColorFulType(type: Int) {
        // Selects only the view whose index equals type. Example: 2 selects the onGod view and
        // clears the others; -1 or any value above 3 clears all four.
        currentColorFulType = type
        colorViewList.forEachIndexed { index, view ->
            view.isSelected = type == index
        }
    }

    /**
     * 初始化贵族弹幕
     */
    fun initRoyalDanmu(currentRoyal: Int) {
        // Royal barrages are enabled only outside mystery mode and for level 1 or higher. The
        // activated state gates the click handlers, while setDanmuLevel sets which option appears
        // selected.
        currentRoyalLevel = currentRoyal
        //如果是神秘人或者当前用户不是贵族，直接是普通弹幕
        if (!mystery && currentRoyal >= 1) {

            setDanmuLevel(currentRoyal)

            find<ImageView>(R.id.iv_danmu_without).isActivated = false
            find<ImageView>(R.id.iv_damu_royal_5).isActivated = true
        } else {
            find<ImageView>(R.id.iv_danmu_without).isActivated = true
            find<ImageView>(R.id.iv_damu_royal_5).isActivated = false
            setDanmuLevel(0)
        }
        resetColorfulViews()
    }

    /**
     * 设置当前的弹幕级别
     * level 0:普通弹幕 >0:贵族弹幕
     */
    private fun setDanmuLevel(level: Int) {
        // Any positive level selects the royal option; 0 or less selects the plain one. The badge
        // and hint are then refreshed.
        currentDanmuRoyalLevel = level
        if (level > 0) {
            find<ImageView>(R.id.iv_damu_royal_5).isSelected = true
            find<ImageView>(R.id.iv_danmu_without).isSelected = false
        } else {
            find<ImageView>(R.id.iv_damu_royal_5).isSelected = false
            find<ImageView>(R.id.iv_danmu_without).isSelected = true
        }
        if (danMuCardCount > 0 && !freeDanmu) {
            find<TextView>(R.id.tv_free_danmu_count).text = "$danMuCardCount"
            find<TextView>(R.id.tv_free_danmu_count).show()
        } else {
            find<TextView>(R.id.tv_free_danmu_count).hide()
        }
        setInputTextMaxSize()
    }

    /**
     * 显示键盘
     */
    fun showKeyboard() {
        // Resets the emoji button to its emoji icon, since the keyboard is taking over from the
        // panel.
        find<ImageView>(R.id.emojiImage).setImageResource(R.mipmap.chat_emoji_input)
        KeyboardUtil.showKeyboard(find<EditText>(R.id.chatInputText))
    }

    /**
     * 设置聊天框的文本长度限制
     */
    fun setInputTextMaxSize(speakCount: Int = maxNormalTextSize) {
        // In barrage mode the speakCount argument is ignored and maxDanmuTextSize sets the filter.
        // The hint is chosen in order: free, royal, card count, paid. Example: not free, level 0
        // and 2 cards gives the card-count hint.
        if (find<AnIncredibleSimpleSwitchView>(R.id.notificationSwitch).isChecked) {
            val maxLength = InputFilter.LengthFilter(maxDanmuTextSize)
            val danMuCount = maxDanmuTextSize
            val hintStr = when {
                freeDanmu -> "可免费发弹幕,最多${danMuCount}个字"
                currentDanmuRoyalLevel > 0 -> "弹幕每条200萌豆,最多${danMuCount}字"
                danMuCardCount > 0 -> "弹幕卡剩余${danMuCardCount}次,最多${danMuCount}个字"
                else -> "弹幕每条200萌豆,最多${danMuCount}字"
            }

            find<EditText>(R.id.chatInputText).hint = hintStr
            find<EditText>(R.id.chatInputText).filters = arrayOf(maxLength)
        } else {
            // The limit is stored as requested, but the filter is capped at 45. Example:
            // speakCount 60 gives a 45-character filter while the hint says 60.
            maxNormalTextSize = speakCount
            val realSize = Math.min(45, speakCount)
            val maxLength = InputFilter.LengthFilter(realSize)
            val hintStr = "最多可发送${speakCount}个字"
            // Unlimited values also clear the length filters; other non-positive values change only the hint.
            if (speakCount > 0) {
                find<EditText>(R.id.chatInputText).hint = hintStr
                find<EditText>(R.id.chatInputText).filters = arrayOf(maxLength)
            } else if (speakCount == UNLIMITED || speakCount == CONVERSATION_UNLIMITED) {
                find<EditText>(R.id.chatInputText).hint = "请输入消息…"
                find<EditText>(R.id.chatInputText).filters = arrayOf<InputFilter>()
            } else {
                find<EditText>(R.id.chatInputText).hint = "请输入消息…"
            }
        }
    }

    /**
     * 刷新弹幕卡
     */
    private fun refreshDamuCard(danMuCard: Int) {
        // Called after a successful barrage with the card count returned by the server. It updates
        // the count, the hint and the badge.
        danMuCardCount = danMuCard
        setInputTextMaxSize()
        //有弹幕卡且不是免费弹幕时，显示剩余次数
        if (danMuCard > 0 && !freeDanmu) {
            find<TextView>(R.id.tv_free_danmu_count).text = "$danMuCard"
            find<TextView>(R.id.tv_free_danmu_count).show()
        } else {
            find<TextView>(R.id.tv_free_danmu_count).hide()
        }
    }

    /**
     * 予聊天输入框添加提示文字
     */
    fun showHint(hintString: String) {
        find<EditText>(R.id.chatInputText).hint = hintString
    }

    /**
     * keyBoard和emoji切换时候的监听
     */
    fun setKeyboardConfig(activity: Activity) {
        // Ties the emoji panel to keyboard show and hide events through KeyboardUtil, and to the
        // emoji button through KPSwitchConflictUtil. Both report keyboard and panel visibility to
        // keyboardAndEmojiVisiableListener.
        KeyboardUtil.attach(activity, find<EmojiView>(R.id.emojiView), object : KeyboardUtil.OnKeyboardShowingListener {
            override fun onKeyboardShowing(isShowing: Boolean) {
                //如果键盘被显示出来了，那么emoji按钮显示emoji图片
                if (isShowing) {
                    find<ImageView>(R.id.emojiImage).setImageResource(R.mipmap.chat_emoji_input)
                    find<EmojiView>(R.id.emojiView).hide()
                } else if (find<EmojiView>(R.id.emojiView).visibility == View.VISIBLE) {
                    find<ImageView>(R.id.emojiImage).setImageResource(R.mipmap.chat_key_input)
                } else {
                    find<ImageView>(R.id.emojiImage).setImageResource(R.mipmap.chat_emoji_input)
                }
                keyboardAndEmojiVisiableListener?.keyboardAndEmojiVisiable(isShowing, find<EmojiView>(R.id.emojiView).visibility == View.VISIBLE)
            }
        })
        KPSwitchConflictUtil.attach(find<EmojiView>(R.id.emojiView), find<ImageView>(R.id.emojiImage), find<EditText>(R.id.chatInputText),
            object : KPSwitchConflictUtil.SwitchClickListener {
                // Focus follows the target: it is cleared when switching to the panel and
                // requested when returning to the keyboard. The keyboard flag reported is simply
                // the opposite of switchToPanel.
                override fun onClickSwitch(v: View, switchToPanel: Boolean) {
                    if (switchToPanel) {
                        find<EditText>(R.id.chatInputText).clearFocus()
                    } else {
                        find<EditText>(R.id.chatInputText).requestFocus()
                    }
                    if (find<EmojiView>(R.id.emojiView).visibility == View.VISIBLE) {
                        find<ImageView>(R.id.emojiImage).setImageResource(R.mipmap.chat_key_input)
                    } else {
                        find<ImageView>(R.id.emojiImage).setImageResource(R.mipmap.chat_emoji_input)
                    }

                    keyboardAndEmojiVisiableListener?.keyboardAndEmojiVisiable(!switchToPanel, find<EmojiView>(R.id.emojiView).visibility == View.VISIBLE)
                }
            })
    }

    /**
     * Acts only while the emoji panel is visible. If only the keyboard is up, this call leaves it
     * open, unlike hideAndReset.
     */
    fun hideEmojiViewAndKeyboard() {
        logger.info("hideKeyboardAndEmojiView " + find<EmojiView>(R.id.emojiView).visibility)
        if (find<EmojiView>(R.id.emojiView).visibility == View.VISIBLE) {
            KPSwitchConflictUtil.hidePanelAndKeyboard(find<EmojiView>(R.id.emojiView))
        }
    }

    /**
     * 当前的emoji控件是不是显示的
     */
    fun getEmojiVisible(): Int {
        // Returns a View visibility constant, not a boolean.
        return find<EmojiView>(R.id.emojiView).visibility
    }

    /**
     * Converts the emoji to its text form, removes any selected range, then reads the caret again
     * because the deletion moved it, and inserts there.
     */
    private fun insertInputEmoji(emojiStr: String) {
        val message = EmojiUtil.emoji2Text(emojiStr)
        val start = Selection.getSelectionStart(find<EditText>(R.id.chatInputText).text)
        val end = Selection.getSelectionEnd(find<EditText>(R.id.chatInputText).text)

        if (start != end) {
            find<EditText>(R.id.chatInputText).text.replace(start, end, "")
        }

        val index2 = Selection.getSelectionEnd(find<EditText>(R.id.chatInputText).text)
        find<EditText>(R.id.chatInputText).text.insert(index2, message)
    }

    /**
     * Deletes backwards from a collapsed caret. A known emoji token that ends at the caret is
     * removed whole; otherwise one character goes. The input is then rebuilt with setText, so the
     * caret is placed again at the end.
     */
    private fun deleteInputEmoji() {
        val start = Selection.getSelectionStart(find<EditText>(R.id.chatInputText).text)
        val end = Selection.getSelectionEnd(find<EditText>(R.id.chatInputText).text)

        // Caret at the very start: nothing to delete. A range selection is removed whole.
        if (start == 0 && end == 0) {
            return
        }

        val editable = find<EditText>(R.id.chatInputText).text

        if (editable.isEmpty()) {
            return
        }
        if (start != end) {
            editable.delete(minOf(start, end), maxOf(start, end))
            return
        }
        //匹配规则 ：文字数字中文
        val matcher = Regex("\\[[a-zA-Z0-9\u4e00-\u9fa5]+\\]")

        var emoStr = ""
        // Defaults to removing the single character before the caret.
        var idx = end - 1

        // Text after the caret, appended back after the cut.
        if (end != editable.length) {
            emoStr = editable.subSequence(end, editable.length).toString()
        }

        // The token-aware path runs only when some bracket token appears anywhere in the text.
        if (matcher.containsMatchIn(editable)) {

            val char = editable[idx]

            // Scans tokens up to the caret. A token ending exactly at the caret moves idx to its
            // start. Example: "hi[smile]" with the caret at 9 matches 2..9, so idx becomes 2 and
            // "hi" remains, if "[smile]" is in EmojiTextArray.
            if (char.toString() == "]") {
                val substring = editable.subSequence(0, end)
                val matchers = Pattern.compile("\\[[a-zA-Z0-9\u4e00-\u9fa5]+\\]").matcher(substring)
                while (matchers.find()) {
                    val strEnd = matchers.end()
                    val s = substring.toString()
                    if (strEnd == s.length) {
                        val emoText = s.substring(matchers.start(), matchers.end())
                        // A bracketed word not in EmojiTextArray is not treated as a token, so
                        // only its "]" is removed.
                        if (EmojiUtil.EmojiTextArray.contains(emoText)) {
                            idx = matchers.start()
                        }
                    }
                }
            }

            val newStr = editable.subSequence(0, idx).toString() + emoStr

            // The rebuilt text is plain, so any tokens still in it are passed through
            // message2emoji again.
            if (Regex("\\[[a-zA-Z0-9\u4e00-\u9fa5]+\\]").containsMatchIn(newStr)) {
                find<EditText>(R.id.chatInputText).setText(EmojiUtil.message2emoji(newStr))
            } else {
                find<EditText>(R.id.chatInputText).setText(newStr)
            }

        } else {
            find<EditText>(R.id.chatInputText).setText(editable.subSequence(0, idx).toString() + emoStr)
        }

        // Puts the caret where the removed part started, clamped to the new length.
        Selection.setSelection(find<EditText>(R.id.chatInputText).text as Spannable, Math.min(find<EditText>(R.id.chatInputText).text.length, idx))

    }


    /**
     * elapsedRealtime of the last successful public or private send. 0 means none yet, which skips
     * the interval check. Barrage sends do not update it.
     */
    internal var lastSendTime = 0L

    /**
     * 送出弹幕，或者消息
     */
    fun sendChatMessage(message: String) {
        // Steps in order: re-entry guard, listener.send(), emptiness check, interval check, target
        // resolution, then either the text branch or the barrage branch. listener.send() fires
        // even when the input is later rejected.
        if (!sendMessaging) {
            listener?.send()
            sendMessaging = true
            if (TextUtils.isEmpty(message) || message.isBlank()) {
                sendMessaging = false
                ToastUtils.show("输入不能为空")
                return
            }

            //发言间隔限制
            if (!isAnchor) {
                // Applies only to non-anchor text messages, and only after one successful send. It
                // compares the elapsed time with sendMessageDuration.
                if (!sendDanmu && lastSendTime > 0 && SystemClock.elapsedRealtime() - lastSendTime < sendMessageDuration) {
                    ToastUtils.showLong("发言太快了，歇会儿吧。")
                    sendMessaging = false
                    return
                }
            }
            var middleId: String? = null
            var targetUserObj: TargetUserObj? = null

            if (textMessageType == MessageProcessor.TextMessageType.PRIVATE_MESSAGE) {
                if (isAnchor) {
                    // Rejects a missing target, the anchor's own id, or a session id that
                    // stringifies to "null". This also guarantees userId is non-null for the line
                    // using !! below.
                    if (userId == null || userId == SessionUtils.getUserId().toString() || SessionUtils.getUserId().toString() == "null") {
                        sendMessaging = false
                        ToastUtils.show(resources.getString(R.string.not_enable_send_message_to_yourself))
                        return
                    }
                    middleId = userId
                    targetUserObj = TargetUserObj(nickname = userNickname, userId = userId!!)
                } else {
                    // Viewers always send private messages to the anchor set by
                    // setAnchorIdAndProgramId.
                    middleId = anchorId
                }
            } else {
                // Public messages carry the current user's decorations, if setCurUserInfo was
                // called.
                mTargetUserInfo?.let { info ->
                    val obj = TargetUserObj()
                    obj.headFrame = info.headFrame
                    obj.headPic = info.headPic
                    obj.chatBubble = info.chatBubble
                    targetUserObj = obj
                }
            }

            if (!sendDanmu) {

                // Sentinel limits skip this check. Private and public messages use different toast
                // texts.
                if (maxNormalTextSize != UNLIMITED && maxNormalTextSize != CONVERSATION_UNLIMITED && message.length > maxNormalTextSize) {
                    if (textMessageType == MessageProcessor.TextMessageType.PRIVATE_MESSAGE) {
                        ToastUtils.show(alertMsg)
                    } else {
                        ToastUtils.show(resources.getString(R.string.text_lengh_out_permit))
                    }
                    sendMessaging = false
                    return
                }

                var request: Observable<Root<ValidateSpamResult>>? = null

                when (textMessageType) {
                    MessageProcessor.TextMessageType.PRIVATE_MESSAGE -> {
                        try {
                            // A non-numeric middleId throws and is caught, which leaves request
                            // null so nothing is sent. A null middleId becomes 0.
                            request = service.validatePri(ValidateForm(message, programId, middleId?.toLong() ?: 0L))
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                        }
                    }
                    MessageProcessor.TextMessageType.PUBLIC_MESSAGE -> {
                        request = service.validatePub(ValidateForm(message, programId))
                    }
                }
                request?.apply {
                    // On success: clears the input, records lastSendTime, releases the guard, then
                    // passes the result, message, middleId and targetUserObj, wrapped in
                    // Ref.ObjectRef holders, to ChatInputBoxViewSendSpamCheck.
                    handleResponse(this, makeSubscriber<ValidateSpamResult> {
                        find<EditText>(R.id.chatInputText).setText("")
                        lastSendTime = SystemClock.elapsedRealtime()
                        sendMessaging = false
                        ChatInputBoxViewSendSpamCheck(this@ChatInputBoxView, message, kotlin.jvm.internal.Ref.ObjectRef<String>().also { r -> r.element = middleId }, kotlin.jvm.internal.Ref.ObjectRef<TargetUserObj>().also { r -> r.element = targetUserObj })(it)
                    }
                        .ifError {
                            // A non-null error releases the guard; business errors also toast
                            // their message. Code 501 is given to withSpecifiedCodes.
                            it?.let {
                                if (it is ResponseError) {
                                    Toast.makeText(context, it.busiMessage, Toast.LENGTH_SHORT).show()
                                }
                                it.printStackTrace()
                                sendMessaging = false
                            }
                        }
                        .withSpecifiedCodes(501, 501))
                }
            } else {

                // Anchors are refused before any length check or request.
                if (isAnchor) {
                    ToastUtils.show("主播不能发送弹幕")
                    sendMessaging = false
                    return
                }

                logger.info("当前的弹幕贵族等级：$currentDanmuRoyalLevel")
                if (message.length > maxDanmuTextSize) {
                    ToastUtils.show(resources.getString(R.string.danmu_text_lengh_out_permit))
                    sendMessaging = false
                    return
                }

                // The form carries the current royal level, so a royal barrage is priced on the
                // server side.
                val form = if (acceptProgramId != 0)
                    DanmuForm(programId, message, currentDanmuRoyalLevel, acceptProgramId)
                else
                    DanmuForm(programId, message, currentDanmuRoyalLevel)

                val request: Observable<Root<BeansResult>> = service.danmu(form)


                // On success: saves the returned balance, and posts RefreshGift only when the card
                // count changed (3 before and 2 returned posts it; 3 and 3 does not). It then
                // refreshes the badge and records statistics.
                handleResponse(request, makeSubscriber<BeansResult> {
                    find<EditText>(R.id.chatInputText).setText("")
                    sendMessaging = false
                    BalanceUtils.saveBalance(it.beans)
                    //弹幕卡数量变化时通知刷新
                    if (danMuCardCount != it.danMuCard) {
                        EventBus.getDefault().post(EventAction(EventBusCode.RefreshGift))
                    }
                    refreshDamuCard(it.danMuCard)
                    setDanmuInfo()
                }
                    .ifError {
                        it?.let {
                            sendMessaging = false
                            if (it is ResponseError) {
                                when (it.busiCode) {
                                    // Lack of balance asks the listener for a DANMU recharge of
                                    // 200, the price quoted in the barrage hints. Code 501 shows
                                    // the server's message.
                                    BusiConstant.ErrorCodes.BALENCE_NOT_ENOUGH -> listener?.noEnoughBalance(NotEnoughBalanceBean(RechargeRuleQueryForm.DANMU, null, 200L))
                                    501 -> {
                                        ToastUtils.show(it.busiMessage)
                                    }
                                }
                            }
                        }
                    }
                    .withSpecifiedCodes(BusiConstant.ErrorCodes.BALENCE_NOT_ENOUGH, 501))
            }
        }
    }

    /**
     * anchorId is kept as a string because the private path parses it with toLong.
     */
    fun setAnchorIdAndProgramId(pAnchorId: Int, pProgramId: Int) {
        this.anchorId = pAnchorId.toString()
        programId = pProgramId
    }

    /**
     * -1 until setAnchorIdAndProgramId runs, and sent as is in every validation and barrage form.
     */
    var programId = -1

    fun setUserId(pUserId: String?) {
        userId = pUserId
    }

    fun getUserId() = userId

    /**
     * Used as the target nickname only when an anchor sends a private message.
     */
    var userNickname: String = ""

    /**
     * Hides the panel and keyboard whether or not the panel is showing, resets the emoji icon and
     * re-enables the barrage switch.
     */
    fun hideAndReset() {
        KPSwitchConflictUtil.hidePanelAndKeyboard(find<EmojiView>(R.id.emojiView))
        find<ImageView>(R.id.emojiImage).setImageResource(R.mipmap.chat_emoji_input)
        find<AnIncredibleSimpleSwitchView>(R.id.notificationSwitch).isEnabled = true
    }

    /**
     * Fixed barrage limit used for the filter, the emoji check and the send check. Nothing in this
     * class changes it.
     */
    private var maxDanmuTextSize: Int = 15

    fun getEmojiHeight(): Int {
        return find<EmojiView>(R.id.emojiView).height
    }

    /**
     * 重新设置界面
     */
    fun resetView() {
        // Clears only the stored colour type; the selected state of the colour views stays as it
        // was.
        currentColorFulType = -1
    }

    var mFansPic = ""

    fun setFansBadge(pic: String) {
        mFansPic = pic
        if (pic.isEmpty()) {
            find<SimpleDraweeView>(R.id.sdv_fans).setImageURI("res://" + context.packageName + "/" + R.mipmap.lm_common_icon_fans_badge)
        } else {
            ImageUtils.loadImage(find<SimpleDraweeView>(R.id.sdv_fans), pic, 57f, 16f)
        }
    }

    fun setCurUserInfo(info: UserInfo?) {
        mTargetUserInfo = info
    }

    /**
     * 发送弹幕后记录弹幕信息
     */
    private fun setDanmuInfo() {
        // Both reports are skipped when no IStatistics service is registered, because of the safe
        // calls.
        LingMengService.getService(IStatistics::class.java)?.onExpend("弹幕", "1", "弹幕", "60.0", programId.toString())
        LingMengService.getService(IStatistics::class.java)?.onChat("弹幕", programId.toString())
    }
}
