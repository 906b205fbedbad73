/*
 * Shows the user's chat conversations in a RecyclerView and, outside player mode, adds a header
 * with three message-category rows. prepareViews reads the "player" argument first, then wires the
 * list and the LiveData observers, then asks the view models for data. The player flag then
 * decides whether a title or the header is shown, and whether a tap opens a chat in place or
 * starts an activity. The view models are obtained at activity scope and share their state with
 * other screens of that activity. EventBus handlers for new messages and reconnection refresh the
 * list through the same ConversationListViewModel.
 */
package com.veldalin.lingmeng.chat.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldalin.lingmeng.chat.R
import com.veldalin.lingmeng.chat.activity.ConversationActivity
import com.veldalin.lingmeng.chat.activity.InteractionNewActivity
import com.veldalin.lingmeng.chat.adapters.ConversationListAdapter
import com.veldalin.lingmeng.chat.decorations.ConversationDecoration
import com.veldalin.lingmeng.chat.viewmodels.ChatViewModel
import com.veldalin.lingmeng.chat.widget.MessageHeaderView
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseViewFragment
import com.veldalin.lingmeng.common.base.dialog.MyAlertDialog
import com.veldalin.lingmeng.common.bean.beans.LMConversation
import com.veldalin.lingmeng.common.bean.beans.MessageInfoBean
import com.veldalin.lingmeng.common.bean.beans.tables.MessageHeaderBean
import com.veldalin.lingmeng.common.bean.events.EventMessageBean
import com.veldalin.lingmeng.common.bean.events.RongConnectEvent
import com.veldalin.lingmeng.common.manager.RongCloudManager
import com.veldalin.lingmeng.common.sdk.interfaces.IStatistics
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.ForceUtils
import com.veldalin.lingmeng.common.viewModel.BasePlayerViewModel
import com.veldalin.lingmeng.common.viewModel.ConversationListViewModel
import com.veldalin.lingmeng.common.viewModel.ConversationViewModel

import io.rong.imlib.model.Conversation

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

/**
 * Registered under this ARouter path so the fragment can be created by path string.
 */
@Route(path = "/chat/fragment/ConversationListFragment")
class ConversationListFragment : BaseViewFragment() {

    /**
     * Inflated only when player is false, so it stays null in player mode.
     */
    private var headerView: LinearLayout? = null
    /**
     * Set from the "player" argument; when true, a title is shown, the header is not built, taps
     * open chat through ConversationViewModel, and statistics and header queries are skipped.
     */
    var player=false

    internal var mAdapter = ConversationListAdapter()
    /**
     * Taken from the activity's ViewModelProviders scope, so other fragments of the same activity
     * share this instance and its LiveData.
     */
    internal var conversationListViewModel: ConversationListViewModel? = null
    /**
     * Obtained only in player mode; otherwise it stays null and the item click takes the activity
     * branch.
     */
    private var conversationViewModel: ConversationViewModel? = null
    private var mBasePlayerViewModel: BasePlayerViewModel? = null
    private var chatViewModel: ChatViewModel? = null
    /**
     * Filled in the order system, activity, interaction; setHeaderData addresses rows by index 0,
     * 1 and 2, so changing the add order swaps their data. In player mode it stays empty and those
     * updates do nothing.
     */
    private val headerViewList: ArrayList<MessageHeaderView> by lazy {
        arrayListOf<MessageHeaderView>()
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_conversation_list
    }

    override fun lazyLoadData() {

    }


