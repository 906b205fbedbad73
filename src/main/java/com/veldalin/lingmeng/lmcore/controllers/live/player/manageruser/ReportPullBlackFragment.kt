/*
 * Shows a bottom-sheet dialog that lets the user report or block another user, and routes each
 * choice by the card type passed in its arguments. Callers create it with newInstance, call
 * setParams, then show it, because prepareData reads the values back from the arguments bundle
 * when the views are built. Report clicks either open a report screen through ARouter or ask
 * ReportPullBlackViewModel for a list of reasons. Block clicks go straight to the view model.
 * LiveData observers turn the view model's loading, dismiss and reason-list events into a progress
 * bar, the isRequestting click lock, closing the dialog or opening ReportItemsFragment.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manageruser

import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.form.TipOffUserForm
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.ReportPullBlackViewModel
import kotlinx.android.synthetic.main.dialog_report_pullblack.*

/**
 * 主播信息弹窗点击举报拉黑按钮出现的举报拉黑选择框
 */
class ReportPullBlackFragment : BaseDialogFragment() {

    // Filled only by prepareData from the arguments, so each field is 0 or false until initViews
    // or reCoverView runs.
    private var programId: Int = 0
    private var userId: Int = 0
    /**
     * 是否是主播操作
     */
    private var isAnchor: Boolean = false
    /**
     * 调用举报接口的界面类型1,代表直播间举报
     * 2，代表聊天室举报
     * 3，代表动态页举报
     */
    private var mCardType: Int = 0
    /**
     * 聊天区房间id
     */
    private var mChatRoomId: Long = 0

