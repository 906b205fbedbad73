/*
 * Shows a paged list of system or activity messages and routes a tapped message to the matching
 * screen. prepareViews sets up the MessageViewModel observers first and then asks for the first
 * page, because every query goes through that view model. Each result arrives through LiveData and
 * goes to loadMyData, which either replaces the list (refresh) or appends to it (load more). A tap
 * is mapped in two steps: performAction turns displayType and touchType or sysType into an action
 * key, and goActivity turns that key into a navigation.
 */
package com.veldalin.lingmeng.lmcore.controllers.mainpage

import com.alibaba.android.arouter.facade.annotation.Route
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.bean.RootListLiveData
import com.veldalin.lingmeng.common.bean.beans.OpenOperateBean
import com.veldalin.lingmeng.common.bean.beans.message.MessageBean
import com.veldalin.lingmeng.common.sdk.interfaces.IShareService
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.suger.onAdapterClickNew
import com.veldalin.lingmeng.common.suger.onClick
import com.veldalin.lingmeng.common.suger.reportCrash
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.ForceUtils
import com.veldalin.lingmeng.common.utils.JsonUtil
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.SharedPreferencesUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.adapter.MessageAdapter
import com.veldalin.lingmeng.lmcore.basic.controllers.BaseViewActivity
import com.veldalin.lingmeng.lmcore.controllers.live.invite.InviteFriendsActivity
import com.veldalin.lingmeng.lmcore.controllers.user.RechargeCenterActivityNew
import com.veldalin.lingmeng.lmcore.viewmodel.MessageViewModel
import kotlinx.android.synthetic.main.activity_message.*
import java.util.HashMap

/**
 * @Description: 消息页面
 */
@Route(path = "/lmcore/activity/MessageActivity")
class MessageActivity : BaseViewActivity() {
    override fun getLayoutId(): Int = R.layout.activity_message

    /**
     * Read from the TYPE extra, defaulting to 0. Only the value 2 means activity messages; every
     * other value gets the system title, the system empty text and the "SystemMsg" read marker.
     * The value is passed unchanged to queryMessageList.
     */
    private var mMsgType = 0
    /**
     * Assigned in initViewModel, which prepareViews calls before the first query. Any use before
     * that throws UninitializedPropertyAccessException.
     */
    private lateinit var messageViewModel: MessageViewModel

    /**
     * One adapter holds the rows of every loaded page, and getAdapter hands the same instance to
     * the base class.
     */
    private val messageAdapter = MessageAdapter()

    override fun prepareViews(rootView: View, savedInstanceState: Bundle?) {
        super.prepareViews(rootView, savedInstanceState)
        initViewModel()
        mMsgType = intent.getIntExtra(IntentParamKey.TYPE.name, 0)
        if (mMsgType != 2) {
            tvTitle.text = "系统消息"
        } else {
            tvTitle.text = "活动消息"
        }
        messageRecyclerView.adapter = messageAdapter
        messageRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // The first load shows the loading view and sends isPull = true, so the result replaces
        // the adapter data instead of being appended.
        onClickRetry()
    }


    private fun initViewModel() {
        // ViewModelProviders.of(this) ties the view model to this activity. The hasObservers
        // checks below skip adding an observer to a LiveData that already has one.
        messageViewModel = ViewModelProviders.of(this).get(MessageViewModel::class.java)
        //观察消息数据列表结果
        if (!messageViewModel.messageList.hasObservers()) {
            messageViewModel.messageList.observe(this@MessageActivity, Observer { liveData ->
                liveData?.run {
                    // Each emission carries the page list plus isPull and hasMore, and loadMyData
                    // uses all three.
                    loadMyData(this)
                }
            })
        }
        //观察网络错误
        if (!messageViewModel.refreshErrorStats.hasObservers()) {
            messageViewModel.refreshErrorStats.observe(this@MessageActivity, Observer {
                it?.run {
                    queryError()
                    // A refresh failure shows a toast and passes true to showErrorView. A
                    // load-more failure in the next block passes three false flags instead.
                    showErrorView(messageAdapter.data, true)
                }
            })
        }

        if (!messageViewModel.loadMoreErrorStats.hasObservers()) {
            messageViewModel.loadMoreErrorStats.observe(this@MessageActivity, Observer {
                it?.run {
                    queryError()
                    showErrorView(messageAdapter.data, false, false, false)
                }
            })
        }
        if (!messageViewModel.finalState.hasObservers()) {
            messageViewModel.finalState.observe(this@MessageActivity, Observer {
                // This observer has no null check, so any emission clears up-fetching and hides
                // the loading view.
                finalDo()
            })
        }

        // Receives the program id that queryRandomProgram produces after an "OpenRoom" action. A
        // null id is skipped, and any other id opens PlayerActivity with it as PROGRAM_ID.
        messageViewModel.randomProgramResult.observe(this@MessageActivity, Observer { programId ->
            programId?.also {
                val postcard = ARouter.getInstance().build("/lmcore/activity/PlayerActivity")
                val bundle = Bundle()
                bundle.putInt(IntentParamKey.PROGRAM_ID.name, programId)
                postcard.with(bundle).navigation()
            }
        })
    }

