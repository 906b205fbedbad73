/*
 * Shows a one-to-one private chat screen: a message list with an optional profile header card, an
 * input box, and buttons for settings, chat cards and closing. The "player" argument picks the
 * mode. In standalone mode, closing and several jumps finish the host activity. In player mode the
 * fragment shares an activity-scoped BasePlayerViewModel and sends guard, trial-message and
 * first-recharge actions through it. Data flows from ConversationViewModel LiveData observers into
 * the adapter, the header and the input box, and many observers set their LiveData back to null
 * after handling it so that each event acts once. Live private messages arrive through
 * MessageProcessor receivers that are registered while the fragment is visible and removed when it
 * is hidden or destroyed.
 */
package com.veldalin.lingmeng.chat.fragments

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.chat.R
import com.veldalin.lingmeng.chat.adapters.MessageAdapter
import com.veldalin.lingmeng.chat.adapters.OnItemListener
import com.veldalin.lingmeng.chat.dialogfragments.ChatCardDialogFragment
import com.veldalin.lingmeng.chat.dialogfragments.MsgAwardDialogFragment
import com.veldalin.lingmeng.chat.dialogfragments.MsgAwardListDialogFragment
import com.veldalin.lingmeng.chat.dialogfragments.RedPacketReceivedDialogFragment
import com.veldalin.lingmeng.common.EventBusCode
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.base.BaseFragment
import com.veldalin.lingmeng.common.base.dialog.MyAlertDialog
import com.veldalin.lingmeng.common.basic.function.common.MessageProcessor
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.ExperienceSms
import com.veldalin.lingmeng.common.bean.beans.MsgAwardBean
import com.veldalin.lingmeng.common.bean.beans.NotEnoughBalanceBean
import com.veldalin.lingmeng.common.bean.beans.OpenOperateBean
import com.veldalin.lingmeng.common.bean.beans.SingleWord
import com.veldalin.lingmeng.common.bean.beans.SpeakMakeFriendGuideMsgBean
import com.veldalin.lingmeng.common.bean.beans.message.ChatItemClickBean
import com.veldalin.lingmeng.common.bean.beans.message.MessageActionBean
import com.veldalin.lingmeng.common.bean.beans.message.ProgramBean
import com.veldalin.lingmeng.common.bean.beans.message.RatingBean
import com.veldalin.lingmeng.common.bean.beans.tables.ChatUser
import com.veldalin.lingmeng.common.bean.events.CheckAndShowGuardDialogEvent
import com.veldalin.lingmeng.common.bean.events.EventAction
import com.veldalin.lingmeng.common.bean.events.EventMessageBean
import com.veldalin.lingmeng.common.bean.events.PayResultEvent
import com.veldalin.lingmeng.common.bean.events.RefreshChatCardEvent
import com.veldalin.lingmeng.common.bean.events.SubscribeEvent
import com.veldalin.lingmeng.common.bean.form.AnchorProgramForm
import com.veldalin.lingmeng.common.interfaces.ChatInputBoxListener
import com.veldalin.lingmeng.common.interfaces.FirstRechargeListener
import com.veldalin.lingmeng.common.interfaces.KeyboardAndEmojiVisiableListener
import com.veldalin.lingmeng.common.interfaces.SendSuccessListener
import com.veldalin.lingmeng.common.interfaces.SimulationMessageListener
import com.veldalin.lingmeng.common.kpswitch.util.KeyboardUtil
import com.veldalin.lingmeng.common.manager.RongCloudManager
import com.veldalin.lingmeng.common.recycler.decoration.HorizontalItemDecoration
import com.veldalin.lingmeng.common.sdk.interfaces.IStatistics
import com.veldalin.lingmeng.common.sdk.interfaces.ISubscribeService
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.loadImage
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.reportCrash
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.ChatUtils
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.MixedUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.SharedPreferencesUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.common.viewModel.BasePlayerViewModel
import com.veldalin.lingmeng.common.viewModel.ConversationViewModel
import com.trello.rxlifecycle3.android.FragmentEvent
import com.trello.rxlifecycle3.kotlin.bindUntilEvent
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_conversation.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColor

@Route(path = "/chat/fragment/ConversationFragment")
class ConversationFragment : BaseFragment() {
    /**
     * True when the fragment is embedded in a player. It is read from the arguments in initViews,
     * before any view model is fetched, and decides close behaviour, whether jumps finish the
     * activity, and whether BasePlayerViewModel is used at all.
     */
    var player: Boolean = false

    /**
     * Receives every private text message from MessageProcessor. A message is shown only when its
     * target id, mapped through getRealUserId, equals the current targetIdData value. Messages for
     * other conversations, or any message that arrives before a target is set, are ignored.
     */
    private val processor = object : MessageProcessor.PrivateMessageReceiver {
        override fun processMessage(msg: Message) {
            if (RongCloudManager.getRealUserId(msg.targetId) == viewModel?.targetIdData?.value) {
                viewModel?.addMessage(msg)
                scrollToBottom()
            }
        }
    }

    /**
     * Scoped to the host activity in initViewModel, so it outlives this fragment's view. It stays
     * null if the fragment has no activity at that point, and every use is safe-called.
     */
    internal var viewModel: ConversationViewModel? = null
    /**
     * Holds the header card and the message items. It is created with the fragment and so outlives
     * each view; onDestroyView removes its header for that reason.
     */
    internal val mAdapter = MessageAdapter()

    override fun getLayoutId(): Int = R.layout.fragment_conversation

    /**
     * The order matters. initViewModel must run before the processors are registered, because the
     * processor compares against targetIdData. initRecyclerView must run before initListener,
     * because initListener looks up buttons inside mHeaderView, which initRecyclerView inflates.
     */
    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        player = arguments?.getBoolean("player", false) ?: false
        // The chat mode preference is stored per user: the user id is joined with "CHAT_MODE", so
        // user 42 reads key "42CHAT_MODE", and a missing key gives false.
        chatInputView.mChatMode = SharedPreferencesUtils.getBoolean(SessionUtils.getUserId().toString() + "CHAT_MODE", false)