    /**
     * initRecyclerView calls requireView(), which throws if the fragment has no view yet.
     * Observers are registered in initViewModel before the list and unread count are requested.
     */
    override fun prepareViews(rootView: View, savedInstanceState: Bundle?) {
        // A missing arguments bundle or a missing key both give false.
        player = arguments?.getBoolean("player", false) ?: false
        initRecyclerView()
        initViewModel()
        conversationListViewModel?.getConversationList()
        conversationListViewModel?.queryRongPrivateCount()
        if(player){
            val view=requireView().findViewById<TextView>(R.id.tv_title)
            view.show()
        }else{
            // Inflating with a null parent means the XML root's layout params are not applied.
            headerView = LayoutInflater.from(context).inflate(R.layout.header_conversions_view, null) as? LinearLayout

            headerView?.let { layout ->
                val systemMsg = layout.findViewById<MessageHeaderView>(R.id.system_msg)
                headerViewList.add(systemMsg)
                systemMsg.setViewData(MessageHeaderBean(icon = R.mipmap.icon_chat_system, title = "系统消息", description = "暂无系统消息"))
                val reverseMsg = layout.findViewById<MessageHeaderView>(R.id.act_msg)
                headerViewList.add(reverseMsg)
                reverseMsg.setViewData(MessageHeaderBean(icon = R.mipmap.icon_chat_prise, title = "活动消息", description = "暂无活动消息"))

                val interactionMsg = layout.findViewById<MessageHeaderView>(R.id.interaction_msg)
                headerViewList.add(interactionMsg)
                interactionMsg.setViewData(MessageHeaderBean(icon = R.mipmap.icon_chat_interaction, title = "互动消息", description = "暂无互动消息"))
                // The system and activity rows open the same routed MessageActivity and differ
                // only by the TYPE value: 1 for system, 2 for activity.
                systemMsg.onClickNew {
                    val postcard = ARouter.getInstance().build("/lmcore/activity/MessageActivity")
                    val bundle = Bundle()
                    bundle.putInt(IntentParamKey.TYPE.name, 1)
                    postcard.with(bundle)
                            .navigation()
                }
                interactionMsg.onClickNew {
                    activity?.apply {
                        startActivity<InteractionNewActivity>()
                    }
                }
                reverseMsg.onClickNew {
                    val postcard = ARouter.getInstance().build("/lmcore/activity/MessageActivity")
                    val bundle = Bundle()
                    bundle.putInt(IntentParamKey.TYPE.name, 2)
                    postcard.with(bundle)
                            .navigation()
                }
            }


            mAdapter.addHeaderView(headerView)
        }


        // If anchorData or anchorId is null, Kotlin's toString on null yields the string "null".
        // The long-click handler compares against this value to protect the anchor's conversation.
        mAdapter.setCurAnchorId(conversationListViewModel?.anchorData?.anchorId.toString())
        mAdapter.setLive(player)
    }

    override fun initEvents(rootView: View) {
        super.initEvents(rootView)

    }

    override fun onPageShow() {
        super.onPageShow()
        if(!player){
            // Page statistics are sent only outside player mode, and only if the service lookup
            // returns an implementation.
            LingMengService.getService(IStatistics::class.java)?.onPageShow("消息_消息页面")
        }
    }

    override fun onResume() {
        super.onResume()
        if (!player) {
            // Re-queried on every resume, so header counts refresh after returning from the
            // message screens.
            conversationListViewModel?.queryMsgInfo()
        }

    }

    private fun initRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager = linearLayoutManager