    override fun initEvents(rootView: View) {
        ivback.onClick {
            onBackPressed()
        }

        messageAdapter.onAdapterClickNew { _, _, i ->
            val item = messageAdapter.getItem(i)
            // getItem can return null for a position outside the data, and such taps are ignored.
            if (item != null) {
                performAction(item)
            }
        }

        messageAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // Load more asks with isPull = false, so loadMyData appends the page.
            queryMessageResult(false)
        }, messageRecyclerView)
    }

    override fun getAdapter(): BaseQuickAdapter<*, *> {
        return messageAdapter
    }

    override fun nextEmpty() {
        messageAdapter.setUpFetchEnable(false)
    }

    override fun onClickRetry() {
        isShowLoadingView(true)
        queryMessageResult(true)
    }

    /**
     * 获取消息列表
     */
    private fun queryMessageResult(isPull: Boolean) {
        // The view model handles paging. The activity passes only whether this is a refresh and
        // the message type.
        messageViewModel.queryMessageList(isPull, mMsgType)
    }

    /**
     * 加载消息数据
     */
    private fun loadMyData(dataList: RootListLiveData<MessageBean>) {
        logger.info("有数据：${dataList.list.size}")
        if (dataList.list.isNotEmpty()) {
            if (dataList.isPull) {
                if (mMsgType != 2) {
                    // A refresh marks the current type as read before the list is replaced.
                    messageViewModel.updateReadTime("SystemMsg")
                } else {
                    messageViewModel.updateReadTime("ManageActMsg")
                }
                messageAdapter.replaceData(dataList.list)
            } else {
                // Taken before addData. For example, with 10 rows lastIndex is 9, and the row
                // notified is 9 plus the header count, because adapter positions include header
                // rows. On an empty list lastIndex is -1 and no row is rebound.
                val lastIndex = messageAdapter.data.size - 1
                messageAdapter.addData(dataList.list)
                if (lastIndex >= 0) {
                    // The old last row is rebound so its last-row divider goes away.
                    messageAdapter.notifyItemChanged(lastIndex + messageAdapter.headerLayoutCount)
                }
            }
            // When hasMore is false, loadMoreEnd stops further load-more calls; otherwise
            // loadMoreComplete allows the next one.
            if (!dataList.hasMore) {
                messageAdapter.loadMoreEnd()
            } else {
                messageAdapter.loadMoreComplete()
            }
        } else {
            // An empty page shows the error view, and dataList.isPull tells it whether this was a
            // refresh.
            showErrorView(messageAdapter.data, false, false, dataList.isPull)
        }
    }

    override fun isConfigCommonView(): Boolean = true

    fun queryError() {
        ToastUtils.show(R.string.network_not_available)
    }

    override fun getEmptyMsg(): String {
        // Uses the same rule as the title: only type 2 gets the activity-message empty text.
        return if (mMsgType != 2) {
            resources.getString(R.string.message_list_is_null)
        } else {
            resources.getString(R.string.act_message_list_is_null)
        }
    }

    private fun isShowLoadingView(isShow: Boolean) {
        if (isShow) {
            showLoadingView()
        } else {
            hideLoadingView()
        }
    }

    private fun finalDo() {
        messageAdapter.setUpFetching(false)
        isShowLoadingView(false)
    }

    private fun performAction(actionBean: MessageBean) {
        // A null or empty displayType does nothing.
        if (TextUtils.isEmpty(actionBean.displayType)) return
        // For example, a "ManageMsg" with touchType "Room" becomes "GuardExpireWarning" and opens
        // the player. An unknown touchType or any other displayType does nothing.
        when (actionBean.displayType) {
            "ManageMsg", "ManageActMsg" -> {
                when (actionBean.touchType) {
                    //跳转Url
                    "Url" -> goActivity("Url", actionBean)
                    //直播间
                    "Room" -> goActivity("GuardExpireWarning", actionBean)
                    //充值中心
                    "Recharge" -> goActivity("ShowRecharge", actionBean)
                    //月卡
                    "MonthCard" -> goActivity("RoyalDownWarning", actionBean)
                    //优惠券
                    "Coupon" -> goActivity("GetCoupon", actionBean)
                    //座驾
                    "MyCar" -> goActivity("GetCar", actionBean)
                    //勋章
                    "MyBadge" -> goActivity("GetBadge", actionBean)
                    //邀请
                    "InviteFriends" -> goActivity("OpenShareIndex", actionBean)
                    //优惠卡
                    "Discount" -> goActivity("GetDiscount", actionBean)
                    //月卡到期前提醒
                    "LMMonthCard" -> goActivity("NewMonthCard", actionBean)
                }
            }
            "SystemMsg" -> {
                // A null sysType becomes "", which matches no branch in goActivity, so nothing
                // happens.
                goActivity(actionBean.sysType ?: "", actionBean)
            }
            else -> {

            }
        }
    }

    private fun goActivity(action: String, actionBean: MessageBean) {
        // An action key that matches no branch leaves the screen unchanged.
        when (action) {
            "GuardExpireWarning" -> {
                actionBean.touchValue?.run {
                    // touchValue must be a decimal integer string. A value such as "abc" makes
                    // toInt throw, the catch reports it through reportCrash, and no navigation
                    // happens.
                    try {
                        val bundle = Bundle()
                        bundle.putInt(IntentParamKey.PROGRAM_ID.name, this.toInt())
                        ARouter.getInstance().build("/lmcore/activity/PlayerActivity").with(bundle).navigation()
                    } catch (e: Exception) {
                        reportCrash("touchValue : $this 强转int类型出错")
                    }
                }
            }
            "ShowRecharge" -> jump(RechargeCenterActivityNew::class.java)
            "GetDiscount" -> ARouter.getInstance().build("/lmcore/activity/UserDiscountActivity").navigation()
            "GetCar" -> ARouter.getInstance().build("/lmapp/activity/UserVehicleActivity").navigation()
            "GetBadge" -> ARouter.getInstance().build("/lmapp/activity/UserBadgeActivity").navigation()
            "GetPrettyNum" -> ARouter.getInstance().build("/lmapp/activity/UserGoodNumberActivity").navigation()
            "OpenRoom" -> messageViewModel.queryRandomProgram()
            "OpenShareIndex" -> {
                InviteFriendsActivity.newInstance(this, "MiniEnterSysNotice")
            }
            "Mini" -> {
                // When getService returns null, ?.run skips the call and nothing opens.
                LingMengService.getService(IShareService::class.java)?.run {
                    onAwakenMini(
                        this@MessageActivity, actionBean.miniUserName,
                        actionBean.touchValue ?: ""
                    )
                }
            }
            //月卡
            "NewMonthCard" -> {
                if ("" == "A5") return
                ARouter.getInstance().build("/lmcore/activity/NewMonthCardActivity").navigation()
            }
            //优惠券
            "GetCoupon" -> {
                val bundle = Bundle()
                // The coupon page is opened with the TYPE string "recharge_coupon_ticket".
                bundle.putString(IntentParamKey.TYPE.name, "recharge_coupon_ticket")
                ARouter.getInstance().build("/lmcore/activity/UserCouponActivity").with(bundle).navigation()
            }
            //跳url
            "TempRoyalAvailable", "Url", "RoyalDownWarning" -> {
                // A null touchValue is skipped, and startWebActivity opens only values that start
                // with "http".
                actionBean.touchValue?.run {
                    startWebActivity(this)
                }
            }
            //xwp
            "OpenPlanetPanelWithXWP" -> {
                try {
                    // touchValue is parsed as a map, and its "programMap" entry is parsed again
                    // from its string form. The program id is looked up under the current user id
                    // as a string; for example, user 123 with the entry "123" → "456" opens
                    // program 456. A missing entry skips navigation, and any parse, cast or toInt
                    // failure is caught and only printed.
                    val map =
                        JsonUtil.deserializeAsObject(actionBean.touchValue.toString(), HashMap::class.java)
                    val programMap =
                        JsonUtil.deserializeAsObject(map["programMap"].toString(), HashMap::class.java)
                    (programMap[SessionUtils.getUserId().toString()] as String?)?.let {
                        val programId = it.toInt()
                        // The weapon-style preference is saved before the player opens with the
                        // "starGame" operation in "PlanetAttack" mode.
                        SharedPreferencesUtils.commitString("DEFAULT_WEAPON_STYLE", "XWP")
                        val bundle = Bundle()
                        bundle.putInt(IntentParamKey.PROGRAM_ID.name, programId)
                        bundle.putSerializable(
                            IntentParamKey.OPEN_OPERATE.name,
                            OpenOperateBean(
                                "starGame",
                                hashMapOf<String, Any?>("starGameMode" to "PlanetAttack")
                            )
                        )
                        ARouter.getInstance().build("/lmcore/activity/PlayerActivity").with(bundle).navigation()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            "GetExpBuff" -> {
                ARouter.getInstance().build("/lmapp/activity/UserLevelActivity").navigation()
            }
        }

    }

    /**
     * 启动web页面
     */
    private fun startWebActivity(url: String) {
        // startsWith("http") accepts both http and https links. Any other value is ignored without
        // a message.
        if (url.startsWith("http")) {
            val bundle = Bundle()
            bundle.putString(BusiConstant.PUSH_URL, url)
            bundle.putBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, true)
            jump(PushWebActivity::class.java, extra = bundle)
        }
    }

    companion object {
        /**
         * 进入消息界面
         */
        fun gotoMessage(mActivity: Activity) {
            val bundle = Bundle()
            bundle.putBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, true)
            val intent = Intent(mActivity, MessageActivity::class.java)
            intent.putExtras(bundle)
            if (ForceUtils.activityMatch(intent)) {
                mActivity.startActivity(intent)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun finish() {
        // RESULT_OK is set on every finish, including the one caused by the back button.
        setResult(Activity.RESULT_OK)
        super.finish()
    }

}
