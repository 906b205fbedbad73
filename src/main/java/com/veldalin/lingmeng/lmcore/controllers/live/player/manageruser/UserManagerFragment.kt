/*
 * A dialog that lets a moderator act on a viewer or an anchor in a live room. For viewers it can
 * kick, shield, gag, gag across the platform or block across the platform; for anchors it can
 * block the program, warn, remind, or add or remove monitoring. setParams stores the target and
 * operation in the arguments, and prepareViews reads them back to set the texts, show the reason
 * box and/or the duration grid, and ask UserManagerViewModel for a duration list. The timeList
 * observer fills the grid and unlocks commit through mIsLoadEnd. Commit checks the input and then
 * calls the view model request chosen by mIsAnchor, mManagerContent and mCardType; dismissState
 * from the view model closes the dialog.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manageruser

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.ManagerInfo
import com.veldalin.lingmeng.common.bean.form.AnchorProgramForm
import com.veldalin.lingmeng.common.bean.form.ChatOperateForm
import com.veldalin.lingmeng.common.bean.form.UserServiceForm
import com.veldalin.lingmeng.common.commonviewmodel.PlayerConfigViewModel
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClick
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.adapter.UserManagerAdapter
import com.veldalin.lingmeng.lmcore.basic.widgets.NoScrollGridView
import com.veldalin.lingmeng.lmcore.viewmodel.UserManagerViewModel
import io.reactivex.disposables.Disposable

class UserManagerFragment : BaseDialogFragment() {
    override fun needEnterAnimation(): Boolean = false
    /**
     * Assigned in initViewModel. prepareViews calls its query methods, so initViewModel must run
     * first or the access throws UninitializedPropertyAccessException.
     */
    private lateinit var mViewModel: UserManagerViewModel
    companion object {
        /**
         * Attaches an empty Bundle so that setParams has a non-null arguments object to write
         * into. On an instance created without arguments, setParams would do nothing because it
         * uses arguments?.apply.
         */
        fun newInstance(): UserManagerFragment {
            val args = Bundle()
            val fragment = UserManagerFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Activity-scoped and shared with the player screen. Only its horizonState is read here, in
     * onStart, to choose the dialog height.
     */
    private var mConfigViewModel: PlayerConfigViewModel? = null
    /**
     * Taken from the TYPE argument. 1 sends program-based requests. 2 sends chat-room saveOperate
     * requests, and only for kick and gag. Any other value makes commit send nothing.
     */
    private var mCardType = 0
    private var mProgramId = 0
    private var mUserId = 0
    /**
     * Used only when mCardType is 2, as the chatRoomId of a ChatOperateForm.
     */
    private var mChatRoomId = 0L
    private var mIsAnchor = false
    /**
     * Compared against the BusiConstant.ManagerOperate constants. A value that matches none of
     * them leaves the title and description unset, and commit sends no request.
     */
    private var mManagerContent = ""
    private var mNickName = ""
    private var mAdapterNew: UserManagerAdapter? = null
    /**
     * The chosen duration entry. Its itemValue is cast to String and parsed into the seconds sent
     * with the request.
     */
    private var mSelectItem: ManagerInfo? = null

    override fun getLayoutId(): Int = R.layout.dialog_user_manager

    /**
     * Stores the values in arguments so they survive recreation of the fragment. They take effect
     * only the next time prepareViews reads them, so this must be called before the view is set
     * up.
     */
    fun setParams(userId: Int, isAnchor: Boolean, managerContent: String, nickname: String, programId: Int, type: Int
                  , chatRoomId: Long) {
        arguments?.apply {
            putInt(IntentParamKey.USER_ID.name, userId)
            putBoolean(IntentParamKey.IS_ANCHOR.name, isAnchor)
            putString(IntentParamKey.MANAGER_NAME.name, managerContent)
            putString(IntentParamKey.NICK_NAME.name, nickname)
            putInt(IntentParamKey.TYPE.name, type)
            putInt(IntentParamKey.PROGRAM_ID.name, programId)
            putLong(IntentParamKey.CHAT_ROOM_ID.name, chatRoomId)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate so the style is applied before the dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_fullScreen)
    }

    override fun onStart() {
        super.onStart()
        // horizonState is compared with == true, so a null or false value gives the wrap-content
        // branch. The width is 270dp in both branches; only the height changes.
        if (mConfigViewModel?.horizonState?.value == true) {
            setDialogParams(width = DensityUtils.dp2px(270f), height = ViewGroup.LayoutParams.MATCH_PARENT)
        } else {
            setDialogParams(width = DensityUtils.dp2px(270f), height = ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * Re-reads the arguments and redoes the whole setup, which also requests the duration list
     * again.
     */
    override fun reCoverView() {
        prepareViews()
    }
    override fun initViews() {
        (requireView().findViewById<EditText>(R.id.et_manager_reason)).imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI // 横屏时不使用全屏输入界面
        // Makes the loading overlay opaque and shows its progress text.
        rootContainer?.findViewById<View>(R.id.view_loading)?.apply {
            this.setBackgroundResource(R.color.white) // 需要给loading View 一个背景
            this.findViewById<TextView>(R.id.tv_progress_msg)?.visibility = View.VISIBLE
        }


        // initViewModel must come before prepareViews, which calls mViewModel. The adapter is
        // created before prepareViews so the grid has it when the list arrives.
        initViewModel()
        initEvents()

        // With a null context the adapter stays null, the grid gets no adapter, and later list
        // results are dropped by the ?. calls.
        context?.let {
            mAdapterNew = UserManagerAdapter(it)
        }
        requireView().findViewById<NoScrollGridView>(R.id.ng_manager_gridView).apply {
            adapter = mAdapterNew
        }
        prepareViews()
    }


    private fun initViewModel() {
        activity?.let {
            mConfigViewModel = ViewModelProviders.of(it)[PlayerConfigViewModel::class.java]
        }
        mViewModel = ViewModelProviders.of(this)[UserManagerViewModel::class.java]

        // The view model is scoped to this fragment and can outlive the view. These hasObservers
        // checks stop a second observer from being added if initViews runs again.
        if (!mViewModel.isShowLoading.hasObservers()) {
            mViewModel.run {
                isShowLoading.observe(this@UserManagerFragment, Observer { isShow ->
                    if (isShow != null)
                        isShowLoaing(isShow)
                })
            }
        }

        if (!mViewModel.timeList.hasObservers()) {
            mViewModel.timeList.observe(this, Observer<ArrayList<ManagerInfo>> { list ->
                if (list == null || list.isEmpty()) {
                    showErrorView(true)
                } else {
                    // Only the field is set here; the adapter's setSelection is not called, so how
                    // the first cell looks is up to the adapter.
                    mSelectItem = list[0] // 默认选中第一项
                    mAdapterNew?.reAddAll(list as MutableList<ManagerInfo>)
                    showErrorView(false)
                }
            })
        }

        if (!mViewModel.dismissState.hasObservers()) {
            // Any emitted value, including null, closes the dialog.
            mViewModel.dismissState.observe(this, Observer {
                dismiss()
            })
        }

    }

    private fun initEvents() {

        // Replaces the current duration with the tapped cell's item and tells the adapter which
        // position is selected.
        requireView().findViewById<NoScrollGridView>(R.id.ng_manager_gridView).setOnItemClickListener { _, _, position, _ ->
            mSelectItem = mAdapterNew?.getItem(position)
            mAdapterNew?.setSelection(position)
        }

        requireView().findViewById<TextView>(R.id.tv_manager_cancel).onClick {
            dismiss()
        }

        requireView().findViewById<EditText>(R.id.et_manager_reason).onClick {
            requireView().findViewById<EditText>(R.id.et_manager_reason).isCursorVisible = true
        }

        requireView().findViewById<TextView>(R.id.tv_manager_commit).onClick {

            // mIsLoadEnd is false until a non-empty duration list arrives, or until prepareViews
            // sets it for operations that need no list. Taps during loading or after an error are
            // therefore ignored.
            if (!mIsLoadEnd) return@onClick

            // Only these six operations require a duration; the others, such as warn or monitor,
            // go on with mSelectItem null.
            if (mSelectItem == null) {
                when (mManagerContent) {
                    BusiConstant.ManagerOperate.PAGE_NAME_BLOCK_PROGRAM -> {
                        ToastUtils.show("请选择封禁时长")
                        return@onClick
                    }
                    BusiConstant.ManagerOperate.MANAGER_CONTENT_KICK -> {
                        ToastUtils.show("请选择踢出时长")
                        return@onClick
                    }
                    BusiConstant.ManagerOperate.PAGE_NAME_SHIELD -> {
                        ToastUtils.show("请选择屏蔽时长")
                        return@onClick
                    }
                    BusiConstant.ManagerOperate.PAGE_NAME_GAG -> {
                        ToastUtils.show("请选择禁言时长")
                        return@onClick
                    }
                    BusiConstant.ManagerOperate.PAGE_NAME_PLATFORM_GAG -> {
                        ToastUtils.show("请选择全平台禁言时长")
                        return@onClick
                    }
                    BusiConstant.ManagerOperate.PAGE_NAME_PLATFORM_BLOCK -> {
                        ToastUtils.show("请选择封禁时长")
                        return@onClick
                    }
                }
            }

            // The text is taken as typed, without trimming, so a reason made only of spaces passes
            // the empty check below.
            var blockReason = requireView().findViewById<EditText>(R.id.et_manager_reason).text.toString()

            // A reason is required only for program block, warn, remind and platform block. For
            // kick, shield and the gags an empty reason is sent as is.
            if (TextUtils.isEmpty(blockReason)) {
                when (mManagerContent) {
                    BusiConstant.ManagerOperate.PAGE_NAME_BLOCK_PROGRAM -> {
                        ToastUtils.show("请填写封禁理由")
                        return@onClick
                    }
                    BusiConstant.ManagerOperate.PAGE_NAME_WARN_ANCHOR -> {
                        ToastUtils.show("请填写警告理由")
                        return@onClick
                    }
                    BusiConstant.ManagerOperate.PAGE_NAME_REMIND_ANCHOR -> {
                        ToastUtils.show("请填写提醒理由")
                        return@onClick
                    }
                    BusiConstant.ManagerOperate.PAGE_NAME_PLATFORM_BLOCK -> {
                        ToastUtils.show("请填写封禁理由")
                        return@onClick
                    }

                }
            }

            // Every anchor operation is sent only when mCardType is 1.
            if (mIsAnchor) {
                when (mManagerContent) {
                    BusiConstant.ManagerOperate.PAGE_NAME_BLOCK_PROGRAM -> {
                        if (mCardType == 1) {
                            // itemValue must be a decimal integer string; for example "3600"
                            // becomes 3600 and is passed as the second constructor argument.
                            mViewModel.queryBlockProgram(AnchorProgramForm(mProgramId,
                                    Integer.parseInt(mSelectItem?.itemValue as String)
                                    , reason = blockReason))
                        }
                    }
                    BusiConstant.ManagerOperate.PAGE_NAME_WARN_ANCHOR -> {
                        if (mCardType == 1) {
                            // Warn and remind send only the program id and the reason.
                            mViewModel.queryWarnAnchor(AnchorProgramForm(mProgramId, reason = blockReason))
                        }
                    }
                    BusiConstant.ManagerOperate.PAGE_NAME_REMIND_ANCHOR -> {
                        if (mCardType == 1) {
                            mViewModel.queryRemindAnchor(AnchorProgramForm(mProgramId, reason = blockReason))
                        }
                    }
                    BusiConstant.ManagerOperate.PAGE_NAME_MONITOR_PROGRAM -> {
                        if (mCardType == 1) {
                            // Monitor and unmonitor send only the program id; prepareViews shows
                            // no reason box or grid for them.
                            mViewModel.queryMonitorProgram(AnchorProgramForm(mProgramId))
                        }
                    }
                    BusiConstant.ManagerOperate.PAGE_NAME_UNMONITOR_PROGRAM -> {
                        if (mCardType == 1) {
                            mViewModel.queryCancelMonitorProgram(AnchorProgramForm(mProgramId))
                        }
                    }
                }

            } else {
                when (mManagerContent) {
                    BusiConstant.ManagerOperate.MANAGER_CONTENT_KICK -> {
                        // Type 1 sends a program-level kick with Int seconds and the reason. Type
                        // 2 records a chat-room operation with Long seconds, no reason, and
                        // operateType "KickUser".
                        when (mCardType) {
                            1 -> {
                                mViewModel.queryKickUser(UserServiceForm(targetUserId = mUserId
                                        , programId = mProgramId
                                        , seconds = Integer.parseInt(mSelectItem?.itemValue as String)
                                        , reason = blockReason))
                            }
                            2 -> {
                                // Parsed as Long because ChatOperateForm takes Long seconds; the
                                // user id is widened with toLong for the same form.
                                mViewModel.saveOperate(ChatOperateForm(chatRoomId = mChatRoomId, seconds = java.lang.Long.parseLong(mSelectItem?.itemValue as String)
                                        , targetUserId = mUserId.toLong(), operateType = "KickUser"))
                            }

                        }
                    }
                    // Shield has no chat-room form; with type 2 nothing is sent.
                    BusiConstant.ManagerOperate.PAGE_NAME_SHIELD -> {
                        if (mCardType == 1) {
                            mViewModel.querySheildUser(UserServiceForm(targetUserId = mUserId
                                    , programId = mProgramId
                                    , seconds = Integer.parseInt(mSelectItem?.itemValue as String)
                                    , reason = blockReason))
                        }
                    }

                    BusiConstant.ManagerOperate.PAGE_NAME_GAG -> {
                        when (mCardType) {
                            1 -> {
                                mViewModel.queryGagUser(UserServiceForm(targetUserId = mUserId
                                        , programId = mProgramId
                                        , seconds = Integer.parseInt(mSelectItem?.itemValue as String)
                                        , reason = blockReason))
                            }
                            // Same chat-room path as kick, with operateType "GagUser".
                            2 -> {
                                mViewModel.saveOperate(ChatOperateForm(chatRoomId = mChatRoomId, seconds = java.lang.Long.parseLong(mSelectItem?.itemValue as String)
                                        , targetUserId = mUserId.toLong(), operateType = "GagUser"))
                            }

                        }
                    }
                    // Platform gag and platform block are sent only for type 1 and reuse
                    // UserServiceForm with the parsed seconds.
                    BusiConstant.ManagerOperate.PAGE_NAME_PLATFORM_GAG -> {
                        if (mCardType == 1) {
                            mViewModel.queryPlatformGagUser(UserServiceForm(targetUserId = mUserId
                                    , programId = mProgramId
                                    , seconds = Integer.parseInt(mSelectItem?.itemValue as String)
                                    , reason = blockReason))
                        }
                    }
                    BusiConstant.ManagerOperate.PAGE_NAME_PLATFORM_BLOCK -> {
                        if (mCardType == 1) {
                            mViewModel.queryBlockUser(UserServiceForm(targetUserId = mUserId
                                    , programId = mProgramId
                                    , seconds = Integer.parseInt(mSelectItem?.itemValue as String)
                                    , reason = blockReason))
                        }
                    }
                }

            }
        }

    }

    /**
     * Gates commit. It is set true directly for warn, remind, monitor and unmonitor, and otherwise
     * set to the opposite of the error state in showErrorView.
     */
    private var mIsLoadEnd = false
    private fun prepareViews() {
        // A missing key or null arguments falls back to 0, false or "" for each field.
        mProgramId = arguments?.getInt(IntentParamKey.PROGRAM_ID.name, 0) ?: 0
        mUserId = arguments?.getInt(IntentParamKey.USER_ID.name, 0) ?: 0
        mIsAnchor = arguments?.getBoolean(IntentParamKey.IS_ANCHOR.name, false) ?: false
        mManagerContent = arguments?.getString(IntentParamKey.MANAGER_NAME.name, "") ?: ""
        mNickName = arguments?.getString(IntentParamKey.NICK_NAME.name, "") ?: ""
        mCardType = arguments?.getInt(IntentParamKey.TYPE.name, 0) ?: 0
        mChatRoomId=arguments?.getLong(IntentParamKey.CHAT_ROOM_ID.name,0)?:0L

        // With no arguments this call hides the container, the reason box and the grid; each
        // branch below then turns on only what it needs.
        if (mIsAnchor) {
            isShowScrollViews()
            when (mManagerContent) {
                BusiConstant.ManagerOperate.PAGE_NAME_BLOCK_PROGRAM -> {
                    requireView().findViewById<TextView>(R.id.tv_manager_title).text = "封禁"
                    requireView().findViewById<TextView>(R.id.tv_manager_des).text = "将 $mNickName 封禁"
                    requireView().findViewById<EditText>(R.id.et_manager_reason) .hint= "请填写封禁理由"
                    // Shows both the reason box and the grid. Commit stays locked until
                    // queryAnchorBlockTimeList delivers a non-empty list.
                    isShowScrollViews(true, true)

                    mViewModel.queryAnchorBlockTimeList()
                }
                BusiConstant.ManagerOperate.PAGE_NAME_WARN_ANCHOR -> {
                    requireView().findViewById<TextView>(R.id.tv_manager_title).text = "警告"
                    requireView().findViewById<TextView>(R.id.tv_manager_des).text = "将对${mNickName}进行警告"
                    requireView().findViewById<EditText>(R.id.et_manager_reason).hint= "请填写警告理由"
                    requireView().findViewById<EditText>(R.id.et_manager_reason).show()
                    isShowScrollViews(true)
                    requireView().findViewById<EditText>(R.id.et_manager_reason).apply {
                        // Fills in a preset reason from resources, so the reason check passes
                        // unless the user clears the text.
                        setText(requireContext().resources.getString(R.string.warning_title))
                    }
                    // No duration list is loaded for this operation, so commit is enabled at once.
                    mIsLoadEnd = true
                }
                BusiConstant.ManagerOperate.PAGE_NAME_REMIND_ANCHOR -> {
                    requireView().findViewById<TextView>(R.id.tv_manager_title).text = "提醒"
                    requireView().findViewById<TextView>(R.id.tv_manager_des).text = "将对${mNickName}进行提醒"
                    requireView().findViewById<EditText>(R.id.et_manager_reason).hint= "请填写提醒理由"
                    requireView().findViewById<EditText>(R.id.et_manager_reason).show()
                    isShowScrollViews(true)
                    requireView().findViewById<EditText>(R.id.et_manager_reason).apply {
                        setText(requireContext().resources.getString(R.string.remind_title))
                    }
                    mIsLoadEnd = true
                }
                // Only the title and description change; the container stays hidden by the call
                // above.
                BusiConstant.ManagerOperate.PAGE_NAME_MONITOR_PROGRAM -> {
                    requireView().findViewById<TextView>(R.id.tv_manager_title).text = "提示"
                    requireView().findViewById<TextView>(R.id.tv_manager_des).text = "确定将${mNickName}加入重点监控吗?"
                    mIsLoadEnd = true
                }
                BusiConstant.ManagerOperate.PAGE_NAME_UNMONITOR_PROGRAM -> {
                    requireView().findViewById<TextView>(R.id.tv_manager_title).text = "取消监控"
                    requireView().findViewById<TextView>(R.id.tv_manager_des).text = "将 $mNickName 取消监控"
                    mIsLoadEnd = true
                }
            }
        } else {
            // Viewer operations show only the grid by default; platform block below also turns on
            // the reason box.
            isShowScrollViews(isShowGrid = true)
            when (mManagerContent) {
                BusiConstant.ManagerOperate.MANAGER_CONTENT_KICK -> {
                    requireView().findViewById<TextView>(R.id.tv_manager_title).text = "踢人"
                    requireView().findViewById<TextView>(R.id.tv_manager_des).text = "将 $mNickName 踢出"
                    // Each viewer operation loads its own duration list; the observer then fills
                    // the grid and unlocks commit.
                    mViewModel.queryKickTimeList()
                }
                BusiConstant.ManagerOperate.PAGE_NAME_SHIELD -> {
                    requireView().findViewById<TextView>(R.id.tv_manager_title).text = "屏蔽发言"
                    requireView().findViewById<TextView>(R.id.tv_manager_des).text = "将 $mNickName 屏蔽发言"
                    mViewModel.querySheildTimeList()
                }
                BusiConstant.ManagerOperate.PAGE_NAME_GAG -> {
                    requireView().findViewById<TextView>(R.id.tv_manager_title).text = "禁言"
                    requireView().findViewById<TextView>(R.id.tv_manager_des).text = "将 $mNickName 禁言"
                    mViewModel.queryGagTimeList()
                }
                BusiConstant.ManagerOperate.PAGE_NAME_PLATFORM_GAG -> {
                    requireView().findViewById<TextView>(R.id.tv_manager_title).text = "全站禁言"
                    requireView().findViewById<TextView>(R.id.tv_manager_des).text = "将 $mNickName 全站禁言"
                    mViewModel.queryPlatformGagTimeList()
                }
                BusiConstant.ManagerOperate.PAGE_NAME_PLATFORM_BLOCK -> {
                    requireView().findViewById<TextView>(R.id.tv_manager_title).text = "封禁"
                    requireView().findViewById<TextView>(R.id.tv_manager_des).text = "将 $mNickName 封禁"
                    requireView().findViewById<EditText>(R.id.et_manager_reason).hint= "请填写封禁理由"
                    // Overrides the grid-only layout set above so that a reason can be typed.
                    isShowScrollViews(true, true)
                    mViewModel.queryBlockTimeList()
                }
            }
        }

    }


    /**
     * Maps the view model's loading flag onto the overlay's visibility.
     */
    private fun isShowLoaing(isShow: Boolean) {
        if (isShow) {
            showLoading()
        } else {
            hideLoading()
        }
    }


    /**
     * 显示加载指示器
     */
    private fun showLoading() {
        requireView().findViewById<View>(R.id.view_loading).visibility = View.VISIBLE
    }

    /**
     * 隐藏加载指示器
     */
    private fun hideLoading() {
        requireView().findViewById<View>(R.id.view_loading).visibility = View.GONE
    }

    /**
     * Ties commit to the list state: an error locks it and clears the grid, and success unlocks
     * it. mSelectItem is not cleared, but commit is blocked anyway while the error view is shown.
     */
    private fun showErrorView(isShow: Boolean) {
        mIsLoadEnd = !isShow
        if (isShow) {
            mAdapterNew?.clear()
            requireView().findViewById<TextView>(R.id.tv_error_view).apply {
                visibility = View.VISIBLE
            }
        } else {
            requireView().findViewById<TextView>(R.id.tv_error_view).apply {
                visibility = View.GONE
            }
        }
    }

    /**
     * The container is shown if either child is needed, and each child is toggled on its own. For
     * example, (true, false) shows the container and the reason box and hides the grid; (false,
     * false) hides all three.
     */
    private fun isShowScrollViews(isShowEdit: Boolean = false, isShowGrid: Boolean = false) {
        when {
            isShowEdit || isShowGrid -> {
                requireView().findViewById<ScrollView>(R.id.svManagerEditRootView).show()
            }
            else -> requireView().findViewById<ScrollView>(R.id.svManagerEditRootView).hide()
        }

        if (isShowEdit) {
            requireView().findViewById<EditText>(R.id.et_manager_reason).show()
        } else {
            requireView().findViewById<EditText>(R.id.et_manager_reason).hide()
        }

        if (isShowGrid) {
            requireView().findViewById<NoScrollGridView>(R.id.ng_manager_gridView).show()
        } else {
            requireView().findViewById<NoScrollGridView>(R.id.ng_manager_gridView).hide()
        }
    }

    private var goDisable: Disposable? = null
    /**
     * 关闭键盘
     */
    private fun closeKeyBoard() {
        // Hides the soft keyboard only when it is showing; with no activity attached nothing
        // happens.
        activity?.apply {
            if (ScreenUtils.isSoftInputShow(this)) {
                ScreenUtils.hideSoftInput(this)
            }
        }
    }

    /**
     * All ways of closing go through here (cancel, dismissState), so the keyboard is closed before
     * the dialog goes away.
     */
    override fun dismiss() {
        goDisable?.dispose()
        closeKeyBoard()
        super.dismiss()
    }
}