        requireView().findViewById<RecyclerView>(R.id.recyclerview).addItemDecoration(ConversationDecoration())
        requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter = mAdapter
        // Uses view? rather than requireView, so a missing view or text view is skipped silently.
        view?.findViewById<TextView>(R.id.emptyText)?.text = getString(R.string.no_data)
        mAdapter.setOnItemClickListener(object :BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // getItem can return null, and then the click does nothing.
                val lmConversation = mAdapter.getItem(position)
                lmConversation?.apply {
                    // In player mode the user is loaded by real id and openChatState is set to
                    // true, so chat opens inside the current screen. Otherwise
                    // ConversationActivity is started with the same id.
                    if (player) {
                        conversationViewModel?.getUserFromNet(RongCloudManager.getRealUserId(this.conversation.targetId))
                        conversationViewModel?.openChatState?.value=true
                    }else{
                        activity?.apply {
                            ConversationActivity.newInstance(this, RongCloudManager.getRealUserId(conversation.targetId))
                        }
                    }
                }
            }
        })
        mAdapter.setOnItemLongClickListener(object :BaseQuickAdapter.OnItemLongClickListener{
            override fun onItemLongClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int): Boolean {
                val adapterData = mAdapter.data
                // The bounds check guards against stale positions. The cast assumes every data
                // item is an LMConversation.
                if(ForceUtils.isIndexNotOutOfBounds(position,adapterData)){
                    val targetId = (adapterData[position] as LMConversation).conversation.targetId
                    val realUserId = RongCloudManager.getRealUserId(targetId)
                    // The current anchor's conversation cannot be deleted. Returning true still
                    // consumes the press.
                    if (realUserId == mAdapter.curAnchorId) return true
                    activity?.apply {
                        // The PRIVATE conversation is removed only when the right-hand button of
                        // the dialog is pressed.
                        MyAlertDialog(this).showAlertWithOKAndCancel(resources.getString(R.string.delete_conversation_or_not),
                                MyAlertDialog.MyDialogCallback(onRight = {
                                    conversationListViewModel?.removeConversation(
                                            realUserId,
                                            Conversation.ConversationType.PRIVATE
                                    )
                                })
                        )

                    }
                }
                // Always true, so a long press is never also delivered as a click.
                return true
            }
        })
    }

    /**
     * 初始化viewModel
     */
    private fun initViewModel() {
        logger.info("DXC  初始化ViewModel")
        activity?.apply {
            conversationListViewModel = ViewModelProviders.of(this).get(ConversationListViewModel::class.java)

        }
        if(player){
            activity?.apply {
                conversationViewModel = ViewModelProviders.of(this).get(ConversationViewModel::class.java)
                mBasePlayerViewModel=ViewModelProviders.of(this).get(BasePlayerViewModel::class.java)
            }
        }

        activity?.apply {
            chatViewModel = ViewModelProviders.of(this).get(ChatViewModel::class.java)
        }

        //会话列表列表数据
        conversationListViewModel?.conversationListData?.observe(this, Observer {
            it?.apply {
                requireView().findViewById<RecyclerView>(R.id.recyclerview).show()
                mAdapter.setNewData(it)
            }
        })

        //改变某一项数据状态
        conversationListViewModel?.changePosition?.observe(this, Observer {
            it?.apply {
                // A negative position requests a full refresh; any other value refreshes that
                // single row. For example, -1 redraws everything and 3 redraws only row 3.
                if (it < 0) {
                    mAdapter.notifyDataSetChanged()
                } else {
                    mAdapter.refreshNotifyItemChanged(it)
                }

                // Reset to null after handling. LiveData replays its last value to a new observer,
                // so this stops an old change from being applied again. The null dispatch that
                // follows is skipped by it?.apply.
                conversationListViewModel?.changePosition?.value = null
            }
        })



        //接收互动消息数据
        conversationListViewModel?.mMessageInfoBean?.observe(this, Observer {
            it?.apply {
                setHeaderData(it)

            }
        })

        chatViewModel?.clearState?.observe(this, Observer {
            // clearState and readState act as one-shot flags. Each acts only on true and is then
            // nulled, for the same replay reason as changePosition.
            if (it == true) {
                conversationListViewModel?.clearConversation()
                chatViewModel?.clearState?.value = null
            }
        })
        chatViewModel?.readState?.observe(this, Observer {
            if (it == true) {
                //所有未读消息置为0
                conversationListViewModel?.clearAllInteractionMessage()
                // Interaction counts are cleared first, then every conversation is marked read.
                conversationListViewModel?.setAllMessageRead()
                chatViewModel?.readState?.value = null
            }
        })
    }

    /**
     * 接收互动消息和系统消息，设置headerView
     */
    private fun setHeaderData(it: MessageInfoBean) {
        // Empty content falls back to a placeholder. For example, sysMsgContent "" gives the
        // description "暂无系统消息", while non-empty content is shown as is, with its count and time.
        val systemMsgData = MessageHeaderBean(icon = R.mipmap.icon_chat_system,
                title = "系统消息",
                description = if (it.sysMsgContent.isEmpty()) "暂无系统消息" else it.sysMsgContent,
                noReadCount = it.sysMsgCount,
                time = it.sysMsgTime
        )
        val interactMsgData = MessageHeaderBean(icon = R.mipmap.icon_chat_interaction,
                title = "互动消息",
                description = if (it.interactContent.isEmpty()) "暂无互动消息" else it.interactContent,
                noReadCount = it.interactCount,
                time = it.interactTime
        )
        val activeMsgData = MessageHeaderBean(icon = R.mipmap.icon_chat_prise,
                title = "活动消息",
                description = if (it.managerActMsgContent.isEmpty()) "暂无活动消息" else it.managerActMsgContent,
                noReadCount = it.managerActMsgCount,
                time = it.managerActMsgTime
        )
        // getOrNull keeps this from failing in player mode, where the list is empty.
        headerViewList.getOrNull(0)?.apply {
            setViewData(systemMsgData)
        }
        headerViewList.getOrNull(1)?.apply {
            setViewData(activeMsgData)
        }
        headerViewList.getOrNull(2)?.apply {
            setViewData(interactMsgData)
        }
    }

    /**
     * 接受聊天室及私聊消息，设置列表Item
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun privateMessageReceive(bean: EventMessageBean) {
        // Runs on the main thread, so the view model can update LiveData and the adapter directly.
        // Only the conversation named by tardetId is refreshed, and the private count is
        // re-queried.
        conversationListViewModel?.queryRongPrivateCount()
        conversationListViewModel?.refreshConversation(bean.tardetId)
    }

    //重连成功后刷新列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun connectSuccess(event: RongConnectEvent) {
        // After a reconnect the whole list is reloaded instead of a single conversation.
        conversationListViewModel?.getConversationList()
    }

    override fun isRegisterEventBus() = true
}
