/*
 * Shows a user profile card as a dialog, either inside a live room or outside one, and leaves the
 * layout details to subclasses through abstract hooks. The caller passes a UserCardInfo through
 * setCardInfo, which stores it in the arguments, and initViews reads it back. initViews then
 * registers observers on the view models, reads those arguments and binds the click handlers, in
 * that order. When UserInfoViewModel publishes data, refreshDatas fills the shared views and then
 * hands the data to the subclass through prepareViews. The player view models are only bound when
 * the host is PlayerActivity; the click handlers push values into them to drive the room, and
 * otherwise fall back to opening activities or posting EventBus events.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.cardfragment.base

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.base.dialog.card.CardFactory
import com.veldalin.lingmeng.common.base.dialog.card.ICard
import com.veldalin.lingmeng.common.basic.gio.GIODataPool
import com.veldalin.lingmeng.common.bean.beans.BottomActionBean
import com.veldalin.lingmeng.common.bean.beans.ManagerInfo
import com.veldalin.lingmeng.common.bean.beans.UserCardInfo
import com.veldalin.lingmeng.common.bean.beans.UserInfoInRoom
import com.veldalin.lingmeng.common.bean.events.AttentionUserEvent
import com.veldalin.lingmeng.common.commonviewmodel.PlayerConfigViewModel
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.reportCrash
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.MixedUtils
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity
import com.veldalin.lingmeng.lmcore.controllers.live.UserHomePageActivity
import com.veldalin.lingmeng.lmcore.controllers.live.player.SendRedPacketDialogFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.manageruser.MasterFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.manageruser.ReportPullBlackFragment
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.UserInfoViewModel
import org.greenrobot.eventbus.EventBus

abstract class BaseCardFragment : BaseDialogFragment(), ICard {
    /**
     * Arguments key under which setCardInfo stores the card info and getBundleDatas reads it back.
     */
    private val CARD_INFO = "card_info"

    /**
     * 非在直播间内该ViewModel为空
     */
    protected var mPlayerViewModel: PlayerViewModel? = null

    /**
     * Bound only when hosted by PlayerActivity; its horizonState picks the landscape styling in
     * onStart and triggers a screen switch when the avatar is tapped.
     */
    protected var mConfigViewModel: PlayerConfigViewModel? = null

    /**
     * 举报
     */
    protected var mReportPullBackFragment: ReportPullBlackFragment? = null

    /***
     * 操作类型
     */
    protected var mOperateList: ArrayList<ManagerInfo> = arrayListOf()

    /**
     * The placeholder userId of -1 stays in place until getBundleDatas finds a UserCardInfo in the
     * arguments, so without setCardInfo every handler works with userId -1.
     */
    protected var mCardInfo: UserCardInfo = UserCardInfo(userId = -1)

    /**
     * Filled by refreshDatas and empty until data arrives; the @ action and the master view read
     * it.
     */
    protected var mNickName: String = ""

    /**
     * Starts true, so the guard, copy-ID and report clicks do nothing until the data observer
     * receives a non-null value; a later null sets it back to true.
     */
    protected var mIsQuestError: Boolean = true

    /**
     * Scoped to this fragment, so each card instance loads its own user data.
     */
    protected var mViewModel: UserInfoViewModel? = null

    /**
     * 是否是盲盒
     */
    protected var mystery = false

    /**
     * 是否是关注者
     */
    protected var mIsSubscribed: Boolean = false

    /**
     * Reuses the existing arguments Bundle or creates and attaches a new one; getBundleDatas reads
     * the value during initViews, so this has to be called before the card is shown.
     */
    override fun setCardInfo(cardInfo: UserCardInfo) {
        val bundle = arguments ?: Bundle().also { arguments = it }
        bundle.run {
            putSerializable(CARD_INFO, cardInfo)
        }
    }

    override fun getLayoutId(): Int =
        R.layout.dialog_user_info

    /**
     * Outside PlayerActivity mConfigViewModel is null, so the comparison is false and the portrait
     * background is used; in landscape the dim behind the dialog is removed as well.
     */
    override fun onStart() {
        super.onStart()
        if (mConfigViewModel?.horizonState?.value == true) {
            dialog?.getWindow()?.clearFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            requireView().findViewById<ImageView>(R.id.white_card).setBackgroundResource(R.drawable.bg_user_card_landscape)
        } else {
            requireView().findViewById<ImageView>(R.id.white_card).setBackgroundResource(R.drawable.bg_user_card_portrait)

        }
    }

    /**
     * initViewModel runs first so the data observers exist, and getBundleDatas fills mCardInfo and
     * mystery before initEvents binds handlers that read them.
     */
    override fun initViews() {
        //可以定义一个UserCardInfoViewModel进行数据共享
        initViewModel()
        getBundleDatas()
        initEvents()
    }


    override fun onStop() {
        super.onStop()
        // Drops any runnables still queued on the layout's handler so none run after the card
        // stops; the handler is null when the view is detached, and the call is then skipped.
        requireView().findViewById<ConstraintLayout>(R.id.constraintLayout).handler?.removeCallbacksAndMessages(null)
    }

    protected abstract fun errorHideAll()

    /**主播加载信息*/
    protected abstract fun loadUserInfo()

    /**不需要进场动画*/
    override fun needEnterAnimation(): Boolean {
        // Returning false turns off the base dialog's enter animation for every card.
        return false
    }

    private fun initViewModel() {
        // The provider is scoped to this fragment, so the view model lives as long as this card.
        mViewModel = ViewModelProviders.of(this).get(UserInfoViewModel::class.java)
        if (activity is PlayerActivity) {
            //VM孵化自Activity，为了前后观注数据同步
            mPlayerViewModel = ViewModelProviders.of(activity as PlayerActivity).get(PlayerViewModel::class.java)
            mConfigViewModel = ViewModelProviders.of(activity as PlayerActivity).get(PlayerConfigViewModel::class.java)
            if (mPlayerViewModel?.dismissStatus?.hasObservers() != null) {
                // After dismissing, the value is reset to null so the stale true does not close a
                // card opened later on the same shared view model.
                mPlayerViewModel?.dismissStatus?.observe(this, Observer {
                    if (it != null && it) {
                        dismiss()
                        mPlayerViewModel?.dismissStatus?.value = null
                    }
                })
            }
        }
        // Registers only if nothing observes data yet, so the same view model never gets a second
        // observer.
        if (mViewModel?.data?.hasObservers() != true) {
            mViewModel?.data?.observe(this, Observer {
                // A null payload marks the request as failed, but refreshDatas is still called so
                // that prepareViews runs.
                mIsQuestError = it == null
                refreshDatas(it)
            })
        }
        if (mViewModel?.showLoading?.hasObservers() != true) {//是否正在加载中
            mViewModel?.showLoading?.observe(this, Observer {
                showloading()
            })
        }
        if (mViewModel?.hideLoading?.hasObservers() != true) {//是否隐藏加载中
            mViewModel?.hideLoading?.observe(this, Observer {
                hideloading()
            })
        }

        // Subclass hook, called after the shared observers are registered.
        prepareViewModel()
    }

    protected abstract fun prepareViewModel()

    fun getBundleDatas() {
        (arguments?.getSerializable(CARD_INFO) as? UserCardInfo)?.let { mCardInfo = it }
        // mystery is true when displayType contains the substring "Mystery", e.g.
        // "MysteryVisitor"; a null displayType gives false.
        mystery = mCardInfo.displayType?.contains("Mystery") ?: false
    }

    protected open fun initEvents() {
        // Closes the card and asks the room to open its online dialog with the value "royal"; it
        // has no effect outside a player room.
        requireView().findViewById<TextView>(R.id.guardText).onClickNew {
            if (mIsQuestError) return@onClickNew
            mPlayerViewModel?.goGuardAndShowBubbleDialog?.value = false
            mPlayerViewModel?.openOnlineDialog?.value = "royal"
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.anchorHomeIDText).onClickNew {
            if (mIsQuestError) return@onClickNew
            activity?.run {
                // Copies whatever text the ID view currently shows to the clipboard.
                MixedUtils.copyToSharePlate(this, requireView().findViewById<TextView>(R.id.anchorHomeIDText).text.toString())
            }
        }
        requireView().findViewById<TextView>(R.id.reportContainer).onClickNew {
            if (mIsQuestError) return@onClickNew
            if (!checkLogin())
                return@onClickNew
            // The report dialog is created once and reused, but its params are refreshed on every
            // click so they match the current card info.
            if (mReportPullBackFragment == null) {
                mReportPullBackFragment = ReportPullBlackFragment.newInstance()
            }
            mReportPullBackFragment?.setParams(
                mCardInfo.userId,
                mCardInfo.isAnchor,
                mCardInfo.programId, mCardInfo.cardEnterType, mCardInfo.chatRoomId
            )
            // Shown through childFragmentManager, so it belongs to this card.
            mReportPullBackFragment?.show(childFragmentManager, "ReportPullBlackFragment")
        }
        requireView().findViewById<TextView>(R.id.masterText).onClickNew {
            openMasterView()
        }

        requireView().findViewById<TextView>(R.id.tv_add_friends).onClickNew {
            // Unlike the report action, this sends the friend request without a login or
            // load-error check.
            mViewModel?.friendRequest(mCardInfo.userId.toLong())
        }
        requireView().findViewById<TextView>(R.id.tv_user_home_page).onClickNew {
            if (!checkLogin()) {
                return@onClickNew
            }
            // If the fragment is detached the activity is null; nothing opens and the card stays
            // up.
            var nowActivity = activity
            if (nowActivity != null) {
                UserHomePageActivity.newInstance(nowActivity, mCardInfo.userId, mCardInfo.programId.toString())
                dismiss()
            }

        }
        requireView().findViewById<SimpleDraweeView>(R.id.headPicImage).onClickNew {
            // The avatar opens the home page only while the home-page button is visible; if the
            // layout lacks that button, the check is skipped.
            if (requireView().findViewById<TextView>(R.id.tv_user_home_page) != null && requireView().findViewById<TextView>(
                    R.id.tv_user_home_page
                ).visibility != View.VISIBLE
            ) {
                return@onClickNew
            }
            if (!checkLogin()) {
                return@onClickNew
            }
            // In landscape the player is first asked to switch screen orientation, and then the
            // home page opens.
            if (mConfigViewModel?.horizonState?.value == true) {
                mPlayerViewModel?.actionBeanData?.value = BottomActionBean(
                    "SWITCH_SCREEN",
                    "SP"
                )
            }
            var nowActivity = activity
            if (nowActivity != null) {
                UserHomePageActivity.newInstance(nowActivity, mCardInfo.userId, mCardInfo.programId.toString())
                dismiss()
            }
        }
        //上周第一或亲密用户头像
        requireView().findViewById<SimpleDraweeView>(R.id.fans_head_img).onClickNew {
            // Ignored until user data has loaded.
            val currentUserInfo =
                mViewModel?.data?.value
                    ?: return@onClickNew
            // The last-week top user takes precedence over the intimate user; it opens a new card
            // built by CardFactory, using the room's programId or 0 outside a room.
            if (currentUserInfo.lastWeekTop1User != null) {
                val lastWeekTop1User = currentUserInfo.lastWeekTop1User ?: return@onClickNew
                val fansInfo = UserCardInfo(
                    programId = mPlayerViewModel?.programId ?: 0,
                    userId = lastWeekTop1User.userId
                )
                activity?.supportFragmentManager?.let {
                    CardFactory.getInstance(fansInfo)?.show(it)
                }
                dismiss()
            } else {
                currentUserInfo.intimateVO?.let { intimateVO ->
                    if (mCardInfo.isAnchor) {
                        UserHomePageActivity.newInstance(
                            activity ?: return@onClickNew,
                            intimateVO.userId,
                            mCardInfo.programId.toString()
                        )
                    } else if (intimateVO.living) {
                        // Records "ViewerCard" as the source before the room change is triggered.
                        GIODataPool.fromType = "ViewerCard"
                        // Inside a player the room is switched through checkoutRoom; outside one,
                        // PlayerActivity is started by route with the program id in the bundle.
                        if (mPlayerViewModel != null) {
                            mPlayerViewModel?.checkoutRoom?.value = intimateVO.programId
                        } else {
                            val bundle = Bundle()
                            bundle.putInt(IntentParamKey.PROGRAM_ID.name, intimateVO.programId)
                            ARouter.getInstance().build("/lmcore/activity/PlayerActivity").with(bundle).navigation()
                        }
                    } else {
                        activity?.let {
                            UserHomePageActivity.newInstance(it, intimateVO.userId, mCardInfo.programId.toString())
                        }
                    }
                }
            }

        }
        //@该用户
        requireView().findViewById<TextView>(R.id.tv_attention).onClickNew {
            // Empty if the data has not loaded yet.
            val nickname = mNickName
            // Inside a room the nickname pre-fills the chat input through actionBeanData; the
            // EventBus event is posted either way.
            if (mPlayerViewModel != null) {
                val bean = BottomActionBean()
                bean.type = "CHAT_INPUT_BOX"
                bean.actionValue = nickname
                mPlayerViewModel?.actionBeanData?.value = bean
            }
            EventBus.getDefault().post(AttentionUserEvent(nickname))
            dismiss()
        }
        //点击受邀请发红包
        requireView().findViewById<TextView>(R.id.tv_send_packet).onClickNew {
            // Does nothing, and leaves the card open, until user data has loaded.
            mViewModel?.run {
                data.value?.let {
                    activity?.run {
                        SendRedPacketDialogFragment.newInstance(mCardInfo.userId.toLong(), it.nickname)
                            .show(supportFragmentManager, "SendRedPacketDialogFragment")
                    }
                    dismiss()
                }
            }

        }
    }

    /**
     * UI渲染
     */
    private fun refreshDatas(it: UserInfoInRoom?) {
        // With null data the shared views are left as they are, but prepareViews below still runs.
        if (it != null) {
            mCardInfo.royalLevel = it.royalLevel
            mCardInfo.userPortrait = it.headPic
            mNickName = it.nickname
            mOperateList = it.operateList
            //头像

            if (!TextUtils.isEmpty(mCardInfo.userPortrait)) {
                // If the avatar view is missing, this reports it and returns early, so
                // prepareViews is skipped for this update.
                if (requireView().findViewById<SimpleDraweeView>(R.id.headPicImage) == null) {
                    reportCrash("BaseDialogFragment修改后 此时headPicImage为空了 根布局是不是空${view == null} 此时的生命周期${currentLife} ")
                    return
                }
                ImageUtils.loadImage(requireView().findViewById(R.id.headPicImage), mCardInfo.userPortrait,80f,80f)
            }

            //粉丝信息
            val intimateVO = it.intimateVO
            // The fans avatar and its status icon are shown or hidden together.
            if (intimateVO == null) {
                requireView().findViewById<ImageView>(R.id.fans_head_img).hide() //暂定头像和状态图要么同时出现要么同时不出现
                requireView().findViewById<ImageView>(R.id.fans_state).hide()
            } else {
                ImageUtils.loadImage(requireView().findViewById(R.id.fans_head_img), intimateVO.headPic, 32f, 32f)

                // On an anchor's card the status icon is always shown with a fixed icon; on a
                // viewer's card the living icon appears only while the intimate user is live.
                if (mCardInfo.isAnchor) {
                    requireView().findViewById<ImageView>(R.id.fans_state).show()
                    requireView().findViewById<ImageView>(R.id.fans_state).setImageResource(R.mipmap.icon_card_user_no)
                    requireView().findViewById<SimpleDraweeView>(R.id.fans_head_img).setBackgroundResource(R.mipmap.bg_card_user)
                } else {
                    requireView().findViewById<SimpleDraweeView>(R.id.fans_head_img).setBackgroundResource(R.mipmap.bg_card_anchor)
                    if (intimateVO.living) {
                        requireView().findViewById<ImageView>(R.id.fans_state).setImageResource(R.mipmap.icon_card_living)
                        requireView().findViewById<ImageView>(R.id.fans_state).show()
                    } else {
                        requireView().findViewById<ImageView>(R.id.fans_state).hide()
                    }
                }
            }
            //守护头像
            val lastWeekTop1User = it.lastWeekTop1User
            // Runs after the intimate-user block, so a last-week top user overrides those views
            // with its own avatar and the top-1 icon.
            lastWeekTop1User?.run {
                requireView().findViewById<ImageView>(R.id.fans_state).show()
                requireView().findViewById<SimpleDraweeView>(R.id.fans_head_img).show()

                requireView().findViewById<ImageView>(R.id.fans_state).setImageResource(R.mipmap.lm_core_icon_fans_no1)
                ImageUtils.loadImage(requireView().findViewById(R.id.fans_head_img), this.headPic,32f,32f)
            }
            //昵称颜色
            if (StringHelper.isNotEmpty(it.nickcolor)) {
                // nickcolor must be in a form that Color.parseColor accepts, such as "#RRGGBB"; an
                // empty value falls back to black.
                requireView().findViewById<TextView>(R.id.nameText).setTextColor(Color.parseColor(it.nickcolor))
            } else {
                requireView().findViewById<TextView>(R.id.nameText).setTextColor(Color.BLACK)
            }
            requireView().findViewById<TextView>(R.id.nameText).text = it.nickname

            if (it.showAt) {
                requireView().findViewById<TextView>(R.id.tv_attention).show()
            } else {
                requireView().findViewById<TextView>(R.id.tv_attention).hide()
            }

            var drawable: Drawable? = null
            // "Male" and "Female" map to icons, and any other value leaves drawable null, which
            // clears the icon below.
            when (it.sex) {
                "Male" -> {
                    drawable = GlobalUtils.getDrawable(R.mipmap.icon_boy)
                }
                "Female" -> {

                    drawable = GlobalUtils.getDrawable(R.mipmap.icon_girl)
                }
                else -> {

                }
            }
            if (drawable != null) {
                // setCompoundDrawables uses the bounds as given, so they are set to the minimum
                // size here; without bounds the icon would not show.
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                requireView().findViewById<TextView>(R.id.nameText).setCompoundDrawables(null, null, drawable, null)
            } else {
                requireView().findViewById<TextView>(R.id.nameText).setCompoundDrawables(null, null, null, null)
            }
            // An empty or null signature shows the hint string instead.
            if (TextUtils.isEmpty(it.mySign)) {
                requireView().findViewById<TextView>(R.id.introduceText).text = getString(R.string.introduce_hint)
            } else {
                requireView().findViewById<TextView>(R.id.introduceText).text = it.mySign
            }
            //头像框
            if (it.headFrame?.isNotEmpty() == true) {
                ImageUtils.loadImage(requireView().findViewById(R.id.sdv_frame), it.headFrame,140f,120f)
            }
        }
        // Runs for both null and non-null data so the subclass can handle the error state.
        prepareViews(it)
    }

    /**
     * 子类在此根据数据处理各自的视图
     */
    protected abstract fun prepareViews(it: UserInfoInRoom?)

    private fun openMasterView() {
        // A new MasterFragment is built on every click with the latest operate list and nickname.
        val masterFragment = MasterFragment.newInstance()
        masterFragment.setParams(
            mCardInfo.userId, mOperateList, mNickName, mCardInfo.isAnchor
            , mCardInfo.programId, mCardInfo.cardEnterType, mCardInfo.chatRoomId
        )
        masterFragment.show(childFragmentManager, "MasterFragment")
    }

    override fun show(manager: FragmentManager) {
        // Both show overloads use the same fixed tag.
        super.show(manager, "BaseCardFragment")
    }

    override fun show(activity: AppCompatActivity) {
        super.show(activity.supportFragmentManager, "BaseCardFragment")
    }

    protected fun setTextColor(view: TextView, color: Int) {
        // color is a resource id, resolved through GlobalUtils.
        view.setTextColor(GlobalUtils.getColor(color))
    }

    protected fun showloading() {
        requireView().findViewById<TextView>(R.id.loadingText).show()
    }

    protected fun hideloading() {
        requireView().findViewById<TextView>(R.id.loadingText).hide()
    }

    /**
     * 判断是否需要登录
     * true 表示已经登录
     */
    protected fun checkLogin(): Boolean {
        // true means the user is logged in.
        return GlobalUtils.checkLogin()
    }


}
