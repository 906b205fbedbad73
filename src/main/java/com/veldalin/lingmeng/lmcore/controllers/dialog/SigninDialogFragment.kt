/*
 * Shows the daily sign-in panel: a row of day marks, reward cards for each day, a box of awards,
 * and a sign-in button, including making up a missed day with a remedy card. Data comes either
 * from a WelfareCenterInfo argument or from WelfareCenterViewModel.querySignIn, and every result
 * goes through setSigninViews, which rebuilds the marks, cards and button state from scratch.
 * Sign-in, program-id and remedy-card outcomes come back through LiveData observers set up in
 * prepareViewModel; the signinSuccess and useCard observers set their LiveData back to null after
 * handling it. The type argument picks a mode: 0 gives a closable popup, and any other value gives
 * an embedded panel with a rules web page. Whether the ViewModels are shared with the host depends
 * on whether the host is WelfareCenterActivity or PlayerActivity.
 */
package com.veldalin.lingmeng.lmcore.controllers.dialog

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.base.dialog.ImageDialogFragment
import com.veldalin.lingmeng.common.bean.beans.SigninAwardInfo
import com.veldalin.lingmeng.common.bean.beans.WelfareCenterInfo
import com.veldalin.lingmeng.common.bean.events.SignSuccessEvent
import com.veldalin.lingmeng.common.happybubble.Auto
import com.veldalin.lingmeng.common.happybubble.BubbleDialog
import com.veldalin.lingmeng.common.happybubble.BubbleLayout
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.sdk.interfaces.IStatistics
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.isVisible
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setMyTypeFaceTwo
import com.veldalin.lingmeng.common.suger.setMyTypeface
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.LMUtils
import com.veldalin.lingmeng.common.widgets.BaseWebView
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity
import com.veldalin.lingmeng.lmcore.controllers.live.player.SigninSuccessDialogFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.manageruser.RemedyCardDialogFragment
import com.veldalin.lingmeng.lmcore.controllers.welfare.WelfareActivity
import com.veldalin.lingmeng.lmcore.controllers.welfare.WelfareCenterActivity
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.RemedyViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.WelfareCenterViewModel
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

/**
 * 签到页面
 */