    companion object {
        /**
         * The empty bundle has to be attached here, because setParams writes into the existing
         * arguments and does nothing when they are null.
         */
        fun newInstance(): ReportPullBlackFragment {
            val fragment = ReportPullBlackFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_report_pullblack

    // Pins the dialog to the bottom of the screen at full width. initViewModel runs again here,
    // and its hasObservers checks stop this second call from adding duplicate observers.
    override fun onStart() {
        super.onStart()
        setDialogParams(gravity = Gravity.BOTTOM, width = WindowManager.LayoutParams.MATCH_PARENT, height = WindowManager.LayoutParams.WRAP_CONTENT)
        initViewModel()
    }

    override fun initViews() {
        prepareData()
        initViewModel()
        reportText.onClickNew {
            // Drops the click while the view model reports a request in flight, so one request
            // cannot be started twice.
            if (isRequestting) {
                return@onClickNew
            }
            // For example, with type 1 and isAnchor true, ReportActivity gets TargetUserId,
            // ProgramId and reportType 1, and this dialog closes.
            when (mCardType) {
                1 -> {
                    //直播间
                    val bundle = Bundle()
                    bundle.putInt("TargetUserId", userId)
                    bundle.putInt("ProgramId", programId)
                    if (isAnchor) {
                        bundle.putInt("reportType", 1)
                    } else {
                        bundle.putInt("reportType", 0)
                    }
                    ARouter.getInstance().build("/squares/activity/ReportActivity").with(bundle).navigation()
                    dismiss()
                }
                2 -> {
                    //聊天室

                    val bundle = Bundle()
                    // The chat-room screen receives the ids as Long, unlike the Int extras used
                    // for types 1 and 3.
                    bundle.putLong("TargetUserId", userId.toLong())
                    bundle.putLong("ChatRoomId", mChatRoomId)
                    ARouter.getInstance().build("/squares/activity/ReportChatRoomActivity").with(bundle).navigation()
                }
                3 -> {
                    //动态
                    val bundle = Bundle()
                    bundle.putInt("TargetUserId", userId)
                    bundle.putInt("ProgramId", programId)
                    if (isAnchor) {
                        bundle.putInt("reportType", 1)
                    } else {
                        bundle.putInt("reportType", 0)
                    }
                    ARouter.getInstance().build("/squares/activity/ReportActivity").with(bundle).navigation()
                    dismiss()
                }
                else -> {
                    // Any other type, including the default 0, loads reasons from the view model;
                    // the reportList observer then shows them.
                    if (isAnchor)
                        viewModel.queryAnchorReportList()
                    else
                        viewModel.queryReportList()
                }

            }
        }
        pullBlackText.onClickNew {
            if (isRequestting) {
                return@onClickNew
            }
            // Types 1 and 3 use the same block request and type 2 uses the chat-room request. Any
            // other type does nothing on click.
            when (mCardType) {
                1 -> {
                    //直播间
                    viewModel.queryDefriendUser(TipOffUserForm(userId, programId))
                }
                2 -> {
                    //聊天室
                    viewModel.queryChatDefriendUser(TipOffUserForm(userId, programId))
                }
                3 -> {
                    //动态
                    viewModel.queryDefriendUser(TipOffUserForm(userId, programId))
                }
            }
        }
        cancelText.onClickNew {
            dismiss()
        }
    }

    /**
     * 设置参数
     * @param userId 被举报的用户id
     * @param programId 节目id
     * @param cardEnterType 调用举报接口的界面类型
     * @param isAnchor 是否是主播操作 默认不是
     */
    fun setParams(userId: Int, isAnchor: Boolean = false, programId: Int, cardEnterType: Int, chatRoomId: Long = -1) {
        // The values are stored under IntentParamKey names, so they survive re-creation and are
        // read back by prepareData.
        this.arguments?.let {
            it.putInt(IntentParamKey.USER_ID.name, userId)
            it.putBoolean(IntentParamKey.IS_ANCHOR.name, isAnchor)
            it.putInt(IntentParamKey.PROGRAM_ID.name, programId)
            it.putInt(IntentParamKey.TYPE.name, cardEnterType)
            it.putLong(IntentParamKey.CHAT_ROOM_ID.name, chatRoomId)
        }
    }

    // Re-reads the arguments when the dialog is restored, so the fields match what setParams
    // stored.
    override fun reCoverView() {
        prepareData()
    }

    private fun prepareData() {
        programId = arguments?.getInt(IntentParamKey.PROGRAM_ID.name, 0) ?: 0
        userId = arguments?.getInt(IntentParamKey.USER_ID.name, 0) ?: 0
        isAnchor = arguments?.getBoolean(IntentParamKey.IS_ANCHOR.name, false) ?: false
        mCardType = arguments?.getInt(IntentParamKey.TYPE.name, 0) ?: 0
        // When no chat room id was stored this falls back to 0, while setParams stores -1 when the
        // caller leaves it out.
        mChatRoomId = arguments?.getLong(IntentParamKey.CHAT_ROOM_ID.name, 0) ?: 0
    }

    /**
     * 请求进行中（加载动画显示中）时为true，用于屏蔽其他处的点击
     */
    private var isRequestting: Boolean = false

    private fun initViewModel() {
        // ViewModelProviders scopes the view model to this fragment, so repeated calls return the
        // same instance and its LiveData.
        viewModel = ViewModelProviders.of(this).get(ReportPullBlackViewModel::class.java)
        if (!viewModel.dismissState.hasObservers()) {
            viewModel.dismissState.observe(this, Observer {
                dismiss()
            })
        }

        if (!viewModel.showLoading.hasObservers()) {
            viewModel.showLoading.observe(this, Observer {
                // Shows the progress bar and locks the report and block buttons until hideLoading
                // fires or the dialog is dismissed.
                isRequestting = true
                showLoading()
            })
        }

        if (!viewModel.hideLoading.hasObservers()) {
            viewModel.hideLoading.observe(this, Observer {
                isRequestting = false
                hideLoading()
            })
        }

        if (!viewModel.reportList.hasObservers()) {
            viewModel.reportList.observe(this, Observer { reportList ->
                reportItemsFragment = reportItemsFragment ?: ReportItemsFragment.newInstance()
                // The reasons are the room's lists for a program or a user, which the item dialog
                // sends as a room's report (1).
                reportItemsFragment?.setParams(userId, isAnchor, reportList, programId, 1, mChatRoomId)
                // If the fragment is no longer attached to an activity, the reason dialog is not
                // shown, but this dialog is still dismissed.
                activity?.let { reportItemsFragment?.show(it.supportFragmentManager, "ReportItemsFragment") }
                dismiss()
            })
        }
    }

    private lateinit var viewModel: ReportPullBlackViewModel


    private fun showLoading() {
        pb_report_progressBar.show()
    }

    private fun hideLoading() {
        pb_report_progressBar.hide()
    }

    override fun dismiss() {
        // Clears the lock so a later showing of the same instance accepts clicks again.
        super.dismiss()
        isRequestting = false
    }

    // Created on the first reason list and reused for later ones, with setParams refreshing its
    // data each time.
    private var reportItemsFragment: ReportItemsFragment? = null

}
