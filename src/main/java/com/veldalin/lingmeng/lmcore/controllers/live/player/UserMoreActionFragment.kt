/*
 * Shows a live-room dialog with two horizontal menus, one of room actions and one of share
 * targets. When initViews finds a program id above 0 in its arguments, it asks the fragment-scoped
 * view model for the action list, and observers then fill both adapters and keep the latest share
 * object. A tap on an action posts a value to the activity-scoped player view model. A tap on a
 * share target first needs a registered user and a loaded share object, then calls the share
 * service. The activity's task view model toggles a tag on the MoeCoinTask entry, which is parked
 * on the view model while the list is still empty.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import android.os.Bundle
import android.view.WindowManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.dialog.AbstractLiveFragment
import com.veldalin.lingmeng.common.bean.beans.KeyValue
import com.veldalin.lingmeng.common.bean.beans.MenuActionItem
import com.veldalin.lingmeng.common.bean.beans.ShareObject
import com.veldalin.lingmeng.common.bean.form.ShareWay
import com.veldalin.lingmeng.common.sdk.interfaces.IShareService
import com.veldalin.lingmeng.common.sdk.interfaces.IStatistics
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.MixedUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.SharedPreferencesUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.common.utils.showLoginDialogFragment
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.TaskViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.UserMoreActionViewModel

/**
 * 类描述：直播间内，更多操作
 */
class UserMoreActionFragment : AbstractLiveFragment() {

    /**
     * Adapter for the action row, whose taps go to openAction.
     */
    private var mActionAdapter: MoreActionAdapter? = null
    /**
     * Adapter for the share row, filled from artResult, whose taps go to clickShare.
     */
    private var mArtAdapter: MoreActionAdapter? = null

    private lateinit var viewModel: UserMoreActionViewModel
    private var playerViewModel: PlayerViewModel? = null
    /**
     * Latest share object from the view model, tagged with key type Room. While it is null,
     * clickShare does nothing.
     */
    var shareObj: ShareObject? = null
    private val shareService = LingMengService.getService(IShareService::class.java)
    private lateinit var taskViewModel: TaskViewModel

    override fun getLayoutId(): Int = R.layout.dialog_more_action

    companion object {
        /**
         * The program id is stored under the PROGRAM_ID key name. initViews reads it back with 0
         * as the default and only fetches when it is above 0.
         */
        fun newInstance(programId: Int): UserMoreActionFragment {
            val f = UserMoreActionFragment()
            val bundle = Bundle()
            bundle.putInt(IntentParamKey.PROGRAM_ID.name, programId)
            f.arguments = bundle
            return f
        }
    }