@Deprecated(message = "弃用")
@Route(path = "/lmcore/fragment/SigninDialogFragment")
class SigninDialogFragment : BaseDialogFragment() {
    companion object {
        /**
         * @param type 默认为0
         */
        fun newInstance(type: Int = 0, info: WelfareCenterInfo? = null, requestType: String? = null): SigninDialogFragment {
            // The type is always stored, but info and requestType are stored only when non-null,
            // so prepare reads a missing value back as null and falls back to querying or to the
            // type-based request rule.
            val fragment = SigninDialogFragment()
            val bundle = Bundle()
            bundle.putInt(IntentParamKey.TYPE.name, type)
            if (info != null) {
                bundle.putSerializable("signin_info", info)
            }
            if (requestType != null) {
                bundle.putString("request_type", requestType)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun order(): Int {
        return 7
    }

    /**
     * Set only when the host is PlayerActivity; the success observer uses its non-null value to
     * hand the reward to the player screen and close, instead of showing the success dialog here.
     */
    private var mPlayerViewModel: PlayerViewModel? = null
    private var mViewModel: WelfareCenterViewModel? = null
    /**
     * Filled from the arguments in prepare; while it stays null the panel asks the server for its
     * data instead.
     */
    var mWelfareCenterInfo: WelfareCenterInfo? = null
    private var mType = 0
    private var mRequestType: String? = null
    /**
     * Built once on the first box click and reused afterwards; only its content is refilled on
     * later clicks.
     */
    private var mBoxAwardBubble: BubbleDialog? = null // 宝箱奖励气泡提示
    private var mImageFragment: ImageDialogFragment? = null
    /**
     * Updated on every setSigninViews call and sent by the sign-in button; if no data has arrived
     * yet, the button sends 0.
     */
    private var mNowDayIndex: Int? = null // 现在第几天
    /**
     * Holds the box awards from the latest result; both box views return early or stay hidden
     * while it is null or empty.
     */
    private var mBoxAwardList: ArrayList<SigninAwardInfo>? = null // 宝箱奖励列表

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read in onCreate because getRootView, prepareViews and the observers branch on it before
        // or while the view is built.
        mType = arguments?.getInt(IntentParamKey.TYPE.name) ?: 0
        setStyle(STYLE_NORMAL, R.style.dialog_fullScreen)
    }

    override fun getRootView(inflater: LayoutInflater, container: ViewGroup?, layoutId: Int): View {
        // In popup mode (0) the base class builds the root view; any other mode inflates the
        // layout directly, without attaching it to the container.
        val rootView = if (mType == 0) {
            super.getRootView(inflater, container, layoutId)
        } else {
            inflater!!.inflate(layoutId, container, false)
        }
        return rootView
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start: turns off dismissal by outside touch, lightens the dim behind the
        // dialog to 0.2, and fixes the width at 370dp converted to pixels with full height.
        dialog?.window?.let {
            //对这个Dialog不可点击
            dialog?.setCanceledOnTouchOutside(false)
            val lp = it.attributes
            lp?.dimAmount = 0.2f
            it.attributes = lp
            setDialogParams(width = DensityUtils.dp2px(370f), height = ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    /**
     * 设置动画
     */
    override fun setWindowAnimations() {
        dialog?.window?.setWindowAnimations(R.style.dialog_game_result_style)
    }

    override fun getLayoutId(): Int = R.layout.fragment_sign_in

    override fun initViews() {
        prepare()
    }

    private fun prepare() {
        // The ViewModels and observers are set up before the arguments are read, so a query
        // started by queryData below is already observed when its result arrives.
        prepareViewModel()
        prepareViews()
        prepareEvents()
        mWelfareCenterInfo = arguments?.getSerializable("signin_info") as? WelfareCenterInfo
        mRequestType = arguments?.getString("request_type")

        // Without passed-in info, the data is fetched and drawn later by the signInfoResult
        // observer; with it, the panel is drawn at once and no request is made.
        if (mWelfareCenterInfo == null) {
            queryData()
        } else {
            setSigninViews(mWelfareCenterInfo!!)
        }
    }

    private fun queryData() {
        // An explicit "Login" or "UserCenter" request type is used as given; any other value, or
        // none, falls back on the mode. For example, requestType "Foo" with type 1 sends
        // "UserCenter", and with type 0 it sends "Login".
        if (!mRequestType.isNullOrEmpty() && (mRequestType.equals("Login") || mRequestType.equals("UserCenter"))) {
            mViewModel?.querySignIn(mRequestType!!)
        } else {
            if (mType != 0) {
                mViewModel?.querySignIn("UserCenter")
            } else {
                mViewModel?.querySignIn("Login")
            }
        }
    }

    private fun prepareViewModel() {
        // Inside WelfareCenterActivity the sign-in ViewModel is shared with the activity; in
        // PlayerActivity and in other hosts it is scoped to this fragment. RemedyViewModel is
        // always taken from the activity, whatever the host. If there is no activity, nothing is
        // set and every observer registration below is skipped through the null checks.
        activity?.let {
            when (it) {
                is WelfareCenterActivity -> {
                    mViewModel = ViewModelProviders.of(it).get(WelfareCenterViewModel::class.java)
                }
                is PlayerActivity -> {
                    mPlayerViewModel = ViewModelProviders.of(it).get(PlayerViewModel::class.java)
                    mViewModel = ViewModelProviders.of(this).get(WelfareCenterViewModel::class.java)
                }
                else -> {
                    mViewModel = ViewModelProviders.of(this).get(WelfareCenterViewModel::class.java)
                }
            }
            mRemedyViewModel = ViewModelProviders.of(it).get(RemedyViewModel::class.java)
        }

        mViewModel?.signInfoResult?.observe(this, Observer {
            it?.let { signInfo ->
                setSigninViews(signInfo)
            }
        })

        // A true value means the last saveSignIn succeeded, and the reward details are read from
        // mSigninSuccess. Make-up sign-ins close the remedy dialog, re-query the data and show the
        // success dialog. Normal sign-ins post SignSuccessEvent and then either pass the reward to
        // PlayerViewModel and close, or re-query and show the dialog here. The statistics event
        // fires on every true value, and any non-null value is cleared afterwards so it is not
        // handled again.
        mViewModel?.signinSuccess?.observe(this, Observer {
            it?.let {
                if (it) {
                    mViewModel?.mSigninSuccess?.let { signinRewardInfo ->

                        if (signinRewardInfo.isReSign) {
                            //补签成功
                            if (mRemedyDialog != null && mRemedyDialog!!.isAdded) {
                                mRemedyDialog?.dismiss()
                            }
                            mViewModel?.querySignIn("UserCenter")   //重新请求信息
                            val fragment = SigninSuccessDialogFragment.newInstance(signinRewardInfo)
                            fragment.show(childFragmentManager, "SigninSuccessDialogFragment")
                        } else {
                            EventBus.getDefault().post(SignSuccessEvent())
                            if (mType != 0) {
                                // In embedded mode the data is requested again by the same
                                // request-type rule used for the first load.
                                queryData()
                            }
                            if (mPlayerViewModel != null) {
                                // In the player host, refreshing and showing the success dialog
                                // are left to PlayerActivity through its ViewModel, and this panel
                                // closes.
                                mPlayerViewModel?.needRefreshAll?.value = true
                                mPlayerViewModel?.showSigninSuccessDialog?.value = signinRewardInfo
                                dismiss()
                            } else {
                                mViewModel?.querySignIn("UserCenter")   //重新请求信息
                                val fragment = SigninSuccessDialogFragment.newInstance(signinRewardInfo)
                                fragment.show(childFragmentManager, "SigninSuccessDialogFragment")
                            }
                        }
                    }
                    val statistics: IStatistics? = LingMengService.getService(IStatistics::class.java)
                    statistics?.onCoreBehavior("签到成功")
                }
                mViewModel?.signinSuccess?.value = null  //清除状态
            }
        })

        //进入对应直播间
        mViewModel?.getProgramId?.observe(this, Observer {
            it?.let { programId ->
                if (mType == 0) {
                    val intent = Intent(context, PlayerActivity::class.java)
                    intent.putExtra(IntentParamKey.PROGRAM_ID.name, programId)
                    intent.putExtra(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, false)
                    val bundle = Bundle()
                    bundle.putSerializable(IntentParamKey.BEAN.name, mViewModel?.mSigninSuccess)
                    intent.putExtras(bundle)
                    context?.startActivity(intent)
                }
            }

            // The popup also closes when the program id is null; embedded mode ignores this
            // LiveData entirely.
            if (mType == 0) {
                dismiss()
            }
        })


        //使用补签卡回调
        mRemedyViewModel?.useCard?.observe(this, Observer {
            it?.let {
                //首先判断是否有本次请求
                if (it) {
                    if (mRemedyDialog != null && mRemedyDialog!!.isAdded) {
                        mRemedyDialog?.dismiss()
                    }

                    // Leaves the observer when the fragment is no longer attached to an activity,
                    // before the navigation and before the state reset at the end.
                    val act = activity ?: return@Observer
                    if (mPlayerViewModel != null) {
                        // 直播间跳转
                        mPlayerViewModel?.taskView?.value = "Daily"
                    } else {
                        if (act is WelfareActivity) {
                            act.switchToTab("Daily")
                        } else {
                            act.startActivity<WelfareActivity>(Pair(IntentParamKey.STRING.name, "Daily"))
                        }
                    }
                    if (mType == 0) {
                        dismiss()
                    }
                } else {  //此时没有补签卡
                    // mDayIndex is set by the reward-card click handler from the tapped card; when
                    // it is -1, no save is sent. The third argument is true here, while the
                    // sign-in button leaves it out.
                    if (mRemedyViewModel?.mDayIndex != -1) {
                        mViewModel?.saveSignIn(mRemedyViewModel?.mDayIndex ?:0, mPlayerViewModel?.programId, true)
                    }
                }
                //清理状态
                mRemedyViewModel?.useCard?.value = null
            }
        })
    }

    private fun prepareViews() {
        // Embedded mode uses a blue background with rounded top corners, shows the rules page
        // loaded from LMUtils.getDomainName and hides the close icon. Popup mode clears the
        // background, hides the web view, shows the close icon and uses the longer hint text.
        if (mType != 0) {
            requireView().findViewById<LinearLayout>(R.id.llSigninRootView).setBackgroundResource(R.drawable.lm_common_shape_bg_top_rectangle_blue_10)
            requireView().findViewById<View>(R.id.vSigninBlank).show()
            requireView().findViewById<BaseWebView>(R.id.bwvSigninWebView).show()
            requireView().findViewById<BaseWebView>(R.id.bwvSigninWebView).loadUrl(LMUtils.getDomainName("/rules/signInExplain.html"))
            requireView().findViewById<ImageView>(R.id.ivSigninClose).hide()
            requireView().findViewById<TextView>(R.id.tvSigninText).text = "提示：进入直播间完成签到"
        } else {
            requireView().findViewById<View>(R.id.vSigninBlank).hide()
            requireView().findViewById<BaseWebView>(R.id.bwvSigninWebView).hide()
            requireView().findViewById<LinearLayout>(R.id.llSigninRootView).background = null
            requireView().findViewById<ImageView>(R.id.ivSigninClose).show()
            requireView().findViewById<TextView>(R.id.tvSigninText).text = "提示：进入直播间完成签到，签到情况可在福利中心查看。"
        }
    }

    private fun prepareEvents() {
        requireView().findViewById<ImageView>(R.id.ivSigninClose).onClickNew {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tvSigninBtn).onClickNew {//点击签到
            // Signs in for the day index from the latest result, or 0 if none has arrived; the
            // success observer takes over from there.
            mViewModel?.saveSignIn(mNowDayIndex ?: 0, mPlayerViewModel?.programId)
        }

        //宝箱气泡提示
        requireView().findViewById<ImageView>(R.id.ivSigninBlankSeventh).onClickNew {
            showBoxBubble(requireView().findViewById<ImageView>(R.id.ivSigninBlankSeventh))
        }
        // Tapping either the inline box award list or the root view hides that list when it is
        // showing.
        requireView().findViewById<LinearLayout>(R.id.ivSigninBoxAwardList).onClickNew {
            if (requireView().findViewById<LinearLayout>(R.id.ivSigninBoxAwardList).isVisible()) {
                isShowBoxBubble(false)
            }
        }
        requireView().findViewById<LinearLayout>(R.id.llSigninRootView).onClickNew {
            if (requireView().findViewById<LinearLayout>(R.id.ivSigninBoxAwardList).isVisible()) {
                isShowBoxBubble(false)
            }
        }
        requireView().findViewById<ImageView>(R.id.ivSigninExplain).onClickNew {
            // The image URL is the signRemark that setSigninViews stores in this view's tag, so
            // the click does nothing until data with a non-empty remark has arrived. One
            // ImageDialogFragment is created and reused, sized 275 by 264.
            val url = requireView().findViewById<ImageView>(R.id.ivSigninExplain).getTag(R.id.tag_signin) as? String
            if (!TextUtils.isEmpty(url)) {
                mImageFragment = mImageFragment ?: ImageDialogFragment()
                mImageFragment?.setParams(275f, 264f, url!!, R.drawable.lm_common_shape_bg_rectangle_white_10)
                mImageFragment?.show(childFragmentManager, "ImageDialogFragment")
            }
        }
    }


    private fun setSigninViews(signInfo: WelfareCenterInfo) {
        // Both values are kept for later clicks: the sign-in button and the box views read them
        // after this method returns.
        mNowDayIndex = signInfo.nowDayIndex
        mBoxAwardList = signInfo.boxAwardList
        requireView().findViewById<ImageView>(R.id.ivSigninExplain).setTag(R.id.tag_signin, signInfo.signRemark)

        //签到列表白板
        if (signInfo.signList.isNullOrEmpty().not()) {
            requireView().findViewById<ConstraintLayout>(R.id.clSigninBlankRootView).show()
            requireView().findViewById<View>(R.id.vSigninLine).show()

            // Slots two to six are hidden first and shown again only for the indexes present. The
            // first slot stays visible whenever the list is non-empty.
            requireView().findViewById<ImageView>(R.id.ivSigninBlankSecond).hide()
            requireView().findViewById<ImageView>(R.id.ivSigninBlankThird).hide()
            requireView().findViewById<ImageView>(R.id.ivSigninBlankFourth).hide()
            requireView().findViewById<ImageView>(R.id.ivSigninBlankFifth).hide()
            requireView().findViewById<ImageView>(R.id.ivSigninBlankSixth).hide()

            // Indexes 5 and above all land in the sixth slot, so each one overwrites the last.
            // With 8 entries, the sixth slot ends up showing the 8th entry's state.
            signInfo.signList?.forEachIndexed { index, signListInfo ->
                when (index) {
                    0 -> {
                        setBlankView(requireView().findViewById<ImageView>(R.id.ivSigninBlankFirst), signListInfo.signIned)
                    }
                    1 -> {
                        requireView().findViewById<ImageView>(R.id.ivSigninBlankSecond).show()
                        setBlankView(requireView().findViewById<ImageView>(R.id.ivSigninBlankSecond), signListInfo.signIned)
                    }
                    2 -> {
                        requireView().findViewById<ImageView>(R.id.ivSigninBlankThird).show()
                        setBlankView(requireView().findViewById<ImageView>(R.id.ivSigninBlankThird), signListInfo.signIned)
                    }
                    3 -> {
                        requireView().findViewById<ImageView>(R.id.ivSigninBlankFourth).show()
                        setBlankView(requireView().findViewById<ImageView>(R.id.ivSigninBlankFourth), signListInfo.signIned)
                    }
                    4 -> {
                        requireView().findViewById<ImageView>(R.id.ivSigninBlankFifth).show()
                        setBlankView(requireView().findViewById<ImageView>(R.id.ivSigninBlankFifth), signListInfo.signIned)
                    }
                    else -> {
                        requireView().findViewById<ImageView>(R.id.ivSigninBlankSixth).show()
                        setBlankView(requireView().findViewById<ImageView>(R.id.ivSigninBlankSixth), signListInfo.signIned)
                    }
                }
            }

            // The seventh slot is the box: it shows the coloured icon only when allSigned is true,
            // and the gray icon otherwise.
            if (signInfo.allSigned) {
                requireView().findViewById<ImageView>(R.id.ivSigninBlankSeventh).setImageResource(R.mipmap.lm_core_icon_sign_in_box)
            } else {
                requireView().findViewById<ImageView>(R.id.ivSigninBlankSeventh).setImageResource(R.mipmap.lm_core_icon_sign_in_box_gray)
            }
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.clSigninBlankRootView).hide()
            requireView().findViewById<View>(R.id.vSigninLine).hide()
        }


        // 签到奖励UI
        if (requireView().findViewById<LinearLayout>(R.id.llSigninAwardFirst).childCount > 0) {
            requireView().findViewById<LinearLayout>(R.id.llSigninAwardFirst).removeAllViews()
        }
        if (requireView().findViewById<LinearLayout>(R.id.llSigninAwardSecond).childCount > 0) {
            requireView().findViewById<LinearLayout>(R.id.llSigninAwardSecond).removeAllViews()
        }

        if (signInfo.signDetailList.isNullOrEmpty().not()) {

            requireView().findViewById<LinearLayout>(R.id.llSigninAwardFirst).show()
            requireView().findViewById<LinearLayout>(R.id.llSigninAwardSecond).show()

            // listSize is at least 1 inside this branch. Only the last card gets MATCH_PARENT with
            // weight 1 so it fills the rest of its row; every other card is 50dp wide. With 7
            // cards, the first row holds four 50dp cards and the second holds two 50dp cards plus
            // one stretched card.
            val listSize = signInfo.signDetailList?.size ?: 0
            signInfo.signDetailList?.forEachIndexed { index, signDetailInfo ->
                var view = View.inflate(context, R.layout.view_sign_in_award, null)
                view.layoutParams = when {
                    listSize == 0 -> when {
                        index >= 6 -> LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
                        else -> LinearLayout.LayoutParams(DensityUtils.dp2px(50f), ViewGroup.LayoutParams.WRAP_CONTENT)
                    }
                    else -> when {
                        index >= listSize - 1 -> LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
                        else -> LinearLayout.LayoutParams(DensityUtils.dp2px(50f), ViewGroup.LayoutParams.WRAP_CONTENT)
                    }
                }

                val clSigninAwardRootView = view.findViewById<ConstraintLayout>(R.id.clSigninAwardRootView)
                val tvSigninAwardTitle = view.findViewById<TextView>(R.id.tvSigninAwardTitle)
                val tvSigninAwardCount = view.findViewById<TextView>(R.id.tvSigninAwardCount)
                tvSigninAwardTitle.text = signDetailInfo.dayIndexStr
                tvSigninAwardCount.setMyTypeface() // 设置数字字体
                tvSigninAwardCount.text = "x${signDetailInfo.count}"

                //高亮显示
                if (signDetailInfo.showHighLight) {
                    clSigninAwardRootView.setBackgroundResource(R.drawable.lm_common_shape_bg_rectangle_golden_06)
                    tvSigninAwardTitle.setBackgroundResource(R.drawable.lm_common_shape_bg_bottom_rectangle_orange_04)
                    context?.let {
                        tvSigninAwardCount.setTextColor(AppCompatResources.getColorStateList(it, R.color.black_333))
                    }
                } else {
                    clSigninAwardRootView.setBackgroundResource(R.drawable.lm_common_shape_bg_rectangle_white_06)
                    tvSigninAwardTitle.setBackgroundResource(R.drawable.lm_common_shape_bg_bottom_rectangle_gray_04)
                    context?.let {
                        tvSigninAwardCount.setTextColor(AppCompatResources.getColorStateList(it, R.color.black_666))
                    }
                }

                //图片设置
                val sdvSigninAwardPicture = view.findViewById<SimpleDraweeView>(R.id.sdvSigninAwardPicture)
                if (!TextUtils.isEmpty(signDetailInfo.pic)) {
                    ImageUtils.loadImage(sdvSigninAwardPicture, signDetailInfo.pic, 44f, 44f)
                }


                //设置优惠券
                val tvSigninAwardDiscountCouponRatio = view.findViewById<TextView>(R.id.tvSigninAwardDiscountCouponRatio)
                val ivSigninAwardDiscountCoupon = view.findViewById<ImageView>(R.id.ivSigninAwardDiscountCoupon)
                tvSigninAwardDiscountCouponRatio.setMyTypeFaceTwo()    //设置数字字体
                if (signDetailInfo.disCount == null) {//不需要优惠券，就全部隐藏
                    tvSigninAwardDiscountCouponRatio.hide()
                    ivSigninAwardDiscountCoupon.hide()
                } else {
                    tvSigninAwardDiscountCouponRatio.text = "${signDetailInfo.disCount!! / 10}折"
                    ivSigninAwardDiscountCoupon.show()
                }

                //设置签到成功对号
                val ivSigninAwardTick = view.findViewById<ImageView>(R.id.ivSigninAwardTick)
                if (signDetailInfo.showSigned) {
                    ivSigninAwardTick.show()
                } else {
                    ivSigninAwardTick.hide()
                }

                // 设置补签功能
                val tvSigninAwardRemedy = view.findViewById<TextView>(R.id.tvSigninAwardRemedy)
                // showReSign can be null, so only an explicit true shows the make-up label, which
                // then takes the place of the count.
                if (signDetailInfo.showReSign == true) {
                    tvSigninAwardRemedy.show()
                    tvSigninAwardCount.hide()
                } else {
                    tvSigninAwardRemedy.hide()
                    tvSigninAwardCount.show()
                }

                // The info is stored in the view tag so the click handler below reads it back from
                // the view. Cards with index 0 to 3 go in the first row, and the rest go in the
                // second.
                view.setTag(R.id.tag_signin, signDetailInfo)
                if (index < 4) {
                    requireView().findViewById<LinearLayout>(R.id.llSigninAwardFirst)?.addView(view)
                } else {
                    requireView().findViewById<LinearLayout>(R.id.llSigninAwardSecond)?.addView(view)
                }

                // 补签
                view.onClickNew {
                    // Tapping a card that can be made up stores its dayIndex in RemedyViewModel
                    // for the useCard observer, then shows the single reused
                    // RemedyCardDialogFragment.
                    val tempSigninInfo = view.getTag(R.id.tag_signin) as? SigninAwardInfo
                    if (tempSigninInfo != null) {
                        if (tempSigninInfo.showReSign == true) {
                            mRemedyViewModel?.mDayIndex = tempSigninInfo.dayIndex
                            mRemedyDialog = mRemedyDialog ?: RemedyCardDialogFragment()
                            mRemedyDialog?.show(childFragmentManager, "RemedyCardDialogFragment")
                        }
                    }
                }
            }

        } else {
            requireView().findViewById<LinearLayout>(R.id.llSigninAwardFirst).hide()
            requireView().findViewById<LinearLayout>(R.id.llSigninAwardSecond).hide()
        }


        // 判断签到状态
        if (signInfo.nowDaySigned) {
            requireView().findViewById<TextView>(R.id.tvSigninBtn).isEnabled = false
            requireView().findViewById<TextView>(R.id.tvSigninBtn).text = "已签到"
            requireView().findViewById<TextView>(R.id.tvSigninBtn).setTextColor(ContextCompat.getColor(context ?: return, R.color.white))
        } else {
            requireView().findViewById<TextView>(R.id.tvSigninBtn).isEnabled = true
            requireView().findViewById<TextView>(R.id.tvSigninBtn).text = "签到"
            context?.let {
                requireView().findViewById<TextView>(R.id.tvSigninBtn).setTextColor(ContextCompat.getColor(it, R.color.color_red))
            }

        }

    }


    /**
     * 设置白板图片（签到列表UI）
     */
    private fun setBlankView(view: ImageView?, signIned: Boolean? = null) {
        // Three states map to three icons: true shows a signed mark, false a missed mark, and null
        // a blank day.
        view ?: return
        if (signIned == true) {
            view.setImageResource(R.mipmap.lm_core_icon_sign_in_right)
        } else if (signIned == false) {
            view.setImageResource(R.mipmap.lm_core_icon_sign_in_wrong)
        } else {
            view.setImageResource(R.mipmap.lm_core_icon_sign_in_blank)
        }
    }


    /**
     * Created on the first make-up tap and reused after that; the observers dismiss it only when
     * it is currently added.
     */
    private var mRemedyDialog: RemedyCardDialogFragment? = null
    private var mRemedyViewModel: RemedyViewModel? = null


    /**
     * 是否显示宝箱奖励气泡
     */
    private fun isShowBoxBubble(isShow: Boolean) {
        // Shows the inline box list and fills it only when there are awards; any other call,
        // including one with true but no awards, hides the list and its pointer.
        if (isShow && !mBoxAwardList.isNullOrEmpty()) {
            requireView().findViewById<ImageView>(R.id.ivSigninRectangle).show()
            requireView().findViewById<LinearLayout>(R.id.ivSigninBoxAwardList).show()
            //设置气泡提示数据
            setBoxAwardListViews()
        } else {
            requireView().findViewById<ImageView>(R.id.ivSigninRectangle).hide()
            requireView().findViewById<LinearLayout>(R.id.ivSigninBoxAwardList).hide()
        }
    }

    // 设置气泡提示填充UI
    private fun setBoxAwardListViews() {
        // Cleared before refilling so repeated openings do not add duplicate items. Each award
        // gets one view with 10dp side margins, its picture and an "x count" label.
        if (requireView().findViewById<LinearLayout>(R.id.ivSigninBoxAwardList).childCount > 0) {
            requireView().findViewById<LinearLayout>(R.id.ivSigninBoxAwardList).removeAllViews()
        }
        mBoxAwardList?.forEach {
            var view = View.inflate(context, R.layout.view_bubble_box_award, null)
            var lp: LinearLayout.LayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            lp.leftMargin = DensityUtils.dp2px(10f)
            lp.rightMargin = DensityUtils.dp2px(10f)
            view.layoutParams = lp
            var sdvBubbleAwardPicture = view.findViewById<SimpleDraweeView>(R.id.sdvBubbleAwardPicture)
            if (!TextUtils.isEmpty(it.pic)) {
                // If the picture view is not found, return@forEach skips that award entirely, so
                // its count is never added either.
                ImageUtils.loadImage(sdvBubbleAwardPicture ?: return@forEach, it.pic, 44f, 44f)
            }
            val tvBubbleAwardContent = view.findViewById<TextView>(R.id.tvBubbleAwardContent)
            tvBubbleAwardContent.text = "x${it.count}"
            requireView().findViewById<LinearLayout>(R.id.ivSigninBoxAwardList).addView(view)
        }
    }

    private fun showBoxBubble(clickView: View) {
        // Nothing is shown when the box has no awards.
        if (mBoxAwardList.isNullOrEmpty()) return
        // The first call builds the bubble frame, pointing up, with a half-transparent fill, no
        // shadow, a 6dp corner radius and an 8dp pointer. It is placed below the tapped view with
        // a -18 vertical offset, and its position adjusts itself around that view.
        if (mBoxAwardBubble == null) {
            var layout = BubbleLayout(context)
            layout.setLook(BubbleLayout.Look.TOP)
            layout.setBubbleColor(ContextCompat.getColor(CommonInit.getInstance().getContext(), R.color.percent50translucentBlack))
            layout.setShadowColor(Color.TRANSPARENT)
            layout.setBubbleRadius(DensityUtils.dp2px(6f))
            layout.setLookWidth(DensityUtils.dp2px(8f))
            layout.setLookLength(DensityUtils.dp2px(8f))
            var view = LayoutInflater.from(context).inflate(R.layout.dialog_bubble3, null)
            var llRootView = view.findViewById<LinearLayout>(R.id.llBubble3RootView)
            if (llRootView.childCount > 0) {
                llRootView.removeAllViews()
            }
            setBubbleItem(llRootView)
            mBoxAwardBubble = BubbleDialog(context)
                    .addContentView(view)
                    .setPosition(BubbleDialog.Position.BOTTOM)
                    .setTransParentBackground()
                    .setBubbleLayout(layout)
                    .setOffsetY(-18)
                    .setThroughEvent(false, true)
                    .autoPosition(Auto.AROUND)
        } else {
            // Later calls keep the same dialog and only rebuild its award items from the current
            // mBoxAwardList.
            mBoxAwardBubble?.addContentView?.let {
                var rootView = it.findViewById<LinearLayout>(R.id.llBubble3RootView)
                if (rootView.childCount > 0) {
                    rootView.removeAllViews()
                }
                setBubbleItem(rootView)
            }
        }
        // The anchor is set again on every call before showing, so the bubble follows whichever
        // view was tapped.
        mBoxAwardBubble?.setClickedView(clickView)
        mBoxAwardBubble?.show()
    }

    private fun setBubbleItem(rootView: LinearLayout) {
        // Fills the given container the same way as the inline list, including skipping an award
        // whose picture view is missing.
        mBoxAwardList?.forEach {
            var view = View.inflate(context, R.layout.view_bubble_box_award, null)
            var lp: LinearLayout.LayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            lp.leftMargin = DensityUtils.dp2px(10f)
            lp.rightMargin = DensityUtils.dp2px(10f)
            view.layoutParams = lp

            val sdvBubbleAwardPicture = view.findViewById<SimpleDraweeView>(R.id.sdvBubbleAwardPicture)
            if (!TextUtils.isEmpty(it.pic)) {
                ImageUtils.loadImage(sdvBubbleAwardPicture ?: return@forEach, it.pic, 44f, 44f)
            }

            val tvBubbleAwardContent = view.findViewById<TextView>(R.id.tvBubbleAwardContent)
            tvBubbleAwardContent.text = "x${it.count}"
            rootView.addView(view)
        }
    }

    /**
     * The bubble is built and shown directly rather than through childFragmentManager, so it is
     * dismissed here when the view goes away.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mBoxAwardBubble?.dismiss()
    }
}
