/*
 * Shows a dialog listing report reasons passed in through its arguments, and sends the reason the
 * user taps to ReportItemsViewModel. The caller creates it with newInstance and fills the empty
 * Bundle with setParams. Each onResume starts a 200 ms timer whose callback on the main thread,
 * prepareViews, reads those arguments back into fields and builds one row per reason. onClick
 * picks one of three view-model requests by entry type, and the view model's dismissState closes
 * the dialog. The timer's Disposable is cancelled in onPause and dismiss so the callback does not
 * run after the dialog has paused or closed.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manageruser

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.ManagerInfo
import com.veldalin.lingmeng.common.bean.form.AnchorProgramForm
import com.veldalin.lingmeng.common.bean.form.ReportForm
import com.veldalin.lingmeng.common.bean.form.TipOffUserForm
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.ReportItemsViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class ReportItemsFragment : BaseDialogFragment(), View.OnClickListener {

    companion object {
        /**
         * The empty Bundle gives setParams somewhere to write; without it, setParams would store
         * nothing and the dialog would show only the error view.
         */
        fun newInstance(): ReportItemsFragment {
            val fragment = ReportItemsFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Filled from the arguments in prepareViews; null or empty shows tv_error_view instead of
     * rows.
     */
    private var reportList: ArrayList<ManagerInfo>? = null
    override fun getLayoutId(): Int {
        return R.layout.dialog_report_items
    }

    private var programId = 0
    private var isAnchor = false
    //举报入口类型：1、3 举报节目或用户，2 端内聊天举报
    private var mCardType = 0
    /**
     * Read only for entry type 2, where it goes into ReportForm.
     */
    private var mChatRoomId = 0L


    override fun onStart() {
        super.onStart()
        customDialogSize(80, 20)
        initViewModel()
    }

    /**
     * @param userId        被举报用户id
     * @param isAnchor      是否举报主播
     * @param reportList    举报选项列表
     * @param programId     节目id/房间id
     * @param cardEnterType 举报入口类型：1、3 举报节目或用户，2 端内聊天举报
     * @param chatRoomid    聊天房直播间id
     */
    fun setParams(userId: Int, isAnchor: Boolean = false, reportList: ArrayList<ManagerInfo>?,
                  programId: Int, cardEnterType: Int, chatRoomid: Long) {
        // Values go into the arguments rather than fields, and prepareViews reads them back, so
        // this must run before the dialog resumes.
        arguments?.apply {
            putInt(IntentParamKey.PROGRAM_ID.name, programId)
            putInt(IntentParamKey.USER_ID.name, userId)
            putBoolean(IntentParamKey.IS_ANCHOR.name, isAnchor)
            putSerializable(IntentParamKey.REPORT_LIST.name, reportList)
            putInt(IntentParamKey.TYPE.name, cardEnterType)
            putLong(IntentParamKey.CHAT_ROOM_ID.name, chatRoomid)
        }
    }


    override fun initViews() {
        initViewModel()
        requireView().findViewById<TextView>(R.id.cancelText).onClickNew {
            dismiss()
        }
    }

    private lateinit var viewModel: ReportItemsViewModel
    /**
     * Called from both onStart and initViews; ViewModelProviders.of(this) returns the same
     * instance for this fragment each time, and the hasObservers check stops a second dismiss
     * observer from being added on repeat calls.
     */
    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this).get(ReportItemsViewModel::class.java)
        if (!viewModel.dismissState.hasObservers()) {
            viewModel.dismissState.observe(this, Observer {
                dismiss()
            })
        }
    }

    private fun prepareViews() {
        // The safe cast yields null when the key is absent or holds another type, which leads to
        // the error view.
        reportList = arguments?.getSerializable(IntentParamKey.REPORT_LIST.name) as? ArrayList<ManagerInfo>
        programId = arguments?.getInt(IntentParamKey.PROGRAM_ID.name, 0) ?: 0
        userId = arguments?.getInt(IntentParamKey.USER_ID.name, 0) ?: 0
        isAnchor = arguments?.getBoolean(IntentParamKey.IS_ANCHOR.name, false) ?: false
        mCardType = arguments?.getInt(IntentParamKey.TYPE.name, 0) ?: 0
        mChatRoomId = arguments?.getLong(IntentParamKey.CHAT_ROOM_ID.name, 0L) ?: 0L
        val container = requireView().findViewById<LinearLayout>(R.id.contentContainer)
        // prepareViews runs on every onResume, so old rows are removed first; otherwise each
        // resume would append a duplicate set.
        if (container != null && container.childCount > 0) {
            container.removeAllViews()
        }
        val list = reportList
        if (!list.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_error_view).hide()
            val size = list.size
            // One LayoutParams object, MATCH_PARENT wide and 50dp tall, is shared by every row.
            val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(50f))
            list.forEachIndexed { index, managerInfo ->
                val mView = TextView(activity!!)
                with(mView) {
                    text = managerInfo.itemName
                    // onClick casts this tag to String and sends it as the chosen reason.
                    this.tag = managerInfo.itemValue
                    gravity = Gravity.CENTER
                    setTextColor(ContextCompat.getColor(activity!!, R.color.dialog_button_text_color))
                    textSize = 16f
                    layoutParams = lp
                    setOnClickListener(this@ReportItemsFragment)
                    // Row backgrounds follow list position: with 3 items, index 0 gets top, 1
                    // center, 2 bottom. With a single item, index 0 matches the first branch, so
                    // it gets the top background.
                    when (index) {
                        0 -> {
                            setBackgroundResource(R.drawable.top_btn_bg)
                        }
                        size - 1 -> {
                            setBackgroundResource(R.drawable.bottom_btn_bg)
                        }
                        else -> {
                            setBackgroundResource(R.drawable.center_btn_bg)
                        }
                    }
                }
                requireView().findViewById<LinearLayout>(R.id.contentContainer).addView(mView)
            }
        } else {
            requireView().findViewById<TextView>(R.id.tv_error_view).show()
        }
    }


    private var userId = 0
    override fun onClick(v: View) {
        val name = v as TextView
        // Entry types 1 and 3 report the program when isAnchor is true and the user otherwise;
        // type 2 reports the user in chat room mChatRoomId; any other value sends nothing.
        when (mCardType) {
            1, 3 -> {
                if (isAnchor) {
                    viewModel.queryReoprtProgram(AnchorProgramForm(programId, 0, "", name.tag as String, "", ""))
                } else {
                    viewModel.queryReportUser(TipOffUserForm(userId, programId, name.tag as String))
                }
            }
            2 -> { //端内聊天界面
                // userId is widened to Long because ReportForm takes it next to the Long chat room
                // id.
                viewModel.queryChatReportUser(ReportForm(mChatRoomId, userId.toLong(), name.tag as String))
            }
        }

    }

    private var goDisable:Disposable? = null

    /**
     * The Disposable is stored so onPause and dismiss can cancel a pending prepareViews, which
     * calls requireView and would throw if the view were gone.
     */
    override fun onResume() {
        super.onResume()
        //延时200毫秒后在主线程加载举报选项
        goDisable = Observable.timer(200L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    prepareViews()
                }
    }

    override fun onPause() {
        goDisable?.dispose()
        super.onPause()
    }

    /**
     * Disposing here as well covers a dismiss triggered by dismissState or cancelText while the
     * 200 ms timer is still pending.
     */
    override fun dismiss() {
        goDisable?.dispose()
        super.dismiss()
    }

}