    override fun setWindowConfig() {
        customDialogSize()
        // Without the dim flag, the live room behind the dialog is not darkened.
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    override fun initViews() {
        // This sets the lateinit viewModel that getActionList uses further down in this method.
        initViewModel()
        initEvents()
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.action_list).layoutManager = layoutManager
        mActionAdapter = MoreActionAdapter()
        requireView().findViewById<RecyclerView>(R.id.action_list).adapter = mActionAdapter

        requireView().findViewById<RecyclerView>(R.id.actList).layoutManager =
                LinearLayoutManager(
                    context,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
        mArtAdapter = MoreActionAdapter()
        requireView().findViewById<RecyclerView>(R.id.actList).adapter = mArtAdapter

        // Null entries and entries that are not a MenuActionItem are ignored.
        mActionAdapter?.setOnItemClickListener { adapter, _, i ->
            val item = adapter.getItem(i)
            if (item != null) {
                if (item is MenuActionItem) {
                    openAction(item)
                }
            }
        }
        // clickShare falls back to openAction for codes that are not share targets.
        mArtAdapter?.setOnItemClickListener { adapter, _, i ->
            val item = adapter.getItem(i)
            if (item != null) {
                if (item is MenuActionItem) {
                    clickShare(item)
                }
            }
        }

        arguments?.let {
            val programId = it.getInt(IntentParamKey.PROGRAM_ID.name, 0)
            // A missing argument or 0 skips the fetch, so the action row stays empty.
            if (programId > 0) {//去再次拉去数据
                viewModel.getActionList(programId)
            }
        }


    }

    private fun initViewModel() {
        // The player and task view models are scoped to the activity, so values posted here reach
        // the hosting player screen. The other view model lives only as long as this dialog.
        activity?.let { activity ->
            viewModel = ViewModelProviders.of(this).get(UserMoreActionViewModel::class.java)
            //原生，需要activity上的 vm
            playerViewModel = ViewModelProviders.of(activity).get(PlayerViewModel::class.java)
            taskViewModel = ViewModelProviders.of(activity).get(TaskViewModel::class.java)

            viewModel.shareObject.observe(this, Observer<ShareObject?> { value -> shareObj = value?.apply { shareKeyType = "Room" } })
            viewModel.actionList.observe(this, Observer<List<MenuActionItem>?> { t ->
                t?.let {
                    mActionAdapter?.replaceData(it)
                    // The list is cleared once it is applied, so an observer registered again (see
                    // reCoverView) does not reapply an old list. The null that follows is skipped
                    // by the let.
                    viewModel.actionList.value = null
                }
            })
            // Unlike actionList, this value is not cleared, so a new observer gets the last share
            // list again.
            viewModel.artResult.observe(this, Observer<List<MenuActionItem>?> { t ->
                mArtAdapter?.replaceData(t)
            })

            // true shows the 领取 tag on MoeCoinTask, while false or null removes it.
            taskViewModel.showReceive.observe(this, Observer<Boolean?> { t ->
                if (t == true) {
                    refreshTag("MoeCoinTask", "领取")
                } else {
                    refreshTag("MoeCoinTask", null)
                }
            })
        }
    }

    /**
     * If the action list has not loaded yet, the tag is stored in viewModel.taskTag and nothing is
     * redrawn. Otherwise the matching item's tag is replaced in place.
     */
    private fun refreshTag(code: String, tag: String?) {
        if (mActionAdapter?.data?.isEmpty() == true) {
            viewModel.taskTag = KeyValue(code, tag)
            return
        }
        mActionAdapter?.data?.forEachIndexed { index, item ->
            if (code == item.itemCode) {
                item.tag = tag
            }
            // Every row is notified, not only the one that matched. With 5 items and MoeCoinTask
            // at index 2, all 5 rows get a refresh call.
            mActionAdapter?.refreshNotifyItemChanged(index)
        }
    }

    override fun reCoverView() {
        super.reCoverView()
        // Observers are registered again after the view is rebuilt, and LiveData replays its last
        // values to them. actionList was nulled after use, so it is not replayed.
        initViewModel()
    }

    /**
     * 配置点击后的事件
     */
    private fun clickShare(item: MenuActionItem) {
        // Unregistered users get the login dialog, and the menu stays open.
        if (!SessionUtils.isRegUser) {
            showLoginDialogFragment()
            return
        }
        // Without a share object the dialog stays open and nothing is shared.
        val shareObj = shareObj ?: return

        activity?.let { activity ->
            when (item.itemCode) {
                "qq" -> {
                    // Each share branch first stamps the platform name, id and source on the
                    // object, then passes that same object to the share service. A null shareId
                    // becomes an empty string.
                    setShareInfo("QQ", shareObj.shareId ?: "")
                    shareService?.share(ShareWay.QQFriends, activity, shareObj)
                }
                "qq_zone" -> {
                    setShareInfo("QQ空间", shareObj.shareId ?: "")
                    shareService?.share(ShareWay.QQZone, activity, shareObj)
                }
                "wx_friends" -> {
                    setShareInfo("朋友圈", shareObj.shareId ?: "")
                    shareService?.share(ShareWay.WXTimeline, activity, shareObj)
                }
                "wx" -> {
                    setShareInfo("微信", shareObj.shareId ?: "")
                    // wx maps to ShareWay.WXMini, while wx_friends maps to WXTimeline.
                    shareService?.share(ShareWay.WXMini, activity, shareObj)
                }
                "copy" -> {
                    // A missing shareUrl is a non-local return from clickShare (let is inline). No
                    // info is stamped, nothing is logged and the dialog is not dismissed.
                    MixedUtils.copyToSharePlate(activity, shareObj.shareUrl ?: return)//复制到剪切板
                    setShareInfo("复制链接", shareObj.shareId ?: "")
                    // Copying makes no share service call, so the share event is reported here
                    // directly.
                    LingMengService.getService(IStatistics::class.java)?.onShare("直播间", shareObj.shareId ?: "", "复制链接")
                }
                else -> {
                    openAction(item)
                }
            }
            // This runs for every code, including after the openAction fallback, which may already
            // have dismissed the dialog.
            dismiss()
        }
    }

    /**
     * 点击动作，不是分享
     */
    private fun openAction(item: MenuActionItem) {
        when (item.itemCode) {
            "ChatMode" -> {
                // Anchors are refused with a toast, and the early return skips dismiss.
                if (SessionUtils.userType == BusiConstant.UserType.anchor) {
                    ToastUtils.show("主播不可以开启聊天模式")
                    return
                }
                // When the login check fails, the method returns before dismiss and the menu stays
                // open.
                if (GlobalUtils.checkLogin()) {
                    // The chat mode flag is stored per user id. If it is false the player is asked
                    // to enter chat mode, and if it is true, to exit it.
                    if (!SharedPreferencesUtils.getBoolean("${SessionUtils.userId}CHAT_MODE", false)) {
                        playerViewModel?.chatModeState?.value = true
                    } else {
                        playerViewModel?.chatModeExitState?.value = true
                    }
                } else {
                    return
                }
            }
            else -> {
                // Any other code is handed to the player view model as the whole item, for the
                // activity to handle.
                playerViewModel?.openOtherAction?.value = item
            }
        }
        dismiss()
    }


    /**
     * Values are written through the shareObj field, so the object later passed to the share
     * service carries them. Callers pass the shareId as the programId argument.
     */
    private fun setShareInfo(shareName: String, programId: String) {
        shareObj?.run {
            shareObj?.programId = programId
            shareObj?.platForm = shareName
            shareObj?.source = "直播间"
        }
    }

    private fun initEvents() {

    }
}
