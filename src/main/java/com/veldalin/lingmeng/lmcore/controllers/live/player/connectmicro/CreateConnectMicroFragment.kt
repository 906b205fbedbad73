/*
 * Shows a bottom dialog where the host sets up either a mic link or a PK with up to two other
 * anchors, chosen by the "TYPE" argument: "CONNECTMICRO" selects the mic link and any other value
 * the PK. It shares three activity-scoped ViewModels: ConnectMicroViewModel holds rules, the
 * current session and the results of create and finish calls as LiveData; PlayerViewModel gives
 * programId and the logged-in anchor; VideoChangeViewModel holds the player list that is kept in
 * step with the mic session's anchors. onViewCreated registers observers first and then requests
 * data, so each response redraws the three InviteAnchorView slots through switchView or
 * showPkView. Tapping an empty slot records it in index, and a value arriving in anchorData is
 * placed there. Several single-use LiveData values are set back to null after they are handled so
 * they do not fire again.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.connectmicro

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.bean.beans.CreatePKInfoBean
import com.veldalin.lingmeng.common.bean.beans.MicAnchor
import com.veldalin.lingmeng.common.bean.beans.QueryMicInfo
import com.veldalin.lingmeng.common.bean.form.CreatePkForm
import com.veldalin.lingmeng.common.bean.form.LiveForm
import com.veldalin.lingmeng.common.base.dialog.MyAlertDialog
import com.veldalin.lingmeng.common.commonviewmodel.ConnectMicroViewModel
import com.veldalin.lingmeng.common.commonviewmodel.VideoChangeViewModel
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.basic.widgets.DataChangeListener
import com.veldalin.lingmeng.lmcore.basic.widgets.InviteAnchorView
import com.veldalin.lingmeng.lmcore.controllers.anchor_search.AnchorSearchActivity
import com.veldalin.lingmeng.lmcore.controllers.live.player.RxBaseDialogFragment
import com.veldalin.lingmeng.lmcore.controllers.mainpage.PushWebActivity
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import kotlinx.android.synthetic.main.fragment_create_connect_micro.*

class CreateConnectMicroFragment : RxBaseDialogFragment() {
    // Index into optionTime whose value matches defaultTime; a PK is created with that option.
    private var currentTimePosition: Int = 0

    // Slot waiting for a searched anchor: 0 none, 1 middle, 2 right. Set by a tap on an empty
    // slot, read and then reset to 0 by the anchorData observer on every emission, including null.
    private var index = 0

    companion object {
        private const val TYPE = "TYPE"
        /**
         * The type goes into the arguments Bundle, which Android restores when it recreates the
         * fragment, so it is read back in onCreate rather than kept in a field.
         */
        fun newInstance(type: String) = CreateConnectMicroFragment().apply {
            arguments = Bundle().apply {
                putString(TYPE, type)
            }
        }

    }

    // Nullable, but assigned in initViewModel before anything else uses it.
    private var viewModel: ConnectMicroViewModel? = null

    // Only "CONNECTMICRO" is tested for; every other value, including this default, takes the PK
    // branches.
    private var type: String = "PK"
    private lateinit var playerViewModel: PlayerViewModel
    lateinit var videoPlayerViewModel: VideoChangeViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //底部弹框样式
        setStyle(STYLE_NO_FRAME, R.style.BottomDialogTransparent)
        // A missing argument keeps the default "PK".
        type = arguments?.getString(TYPE) ?: type
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_create_connect_micro, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViewModel has to come first: initView calls switchView, which reaches setOwnerInfo
        // and reads the lateinit playerViewModel.
        initViewModel()
        initView()
        if (type == "CONNECTMICRO") {
            //拉取创建连麦规则，并且拉取连麦 数据
            if (null == viewModel?.microRule || viewModel?.microRule?.isEmpty() == true) {
                viewModel?.micSettings()
            }
            viewModel?.queryMicInfo(programId = playerViewModel.programId)
        } else {
            //拉取创建pk选项等， 还有PK 数据
            viewModel?.getMyPkOrCreate(LiveForm(programId = playerViewModel.programId))

        }
    }

    private fun initView() {
        //初始化view显示
        switchView(false)
        // A slot that already holds an anchor ignores taps; only empty slots open the search.
        iav_middle.onClickNew {
            //如果该位置没有人，点击进入搜索
            if (iav_middle.getAnchor() == null) {
                index = 1
                activity?.let { AnchorSearchActivity.newInstance(it, BusiConstant.AnchorSearch.CONNECT_MICRO) }
            }
        }
        iav_right.onClickNew {
            //如果该位置没有人，点击进入搜索
            if (iav_right.getAnchor() == null) {
                index = 2
                activity?.let { AnchorSearchActivity.newInstance(it, BusiConstant.AnchorSearch.CONNECT_MICRO) }
            }
        }
        tv_connect_micro.onClickNew {
            //发起创建接口
            if (type == "CONNECTMICRO") {
                // While a mic link is in progress the button hangs up instead, after confirmation;
                // the dialog closes once the finish request is sent.
                if (viewModel?.queryMicData?.value?.status == BusiConstant.ConnectMicroOperate.Progress) {
                    MyAlertDialog(activity!!).showAlertWithOKAndCancel(
                        resources.getString(R.string.hang_micro_attention),
                        MyAlertDialog.MyDialogCallback(null, {
                            viewModel?.micFinish(programId = playerViewModel.programId)
                            dismiss()
                        })
                    )
                } else {
                    // Disabled to block repeat taps; the createFinalState observer turns it back
                    // on.
                    tv_connect_micro.isEnabled = false
                    createMicro()
                }

            } else {
                //如果PK有倒计时
                if ((viewModel?.pkData?.value?.roomPkInfo?.seconds ?: 0) < 0) {
                    MyAlertDialog(activity!!).showAlertWithOKAndCancel(
                        resources.getString(R.string.hang_pk_attention),
                        MyAlertDialog.MyDialogCallback(null, {
                            viewModel?.finishPk()
                            dismiss()
                        })
                    )
                } else {
                    tv_connect_micro.isEnabled = false
                    createPk()
                }
            }
        }
        // Opens the rule page for the current type; if its URL is still null the tap does nothing.
        tv_rule.onClickNew {
            val url: String = if (type == "CONNECTMICRO") {
                viewModel?.microRule ?: return@onClickNew
            } else {
                viewModel?.pkData?.value?.pkRuleUrl ?: return@onClickNew
            }
            var it = Intent(activity, PushWebActivity::class.java)
            val bundle = Bundle()
            bundle.putString(BusiConstant.PUSH_URL, url)
            bundle.putBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, true)
            it.putExtras(bundle)
            activity!!.startActivity(it)
        }
        // Any slot change recomputes whether the main button is enabled.
        val listener = object : DataChangeListener {
            override fun onChange() {
                judgeEnable()
            }
        }
        iav_left.listener = listener
        iav_middle.listener = listener
        iav_right.listener = listener
    }

    private fun setOwnerInfo() {
        // The left slot always shows the logged-in host; if there is no login anchor the slot
        // stays as it is.
        var anchor = (playerViewModel.loginSuccessData.value)?.anchor
        iav_left.run {
            if (null != anchor) {
                setAnchor(anchor, true)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Removes the dim, pins the window to the bottom at full display width and content height,
        // and sets a bottom animation.
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        dialog?.window?.let {
            val wl = it.attributes
            wl.gravity = Gravity.BOTTOM
            val display = it.windowManager.defaultDisplay
            wl.width = display.width
            wl.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.attributes = wl
            dialog?.window?.setWindowAnimations(R.style.dialog_bottom_bottom_style)
        }
    }

    /**
     * 创建连麦
     */
    internal fun createMicro() {
        // count starts at 1 for the host. For example, middle programId 12 and right 34 give
        // "12,34" with count 3; only right filled gives "34" with count 2. The isNotEmpty check
        // keeps a leading comma out.
        var count = 1
        val sb = StringBuffer()
        iav_middle.getAnchor()?.run {
            sb.append(programId)
            count++
        }
        iav_right.getAnchor()?.run {
            if (sb.isNotEmpty()) {
                sb.append(",")
            }
            sb.append(programId)
            count++
        }
        if (count > 1) {
            viewModel?.micCreate(count, sb.toString())
        } else {
            ToastUtils.show(resources.getString(R.string.at_least_one))
        }
    }

    /**
     * 创建PK
     */
    internal fun createPk() {
        var count = 1
        val sb = StringBuffer()
        iav_middle.getAnchor()?.run {
            sb.append(programId)
            count++
        }
        iav_right.getAnchor()?.run {
            if (sb.isNotEmpty()) {
                sb.append(",")
            }
            sb.append(programId)
            count++
        }
        if (count > 1) {
            // Same id building as createMicro. seconds is the option at currentTimePosition, or 10
            // when the list is null or the index is out of range.
            viewModel?.createPk(CreatePkForm(pkType = count, seconds = viewModel?.pkData?.value?.optionTime?.getOrNull(currentTimePosition) ?: 10, toProgramId = sb.toString()))
        } else {
            ToastUtils.show(resources.getString(R.string.at_least_one_pk))
        }
    }

    private fun initViewModel() {

        // Scoped to the activity, so the values are shared with the hosting activity and anything
        // else using that scope, and they outlive this dialog.
        viewModel = ViewModelProviders.of(activity!!)[ConnectMicroViewModel::class.java]
        playerViewModel = ViewModelProviders.of(activity!!)[PlayerViewModel::class.java]
        videoPlayerViewModel = ViewModelProviders.of(activity!!)[VideoChangeViewModel::class.java]

        if (type == "CONNECTMICRO")
            viewModel!!.run {
                // Any non-null value other than true closes the dialog.
                createConnectShow.observe(this@CreateConnectMicroFragment, Observer {
                    it ?: return@Observer
                    if (it != true) {
                        dismiss()
                    }
                })

                createState.observe(this@CreateConnectMicroFragment, Observer {
                    it ?: return@Observer
                    if (it == true) {
                        // Cleared before dismissing so the stored true is not delivered again to a
                        // later observer.
                        viewModel?.createState?.value = null
                        dismiss()
                    }
                })


                queryMicData.observe(this@CreateConnectMicroFragment, Observer { data ->
                    data ?: return@Observer
                    logger.info("DXC  创建连麦刷新数据")
                    // Only an in-progress status fills the slots from the server; otherwise they
                    // go back to the invite state.
                    var isProgress = data.status == BusiConstant.ConnectMicroOperate.Progress
                    if (isProgress) {
                        switchView(true)
                        var leftExist = false
                        // Anchors map to slots by position: 0 to left, 1 to middle, every later
                        // one to right. leftExist becomes true at index 0 and stays true for the
                        // later slots.
                        data.anchors.forEachIndexed { index, micAnchor ->
                            var view: InviteAnchorView = when (index) {
                                0 -> iav_left.apply { leftExist = true }
                                1 -> iav_middle
                                else -> iav_right
                            }
                            view.show()
                            view.setAnchor(micAnchor, leftExist)
                        }
                        // With just the host and one guest, the unused right slot is hidden.
                        if (data.anchors.size == 2) {
                            iav_right.hide()
                        }
                    } else {
                        switchView(false)
                    }
                    //判断是否有主播
                    checkMics(data)
                        })


            }
        else {
            viewModel!!.run {
                createPkShow.observe(this@CreateConnectMicroFragment, Observer {
                    it ?: return@Observer
                    if (it != true) {
                        dismiss()
                    }
                })

                pkData.observe(this@CreateConnectMicroFragment, Observer { data ->
                    data ?: return@Observer
                    showPkView(data)
                })

                // Any non-null result closes the dialog; it is nulled first so it does not fire
                // again.
                createPkState.observe(this@CreateConnectMicroFragment, Observer { data ->
                    data ?: return@Observer
                    viewModel?.createPkState?.value = null
                    dismiss()
                })
            }
        }
        viewModel?.run {
            // Runs for nulls too, so every emission ends with index reset to 0. An anchor that
            // already sits in any slot is dropped.
            anchorData.observe(this@CreateConnectMicroFragment, Observer {
                if (it != null) {
                    if (iav_left.getAnchor()?.programId == it.programId) {
                        viewModel?.anchorData?.value = null
                        return@Observer
                    }

                    if (iav_middle.getAnchor()?.programId == it.programId) {
                        viewModel?.anchorData?.value = null
                        return@Observer
                    }

                    if (iav_right.getAnchor()?.programId == it.programId) {
                        viewModel?.anchorData?.value = null
                        return@Observer
                    }

                    // Fills only the slot that was tapped, and only if it is still empty; the
                    // value is then cleared so it is not reused.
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
                }
                index = 0
            })

            // Re-enables the main button after a create call. postValue delivers the null later,
            // on the main thread.
            createFinalState.observe(this@CreateConnectMicroFragment, Observer {
                it ?: return@Observer
                if (it == true) {
                    tv_connect_micro.isEnabled = true
                    viewModel?.createFinalState?.postValue(null)
                }
            })

            // Countdown text is shown only in PK mode. The value may arrive before switchView,
            // which also reads it.
            pkFinishTime.observe(this@CreateConnectMicroFragment, Observer {
                it ?: return@Observer
                if (type != "CONNECTMICRO") {
                    tv_connect_micro.isEnabled = true
                    tv_connect_micro.text = resources.getString(R.string.hang_pk)+"（${it}s后自动结束PK）"
                }
            })

            // When finish turns true, the PK data is requested again so pkData redraws the dialog.
            finish.observe(this@CreateConnectMicroFragment, Observer {
                it ?: return@Observer
                if (type != "CONNECTMICRO") {
                    if (it == true) {
                        //重新拉取PK数据
                        viewModel?.getMyPkOrCreate(LiveForm(programId = playerViewModel.programId))
                    }

                }
            })

        }
    }

    // A non-null roomPkInfo means a PK is running; otherwise the creation options are shown.
    private fun showPkView(data: CreatePKInfoBean) {
        logger.info("DXC  创建PK刷新数据")
        if (data.roomPkInfo != null) {
            switchView(true)
            data.roomPkInfo?.detailList?.let {
                it.forEachIndexed { index, pkUser ->
                    var view = when (index) {
                        0 -> iav_left
                        1 -> iav_middle
                        else -> iav_right
                    }

                    view.show()
                    view.setAnchor(pkUser)
                }
            }

            // Two participants leave the right slot unused, so it is hidden.
            val size = data.roomPkInfo?.detailList?.size ?: 0
            if(size==2){
                iav_right.hide()
            }

            // A positive seconds value shows the attention text and disables the main button.
            if ((data.roomPkInfo?.seconds?:0)>0){
                tv_pk_finish_attention.show()
                tv_connect_micro.isEnabled = false
            }
        } else {
            switchView(false)
            // Compares each option's string with defaultTime. For example, options [5, 10, 15]
            // with defaultTime "10" give position 1. With no match the earlier position is kept, 0
            // at first.
            data.optionTime?.let {
                it.forEachIndexed { index, t ->
                    if (data.defaultTime == t.toString()) {
                        currentTimePosition = index
                    }
                }
            }
            tv_set_time.show()
        }

    }

    // Keeps the video players in step with the mic anchors. It works on a copy of curPlayerList,
    // and when it changes anything it removes all current players and adds the new list.
    private fun checkMics(info: QueryMicInfo) {
        val curLiveList = mutableListOf<MicAnchor>().apply {
            addAll(videoPlayerViewModel.curPlayerList) }

        // Different sizes: an empty anchor list removes every player and resets the count; an
        // in-progress session replaces them with its anchors.
        if(curLiveList.size!=info.anchors.size){
            if (info.anchors.size==0){
                videoPlayerViewModel.removePlayer(curLiveList)
                videoPlayerViewModel.resetPlayerCount()
            }else if(info.status==BusiConstant.ConnectMicroOperate.Progress) {
                videoPlayerViewModel.removePlayer(curLiveList)
                videoPlayerViewModel.addPlayer(anchors = info.anchors?:return)
            }
        }else if(info.status==BusiConstant.ConnectMicroOperate.Progress){
            //用户列表没变的情况下，
            if (info.anchors.size!=0) {
                var  different = false
                info.anchors.forEach {
                    if (!curLiveList.contains(it)) {
                        different = true
                    }
                }
                if (different) {
                    videoPlayerViewModel.removePlayer(curLiveList)
                    videoPlayerViewModel.addPlayer(anchors =info.anchors)
                }
            }
        }
    }

    //left = 0,middle = 1,right = 2

    /**
     * 是否进行中
     */
    private fun switchView(isProgress: Boolean) {
        // Sets the progress state of all three slots and hides both PK hints; showPkView shows
        // them again afterwards as needed.
        iav_left.setProgress(isProgress)
        iav_middle.setProgress(isProgress)
        iav_right.setProgress(isProgress)
        tv_pk_finish_attention.hide()
        tv_set_time.hide()

        if (type == "CONNECTMICRO") {
            //初始化连麦界面
            tv_title.text = resources.getString(R.string.contact_each_other)
            if (isProgress) {
                tv_hint.text = resources.getString(R.string.connect_micro_progress)
                tv_connect_micro.text = resources.getString(R.string.hang_micro)
                tv_connect_micro.isEnabled = true
            } else {
                // Not in progress: host on the left, the other two slots emptied and right made
                // visible again. The button stays disabled until judgeEnable sees a guest.
                setOwnerInfo()
                iav_middle.clearAnchor()
                iav_right.clearAnchor()
                iav_right.show()
                tv_hint.text = resources.getString(R.string.invite_anchor)
                tv_connect_micro.text = resources.getString(R.string.create_connect_micro)
                tv_connect_micro.isEnabled = false

            }
        } else {
            tv_title.text = resources.getString(R.string.pk_title)
            //初始化PK界面
            if (isProgress) {
                tv_hint.text = resources.getString(R.string.pk_progress)
                // Adds the last known countdown when there is one; pkFinishTime updates it later.
                if(null!=viewModel?.pkFinishTime?.value) {
                    tv_connect_micro.text = resources.getString(R.string.hang_pk)+"（${viewModel?.pkFinishTime?.value ?: 0}s后自动结束PK）"
                }else {
                    tv_connect_micro.text = resources.getString(R.string.hang_pk)
                }
                tv_connect_micro.isEnabled = true
            } else {
                setOwnerInfo()
                iav_middle.clearAnchor()
                iav_right.clearAnchor()
                iav_right.show()
                tv_hint.text = resources.getString(R.string.invite_anchor)
                tv_connect_micro.text = resources.getString(R.string.pk_create_tab)
                tv_connect_micro.isEnabled = false
            }
        }
    }

    private fun judgeEnable() {
        // Creating needs at least one guest in the middle or right slot.
        tv_connect_micro.isEnabled = iav_middle.getAnchor() != null || iav_right.getAnchor() != null
    }

    // Clears the show flag for this type, so its observer does not hold a stale value.
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (type == "CONNECTMICRO") {
            viewModel?.createConnectShow?.value = null
        } else {
            viewModel?.createPkShow?.value = null
        }
    }

    // queryMicData is cleared on destroy for both types, so the next dialog starts without old mic
    // data.
    override fun onDestroy() {
        super.onDestroy()
        if (type == "CONNECTMICRO") {
            viewModel?.queryMicData?.value = null
        }
        viewModel?.queryMicData?.value = null
    }
}
