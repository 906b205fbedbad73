/*
 * Shows a dialog where the host anchor can set up a normal 2- or 3-person PK, start or cancel a
 * ranked ("段位") match, and browse past PK records, each on its own tab. State lives in
 * activity-scoped ViewModels. ConnectMicroViewModel supplies PK data, remaining counts, records,
 * anchors picked in search and creation results. PlayerViewModel supplies the room's programId and
 * the logged-in anchor, and PkMainViewModel drives the ranked state. The three InviteAnchorView
 * slots are left for the host and middle and right for guests. A guest slot click records which
 * slot opened the anchor search, so the returned anchor lands in that slot, and createPk turns the
 * filled guest slots into the creation request.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.connectmicro

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.base.dialog.MyAlertDialog
import com.veldalin.lingmeng.common.bean.beans.AnchorBasicInfo
import com.veldalin.lingmeng.common.bean.beans.CreatePKInfoBean
import com.veldalin.lingmeng.common.bean.beans.SinglePkRecord
import com.veldalin.lingmeng.common.bean.form.CreatePkForm
import com.veldalin.lingmeng.common.bean.form.LiveForm
import com.veldalin.lingmeng.common.commonviewmodel.ConnectMicroViewModel
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.MixedUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.adapter.PkRecordAdapter
import com.veldalin.lingmeng.lmcore.basic.widgets.DataChangeListener
import com.veldalin.lingmeng.lmcore.basic.widgets.InviteAnchorView
import com.veldalin.lingmeng.lmcore.controllers.anchor_search.AnchorSearchActivity
import com.veldalin.lingmeng.lmcore.controllers.live.pk.PkRankMainDialogFragment
import com.veldalin.lingmeng.lmcore.controllers.mainpage.PushWebActivity
import com.veldalin.lingmeng.lmcore.viewmodel.PkMainViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import kotlinx.android.synthetic.main.fragment_create_pk.*

class CreatePkFragment : BaseDialogFragment() {

    // Pending guest slot for the anchor search: 0 means none, 1 the middle slot, 2 the right slot.
    // Slot clicks set it, and the anchorData observer reads it and resets it to 0.
    private var index: Int = 0

    internal var viewModel: ConnectMicroViewModel? = null
    private var playerViewModel: PlayerViewModel? = null
    private var pkMainViewModel: PkMainViewModel? = null

    // Tab keys, compared only inside showType.
    private val PK_Normal = "PK_Normal"
    private val PK_Stage = "PK_Stage"
    private val PK_Record = "PK_Record"
    private val mPkRecordAdapter = PkRecordAdapter()

    override fun getLayoutId(): Int {
        return R.layout.fragment_create_pk
    }

    // Observers are attached before any request is sent, so every response reaches a live
    // observer. switchView(false) resets the slots to the "no PK yet" layout until pkData says
    // otherwise.
    override fun initViews() {
        initViewModel()
        initRecyclerView()
        showFragment()
        switchView(false)
        showType(PK_Normal)
        initListener()
        //获取PK数据
        viewModel?.getMyPkOrCreate(LiveForm(playerViewModel?.programId ?: return))
        viewModel?.getPkLeftTime(playerViewModel?.programId ?: 0)
        viewModel?.getPkRecord()
        // Held true while this dialog's view exists and set back to null in onDestroyView.
        pkMainViewModel?.innerLayoutFlag?.value = true
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(requireActivity()).get(ConnectMicroViewModel::class.java)
        playerViewModel = ViewModelProviders.of(requireActivity()).get(PlayerViewModel::class.java)
        pkMainViewModel = ViewModelProviders.of(requireActivity()).get(PkMainViewModel::class.java)

        // Any non-null value other than true closes the dialog, and null is ignored.
        viewModel?.createPkShow?.observe(this, Observer {
            it ?: return@Observer
            if (it != true) {
                dismiss()
            }
        })
        viewModel?.pkData?.observe(this, Observer {
            it ?: return@Observer
            showPkView(it)
        })
        // The value is cleared before dismissing because the ViewModel outlives this dialog.
        // Without the reset, a later instance would receive the stale value on observe and close
        // at once.
        viewModel?.createPkState?.observe(this, Observer {
            it ?: return@Observer
            //清空
            viewModel?.createPkState?.value = null
            dismiss()
        })
        // The null check doubles as the reset path: clearing the value below re-triggers this
        // observer with null, which zeroes index.
        viewModel?.anchorData?.observe(this, Observer {
            if (it == null) {
                index = 0
                return@Observer
            }
            //如果选中的主播已经选择ok,直接返回，否则赋值
            if (iav_left.getAnchor() != null && iav_left.getAnchor()?.programId == it.programId) {
                viewModel?.anchorData?.value = null
                return@Observer
            } else if (iav_middle.getAnchor() != null && iav_middle.getAnchor()?.programId == it.programId) {
                viewModel?.anchorData?.value = null
                return@Observer
            } else if (iav_right.getAnchor() != null && iav_right.getAnchor()?.programId == it.programId) {
                viewModel?.anchorData?.value = null
                return@Observer
            }

            // The anchor goes only into the slot that started the search, and only if that slot is
            // still empty. For example, index 2 with an empty right slot fills the right slot,
            // while index 0 or an occupied slot drops the anchor.
            when (index) {
                1 -> {
                    if (iav_middle.getAnchor() == null) {
                        iav_middle.setAnchor(it)
                    }
                }
                2 -> {
                    if (iav_right.getAnchor() == null) {
                        iav_right.setAnchor(it)
                    }
                }
            }
            viewModel?.anchorData?.value = null
            index = 0
        })
        // Re-enables the start button that the click handler disabled before createPk, then
        // consumes the flag.
        viewModel?.createFinalState?.observe(this, Observer {
            it ?: return@Observer
            if (it == true) {
                con_go_normal.isEnabled = true
                viewModel?.createFinalState?.postValue(null)
            }
        })
        // Countdown in seconds until the PK ends by itself. It turns the start button into a
        // hang-up button, and during the ranked punishment phase it also shows the countdown on
        // the ranked tab.
        viewModel?.pkFinishTime?.observe(this, Observer {
            it ?: return@Observer
            con_go_normal.isEnabled = true
            tv_go_normal.text = resources.getString(R.string.hang_pk)
            tv_rank_cancel_normal.text = "（${it}s后自动结束PK）"
            tv_rank_cancel_normal.show()
            if (pkMainViewModel?.currentState?.value == "Rank_Punishment") {
                tv_rank_cancel.show()
                tv_rank_cancel.text = "（${it}s后自动结束PK）"
            }
        })

        // A true value reloads the room's PK data so that the normal tab reflects the finished PK.
        viewModel?.finish?.observe(this, Observer {
            it ?: return@Observer
            if (it) {
                viewModel?.getMyPkOrCreate(LiveForm(playerViewModel?.programId ?: return@Observer))
            }
        })
        viewModel?.pkRecordData?.observe(this, Observer {
            it ?: return@Observer
            mPkRecordAdapter.setNewData(it)
        })
        viewModel?.pkLeftBean?.observe(this, Observer {
            it ?: return@Observer
            // A value of -1 means unlimited. For example, leftTime 3 gives "2人PK剩余次数：3次", and -1
            // gives "2人PK剩余次数：无限制次".
            val timeTwo: String = if (it.twoLeftTime.leftTime == -1) {
                "无限制"
            } else {
                it.twoLeftTime.leftTime.toString()
            }
            tv_two.text = "2人PK剩余次数：$timeTwo" + "次"
            val timeThree: String = if (it.threeLeftTime.leftTime == -1) {
                "无限制"
            } else {
                it.threeLeftTime.leftTime.toString()
            }
            tv_three.text = "3人PK剩余次数：$timeThree" + "次"
        })
        // Filled from the record tab's invite button. It puts that record's participants into the
        // guest slots and switches back to the normal tab.
        viewModel?.inviteAnchorList?.observe(this, Observer {
            it ?: return@Observer
            showInviteAnchor(it)
            showType(PK_Normal)
        })
        //阶段PK数据
        pkMainViewModel?.errorStatus?.observe(this, Observer {})
        // A count of -1 is shown as unlimited, the same as the normal-tab counts.
        pkMainViewModel?.surplusCount?.observe(this, Observer {
            it ?: return@Observer
            if (it == -1) {
                tv_rank_time.text = "剩余次数：${"无限制"}"
            } else {
                tv_rank_time.text = "剩余次数：${it}次"
            }

        })
        // Maps each ranked state to the ranked button's label, its hints and whether it is
        // enabled. Unknown states leave the views unchanged. The click handler in initListener
        // switches on the same strings.
        pkMainViewModel?.currentState?.observe(this, Observer {
            it ?: return@Observer
            when (it) {
                "Rank_No_Join" -> {
                    tv_go_dan.text = "开启段位赛"
                    tv_rank_time.hide()
                    tv_rank_cancel.hide()
                    con_go_dan.isEnabled = true
                }
                "Rank_Waiting" -> {//确认
                    tv_go_dan.text = "匹配中"
                    tv_rank_time.hide()
                    tv_rank_cancel.show()
                    tv_rank_cancel.text = "等待确认对手"
                    con_go_dan.isEnabled = false
                }
                "Rank_Applyed" -> {//开始匹配
                    tv_go_dan.text = "发起2人段位PK"
                    tv_rank_time.show()
                    tv_rank_cancel.hide()
                    con_go_dan.isEnabled = true
                }
                "Rank_Match" -> {
                    tv_go_dan.text = "匹配中"
                    tv_rank_time.hide()
                    tv_rank_cancel.show()
                    tv_rank_cancel.text = "点击取消匹配"
                    con_go_dan.isEnabled = true
                }
                "Rank_Working" -> {//进行中
                    tv_go_dan.text = "PK进行中"
                    tv_rank_cancel.hide()
                    tv_rank_time.hide()
                    con_go_dan.isEnabled = false
                }
                "Rank_Punishment" -> {
                    tv_go_dan.text = "挂断连麦"
                    con_go_dan.isEnabled = true
                    tv_rank_time.hide()
                }
            }
        })
        // The flag is consumed after use, so the empty view is added once for each true value.
        viewModel?.showEmptyRecord?.observe(this, Observer {
            if (it == true) {
                showRecordEmptyView()
                viewModel?.showEmptyRecord?.value = null
            }
        })
    }

    // Hides the record headers and list, then lays the empty view over the whole record container
    // by pinning all four sides to the parent.
    private fun showRecordEmptyView() {
        view_top.hide()
        tv_result_title.hide()
        tv_anchor_title.hide()
        tv_time_title.hide()
        tv_invite_title.hide()
        recycler_record.hide()
        val emptyView: View = MixedUtils.setEmptyView(requireContext(), "暂无PK记录", R.mipmap.empty_data_03)
        val layoutParams =
                ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT)
        layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        con_content_pk_record.addView(emptyView, layoutParams)
    }

    private fun initListener() {
        // The three tab headers only switch the visible content, and no data is requested here.
        con_pk_normal.onClickNew {
            showType(PK_Normal)
        }
        con_pk_dan.onClickNew {
            showType(PK_Stage)
        }
        con_pk_record.onClickNew {
            showType(PK_Record)
        }
        iv_help.onClickNew {
            // With no PK data or rule URL loaded yet, the help icon does nothing.
            val url = viewModel?.pkData?.value?.pkRuleUrl ?: return@onClickNew
            //详细规则跳转到 PushWebActivity
            val intent = Intent(activity, PushWebActivity::class.java)
            val bundle = Bundle()
            bundle.putString(BusiConstant.PUSH_URL, url)
            bundle.putBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, true)
            intent.putExtras(bundle)
            activity!!.startActivity(intent)
        }
        // A filled guest slot ignores clicks. Otherwise the slot number is stored before the
        // search opens, and the picked anchor returns through anchorData.
        iav_middle.onClickNew {
            //判断如果已经有嘉宾了直接返回
            if (iav_middle.getAnchor() != null)
                return@onClickNew
            index = 1
            activity?.let { AnchorSearchActivity.newInstance(it, BusiConstant.AnchorSearch.CONNECT_MICRO) }
        }
        iav_right.onClickNew {
            //如果已经嘉宾了直接返回
            if (iav_right.getAnchor() != null)
                return@onClickNew
            index = 2
            activity?.let { AnchorSearchActivity.newInstance(it, BusiConstant.AnchorSearch.CONNECT_MICRO) }
        }
        // The sign of roomPkInfo.seconds picks the action. Below zero, a confirmation dialog ends
        // the PK and closes this dialog. At zero or above, including when there is no PK data, the
        // button is disabled so repeated taps can't submit twice, and a PK is created.
        con_go_normal.onClickNew {
            //小于0时弹出提示确认后结束PK，否则发起PK
            val seconds = viewModel?.pkData?.value?.roomPkInfo?.seconds ?: 0
            if (seconds < 0) {
                MyAlertDialog(activity!!).showAlertWithOKAndCancel(resources.getString(R.string.hang_pk_attention), MyAlertDialog.MyDialogCallback(onRight = {
                    viewModel?.finishPk()
                    dismiss()
                }), isCanceledOnTouchOutside = false)
            } else {
                con_go_normal.isEnabled = false
                createPk()
            }
        }
        // Any change in a slot re-checks whether the start button may be enabled.
        val listener = object : DataChangeListener {
            override fun onChange() {
                judgeEnable()
            }
        }
        iav_left.listener = listener
        iav_middle.listener = listener
        iav_right.listener = listener

        // The ranked button dispatches on the current ranked state. Waiting and Working do
        // nothing. Punishment runs the normal-tab button's click handler, so hanging up follows
        // the same path as on that tab.
        con_go_dan.onClickNew {
            when (pkMainViewModel?.currentState?.value) {
                "Rank_No_Join" -> {
                    pkMainViewModel?.openState(
                            playerViewModel?.programId
                                    ?: return@onClickNew
                    )
                }
                "Rank_Waiting" -> {//确认对手阶段
                }
                "Rank_Applyed" -> {
                    pkMainViewModel?.stageMatch(
                            playerViewModel?.programId
                                    ?: return@onClickNew
                    )
                }
                "Rank_Match" -> {//匹配中点击取消匹配
                    pkMainViewModel?.cancelMatch(
                            playerViewModel?.programId ?: return@onClickNew)
                }
                "Rank_Working" -> {
                }
                "Rank_Punishment" -> {//惩罚时间直接断开连麦
                    con_go_normal?.performClick()
                }
                else -> {
                }
            }
        }

    }

    // Only the first two anchors are used: index 0 fills the middle slot and index 1 the right
    // slot, and later entries are ignored. Each anchor's nickname is copied into programName
    // before it is set.
    private fun showInviteAnchor(anchors: List<AnchorBasicInfo>) {
        iav_middle.clearAnchor()
        iav_right.clearAnchor()
        anchors.forEachIndexed { index, anchorBasicInfo ->
            anchorBasicInfo.programName = anchorBasicInfo.nickname
            if (index == 0) {
                iav_middle.setAnchor(anchorBasicInfo)
            } else if (index == 1) {
                iav_right.setAnchor(anchorBasicInfo)
            }
        }
    }

    // A footer is always appended to the list. The invite button on a row publishes that record's
    // participators through inviteAnchorList, which the observer above places into the slots.
    private fun initRecyclerView() {
        recycler_record.layoutManager = LinearLayoutManager(context)
        recycler_record.adapter = mPkRecordAdapter
        val footerView: View = LayoutInflater.from(requireContext()).inflate(R.layout.recycler_pk_record_footer, null)
        mPkRecordAdapter.addFooterView(footerView)
        mPkRecordAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.tv_invite) {
                viewModel?.inviteAnchorList?.value = (adapter.getItem(position) as SinglePkRecord?)?.participators
            }
        }
    }

    override fun onStart() {
        super.onStart()
        setDialogSize(80, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
    }

    /**
     * 切换顶部标签及对应的内容区域
     */
    private fun showType(type: String) {
        if (type == PK_Normal) {
            con_pk_normal.isSelected = true
            con_pk_dan.isSelected = false
            con_pk_record.isSelected = false
            con_content_pk_normal.show()
            con_content_pk_dan.hide()
            con_content_pk_record.hide()
        } else if (type == PK_Stage) {
            con_pk_normal.isSelected = false
            con_pk_dan.isSelected = true
            con_pk_record.isSelected = false
            con_content_pk_normal.hide()
            con_content_pk_dan.show()
            con_content_pk_record.hide()
        } else if (type == PK_Record) {
            con_pk_normal.isSelected = false
            con_pk_dan.isSelected = false
            con_pk_record.isSelected = true
            con_content_pk_normal.hide()
            con_content_pk_dan.hide()
            con_content_pk_record.show()
        }

    }

    // When roomPkInfo is present the PK is already running, so the slots show its participants.
    // Otherwise the dialog goes back to creation mode and shows the set-time hint.
    private fun showPkView(data: CreatePKInfoBean) {
        logger.info("PKLOG  创建PK刷新数据")
        if (data.roomPkInfo != null) {
            switchView(true)
            //显示PK详情
            data.roomPkInfo?.detailList?.forEachIndexed { index, pkUser ->
                val anchorView: InviteAnchorView
                // detailList entries map by position: 0 to the left slot, 1 to the middle slot,
                // and any later entry to the right slot, where each later entry overwrites the one
                // before.
                when (index) {
                    0 -> {
                        anchorView = iav_left
                    }
                    1 -> {
                        anchorView = iav_middle
                    }
                    else -> {
                        anchorView = iav_right
                    }
                }
                anchorView.show()
                anchorView.setAnchor(pkUser)
            }
            //只有两个人的时候需要把第三个隐藏掉
            if ((data.roomPkInfo?.detailList?.size ?: 0) == 2) {
                iav_right.hide()
            }
            //秒数大于0时显示结束提示并禁用按钮
            val second = data.roomPkInfo?.seconds ?: 0
            if (second > 0) {
                tv_pk_finish_attention.show()
                con_go_normal.isEnabled = false
            }
        } else {
            switchView(false)
            tv_set_time.show()
        }

    }

    /**
     * true表示已有进行中的PK，false表示尚未发起PK
     */
    private fun switchView(progress: Boolean) {
        // Both hints are hidden first, and the caller shows whichever one applies.
        iav_left.setProgress(progress)
        iav_middle.setProgress(progress)
        iav_right.setProgress(progress)
        tv_pk_finish_attention.hide()
        tv_set_time.hide()
        if (progress) {
            // With an auto-finish countdown known, the button becomes an enabled hang-up button.
            // Without one, it reads "PK进行中" and stays disabled.
            if (viewModel?.pkFinishTime?.value != null) {
                tv_go_normal.text = resources.getString(R.string.hang_pk)
                tv_rank_cancel_normal.text = "（${viewModel?.pkFinishTime?.value ?: 0}s后自动结束PK）"
                tv_rank_cancel_normal.show()
                con_go_normal.isEnabled = true
            } else {
                tv_go_normal.text = "PK进行中"
                con_go_normal.isEnabled = false
            }
        } else {
            // In creation mode the host fills the left slot, both guest slots are emptied, and the
            // right slot is shown again after a 2-person PK hid it. The button stays disabled
            // until judgeEnable sees a guest.
            setOwnerInfo()
            //点击发起按钮之前全部展示空白的嘉宾
            iav_middle.clearAnchor()
            iav_right.clearAnchor()
            iav_right.show()
            tv_go_normal.text = resources.getString(R.string.pk_create_tab)
            con_go_normal.isEnabled = false
        }
    }

    private fun setOwnerInfo() {
        //设置自己的头像等信息
        val anchorBasicInfo = playerViewModel?.loginSuccessData?.value?.anchor
        iav_left.apply {
            anchorBasicInfo?.let { setAnchor(it, true) }
        }
    }

    // count starts at 1 for the host and adds one for each filled guest slot, and becomes pkType.
    // For example, guests 101 in the middle and 202 on the right give count 3 and participants
    // "101,202". With only the right slot filled the result is count 2 and "202", and the
    // isNotEmpty check avoids a leading comma.
    internal fun createPk() {
        //发起PK
        val participants = StringBuffer()
        var count = 1
        iav_middle.getAnchor()?.let {
            count += 1
            participants.append(it.programId)
        }
        iav_right.getAnchor()?.let {
            count += 1
            if (participants.isNotEmpty()) {
                participants.append(",")
            }
            participants.append(it.programId)
        }
        // With no guest, count stays 1, no request is sent, and a toast asks for at least one
        // opponent.
        if (count > 1) {
            viewModel?.createPk(CreatePkForm(pkType = count, duration = 10, participants = participants.toString()))
        } else {
            ToastUtils.show(resources.getString(R.string.at_least_one_pk))
        }
    }

    // Embeds the ranked-PK fragment into the frame_guide container of this dialog's own layout
    // through the child fragment manager.
    private fun showFragment() {
        val fragment = PkRankMainDialogFragment.newInstance(false)
        val ft = childFragmentManager.beginTransaction()
        ft.replace(R.id.frame_guide, fragment)
        ft.commit()
    }

    // While a PK exists the start button stays disabled. Otherwise it is enabled as soon as either
    // guest slot holds an anchor.
    private fun judgeEnable() {
        if (viewModel?.pkData?.value?.roomPkInfo != null) {
            con_go_normal.isEnabled = false
            return
        }
        con_go_normal.isEnabled = iav_middle.getAnchor() != null || iav_right.getAnchor() != null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the flag set at the end of initViews once this dialog's view is gone.
        pkMainViewModel?.innerLayoutFlag?.value = null
    }

}
