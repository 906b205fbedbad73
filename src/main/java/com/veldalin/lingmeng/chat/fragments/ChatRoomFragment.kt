/*
 * Shows one chat room and keeps it in sync with the host activity's view models and the Rong chat
 * connection. On start it gets the activity-scoped view models and waits for a live connection,
 * either one that already exists or a later RongConnectEvent, and then requests the join once.
 * When the join view model reports success, it registers message processors that add incoming
 * items to the adapter and update the header counts. LiveData observers drive list refreshes,
 * header data, owner-only controls, the combo counter animation and the countdown text. EventBus
 * handlers deal with @mentions, setting changes, countdown starts and private-chat requests, and
 * teardown leaves the room and releases the processors.
 */
package com.veldalin.lingmeng.chat.fragments

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.os.Bundle
import android.view.MotionEvent
import android.view.View

import androidx.core.view.ViewCompat
import androidx.lifecycle.GenericLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.veldalin.lingmeng.chat.R
import com.veldalin.lingmeng.chat.activity.ChatRoomSettingActivity
import com.veldalin.lingmeng.chat.activity.ConversationActivity
import com.veldalin.lingmeng.chat.adapters.ChatRoomMessageAdapter
import com.veldalin.lingmeng.chat.dialog.CreateChatAlertView
import com.veldalin.lingmeng.chat.dialogfragments.ChatRoomResultFragment
import com.veldalin.lingmeng.chat.viewmodels.ChatRoomResultViewModel
import com.veldalin.lingmeng.chat.viewmodels.PlayerTestViewModel
import com.veldalin.lingmeng.common.EventBusCode
import com.veldalin.lingmeng.common.base.BaseFragment
import com.veldalin.lingmeng.common.base.dialog.card.CardFactory
import com.veldalin.lingmeng.common.base.dialog.card.ICard
import com.veldalin.lingmeng.common.basic.function.common.GiftAnimationUtil
import com.veldalin.lingmeng.common.basic.function.common.MessageProcessor
import com.veldalin.lingmeng.common.bean.TplBean
import com.veldalin.lingmeng.common.bean.beans.ChatRoomCardsChangeBean
import com.veldalin.lingmeng.common.bean.beans.ChatRoomUsersChangeBean
import com.veldalin.lingmeng.common.bean.beans.CloseChatRoomBean
import com.veldalin.lingmeng.common.bean.beans.EnterChatRoomBean
import com.veldalin.lingmeng.common.bean.beans.OpenChatRoomBean
import com.veldalin.lingmeng.common.bean.beans.RoomUserChatExtra
import com.veldalin.lingmeng.common.bean.beans.SettingBean
import com.veldalin.lingmeng.common.bean.beans.UserCardInfo
import com.veldalin.lingmeng.common.bean.beans.VoidResult
import com.veldalin.lingmeng.common.bean.beans.tables.ChatUser
import com.veldalin.lingmeng.common.bean.events.AttentionUserEvent
import com.veldalin.lingmeng.common.bean.events.EventAction
import com.veldalin.lingmeng.common.bean.events.OpenPrivateChatRoomEvent
import com.veldalin.lingmeng.common.bean.events.RongConnectEvent
import com.veldalin.lingmeng.common.interfaces.KeyboardAndEmojiVisiableListener
import com.veldalin.lingmeng.common.interfaces.SendWishCardListener
import com.veldalin.lingmeng.common.manager.ActivitiesManager
import com.veldalin.lingmeng.common.manager.RongCloudManager
import com.veldalin.lingmeng.common.suger.onClick
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setFugazOneTypeFace
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.suger.reportCrash
import com.veldalin.lingmeng.common.utils.ChatUtils
import com.veldalin.lingmeng.common.utils.ForceUtils
import com.veldalin.lingmeng.common.utils.JsonUtil
import com.veldalin.lingmeng.common.utils.RongCloudUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.common.viewModel.ConversationViewModel
import com.veldalin.lingmeng.common.viewModel.JoinChatRoomViewModel
import com.trello.rxlifecycle3.android.FragmentEvent
import com.trello.rxlifecycle3.kotlin.bindUntilEvent

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message
import io.rong.message.TextMessage

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_chat_room.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChatRoomFragment: BaseFragment() {

    /**
     * Shared with the host activity, so other screens using the same activity see the same
     * chatRoomId, enterBean and message state; it stays null when initViews runs without an
     * attached activity.
     */
    private var viewModel: ConversationViewModel? = null

    private var playerViewModel: PlayerTestViewModel? = null

    /**
     * Holds a mix of Rong Message items and TplBean items, and caches ChatUser info that rows and
     * refreshMessage look up by real user id.
     */
    private val mAdapter = ChatRoomMessageAdapter()

    /**
     * Kept so refreshMessage can read the visible row range.
     */
    private var mLayoutManager: LinearLayoutManager? = null

    /**
     * The combo-count scale animation currently in use; the count observer checks whether it is
     * running so that a new count does not restart it.
     */
    private var mAnim: Animator? = null

    /**
     * Created on the first close event for an owner and reused afterwards, so repeated results do
     * not stack dialogs.
     */
    private var resultFragment:ChatRoomResultFragment?=null

    private var joinViewModel: JoinChatRoomViewModel? = null

    private var mWishDialog: WishCardRankDialogFragment? = null

    /**
     * Created lazily by initResultViewModel on the first close event.
     */
    private var chatRoomResultViewModel: ChatRoomResultViewModel? = null

    /**
     * Set as soon as a join is requested and never cleared here; it stops both joinChatRoom and
     * connectSuccess from joining twice.
     */
    private var hasJoinRoom: Boolean = false

    /**
     * Updated from ownerIdBean; it decides whether settings open and which result UI a close event
     * shows.
     */
    private var isOwner: Boolean = false


    override fun getLayoutId(): Int = R.layout.fragment_chat_room

    /**
     * View models must be fetched first, because the listeners and judgeRongCloud read
     * viewModel.chatRoomId.
     */
    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        initViewModel()
        // On ON_DESTROY the fragment leaves the room and quits every chat room, whichever path
        // ends the screen.
        lifecycle.addObserver(object : GenericLifecycleObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                when (event) {
                    Lifecycle.Event.ON_DESTROY -> {
                        viewModel?.leaveChatRoom()
                        RongCloudManager.quitAllChatRoom(true)
                    }
                    else -> {
                    }
                }
            }
        })
        initListener()
        initRecyclerView()
        judgeRongCloud()

        // The info label lets either missing value, the activity or chatRoomId, abort the whole
        // lambda. The settings bean is posted sticky so that a subscriber registering after the
        // activity starts still receives it; if the enterBean value is not a SettingBean, nothing
        // is posted.
        val myset = info@ {
            if (isOwner) {
                ChatRoomSettingActivity.newInstance(activity ?: return@info, viewModel?.chatRoomId ?: return@info)
                val bean = viewModel?.enterBean?.value as? SettingBean
                bean?.let { EventBus.getDefault().postSticky(it) }
            }
        }
        iv_setting.onClick { myset() }

        mtv_x.setFugazOneTypeFace()
        mtv.setFugazOneTypeFace()
    }

    /**
     * Has three outcomes: if a manual connect is needed, it connects and the join waits for
     * connectSuccess; if already connected, it joins now; otherwise it does nothing here and
     * relies on a later RongConnectEvent.
     */
    private fun judgeRongCloud() {
        if (RongCloudUtils.rongCloudNeedConnectedManually()) {//需要手动连接融云的情形
            logger.info("DXC rongCloudNeedConnectedManually")
            logger.info("连接不正常 ${RongIMClient.getInstance().currentConnectionStatus}")
            RongCloudManager.connectRongCloudServerWithComplete(isFirstConnect = true)
        } else if (RongCloudUtils.RongCloudIsConnected()) {
            logger.info("DXC RongCloudIsConnected")
            joinChatRoom()
        }
    }

    /**已经连接到了融云服务器，开始加入聊天室*/
    private fun joinChatRoom() {
        if (hasJoinRoom) {//避免重复加入
            return
        }
        // If chatRoomId is null nothing happens and hasJoinRoom stays false, so a later connect
        // event can try again.
        viewModel?.chatRoomId?.let { chatRoomId ->

            joinViewModel?.joinChatRoom(chatRoomId, mine = true)
            // Set right after the request, before joinData confirms success.
            hasJoinRoom = true

            chatInputView.setChatroomId(chatRoomId)
        }

    }

    override fun onResume() {
        super.onResume()
        // Reapplied on every resume, for example after returning from settings.
        chatInputView.setKeyboardConfig()
    }

    private fun initListener() {
        // Returning false leaves scrolling to the RecyclerView; a finger lift on the list only
        // collapses the input panel.
        recyclerview.setOnTouchListener { view, motionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_UP -> chatInputView.hideAndReset()
            }
            false
        }
        // Scrolling whenever the keyboard or emoji panel toggles keeps the newest message visible
        // above it.
        chatInputView.keyboardAndEmojiVisiableListener = object : KeyboardAndEmojiVisiableListener {
            override fun keyboardAndEmojiVisiable(keyboardShow: Boolean, isEmojiShow: Boolean) {
                scrollToBottom()
            }
        }
        iv_close.onClickNew {
            activity?.finish()
        }

        chatInputView.sendWishCardListener = object : SendWishCardListener {
            override fun sendWishCard() {
                // The flag is set before the send request.
                mConfirmSend = true
                viewModel?.sendWishCard()
            }
        }
        tv_user_count.onClickNew {

            // A non-numeric chatRoomId gives null from toIntOrNull, so the online list does not
            // open.
            viewModel?.chatRoomId?.toIntOrNull()?.let {
                ChatOnlineDialogFragment.newInstance(it, 0).show(fragmentManager ?: return@let, "ChatOnlineDialogFragment")
            }
        }
        tv_ranking_list.onClickNew {
            viewModel?.chatRoomId?.let {
                // Type 2 opens the ranking tab and type 1, below, opens the card tab of the same
                // dialog.
                showWishRankDialog(2, it)
            }
        }
        tv_card_count.onClickNew {
            viewModel?.chatRoomId?.let {
                showWishRankDialog(1, it)
            }
        }

    }

    private var mConfirmSend = false


    /**
     *  启动数字动画，会自动的消失
     */
    private fun startScaleCounting() {
        // The previous animation is cancelled before a new one replaces it. The end listener hides
        // the counter only while mtv is still attached, so a late end after the view is gone does
        // not touch it.
        mAnim?.cancel()
        mAnim = GiftAnimationUtil.scaleGiftNumNewWishCard(mtv)
        mAnim?.let {
            it.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    if (ViewCompat.isAttachedToWindow(mtv)) {
                        mtv_x.hide()
                        mtv.hide()
                    }
                }

                override fun onAnimationCancel(animation: Animator?) {

                }
            })
        }
        mAnim?.start()
    }


    private fun scrollToBottom() {
        // Guards against scrolling to position -1 on an empty list; the safe call covers calls
        // that arrive after the view is gone.
        if (mAdapter.itemCount > 0) {
            recyclerview?.scrollToPosition(mAdapter.itemCount - 1)
        }
    }

    private fun initRecyclerView() {
        mLayoutManager = LinearLayoutManager(context)
        recyclerview.layoutManager = mLayoutManager
        recyclerview.adapter = mAdapter
        // A tap on a row's background prefills "@nickname " for that message's sender. Rows that
        // are not a Message, or have no sender id, are ignored.
        mAdapter.setOnItemChildClickListener { _, view, position ->
            if (view?.id == R.id.clViewGroup) {//点击了一行的空白处（不是各个子View）
                chatInputView.setDefauleContent("@${mAdapter.getUserInfo(RongCloudManager.getRealUserId((mAdapter.data[position] as? Message)?.senderUserId ?: return@setOnItemChildClickListener))?.nickname} ")

            }
        }
    }

    private fun initViewModel() {
        // Each return exits initViewModel entirely, so with no activity no view model is fetched
        // and no observer is added.
        viewModel = ViewModelProviders.of(activity ?: return).get(ConversationViewModel::class.java)
        playerViewModel = ViewModelProviders.of(activity ?: return).get(PlayerTestViewModel::class.java)
        joinViewModel = ViewModelProviders.of(activity ?: return).get(JoinChatRoomViewModel::class.java)
        viewModel?.mineInfoData?.observe(this, ChatUserObserver)
        // This observer and several below reset the value to null after handling. LiveData
        // redelivers its last value to observers that become active again, so a true left in place
        // would be processed a second time.
        viewModel?.messageChangeState?.observe(this, Observer<Boolean> {
            if (true == it) {
                mAdapter.notifyDataSetChanged()
                viewModel?.messageChangeState?.value = null
            }
        })
        viewModel?.newMessageState?.observe(this, Observer<Boolean> {
            if (true == it) {
                mAdapter.notifyDataSetChanged()
                scrollToBottom()
                viewModel?.newMessageState?.value = null
            }
        })

        // New info about a user is cached, and only rows near the screen that were sent by that
        // user are redrawn, not the whole list.
        viewModel?.userInfoBean?.observe(this, Observer<ChatUser> {
            if (it != null) {
                mAdapter.addUserInfo(it)
                refreshMessage(it.userId.toString())
                viewModel?.userInfoBean?.value = null
            }
        })

        // Caches the local user as a ChatUser with blank fields for data the enter bean lacks,
        // fills the header, then starts the message consumer with that user. If user is null, the
        // header is still shown but the consumer is not started.
        viewModel?.enterBean?.observe(this, Observer {
            if (it != null) {
                it.user?.apply {
                    val chatUser = ChatUser(headPic, nickname, userId.toLong(), userLevel, "", 0, "", 0L, "", royalLevel, nickcolor, "", royalPic = royalPic, royalSmallPic = royalSmallPic)
                    mAdapter.addUserInfo(chatUser)
                }

                showViewByData(it)
                RongCloudManager.startMessageConsumerWithCurrentUserObj(ChatUtils.createRoomUserChat(it.user ?: return@Observer))
            }
        })
        // The owner id is compared as a string with the session user id; the result switches the
        // settings icon, the input view's owner mode and isOwner together.
        viewModel?.ownerIdBean?.observe(this, Observer<String> {
            if (it != null) {//有可能会是null
                //标记自己是否是房主
                mAdapter.ownerId = it
                if (it == SessionUtils.userId.toString()) {
                    chatInputView.isOwner(true)
                    isOwner = true
                    iv_setting.show()
                } else {
                    isOwner = false
                    iv_setting.hide()
                    chatInputView.isOwner(false)
                }
            }
        })

        // Each count updates the text, but the animation starts only when none is running. For
        // example, if counts 2 and 3 arrive during one animation, the text ends at 3 and the
        // animation is not restarted.
        viewModel?.continuaSendCount?.observe(this, Observer<Int> {
            if (it != null) {
                mtv_x.show()
                mtv.show()
                mtv.text = "$it"
                if (mAnim == null || !(mAnim?.isRunning ?: false)) {
                    startScaleCounting()
                }
                viewModel?.continuaSendCount?.value = null
            }
        })

        viewModel?.mTimeString?.observe(this, Observer<String> {
            if (it != null) {
                tv_count_down_time.text = it
            }
        })

        // Processors are registered before the view model is told about the join, so handlers are
        // in place from then on.
        joinViewModel?.joinData?.observe(this, Observer<Boolean> {
            if (true == it) {
                registerMessageEventProcessor()
                viewModel?.joinChatRom()
            }
        })

    }


    /**展示头部数据*/
    private fun showViewByData(it: EnterChatRoomBean) {
        tv_group_name.text = it.chatRoomName//用于头部的room名称
        tv_ranking_list.text = resources.getString(R.string.rank_month) + " " + it.monthRank
        tv_card_count.text = it.sceneNum.toString()
        tv_user_count.text = it.onlineUserNum.toString()
    }

    /**刷新消息列表（可见的）
     *  @param uId 要刷新消息的用户的userId
     * */
    private fun refreshMessage(uId: String) {
        // Checks the visible range widened by three rows on each side, clamped at 0 and
        // bounds-checked at the top. Visible rows 10..15 check 7..17. An empty list reports
        // position -1, which gives the range 0 until 2, and the bounds check skips both.
        val pList = ArrayList<Int>()
        val firstVisibleItem = mLayoutManager?.findFirstVisibleItemPosition() ?: 0
        val lastVisibleItem = mLayoutManager?.findLastVisibleItemPosition() ?: 0
        val list = mAdapter.data

        for (i in Math.max(firstVisibleItem - 3, 0) until (lastVisibleItem + 3)) {
            if (ForceUtils.isIndexNotOutOfBounds(i, list)) {
                val msg = list[i] as? Message
                if (msg != null && RongCloudManager.getRealUserId(msg.senderUserId) == uId) {//有相同用户的消息，刷新他
                    pList.add(i)
                }
            }
        }

        pList.forEach {
            logger.info("DXC  有变化的position " + it)
            mAdapter.notifyItemChanged(it)
        }
    }

    /**
     *  注册聊天室的消息处理器
     *
     *  注意：registerXXX之前最好来个clearXXX比较好
     * */
    private fun registerMessageEventProcessor() {
        // Clearing first keeps a second registration, such as after a rejoin, from stacking
        // duplicate processors.
        MessageProcessor.clearLiveProcessors()
        MessageProcessor.setPublicTextProcessor(object : MessageProcessor.PublicMessageReceiver {
            override fun processMessage(message: Message) {
                // The sender's cached info is passed so the view model can decide whether that
                // user must be refreshed, before the message is appended.
                viewModel?.refreshUserByMessage(message, mAdapter.getUserInfo(RongCloudManager.getRealUserId(message.senderUserId)))
                mAdapter.addData(message)
                 scrollToBottom()
            }
        })

        MessageProcessor.registerTxtProcessor(object : MessageProcessor.TextMessageReceiver {
            override fun processMessage(showList: List<TplBean>) {
                for (msg in showList) {
                    // Template items are flagged to draw with a background before they are added.
                    msg.useBg = true
                }
                mAdapter.addData(showList)
                scrollToBottom()
            }
        })


        MessageProcessor.registerEventProcessor(object : MessageProcessor.ChatRoomCardsChangeProcessor {
            override fun process(data: ChatRoomCardsChangeBean) {
                tv_card_count.text = data.cardNum.toString()
                // Also patches the cached enterBean in place, without setting the LiveData, so
                // later readers such as the settings bean get the current count and no enterBean
                // observer reruns.
                viewModel?.enterBean?.value?.sceneNum = data.cardNum
            }
        })

        MessageProcessor.registerEventProcessor(object : MessageProcessor.ChatRoomUsersChangeProcessor {
            override fun process(data: ChatRoomUsersChangeBean) {
                // The total count is applied only when present, and the month rank only when
                // non-empty, so a partial update keeps the other value.
                data.chatRoomTotalCount?.let {
                    tv_user_count.text = it.toString()
                    viewModel?.enterBean?.value?.onlineUserNum = it
                }
                if (data.chatRoomMonthRank.isNotEmpty()) {
                    tv_ranking_list.text = resources.getString(R.string.rank_month) + " " + data.chatRoomMonthRank
                    viewModel?.enterBean?.value?.monthRank = data.chatRoomMonthRank
                }
            }
        })

        MessageProcessor.registerEventProcessor(object : MessageProcessor.CloseChatRoomProcessor {
            // Stops the countdown, makes sure the result observer exists, and adds the entering
            // user's pictures (empty when missing) to the close data before posting it. The
            // observer in initResultViewModel then shows the result UI.
            override fun process(data: CloseChatRoomBean) {
                viewModel?.startCountDown(0)
                initResultViewModel()
                chatRoomResultViewModel?.resultData?.apply {
                    val bean = viewModel?.enterBean?.value?.user
                    data.headerPic = bean?.headPic ?: ""
                    data.royalPic = bean?.royalPic ?: ""

                    this.value = data
                }
            }
        })

        MessageProcessor.registerEventProcessor(object : MessageProcessor.ChatRoomKickUserProcessor {
            // Being kicked shows a toast and closes the screen.
            override fun process(data: VoidResult) {
                ToastUtils.show(R.string.attention_kick_out)
                activity?.finish()
            }
        })

        MessageProcessor.registerEventProcessor(object : MessageProcessor.BlockChatRoomProcessor {
            // A block shows a toast and ends the countdown but keeps the screen open.
            override fun process(data: VoidResult) {
                ToastUtils.show(R.string.attention_block_chatroom)
                viewModel?.startCountDown(0)
            }
        })

    }

    private fun initResultViewModel() {
        // Runs only once, so the resultData observer is added a single time.
        if (chatRoomResultViewModel != null) return
        activity?.apply {
            chatRoomResultViewModel = ViewModelProviders.of(this).get(ChatRoomResultViewModel::class.java)
        }
        // Owners get the reused result fragment, shown only when it is not already added. Other
        // users get a close alert whose right button finishes the activity; only this path clears
        // resultData.
        chatRoomResultViewModel?.resultData?.observe(this, Observer {
            if (it != null) {
                if (isOwner) {
                    if (resultFragment == null) {
                        resultFragment = ChatRoomResultFragment()
                    }
                    if (resultFragment?.isAdded != true) {
                        resultFragment?.show(childFragmentManager, "ChatRoomResultFragment")
                    }
                } else {
                    activity?.let { act ->
                        val view = CreateChatAlertView(act)
                        view.showChatroomCloseView(CreateChatAlertView.ChatAlertDialogCallback(onRight = {
                            (view.context as? Activity)?.finish()
                        }))
                        chatRoomResultViewModel?.resultData?.value = null
                    }
                }
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun connectSuccess(event: RongConnectEvent) {
        // Connect events after a join are ignored. A join also needs both the event state and the
        // live client status to report connected.
        if (hasJoinRoom) {
            return
        }
        if (RongCloudManager.RONG_CONNECTED == event.state && RongCloudUtils.RongCloudIsConnected()) {
            joinChatRoom()
        }
    }

    /***收到@一个用户的消息，重新检测当前activity是否是ConversationActivity
    * 若已经不是则移除之上的activity
    *
    * 弹出软键盘，输入框插入@该用户 的消息
    * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showAttentionUserEvent(event: AttentionUserEvent) {
        // Finishes activities from the top until a ConversationActivity is current, so the input
        // box is on screen.
        while (ActivitiesManager.getCurrentActivity() !is ConversationActivity) {
            ActivitiesManager.finishTopActivity()
        }
        mWishDialog?.dismiss()
        // An empty pContent clears the prefill instead of inserting "@ ".
        val c = if (event.pContent.isNotEmpty()) {
            "@${event.pContent} "
        } else {
            ""
        }
        chatInputView.setDefauleContent(c)
        // The keyboard opens after a one-second delay. Binding to DESTROY drops the timer if the
        // fragment is destroyed first.
        Observable.timer(1,
                TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).bindUntilEvent(this, FragmentEvent.DESTROY).subscribe({
            chatInputView.showKeyboard()
        }, {
            it.printStackTrace()
        }, {
        })
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun chatRoomName(bean: SettingBean) {
        // Shows the new name, then copies the edited settings into the cached enterBean in place
        // so the next settings open starts from them.
        tv_group_name.text = bean.chatRoomName
        val data = viewModel?.enterBean?.value
        data?.chatRoomName = bean.chatRoomName
        data?.password = bean.password
        data?.openStatus = bean.openStatus
        data?.modifyNum = bean.modifyNum
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun countDown(bean: OpenChatRoomBean) {
        // The close time from the open event starts the view model's countdown, which feeds
        // mTimeString.
        viewModel?.startCountDown(bean.closeMillSeconds)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Releases the public text processor and the message consumer and resets the manager's
        // room type, in addition to the leave done by the lifecycle observer.
        MessageProcessor.setPublicTextProcessor(null)
        RongCloudManager.destoryMessageConsumer()
        RongCloudManager.mRoomType=""
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun openPrivatePage(event: EventAction) {
        // Acts only on the openPrivate code when its data is an OpenPrivateChatRoomEvent;
        // otherwise it does nothing.
        if (event.code == EventBusCode.openPrivate) {
            val bean = event.data as? OpenPrivateChatRoomEvent
            bean?.let {
                ConversationActivity.newInstance(activity ?: return, bean.userId.toString())
            }
        }

    }

    /** 展示用户卡片*/
    internal fun showUserCardDialog(msg: Message?) {
        // Takes the user id and royal level from the TextMessage's JSON extra, using -1 when there
        // is none. If the id is still -1, it falls back to the sender's real id, or 0 when that is
        // not numeric. A non-numeric chatRoomId or a null fragmentManager throws inside the try
        // and is only reported. An already shown card is dismissed before it is shown again.
        if (null != msg) {
            val content = msg.content
            try {
                val extra = if (content is TextMessage)
                    content.extra
                else
                    null
                val tmp = if (extra == null) null else JsonUtil.deserializeAsObject<RoomUserChatExtra>(extra, RoomUserChatExtra::class.java)
                val royalLevel: Int
                var userId = if (tmp != null) {
                    royalLevel = tmp.royalLevel
                    tmp.userId
                } else {
                    royalLevel = -1
                    -1
                }

                if (userId == -1) {
                    userId = RongCloudManager.getRealUserId(msg.senderUserId).toIntOrNull() ?: 0
                }

                val chatRoomId = viewModel?.chatRoomId?.toLong() ?: 0
                val cardInfo = UserCardInfo(userId = userId, chatRoomId = chatRoomId, cardEnterType = 2)

                royalLevel.let {
                    if (it != -1) {
                        cardInfo.royalLevel = it
                    }
                }

                val card: ICard? = CardFactory.getInstance(cardInfo)
                if (card?.isAdded() == true) {
                    card.dismiss()
                }
                card?.show(fragmentManager ?: throw NullPointerException())

            } catch (e: Exception) {
                reportCrash(e)
            }
        }

    }


    /**
     * Dismisses a shown rank dialog, then builds a new one. A chatRoomId that toLong cannot parse
     * throws NumberFormatException, which is reported together with the id, and no dialog opens.
     */
    private fun showWishRankDialog(type: Int, chatRoomId: String) {
        try {
            //防止一个界面弹出 多个 dialog
            if (null != mWishDialog
                && mWishDialog!!.isAdded) {
                mWishDialog?.dismiss()
            }

            mWishDialog = WishCardRankDialogFragment.newInstance()
            mWishDialog?.setParams(type, chatRoomId.toLong())

            childFragmentManager?.let { mWishDialog?.show(it, "WishCardRankDialogFragment") }
        } catch (e: Exception) {
            reportCrash("chatRoomId强转异常：" + chatRoomId, e)
        }
    }

}