        initViewModel()
        initRecyclerView()
        initListener()
        chatInputView.textMessageType = MessageProcessor.TextMessageType.PRIVATE_MESSAGE
        // Locally simulated messages go straight into the view model list. Unlike the live
        // processor, this path does not scroll to the bottom here.
        chatInputView.simulationMessageListener = object : SimulationMessageListener {
            override fun simulationMessage(msg: Message) {
                viewModel?.addMessage(msg)
            }
        }
        if (player) {
            // Only in player mode, each successful send uses up one trial message from
            // mExperienceSmsData and restarts its countdown.
            chatInputView.mSendSuccessListener = object : SendSuccessListener {
                override fun sendSuccess() {
                    /*
                         这里需要通知刷新倒计时状态,并重置数据
                     */
                    mBasePlayerViewModel?.mExperienceSmsData?.value?.let { sms ->
                        val surplusCount = Math.max(sms.leftCnt - 1, 0)
                        // Clamping keeps both values at zero or above: leftCnt 3 becomes 2,
                        // leftCnt 0 stays 0, and a countDown of -5 becomes 0.
                        val countDown = Math.max(0, sms.countDown)
                        // Assigning a new ExperienceSms object, rather than editing the old one,
                        // makes LiveData notify its observers. privateExperienceCountDown is
                        // called after that, so it sees the updated count.
                        mBasePlayerViewModel?.mExperienceSmsData?.value = ExperienceSms(surplusCount, countDown)
                        mBasePlayerViewModel?.privateExperienceCountDown()
                        // When no trial messages are left, the target user is fetched again from
                        // the network through the view model.
                        if (player && surplusCount <= 0) {
                            viewModel?.apply {
                                viewModel?.targetIdData?.value?.let { user ->
                                    this.getUserFromNet(user)
                                }
                            }
                        }
                    }
                }

            }
        }
        // Called last, after the view model exists, so the first messages delivered can be matched
        // against targetIdData.
        registerMessageEventProcessor()
    }

    /**
     * While the fragment is hidden, no private text is delivered to it. When it is shown again,
     * the receivers are registered again and the list jumps to the newest message, because
     * messages that came in while hidden were not appended here.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            MessageProcessor.removePrivateTxtProcessor(processor)
        } else {
            registerMessageEventProcessor()
            scrollToBottom()
        }
    }

    /**
     * The keyboard configuration is applied again on every resume, using the current activity.
     */
    override fun onResume() {
        super.onResume()
        activity?.let {
            chatInputView.setKeyboardConfig(it)
        }
    }

    private fun initListener() {
        chatInputView.listener = object : ChatInputBoxListener {
            override fun quickSpeak(wId: Int) {
                // Only reports a statistics click; the word id is not used here.
                LingMengService.getService(IStatistics::class.java)?.onClickStatistics("MFV3QuickMsgClick")
            }

            override fun noEnoughBalance(bean: NotEnoughBalanceBean) {
            }

            override fun colorfulTime(time: Long) {
            }

            // Before a message is sent, if RongCloudManager has no current user info, it is
            // rebuilt from mineInfoData. If mineInfoData has not loaded yet, nothing is restored.
            override fun send() {
                if (RongCloudManager.getCurUserInfo() == null) {
                    viewModel?.apply {
                        val user = viewModel?.mineInfoData?.value
                        user?.apply {
                            RongCloudManager.resetUserInfoData(ChatUtils.createRoomUserChat(user))
                        }
                    }
                }
            }
        }
        iv_more.onClickNew {
            mConversationSettingFragment.show(childFragmentManager, "ConversationSettingFragment")
        }
        // On finger-up anywhere in the list, the emoji/extra panel collapses and the keyboard
        // hides. Returning false leaves the event unconsumed, so scrolling and item clicks still
        // work.
        recyclerview.setOnTouchListener(object : View.OnTouchListener {
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_UP) {
                    chatInputView.hideAndReset()
                    KeyboardUtil.hideKeyboard(chatInputView.findViewById<EditText>(R.id.chatInputText))
                }
                return false
            }
        })
        // Any change in keyboard or emoji-panel visibility scrolls to the last item, so the newest
        // message stays visible above the resized input area.
        chatInputView.keyboardAndEmojiVisiableListener = object : KeyboardAndEmojiVisiableListener {
            override fun keyboardAndEmojiVisiable(keyboardShow: Boolean, isEmojiShow: Boolean) {
                scrollToBottom()
            }
        }
        chatInputView.firstRechargeListener = object : FirstRechargeListener {
            override fun showExperienceGuardDialogListener() {
                showGuardDialog()
            }

            override fun firstRechargeListener() {
                showPrivateFirstRechargeAttention()
            }
        }
        // In standalone mode, closing finishes the activity. In player mode it only hides the
        // panels and the keyboard, then sets openListState to true on the shared view model for
        // its observers. That flag is set only while an activity is attached.
        iv_close.onClickNew {
            if (!player) {
                activity?.finish()
            } else {
                chatInputView?.hideEmojiViewAndKeyboard()
                ScreenUtils.apply {
                    activity?.let {
                        if (isSoftShowing(it)) {
                            view?.findViewById<EditText>(R.id.chatInputText)?.apply {
                                hideKeyboard(this)
                            }
                        }
                        viewModel?.openListState?.value = true
                    }
                }
            }
        }
        // The header's watch button opens the live room by programId when chatInfoBean says the
        // user is live. Otherwise it opens the target's home page tagged "PriTalkSeeHome". Before
        // chatInfoBean loads, a click does nothing.
        mHeaderView?.findViewById<View>(R.id.tv_watch)?.apply {
            onClickNew {
                viewModel?.apply {
                    chatInfoBean?.value?.apply {
                        if (this.living) {
                            val bundle = Bundle()
                            bundle.putInt(IntentParamKey.PROGRAM_ID.name, this.programId)
                            ARouter.getInstance().build("/lmcore/activity/PlayerActivity")
                                    .with(bundle)
                                    .navigation()
                        } else {
                            viewModel?.targetIdData?.value?.let { targetId ->
                                ARouter.getInstance().build("/lmcore/activity/UserHomePageActivity")
                                        .withString("USER_ID", targetId)
                                        .withString("FROM", "PriTalkSeeHome")
                                        .navigation()
                            }
                        }
                    }
                }
            }
        }
        // The header avatar always opens the target's home page, with its own "PriTalkHeadPic"
        // source tag.
        mHeaderView?.findViewById<View>(R.id.sdv_header_card)?.apply {
            onClickNew {
                viewModel?.targetIdData?.value?.let { targetId ->
                    ARouter.getInstance().build("/lmcore/activity/UserHomePageActivity")
                            .withString("USER_ID", targetId)
                            .withString("FROM", "PriTalkHeadPic")
                            .navigation()
                }
            }
        }
        // The picture-wall home button opens the same page with no source tag.
        mHeaderView?.findViewById<View>(R.id.btn_homepage)?.apply {
            onClickNew {
                viewModel?.targetIdData?.value?.let { targetId ->
                    ARouter.getInstance().build("/lmcore/activity/UserHomePageActivity")
                            .withString("USER_ID", targetId)
                            .navigation()
                }
            }
        }
        // The card dialog opens only when chat info allows message cards and both haveMessageCard
        // and a target id are present; any missing value ends the click silently. The
        // "MessageCard" action in customAction reuses this handler through performClick.
        btn_chat_card.onClickNew {
            if (viewModel?.chatInfoBean?.value?.showMessageCard == true) {
                val haveMessageCard = viewModel?.chatInfoBean?.value?.haveMessageCard ?: return@onClickNew
                val targetId = viewModel?.targetIdData?.value ?: return@onClickNew
                val fragment = ChatCardDialogFragment.newInstance(haveMessageCard, targetId, player)
                fragment.show(childFragmentManager, "ChatCardDialogFragment")
            }
        }
    }

    /**
     * Scrolls to the last adapter position. An empty adapter is skipped, because itemCount - 1
     * would be -1. The list is safe-called because this can run after the view is gone.
     */
    private fun scrollToBottom() {
        if (mAdapter.itemCount > 0) {
            recyclerview?.scrollToPosition(mAdapter.itemCount - 1)
        }
    }

    /**
     * Kept in a field so that the previous instance can be unregistered before a new one is
     * created, and again in onDestroyView.
     */
    private var mSpeakMakeFriendGuideMsgProcessor: MessageProcessor.SpeakMakeFriendGuideMsgProcessor? = null

    /**
     * Each call swaps the guide processor for a new one, so repeated show/hide cycles do not stack
     * guide processors. The private text receiver is registered again on each call.
     */
    private fun registerMessageEventProcessor() {

        if (mSpeakMakeFriendGuideMsgProcessor != null) {
            MessageProcessor.removeEventProcessor(mSpeakMakeFriendGuideMsgProcessor!!)
        }
        MessageProcessor.registerPrivateTxtProcessor(processor)

        //私聊搭讪提示语
        mSpeakMakeFriendGuideMsgProcessor = object : MessageProcessor.SpeakMakeFriendGuideMsgProcessor {
            // The guide hint for the current target is delivered through GuideMessageConsumer
            // after a one-second delay. The timer is tied to DESTROY_VIEW, so it is dropped if the
            // view goes away first. Errors are swallowed, and the hint is skipped when no target
            // id is set yet.
            override fun process(data: SpeakMakeFriendGuideMsgBean) {
                viewModel?.targetIdData?.value?.apply {
                    Observable.timer(1, TimeUnit.SECONDS)
                            .bindUntilEvent(this@ConversationFragment, FragmentEvent.DESTROY_VIEW)
                            .subscribe(GuideMessageConsumer(this, data), Consumer<Throwable> { })
                }
            }
        }
        MessageProcessor.registerEventProcessor(mSpeakMakeFriendGuideMsgProcessor!!)
    }

    /**
     * The header is inflated without a parent and starts hidden; showUserInfo later decides
     * whether it appears.
     */
    private fun initRecyclerView() {
        mHeaderView = LayoutInflater.from(context).inflate(R.layout.header_conversation_user, null)
        recyclerview.layoutManager = LinearLayoutManager(context)
        recyclerview.adapter = mAdapter
        mHeaderView?.visibility = View.GONE

        mHeaderView?.findViewById<View>(R.id.btn_homepage)?.apply {
            // Gives the home button a top-to-bottom gradient from colors, with radius 4.
            setViewBgDrawable(colors, 4, ViewOperators.NONE, GradientDrawable.Orientation.TOP_BOTTOM)
        }
        mHeaderView?.findViewById<RecyclerView>(R.id.rv_picture_list)?.apply {
            this.layoutManager = LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false)
            // Horizontal picture wall with 5 dp spacing between pictures, backed by
            // pictureAdapter.
            this.addItemDecoration(HorizontalItemDecoration(DensityUtils.dp2px(5f)))
            this.adapter = pictureAdapter
        }
        mAdapter.addHeaderView(mHeaderView)
        // Child-view clicks inside message items are handled by
        // ConversationItemChildClickListener, which gets this fragment.
        mAdapter.onItemChildClickListener = ConversationItemChildClickListener(this)
        mAdapter.setOnItemListener(object : OnItemListener {
            override fun onClick(info: Any?) {
                // Item clicks are dispatched by payload type. ChatItemClickBean "report" raises
                // reportFlag, which the reportFlag observer turns into the report screen, and
                // "Url" opens a web page. ProgramBean opens that room without finishing this
                // screen, then reports the receipt. RatingBean submits the rating result. Any
                // other type is ignored.
                if (info is ChatItemClickBean) {
                    when (info.type) {
                        "report" -> {
                            viewModel?.reportFlag?.value = true
                        }
                        "Url" -> {
                            val bundle = Bundle()
                            bundle.putString(BusiConstant.PUSH_URL, info.url)
                            bundle.putBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, true)
                            ARouter.getInstance().build("/lmcore/activity/PushWebActivity")
                                    .with(bundle)
                                    .navigation()
                        }
                    }
                } else if (info is ProgramBean) {/*点击直播间*/
                    jumpPlayerActivityWithAction(info.programId, "", "已在该直播间", false)
                    viewModel?.receive(info.msgId, info.programId, true)
                } else if (info is RatingBean) {
                    viewModel?.receiveEval(info.msgId, info.result)
                }
            }
        })
        // Older messages load when the list is scrolled up to position 2. setUpFetching(true)
        // marks a load in progress until the noMoreState observer either disables paging or clears
        // the flag.
        mAdapter.setUpFetchEnable(true)
        mAdapter.setStartUpFetchPosition(2)
        mAdapter.setUpFetchListener {
            // The first item's messageId is the cursor for the next older page. If it is null, the
            // listener returns before marking a fetch in progress.
            val messageId = mAdapter.getItem(0)?.messageId
            viewModel?.apply {
                messageId ?: return@setUpFetchListener
                viewModel?.getMessageList(messageId)
            }
            mAdapter.setUpFetching(true)
        }
    }

    /**
     * Runs the button action carried by a message. Users of anchor type are ignored entirely.
     * Unknown action names show a toast, and "None" does nothing. The programId from chatInfoBean
     * is read once up front and used only by the room-opening actions.
     */
    fun customAction(bean: MessageActionBean) {
        if (SessionUtils.getUserType() == BusiConstant.UserType.anchor) return
        val programId = viewModel?.chatInfoBean?.value?.programId
        when (bean.action) {
            "OpenGuardPanel", "JumpH5", "OpenFansGroup", "Royal", "PopupFirstRecharge" -> {/*跳直播间,跳WEB*/
                // JumpH5 and Royal open touchValue as a web page and stop if touchValue is null.
                // The other actions in this group need a programId from chat info and map the
                // action name with GlobalUtils.getOpenAction. They rely on the default isFinish,
                // so in standalone mode the chat activity finishes after the jump.
                if ("JumpH5" == bean.action || "Royal" == bean.action) {
                    val touchValue = bean.touchValue ?: return
                    val bundle = Bundle()
                    bundle.putString(BusiConstant.PUSH_URL, touchValue)
                    bundle.putBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, true)
                    ARouter.getInstance().build("/lmcore/activity/PushWebActivity")
                            .with(bundle)
                            .navigation()
                } else {
                    programId ?: return
                    val openAction = GlobalUtils.getOpenAction(bean.action)
                    jumpPlayerActivityWithAction(programId, openAction)
                }
            }
            "FollowHer" -> {
                // Subscribes to the program from chat info, or to program 0 when chat info has not
                // loaded.
                LingMengService.getService(ISubscribeService::class.java)?.onSubscribe(true, "私聊", AnchorProgramForm(viewModel?.chatInfoBean?.value?.programId
                        ?: 0))
            }
            "OpenGuard" -> {
                // In player mode, if the guard target is the program already playing, the guard
                // dialog opens in place through the shared view model. Otherwise, and always in
                // standalone mode, the room is opened without finishing this screen.
                if (player) {
                    val playerId = mBasePlayerViewModel?.programId
                    val touchId = bean.programId
                    if (playerId == touchId) {
                        mBasePlayerViewModel?.showGuardDialog?.value = true
                        return
                    }
                }

                jumpPlayerActivityWithAction(bean.programId, "", "已在该直播间", false)
            }
            "Recharge" -> {
                ARouter.getInstance().build("/lmcore/activity/RechargeCenterActivityNew")
                        .navigation()
            }
            "ToDiscountPage" -> {
                ARouter.getInstance().build("/lmcore/activity/UserCardsActivity")
                        .navigation()
            }
            "MyBadge" -> {
                ARouter.getInstance().build("/lmapp/activity/UserBadgeActivity")
                        .navigation()
            }
            "MyCar" -> {
                ARouter.getInstance().build("/lmapp/activity/UserVehicleActivity")
                        .navigation()
            }
            "MonthCard" -> {
                val showPage = ""
                if (showPage == "A5") {
                    return
                }
                ARouter.getInstance().build("/lmcore/activity/NewMonthCardActivity")
                        .navigation()
            }
            "Browse" -> {
                // Browse and Social both open the target's home page, with no source tag.
                viewModel?.targetIdData?.value?.let { targetId ->
                    ARouter.getInstance().build("/lmcore/activity/UserHomePageActivity")
                            .withString("USER_ID", targetId.toString())
                            .navigation()
                }
            }
            "Social" -> {
                viewModel?.targetIdData?.value?.let { targetId ->
                    ARouter.getInstance().build("/lmcore/activity/UserHomePageActivity")
                            .withString("USER_ID", targetId.toString())
                            .navigation()
                }
            }
            "GoToSee" -> {
                jumpPlayerActivityWithAction(bean.programId, "", "已在该直播间", false)
            }
            "SendToHer" -> {
                jumpPlayerActivityWithAction(bean.programId, "", "已在该直播间", false)
            }
            "Room" -> {
                // A numeric touchValue opens that room; for example "123" opens program 123. A
                // value such as "abc" fails toInt, and the exception is reported with no
                // navigation. An empty or null touchValue asks the view model for a random
                // program, which randomProgramResult then opens.
                if (bean.touchValue?.isNotEmpty() == true) {
                    try {
                        val bundle = Bundle()
                        bundle.putInt(IntentParamKey.PROGRAM_ID.name, bean.touchValue.toInt())
                        ARouter.getInstance().build("/lmcore/activity/PlayerActivity")
                                .with(bundle)
                                .navigation()
                    } catch (e: Exception) {
                        reportCrash("touchValue : ${bean.touchValue} 强转int类型出错")
                    }
                } else {
                    viewModel?.queryRandomProgram()
                }
            }
            "Copyable" -> {
                activity?.apply {
                    // Copies the message content to the clipboard and shows the given confirmation
                    // text.
                    MixedUtils.copyToSharePlate(this, bean.content, "复制成功，快去加主播微信吧~")
                }
            }
            "Coupon" -> {
                val bundle = Bundle()
                bundle.putString(IntentParamKey.TYPE.name, "recharge_coupon_ticket")
                ARouter.getInstance().build("/lmcore/activity/UserCouponActivity")
                        .with(bundle)
                        .navigation()
            }
            "MessageCard" -> {
                btn_chat_card.performClick()
            }
            "Discount" -> {
                ARouter.getInstance().build("/lmcore/activity/UserDiscountActivity")
                        .navigation()
            }
            "GoBuy" -> {
                // Only requests first-recharge info. The dialog, or the already-bought toast,
                // comes from the oneYuanInfo observer.
                viewModel?.getFirstRecharge()
            }
            "InviteFriends" -> {
                val bundle = Bundle()
                bundle.putString(IntentParamKey.SOURCE.name, "MiniEnterSysNotice")
                ARouter.getInstance().build("/lmcore/activity/InviteFriendsActivity")
                        .with(bundle)
                        .navigation()
            }
            "ShowVideo" -> {
                val postcard = ARouter.getInstance().build("/squares/activity/DynamicVideoActivity")
                // Navigates only when the message carries videoInfo; without it, nothing happens.
                bean.videoInfo?.apply {
                    postcard.withLong("VID", this.videoId)
                            .withString("FROM", "SINGLE")
                            .navigation()
                }
            }
            "None" -> {

            }/*什么都不干*/
            else -> {
                // Fallback for action names this code does not handle.
                Toast.makeText(context, "版本过低，无效操作", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Always passes the program id. An OpenOperateBean is added only for a non-empty action, and
     * the check-out fail text only for a non-empty content. After navigating, the host activity
     * finishes only in standalone mode when isFinish is true. For example, GoToSee passes an empty
     * action, a non-empty content and isFinish false, so the bundle holds only the id and the fail
     * text, and the chat stays open.
     */
    fun jumpPlayerActivityWithAction(programId: Int, action: String, content: String = "", isFinish: Boolean = true) {
        val bundle = Bundle()
        bundle.putInt(IntentParamKey.PROGRAM_ID.name, programId)
        if (action.isNotEmpty()) {
            bundle.putSerializable(IntentParamKey.OPEN_OPERATE.name, OpenOperateBean(action, null))
        }
        if (content.isNotEmpty()) {
            bundle.putString(IntentParamKey.CHECK_OUT_FAIL_CONTENT.name, "已在该直播间")
        }
        ARouter.getInstance().build("/lmcore/activity/PlayerActivity")
                .with(bundle)
                .navigation()
        if (!player) {
            if (isFinish) {
                activity?.finish()
            }
        }
    }

    /**
     * Both view models come from the activity's store, so they are shared with anything else on
     * that activity. BasePlayerViewModel is fetched only in player mode, which makes every
     * mBasePlayerViewModel use a no-op in standalone mode. All observers here use the fragment
     * itself as lifecycle owner.
     */
    private fun initViewModel() {
        activity?.apply {
            viewModel = ViewModelProviders.of(this).get(ConversationViewModel::class.java)
            if (player) {
                mBasePlayerViewModel = ViewModelProviders.of(this).get(BasePlayerViewModel::class.java)
            }
        }

        // A new target resets the conversation. It clears the cached list, loads the first page
        // with cursor 0, marks the RongIM private conversation as read, and posts EventMessageBean
        // with the target id.
        viewModel?.targetIdData?.observe(this, Observer {
            if (it != null) {
                viewModel?.messageListData?.value?.clear()
                viewModel?.getMessageList(0, true)
                //设置未读消息已读
                RongIMClient.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, RongCloudManager.getRealChatId(it, Conversation.ConversationType.PRIVATE), null)
                EventBus.getDefault().post(EventMessageBean(it))
            }
        })
        // When the other user's info arrives, it updates the adapter's sender data, the title bar
        // and the input box ids. The greeting is sent here only if chat info has also loaded. The
        // chatInfoBean observer does the same check, so whichever of the two arrives second sends
        // it, and clearing needSendMsg first means it is sent once.
        viewModel?.userInfoData?.observe(this, Observer<ChatUser> {
            if (it != null) {
                mAdapter.otherUserInfo = it
                mAdapter.notifyDataSetChanged()
                showUserInfo(it)
                chatInputView.setUserId(it.userId.toString())
                chatInputView.setAnchorIdAndProgramId(it.userId.toInt(), it.programId.toInt())
                if (viewModel?.needSendMsg == true) {
                    viewModel?.chatInfoBean?.value?.apply {
                        viewModel?.needSendMsg = false
                        chatInputView.sendChatMessage("hello,你好呀~")
                    }
                }
            }
        })
        // Adds the list observer only when the shared LiveData has no active observer, which
        // prevents a second registration on it.
        if (viewModel?.messageListData?.hasActiveObservers() != true) {
            viewModel?.messageListData?.observe(this, Observer {
                if (it != null) {
                    mAdapter.setNewData(it)
                    scrollToBottom()
                }
            })
        }
        viewModel?.mineInfoData?.apply {
            // An empty observer keeps mineInfoData active while the fragment is started; its value
            // is read later in send().
            this.observe(this@ConversationFragment, Observer<ChatUser> { })
        }
        // Chat info drives the input box, the adapter's live flag, the header watch button, the
        // greeting, the quick words and the card counter. When private chat is not allowed, only
        // the input box is hidden and the status text is still updated.
        viewModel?.chatInfoBean?.observe(this, Observer {
            if (it != null) {
                if (it.canPrivateChat) {
                    chatInputView.show()
                    chatInputView.alertMsg = it.toast
                    // A wordCount of -1 is passed on as -100, and any other value passes
                    // unchanged; for example 50 stays 50.
                    val blockLength = if (it.wordCount == -1) -100 else it.wordCount
                    chatInputView.setInputTextMaxSize(blockLength)
                    // The whole list is rebound only when the live flag actually changes, since
                    // the adapter renders items by it.
                    if (mAdapter.showLiving != it.living) {
                        mAdapter.showLiving = it.living
                        mAdapter.notifyDataSetChanged()
                    }
                    val anchorPicList = viewModel?.userInfoBean?.value?.anchorPicList
                    val tv_watch = mHeaderView?.findViewById<TextView>(R.id.tv_watch)
                    tv_watch?.show()
                    // Live users get the pink "watch live" style. Otherwise the button shows the
                    // home-page text on a gradient and is hidden when userInfoBean has a non-empty
                    // picture list. showPicWallViews also sets this button's visibility, so the
                    // later of the two calls wins.
                    if (it.living) {
                        tv_watch?.backgroundResource = R.drawable.lm_chat_bg_shape_live
                        tv_watch?.textColor = GlobalUtils.formatColor("#FF1C78")
                        tv_watch?.text = "观看直播"
                    } else {
                        tv_watch?.apply {
                            setViewBgDrawable(intArrayOf(GlobalUtils.formatColor("#FFF9E3"), GlobalUtils.formatColor("#FFFFFF")), 19, ViewOperators.NONE, GradientDrawable.Orientation.TOP_BOTTOM)
                        }
                        tv_watch?.textColor = GlobalUtils.getColor(R.color.black_333)
                        tv_watch?.text = "查看主页"
                        if (!anchorPicList.isNullOrEmpty()) {
                            tv_watch?.hide()
                        }
                    }
                    // Mirror of the check in the userInfoData observer: send the greeting once,
                    // and only when both user info and chat info have loaded.
                    if (viewModel?.needSendMsg == true && viewModel?.userInfoData?.value != null) {
                        viewModel?.needSendMsg = false
                        chatInputView.sendChatMessage("hello,你好呀~")
                    }
                    // Each quick message becomes a SingleWord with id 0 and an empty second field.
                    // An empty or null list leaves the current recommendations unchanged.
                    it.quickMessage?.apply {
                        if (this.isNotEmpty()) {
                            val list = mutableListOf<SingleWord>()
                            this.forEach { word ->
                                list.add(SingleWord(0, "", word, true))
                            }
                            chatInputView.showRecommendWord(list, true)
                        }
                    }
                    // The counter reads "1/1" when a message card is available and "0/1"
                    // otherwise; both views are hidden when cards are not offered.
                    if (it.showMessageCard) {
                        btn_chat_card.show()
                        tv_chat_card_count.show()
                        if (it.haveMessageCard) {
                            tv_chat_card_count.text = "1/1"
                        } else {
                            tv_chat_card_count.text = "0/1"
                        }
                    } else {
                        btn_chat_card.hide()
                        tv_chat_card_count.hide()
                    }
                } else {
                    chatInputView.hide()
                }
                tv_status.text = it.lastShowTime
            }
        })
        // These flag observers act only on true and then reset the value to null. A new observer
        // on the shared view model therefore does not repeat the action, and the null they set is
        // ignored.
        viewModel?.messageChangeState?.observe(this, Observer {
            if (it == true) {
                mAdapter.notifyDataSetChanged()
                viewModel?.messageChangeState?.value = null
            }
        })
        viewModel?.newMessageState?.observe(this, Observer {
            if (it == true) {
                mAdapter.notifyDataSetChanged()
                scrollToBottom()
                viewModel?.newMessageState?.value = null
            }
        })
        // True turns off upward paging for good. False re-enables it and ends the current fetch so
        // the next scroll-up can load again. Null, as set in onDestroy, is ignored.
        viewModel?.noMoreState?.observe(this, Observer {
            if (it != null) {
                if (it) {
                    mAdapter.setUpFetchEnable(false)
                } else {
                    mAdapter.setUpFetchEnable(true)
                    mAdapter.setUpFetching(false)
                }
            }
        })
        viewModel?.clearMsgFlag?.observe(this, Observer {
            if (it == true) {
                viewModel?.clearConversationMsg()
                viewModel?.clearMsgFlag?.value = null
            }
        })
        // The flag is reset only inside the let block, so when no target id is set it stays true
        // and nothing opens.
        viewModel?.homePageFlag?.observe(this, Observer {
            if (it == true) {
                viewModel?.targetIdData?.value?.let { targetId ->
                    ARouter.getInstance().build("/lmcore/activity/UserHomePageActivity")
                            .withString("USER_ID", targetId.toString())
                            .navigation()
                    viewModel?.homePageFlag?.value = null
                }
            }
        })
        // True subscribes and false unsubscribes, both for the chat info program or program 0. The
        // flag is reset after either branch.
        viewModel?.attentionFlag?.observe(this, Observer {
            it?.apply {
                if (this) {
                    LingMengService.getService(ISubscribeService::class.java)?.onSubscribe(true, "私聊", AnchorProgramForm(viewModel?.chatInfoBean?.value?.programId
                            ?: 0))
                } else {
                    LingMengService.getService(ISubscribeService::class.java)?.onSubscribe(false, "私聊", AnchorProgramForm(viewModel?.chatInfoBean?.value?.programId
                            ?: 0))
                }
                viewModel?.attentionFlag?.value = null
            }
        })
        viewModel?.firstSuccessState?.observe(this, Observer {
            if (it == true) {
                scrollToBottom()
                viewModel?.firstSuccessState?.value = null
            }
        })
        // The report screen needs the target id as an Int: "1001" gives 1001, while a non-numeric
        // id gives null, so nothing opens and the flag stays true. reportType is 1 only when the
        // user type is exactly "Anchor".
        viewModel?.reportFlag?.observe(this, Observer {
            if (it == true) {
                val userId = viewModel?.targetIdData?.value?.toIntOrNull()
                userId?.apply {
                    val bundle = Bundle()
                    bundle.putInt("TargetUserId", this)
                    bundle.putInt("ProgramId", viewModel?.chatInfoBean?.value?.programId ?: 0)
                    if (viewModel?.userInfoData?.value?.userType == "Anchor") {
                        bundle.putInt("reportType", 1)
                    } else {
                        bundle.putInt("reportType", 0)
                    }
                    ARouter.getInstance().build("/squares/activity/ReportActivity")
                            .with(bundle)
                            .navigation()
                    viewModel?.reportFlag?.value = null
                }

            }
        })

        // First-recharge mode in the input box is on only for an explicit true; null and false
        // both turn it off. This observer exists only in player mode.
        mBasePlayerViewModel?.mOneYuanEnable?.observe(this, Observer {
            chatInputView.firstRecharge = it == true
        })
        // An empty observer keeps the trial-message LiveData active; the send listener reads and
        // writes its value.
        mBasePlayerViewModel?.mExperienceSmsData?.observe(this, Observer<ExperienceSms?> { })
        // A single award and an award list are both handled by checkAwardData, then cleared.
        viewModel?.awardData?.observe(this, Observer {
            it?.apply {
                checkAwardData(it)
                viewModel?.awardData?.value = null
            }
        })
        viewModel?.awardList?.observe(this, Observer {
            it?.apply {
                checkAwardData(it)
                viewModel?.awardList?.value = null
            }
        })
        // Maps claim errors to a stored status: busiCode 1053 gives "expired" and 1054 gives
        // "claimed". For 1054, the status is saved under the message id, the tapped item is
        // redrawn, and busiMessage is toasted. Any other business code returns early, with no
        // toast and without clearing the award LiveData. A non-ResponseError only shows the
        // network toast.
        viewModel?.awardError?.observe(this, Observer {
            it?.apply {
                val throwBean = this.throwBean
                if (throwBean is ResponseError) {
                    var awardMsg: String = ""
                    when (throwBean.busiCode) {
                        1053 -> {
                            awardMsg = "expired"//过期
                        }
                        1054 -> {
                            awardMsg = "claimed"//领完
                        }
                    }
                    if (TextUtils.isEmpty(awardMsg)) return@Observer
                    val msgId = this.msgId.toString()
                    SessionUtils.setMsgAwardInfo(SessionUtils.msgAwardInfo, msgId, awardMsg)
                    mAdapter.tempAwardStatus = awardMsg
                    val position = mAdapter.tempPosition
                    if (position != null) {
                        // Payload 1 asks the adapter for a partial rebind of the tapped item.
                        // Without a remembered position, the whole list is rebound.
                        mAdapter.notifyItemChanged(position, 1)
                    } else {
                        mAdapter.notifyDataSetChanged()
                    }
                    mAdapter.tempPosition = null
                    ToastUtils.show(throwBean.busiMessage.toString())
                } else {
                    ToastUtils.show("网络出现了问题~")
                }
                viewModel?.awardData?.value = null
                viewModel?.awardList?.value = null
            }
        })
        // Message types "3" and "6" record "click" as their stored award status. Every other type
        // only triggers the redraw below.
        viewModel?.receiveData?.observe(this, Observer {
            it?.apply {
                when (this.msgType) {
                    "3",
                    "6" -> {
                        SessionUtils.setMsgAwardInfo(SessionUtils.msgAwardInfo, this.msgId.toString(), "click")
                        mAdapter.tempAwardStatus = "click"
                    }
                    else -> {
                    }
                }
                val position = mAdapter.tempPosition
                if (position != null) {
                    mAdapter.notifyItemChanged(position, 1)
                } else {
                    mAdapter.notifyDataSetChanged()
                }
                mAdapter.tempPosition = null
                viewModel?.receiveData?.value = null
            }
        })
        // Opens the room picked by queryRandomProgram.
        viewModel?.randomProgramResult?.observe(this, Observer {
            it?.apply {
                ARouter.getInstance().build("/lmcore/activity/PlayerActivity")
                        .with(Bundle().apply {
                            putInt(IntentParamKey.PROGRAM_ID.name, it)
                        })
                        .navigation()
                viewModel?.randomProgramResult?.value = null
            }
        })
        viewModel?.showRedPacketDialog?.observe(this, Observer {
            it?.apply {
                val dialog = RedPacketReceivedDialogFragment.newInstance(it)
                dialog.show(childFragmentManager, "RedPacketReceiveDialogFragment")
                viewModel?.showRedPacketDialog?.value = null
            }
        })
        // A false value only clears the flag, while true also redraws the tapped red-packet item.
        viewModel?.noticeRefreshRedPacketItem?.observe(this, Observer {
            it?.apply {
                if (this) {
                    val position = mAdapter.tempPosition
                    if (position != null) {
                        mAdapter.notifyItemChanged(position, 1)
                    } else {
                        mAdapter.notifyDataSetChanged()
                    }
                    mAdapter.tempPosition = null
                }
                viewModel?.noticeRefreshRedPacketItem?.value = null
            }
        })
        // A status other than "Unclaimed" only shows the already-bought toast. In player mode the
        // shared view model is told to show its own one-yuan UI. In standalone mode the dialog is
        // built through ARouter, kept in mOneYuanDialog for onRechargeResult, and shown on the
        // activity's fragment manager. If there is no activity, the observer returns before
        // resetting oneYuanInfo.
        viewModel?.oneYuanInfo?.observe(this, Observer {
            it?.apply {
                if (it.status != "Unclaimed") {
                    ToastUtils.show("已购买首充")
                    viewModel?.oneYuanInfo?.value = null
                    return@Observer
                }
                if (player) {
                    mBasePlayerViewModel?.mShowOneYuan?.value = true
                } else {
                    mOneYuanDialog = ARouter.getInstance().build("/lmcore/fragment/OneYuanDialogFragment")
                            .with(Bundle().apply {
                                putSerializable("OneYuanInfo", it)
                            }).navigation() as? BaseDialogFragment

                    if (mOneYuanDialog != null) {
                        val fragmentManager = activity?.supportFragmentManager ?: return@Observer
                        mOneYuanDialog?.show(fragmentManager, "OneYuanDialog")
                    }
                }
                viewModel?.oneYuanInfo?.value = null
            }
        })
    }

    /**
     * Marks the award message as "claimed" in stored session data and redraws it. Type "4" then
     * opens the single-award dialog, and type "7" opens the list dialog, using an empty list when
     * awardList is null. If there is no activity, the method returns before the RefreshGift event
     * that player mode would otherwise post.
     */
    private fun checkAwardData(it: MsgAwardBean) {
        SessionUtils.setMsgAwardInfo(SessionUtils.msgAwardInfo, it.msgId.toString(), "claimed")
        mAdapter.tempAwardStatus = "claimed"
        val position = mAdapter.tempPosition
        if (position != null) {
            mAdapter.notifyItemChanged(position, 1)
        } else {
            mAdapter.notifyDataSetChanged()
        }
        mAdapter.tempPosition = null
        when (it.msgType) {
            "4" -> {
                val msgAwardDialogFragment = MsgAwardDialogFragment.newInstance(it)
                val fragmentManager = activity?.supportFragmentManager ?: return
                msgAwardDialogFragment.show(fragmentManager, "MsgAwardDialogFragment")
            }
            "7" -> {
                val msgAwardListDialogFragment = MsgAwardListDialogFragment.newInstance(it.awardList ?: arrayListOf())
                val fragmentManager = activity?.supportFragmentManager ?: return
                msgAwardListDialogFragment.show(fragmentManager, "MsgAwardListDialogFragment")
            }
            else -> {
            }
        }
        if (player) {
            EventBus.getDefault().post(EventAction(EventBusCode.RefreshGift))
        }
    }

    /**
     * Only player mode asks the player screen to check and show the guard dialog; in standalone
     * mode this does nothing.
     */
    fun showGuardDialog() {
        if (player) {
            EventBus.getDefault().post(CheckAndShowGuardDialogEvent())
        }
    }

    /**
     * A subscribe change updates attentionState only when it concerns the program in the current
     * chat info. postValue means the update is applied asynchronously on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribeEvent(action: EventAction) {
        if (action.code == EventBusCode.SubscribeChange) {
            val data = action.data
            if (data is SubscribeEvent) {
                val event: SubscribeEvent = data
                val programId = event.programId
                if (viewModel?.chatInfoBean?.value?.programId == programId) {
                    viewModel?.attentionState?.postValue(event.isSubscribed)
                }
            }
        }
    }

    /**
     * On a successful payment, the standalone one-yuan dialog is dismissed if it is still added.
     * RefreshChatCardEvent is posted in either mode, and this fragment also receives that event in
     * onChatCardResult.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRechargeResult(result: PayResultEvent) {
        logger.info("收到支付结果${result.payResult}")
        MixedUtils.parsePayResult(result, MixedUtils.PayResultCallback(
                success = {
            if (mOneYuanDialog != null && mOneYuanDialog!!.isAdded) {
                if (!player)
                    mOneYuanDialog?.dismiss()
            }
            EventBus.getDefault().post(RefreshChatCardEvent())
        }))
    }

    /**
     * Reloads chat info for the current target; the chatInfoBean observer then refreshes the card
     * counter and the buttons.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatCardResult(result: RefreshChatCardEvent) {
        viewModel?.targetIdData?.value?.let {
            viewModel?.queryChatInfo(it.toLong())
        }
    }

    override fun isRegisterEventBus(): Boolean = true
    /**
     * Set only by the standalone branch of the oneYuanInfo observer and read on payment success.
     */
    private var mOneYuanDialog: BaseDialogFragment? = null
    /**
     * Non-null only in player mode; see initViewModel.
     */
    private var mBasePlayerViewModel: BasePlayerViewModel? = null

    /**
     * Fills the title bar and the profile header. The header appears only when showStatus is
     * exactly "True". The intro line always has three parts joined by commas: the city or a
     * fallback text, then the age followed by the age suffix or a fixed fallback, then the
     * constellation or a fallback. For example, "Shanghai", 25 and "Leo" give "Shanghai,25岁,Leo".
     */
    private fun showUserInfo(info: ChatUser) {
        tv_nickname.text = info.nickname
        val userType = info.userType
        if (userType == "Manager") {
            iv_manager.show()
        } else {
            iv_manager.hide()
        }
        //只有该用户主播显示为true时,才显示个人卡片信息.
        if (info.showStatus == "True") {
            mHeaderView?.show()
            val sdv_header_card = mHeaderView?.findViewById<SimpleDraweeView>(R.id.sdv_header_card)
            val tv_nickname_card = mHeaderView?.findViewById<TextView>(R.id.tv_nickname_card)
            val tv_introduce = mHeaderView?.findViewById<TextView>(R.id.tv_introduce)
            val iv_loved = mHeaderView?.findViewById<View>(R.id.iv_loved)
            sdv_header_card?.loadImage(info.headPic, 60f, 60f)
            tv_nickname_card?.text = info.nickname
            val sb = StringBuffer()
            val besidesCity = info.livingCity.isNotEmpty()
            if (besidesCity) {
                sb.append(info.livingCity)
            } else {
                sb.append("附近")
            }
            if (sb.isNotEmpty()) {
                sb.append(",")
            }
            val age = info.age > 0
            if (age) {
                sb.append(info.age.toString() + "岁")
            } else {
                sb.append("20岁")
            }
            if (sb.isNotEmpty()) {
                sb.append(",")
            }
            val starSign = info.constellation.isNotEmpty()
            if (starSign) {
                sb.append(info.constellation)
            } else {
                sb.append("双子座")
            }
            tv_introduce?.text = sb.toString()
            if (info.firstSight) {
                iv_loved?.show()
            } else {
                iv_loved?.hide()
            }
            // The picture wall is shown only for a non-null, non-empty picture list.
            showPicWallViews((info.anchorPicList != null && info.anchorPicList!!.isNotEmpty()), info.anchorPicList)
        } else {
            mHeaderView?.hide()
        }
    }

    /**
     * One settings dialog instance, created on the first click on the more button and reused for
     * later clicks.
     */
    private val mConversationSettingFragment: ConversationSettingFragment by lazy {
        ConversationSettingFragment()
    }

    /**
     * Shown only in portrait orientation. The second dialog callback asks the shared player view
     * model to show the one-yuan offer, which does nothing in standalone mode, where that view
     * model is null.
     */
    fun showPrivateFirstRechargeAttention() {
        val activity = activity ?: return
        val newConfig = activity.resources.configuration
        if (newConfig != null && newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            val dialog = MyAlertDialog(activity)
            dialog.showAlertWithOKAndCancelAny(GlobalUtils.getString(R.string.first_private_attention),
                    MyAlertDialog.MyDialogCallback({}, {
                        mBasePlayerViewModel?.mShowOneYuan?.value = true
                    }),
                    GlobalUtils.getString(R.string.first_private_title),
                    GlobalUtils.getString(R.string.receive_immediately),
                    GlobalUtils.getString(R.string.first_private_give_up),
                    true)
            dialog.setButtonColor(GlobalUtils.formatColor("#007AFF"), GlobalUtils.formatColor("#007AFF"))
        }
    }

    /**
     * Gradient colours for the header home button; first read during initRecyclerView.
     */
    private val colors: IntArray by lazy {
        intArrayOf(GlobalUtils.formatColor("#FFF9E3"), GlobalUtils.formatColor("#FFFFFF"))
    }

    /**
     * Switches the header between two layouts. With pictures, it uses the alternate background and
     * shows the divider, the picture list and the home button, and hides the watch button only
     * when chat info says not live; an unknown live state keeps it shown. Without pictures, it
     * restores the plain background and hides those views. The watch button is shown first in both
     * cases.
     */
    private fun showPicWallViews(isShow: Boolean, pictures: ArrayList<String>?) {

        mHeaderView?.apply {
            val mImageView: View = this.findViewById(R.id.iv_bg)
            val mLineView: View = this.findViewById(R.id.line)
            val mRecyclerView: View = this.findViewById(R.id.rv_picture_list)
            val mBtnToAnchorHomePage: View = this.findViewById(R.id.btn_homepage)
            val tv_watch: TextView = this.findViewById(R.id.tv_watch)
            val living = viewModel?.chatInfoBean?.value?.living
            tv_watch.show()
            if (isShow) {
                mImageView.backgroundResource = R.mipmap.lm_chat_bg_private_anchor_info_2
                mLineView.show()
                mRecyclerView.show()
                pictureAdapter.setNewData(pictures)
                mBtnToAnchorHomePage.apply {
                    show()
                }
                if (living == false) {
                    tv_watch.hide()
                }
            } else {
                mImageView.backgroundResource = R.mipmap.lm_chat_bg_private_anchor_info
                mLineView.hide()
                mRecyclerView.hide()
                mBtnToAnchorHomePage.hide()
            }
        }
    }

    /**
     * Created with the fragment and attached to the header's picture list in initRecyclerView;
     * showPicWallViews replaces its data.
     */
    private val pictureAdapter = PictureAdapter(R.layout.item_picture_wall_list)
    /**
     * Inflated in initRecyclerView and set to null in onDestroyView, so every use is safe-called.
     */
    private var mHeaderView: View? = null

    /**
     * Stops live message delivery and drops the item listener. noMoreState and oneYuanInfo are
     * cleared on the activity-scoped view model, so a later instance of this fragment does not
     * replay them.
     */
    override fun onDestroy() {
        super.onDestroy()
        MessageProcessor.removePrivateTxtProcessor(processor)
        mAdapter.setOnItemListener(null)
        viewModel?.noMoreState?.value = null
        viewModel?.oneYuanInfo?.value = null
    }

    /**
     * The adapter outlives the view, so its header is removed here; a fresh one is inflated when
     * the view is created again. The guide processor is unregistered and the header reference is
     * dropped.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mAdapter.removeAllHeaderView()
        mSpeakMakeFriendGuideMsgProcessor?.apply {
            MessageProcessor.removeEventProcessor(this)
        }

        view?.findViewById<RecyclerView>(R.id.recyclerview)?.removeAllViews()
        mHeaderView = null
    }
}
