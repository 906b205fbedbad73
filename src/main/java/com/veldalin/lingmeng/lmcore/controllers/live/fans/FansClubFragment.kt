/*
 * Renders a live room's fans club as a bottom dialog. It shows an anchor header, a pager of rank
 * tabs, a bottom action bar that changes with login and membership state, and a separate feedback
 * page. Rank data arrives through PlayerViewModel.pullFansInfo and is cached per tabType in
 * allFansInfo; only the entry matching mCurrentTab is drawn, and tab changes redraw from that
 * cache. Join, check-in and privilege actions go to FansClubViewModel, whose LiveData results
 * update the views, post RefreshFansEvent and set PlayerViewModel.fansClubEvent. initViewModel
 * must run before the bottom bar is drawn, because its click handlers read both lateinit view
 * models.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.fans

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.graphics.Color
import android.util.SparseArray
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseViewFragment
import com.veldalin.lingmeng.common.base.dialog.AbstractLiveFragment
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.FansPrerogative
import com.veldalin.lingmeng.common.bean.beans.FansRankHeadInfo
import com.veldalin.lingmeng.common.bean.beans.FansRankInfo
import com.veldalin.lingmeng.common.bean.beans.JoinFansResult
import com.veldalin.lingmeng.common.bean.beans.NotEnoughBalanceBean
import com.veldalin.lingmeng.common.bean.events.RefreshFansEvent
import com.veldalin.lingmeng.common.bean.form.RechargeRuleQueryForm
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.inVisiable
import com.veldalin.lingmeng.common.suger.loadImage
import com.veldalin.lingmeng.common.suger.loadImageLocal
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setMyTypeface
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.TimeUtils
import com.veldalin.lingmeng.common.utils.showLoginDialogFragment
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.adapter.FamilarityAdapter
import com.veldalin.lingmeng.lmcore.adapter.MinePrerogativeAdapter
import com.veldalin.lingmeng.lmcore.controllers.mainpage.PushWebActivity
import com.veldalin.lingmeng.lmcore.viewmodel.FansClubViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.RechargeViewModel
import kotlinx.android.synthetic.main.fragment_fans_club.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.internals.AnkoInternals

/**
 * 粉丝团详情
 */

@Deprecated("旧版粉丝团主界面")
class FansClubFragment : AbstractLiveFragment() {

    /**
     * The width is the smaller screen dimension, so the dialog spans the short side in either
     * orientation: 1080x2340 gives 1080 in portrait and 1080 in landscape. The height is fixed at
     * 435dp.
     */
    override fun setWindowConfig() {
        //修改背景色
        val minWh = Math.min(ScreenUtils.screenHeight, ScreenUtils.screenWidth)
        setDialogParams(
            gravity = Gravity.BOTTOM,
            width = minWh,
            height = DensityUtils.dp2px(435f)
        )
        // Clearing FLAG_DIM_BEHIND leaves the content behind the dialog at full brightness.
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_fans_club
    }

    /**
     * This only runs initViewModel again to bind the observers and view models; the views,
     * adapters and listeners set up in initViews are not rebuilt here.
     */
    override fun reCoverView() {
        initViewModel()
    }

    /**
     * initViewModel comes first so the lateinit view models are assigned and observers are
     * registered before any listener below can fire.
     */
    override fun initViews() {
        initViewModel()
        initRecyclerView()
        tv_familarity.setMyTypeface()
        // The close icon only hides inc; it does not dismiss the dialog.
        iv_close.onClickNew {
            inc.hide()
        }
        // 拦截点击，避免穿透
        con_temp.setOnClickListener { }
        initMagicIndicator(tabTitles)

        fans_pager.adapter = mFansPagerAdapter
        // tabTitles has three entries, so a limit of 3 keeps every rank page alive while swiping.
        fans_pager.offscreenPageLimit = tabTitles.size
        fans_pager.currentItem = 0

        fans_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Only positions 0 and 1 set a tab key here. Position 2 leaves mCurrentTab as it was;
            // the weekly keys come from the changeFansTab observer. When no cached info exists for
            // the new key, the bar keeps the previous tab's data until pullFansInfo delivers.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        mCurrentTab = "FansToday"
                        allFansInfo[mCurrentTab]?.let {
                            setMainInfo(it)
                        }
                    }
                    1 -> {
                        mCurrentTab = "FansMember"
                        allFansInfo[mCurrentTab]?.let {
                            setMainInfo(it)
                        } ?: return
                    }
                }
            }
        })

        // Opens the rules page in PushWebActivity and passes EXTRA_FLAG_DO_NOT_GO_HOME set to
        // true.
        fans_help.onClickNew {
            activity?.let {
                AnkoInternals.internalStartActivity(
                    it, PushWebActivity::class.java, arrayOf(
                        BusiConstant.PUSH_URL to FansExplainUrl,
                        IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name to true
                    )
                )
            }
        }
        // 粉丝团徽章
        ivFansBadge.onClickNew {
            // Guests get the login dialog. Registered users open the badge page by route, and the
            // reminder dot is cleared both on screen and in the session flag, so it stays hidden
            // the next time the dialog opens.
            if (SessionUtils.isRegUser) {
                ARouter.getInstance()
                    .build("/lmapp/activity/UserBadgeActivity")
                    .navigation()
                if (ivFansBadgeRemind.visibility == View.VISIBLE)
                    ivFansBadgeRemind.hide()
                SessionUtils.needShowIconFasnBadge = false
            } else {
                showLoginDialogFragment()
            }
        }

        // The reminder dot shows only while the session flag needsShowIconFasnBadge is still true.
        if (SessionUtils.needShowIconFasnBadge) ivFansBadgeRemind.show() else ivFansBadgeRemind.hide()

        //先默认主信息层展示
        switchMainOrFeedBackPage(true)
        // The feedback page is reserved for registered users. Setting noticeRefreshFeedback to
        // true signals feedback observers to load; onDestroy resets it to null.
        this.ivFansClubMainFeedback.onClickNew {
            if (SessionUtils.isRegUser) {
                switchMainOrFeedBackPage(false)
                playerViewModel.noticeRefreshFeedback.value = true
            } else {
                showLoginDialogFragment()
            }
        }
        this.ivFasnFeedbackBack.onClickNew { switchMainOrFeedBackPage(true) }
        this.initFeedbackMagicIndicator()
        // The feedback pager gets the same all-pages-alive setup as the rank pager, using its own
        // two titles.
        this.vpFasnFeedbackPager.adapter = mFeedbackAdapter
        this.vpFasnFeedbackPager.offscreenPageLimit = mFeedbackTabTitles.size
        this.vpFasnFeedbackPager.currentItem = 0
    }

    /**
     * Both lists scroll horizontally and use adapters that are created once per fragment instance.
     */
    private fun initRecyclerView() {
        recycler_familarity.layoutManager = LinearLayoutManager(
            context, RecyclerView.HORIZONTAL, false
        )
        recycler_familarity.adapter = familarityAdapter
        recycler_prerogative.layoutManager = LinearLayoutManager(
            context, RecyclerView.HORIZONTAL, false
        )
        recycler_prerogative.adapter = minePrerogativeAdapter
    }

    /**
     * isAdjustMode spreads the titles evenly across the indicator width. ViewPagerHelper.bind
     * forwards the pager's scroll and selection events, so the indicator follows swipes.
     */
    private fun initMagicIndicator(mMagTitList: ArrayList<String>) {
        CommonNavigator(activity).apply {
            scrollPivotX = 0.65f
            isAdjustMode = true
            adapter = MagicIndicatorTitleAdapter(this@FansClubFragment, mMagTitList)
        }.also {
            fans_magic_indicator.navigator = it
        }
        //绑定指示器和碎片
        ViewPagerHelper.bind(fans_magic_indicator, fans_pager)
    }

    private val familarityAdapter = FamilarityAdapter()
    private val minePrerogativeAdapter = MinePrerogativeAdapter()
    /**
     * Mirrors loginState_2. It stays false until the first emission, so the guest bar is drawn
     * until login is confirmed.
     */
    private var isLogin = false
    internal lateinit var playerViewModel: PlayerViewModel
    private lateinit var fansClubViewModel: FansClubViewModel
    private var isDaKa = false

    internal val tabTitles = arrayListOf("今日真爱粉", "粉丝团成员", "粉丝团周榜")
    internal var fragmentList =
        SparseArray<BaseViewFragment>()//已经实例化的碎片列表
    internal var mSel = false//碎片当前对于用户是否可见
    /**
     * Keyed by tabType, such as "FansToday", "FansMember", "FansWeek" and "FansLastWeek". A later
     * response for the same tab replaces the earlier one.
     */
    private val allFansInfo = HashMap<String, FansRankInfo>()
    /**
     * The default "FansToday" matches pager item 0, which initViews selects.
     */
    private var mCurrentTab: String = "FansToday"

    /**
     * Stays -1 until a non-member page is rendered. It is shown when the free
     * countdown ends and is passed as userPrice with the 1001 balance error.
     */
    private var joinPrice = -1L

    /**
     * Draws one tab's data. The header updates only when fansGroupInfoVO is non-null, otherwise
     * the previous header stays. "FansMember" and "FansToday" use the user-style bar; every other
     * tabType, including the weekly keys, uses the anchor-style bar.
     */
    @SuppressLint("WrongConstant")
    fun setMainInfo(fansRankInfo: FansRankInfo) {
        fansRankInfo.fansGroupInfoVO?.let {
            showHeaderData(it)
        }
        when (fansRankInfo.tabType) {
            "FansMember", "FansToday" -> {
                //粉丝成员 / 今日真爱
                showBottomActionAsUser(fansRankInfo)
            }
            else -> {
                showBottomActionAsAnchor(fansRankInfo)
            }
        }
    }

    /**
     * 展示头部信息
     */
    private fun showHeaderData(fansRankHeadInfo: FansRankHeadInfo) {
        headImage.show()
        headImage.loadImage(fansRankHeadInfo.headPic)
        this.tvNickname.text = "${fansRankHeadInfo.nickname}的粉丝团"
        ImageUtils.loadImageNoResize(iv_fans_anchor_level, fansRankHeadInfo.fansPic)
        // The feedback entry shows only when showStock is exactly true; a null value hides it like
        // false.
        if (fansRankHeadInfo.showStock == true) {
            this.ivFansClubMainFeedback.show()
        } else {
            this.ivFansClubMainFeedback.hide()
        }
    }

    /**
     * 展示底部的工具栏信息   主播
     */
    private fun showBottomActionAsAnchor(fansRankInfo: FansRankInfo?) {
        //设置主播的布局
        user_headImage.show()
        // The anchor-style bar hides all action buttons and the login hint and shows the intimacy
        // score instead.
        action_fans_button.hide()
        join_fans_club_button.hide()
        tv_no_login.hide()
        tv_fans_score.show()
        tv_user_nickname.show()
        //设置显示的文案
        fansRankInfo?.let {
            it.self?.let { self ->
                //设置粉丝排行
                fans_count.text = self.rank
                tv_fans_score.text = self.intimate
                // A colour is applied only when it is non-empty and starts with "#". A malformed
                // value such as "#12" makes parseColor throw, and the catch falls back to #333333.
                // Any other value leaves the previous colour in place.
                try {
                    if (self.color.isNotEmpty() && self.color.startsWith("#")) {
                        tv_fans_score.setTextColor(Color.parseColor(self.color))
                    }
                } catch (e: IllegalArgumentException) {
                    tv_fans_score.setTextColor(Color.parseColor("#333333"))
                    e.printStackTrace()
                }
                val nickname = self.nickname
                tv_user_nickname.text = "${nickname}的粉丝团"
                //布局
                user_headImage.loadImage(self.headPic, 44f, 44f)
                iv_fans_user_level.show()
                iv_fans_user_level.loadImage(self.fansPic, 53f, 14f)
                //设置UP
                if (self.increase == true) {
                    this.ivFansExponent.show()
                    this.ivFansExponent.setImageResource(R.mipmap.lm_core_fans_up)
                } else if (self.increase == false) {
                    this.ivFansExponent.show()
                    this.ivFansExponent.setImageResource(R.mipmap.lm_core_fans_down)
                } else
                    this.ivFansExponent.hide()
            }
        }
    }

    /**
     * 展示底部的工具栏信息   用户
     */
    private fun showBottomActionAsUser(fansRankInfo: FansRankInfo?) {
        //设置用户的布局
        user_headImage.show()
        tv_fans_score.hide()

        // Without a context, only the avatar and score visibility are updated. The getColor calls
        // below need context!!.
        context?:return
        if (isLogin) {
            tv_user_nickname.show()
            tv_no_login.hide()
            // If self is null, the logged-in layout shows the nickname view but fills nothing
            // else.
            fansRankInfo?.self?.let { self ->
                //设置头像
                user_headImage.loadImage(self.headPic, 44f, 44f)
                //设置用户的名称
                tv_user_nickname.text = self.nickname
                //徽章设置
                if (self.fansLevel <= 0) {
                    iv_fans_user_level.hide()
                } else {
                    iv_fans_user_level.show()
                    iv_fans_user_level.loadImage(self.fansPic, 53f, 14f)
                }
                //设置粉丝排行
                fans_count.text = self.rank
                //判断是否在粉丝团里面,设置操作按钮
                if (!self.groupMember) {
                    action_fans_button.hide()
                    join_fans_club_button.show()
                    // deadline is divided from milliseconds to whole seconds with truncation.
                    // 90500 gives 90, which starts a 90-second free countdown; 999 gives 0, so the
                    // price is shown at once.
                    val duration = fansRankInfo.deadline / 1000
                    // The price is stored before the countdown starts, so the freeTime observer
                    // can show it once the countdown reaches 0.
                    joinPrice = fansRankInfo.price
                    if (duration > 0) {
                        fansClubViewModel.startFreeCountDown(duration)
                    } else {
                        join_club_title.text = "加入粉丝团"
                        joinPrice = fansRankInfo.price
                        join_fans_club_money.text = "$joinPrice" + "萌豆"
                    }
                    //点击加入粉丝团
                    join_fans_club_button.onClickNew {
                        logger.info("点击加入粉丝团")
                        // The button stays disabled until joinFinalStatus emits, which blocks
                        // repeated join requests from fast taps.
                        join_fans_club_button.isEnabled = false
                        fansClubViewModel.joinFansGroup(playerViewModel.programId)

                    }
                } else {
                    action_fans_button.show()
                    join_fans_club_button.hide()
                    // clockIn true means today's check-in is done, so the button becomes the
                    // privilege entry that queries the privileges and shows inc. Otherwise it
                    // becomes the check-in button.
                    if (fansRankInfo.clockIn) {
                        action_fans_button.setBackgroundResource(R.drawable.shape_fans_button_2)
                        action_fans_button.text = "特权"
                        action_fans_button.setTextColor(ContextCompat.getColor(context!!,R.color.white))
                        action_fans_button.onClickNew {
                            logger.info("点击特权")
                            fansClubViewModel.queryPrivilege(playerViewModel.programId)
                            inc.show()
                        }
                    } else {
                        action_fans_button.setBackgroundResource(R.drawable.shape_fans_button_1)
                        action_fans_button.text = "打卡"
                        action_fans_button.setTextColor(ContextCompat.getColor(context!!,R.color.white))
                        action_fans_button.onClickNew {
                            logger.info("点击打卡")
                            // The button stays disabled until dakaFinalStatus emits, whether the
                            // check-in succeeds or fails.
                            action_fans_button.isEnabled = false
                            fansClubViewModel.daka(playerViewModel.programId)
                        }

                    }
                }
                //隐藏升降UP
                this.ivFansExponent.hide()
            }

        } else {
            //未登录的状态
            tv_user_nickname.hide()
            iv_fans_user_level.hide()
            tv_no_login.show()
            action_fans_button.show()
            // Guests see "-" as their rank.
            fans_count.text = "-"

            user_headImage.loadImageLocal(R.mipmap.lingmeng_logo_grey)
            action_fans_button.setBackgroundResource(R.drawable.shape_fans_button_3)
            action_fans_button.text = "登录"
            action_fans_button.setTextColor(ContextCompat.getColor(context!!,R.color.fans_login))
            //点击登录
            action_fans_button.onClickNew {
                logger.info("点击登录")
                // Tapping the guest button only opens the login dialog. The bar redraws when
                // loginState_2 emits true and the resulting RefreshFansEvent brings new data.
                showLoginDialogFragment()
            }
        }

    }

    /**
     * PlayerViewModel is scoped to the activity and shared beyond this fragment, while
     * FansClubViewModel is scoped to this fragment. With no activity attached, nothing is bound
     * and both lateinit fields stay unassigned.
     */
    private fun initViewModel() {
        activity?.let {
            playerViewModel = ViewModelProviders.of(it).get(PlayerViewModel::class.java)
            fansClubViewModel = ViewModelProviders.of(this).get(FansClubViewModel::class.java)
          // isLogin is updated on every emission, with null treated as false. Only a true value
          // posts RefreshFansEvent, which fetches data for the logged-in state.
          playerViewModel.loginState_2.observe(this, Observer<Boolean?> {
                isLogin = it ?: false
                if (it == true) {
                    logger.info("监听到登录状态："+it)
                    EventBus.getDefault().post(RefreshFansEvent())
                }
            })
            // 0 maps to "FansWeek" and 1 to "FansLastWeek". Any other value keeps the current key
            // but still redraws it from the cache.
            playerViewModel.changeFansTab.observe(this, Observer<Int> {
                it ?: return@Observer
                when (it) {
                    0 -> mCurrentTab = "FansWeek"
                    1 -> mCurrentTab = "FansLastWeek"
                    else -> {
                    }
                }
                allFansInfo[mCurrentTab]?.let(::setMainInfo)
            })
            // Every tab's data is cached, but only the current tab is drawn. Null values, such as
            // the one onDestroy sets, are ignored.
            playerViewModel.pullFansInfo.observe(this, Observer<FansRankInfo> {
                it?.let {
                    allFansInfo[it.tabType] = it
                    if (it.tabType == mCurrentTab)
                        setMainInfo(it)
                }

            })
            // A successful check-in plays a +100 animation, posts a refresh and sets fansClubEvent
            // to 1; a successful join sets it to 2.
            fansClubViewModel.dakaSuccess.observe(this, Observer {
                it ?: return@Observer

                logger.info("打卡成功")

                playDakaSuccessAnimator(100)
                isDaKa = true
                EventBus.getDefault().post(RefreshFansEvent())
                playerViewModel.fansClubEvent.value = 1

            })

            // Re-enables the check-in button disabled in showBottomActionAsUser, for any non-null
            // final status.
            fansClubViewModel.dakaFinalStatus.observe(this, Observer {
                it ?: return@Observer
                logger.info("最终打卡返回")
                action_fans_button.isEnabled = true
            })
            fansClubViewModel.fansPrerogative.observe(this, Observer<FansPrerogative> {
                showPrerogativeView(it)
            })

            //免费时间
            fansClubViewModel.freeTime.observe(this, Observer<Long> {
                // A positive value shows the formatted remaining free time. Null or 0 switches to
                // the paid title and joinPrice.
                if (it != null && it > 0) {
                    join_club_title.text = "免费入粉团"
                    join_fans_club_money.text = TimeUtils.countDownTimeFormat(it)
                } else {
                    join_club_title.text = "加入粉丝团"
                    join_fans_club_money.text = "$joinPrice" + "萌豆"
                }

            })
            //加入成功
            fansClubViewModel.joinSuccess.observe(this, Observer<JoinFansResult> {
                it?:return@Observer
                logger.info("加入成功")
                // Stopping the countdown prevents later freeTime ticks from overwriting the button
                // once the user is a member.
                fansClubViewModel.stopFreeCountDown()

                EventBus.getDefault().post(RefreshFansEvent())
                activity?.let {
                    // The balance is synced because joining can spend beans, and the user info is
                    // refreshed so other screens see the new membership.
                    RechargeViewModel.synchronousBalance(it)
                    playerViewModel.fansClubEvent.value = 2
                    playerViewModel.refreshUserInfoData()
                }
            })
            //加入失败获取信息
            fansClubViewModel.joinError.observe(this, Observer<Throwable> {
                // Only a ResponseError whose busiCode equals BALENCE_NOT_ENOUGH triggers the
                // recharge prompt, carrying joinPrice as beans. Every other failure is only
                // logged.
                if (it != null) {
                    logger.info("加入失败")
                    when (it) {
                        is ResponseError -> {
                            //余额不足弹窗
                            it.busiCode?.let { code ->
                                when (code) {
                                    BusiConstant.ErrorCodes.BALENCE_NOT_ENOUGH -> {
                                        playerViewModel.notEnoughBalance.value =
                                            NotEnoughBalanceBean(
                                                RechargeRuleQueryForm.FANS,
                                                beans = joinPrice
                                            )
                                    }
                                }
                            }
                        }
                    }
                }
            })

            // Re-enables the join button after any outcome, pairing with the disable in the join
            // click handler.
            fansClubViewModel.joinFinalStatus.observe(this, Observer {
                it ?: return@Observer
                join_fans_club_button.isEnabled = true
            })
        }

    }

    /**
     * 打卡动画
     */
    private fun playDakaSuccessAnimator(score: Int) {
        logger.info("开始播放动画")
        ani_text.show()
        ani_text.text = "+$score"
        // The text rises 37dp over 500ms. The fade starts at 250ms and runs 250ms, so both end
        // together; afterwards the view stays visible at alpha 0.
        val animator1 =
            ObjectAnimator.ofFloat(ani_text, View.TRANSLATION_Y, 0f, -DensityUtils.dp2px(37).toFloat()).apply {
                duration = 500
            }
        val animator2 = ObjectAnimator.ofFloat(ani_text, View.ALPHA, 1f, 0f).apply {
            duration = 250
            startDelay = 250
        }
        AnimatorSet().apply {
            playTogether(animator1, animator2)
        }.start()
    }

    /**
     * 更新粉丝特权信息
     */
    @SuppressLint("SetTextI18n")
    private fun showPrerogativeView(fansPrerogativeBean: FansPrerogative?) {
        // A null bean leaves the whole privilege panel unchanged.
        fansPrerogativeBean?.let {
            ImageUtils.loadImage(sdv_header, it.headPic, 50f, 50f)
            tv_user_name.text = it.nickname
            tv_familarity.text = it.intimate
            tv_current_level.text = it.fansLevel.toString()

            // A higher next level means progress is still possible. Otherwise the max label is
            // shown and the bar is filled to 100.
            if (it.nextFansLevel > it.fansLevel) {
                tv_next_level.text = it.nextFansLevel.toString()
                tv_max.inVisiable()
                tv_next_level.show()

                //显示亲密度加成
                tv_growth_value.show()
                tv_growth_value_title.show()

                tv_growth_value.text = "${fansPrerogativeBean.nowLevelAddIntimate}/${fansPrerogativeBean.diffIntimate}"
                try {
                    // Integer division gives whole percent: 30 of 120 gives 25. A diffIntimate of
                    // 0 throws ArithmeticException, which the catch absorbs, so the progress bar
                    // keeps its previous value.
                    progressbar.progress = it.nowLevelAddIntimate * 100 / it.diffIntimate
                }catch (e:Exception){
                    e.printStackTrace()
                }


            } else {
                tv_max.show()
                tv_next_level.inVisiable()
                progressbar.progress = 100
                //没有亲密度加成
                tv_growth_value.hide()
                tv_growth_value_title.hide()
            }

            ImageUtils.loadImage(sdv_medal, it.fansSignPic, 53f, 14f)
            // Both lists are replaced by the new data rather than appended to.
            familarityAdapter.setNewData(it.intimateList)
            minePrerogativeAdapter.setNewData(it.privilegeList)
        }
    }


    /**
     * FansExplainUrl is the page opened by fans_help; TAG holds the class name.
     */
    companion object {
        const val FansExplainUrl = "https://www.fansapp.example/activity/rules/fansGroup.html"
        const val TAG = "FansClubFragment"
    }

    /**
     * PlayerViewModel outlives this fragment, and LiveData replays its latest value to new
     * observers. Clearing pullFansInfo and noticeRefreshFeedback stops a later instance from
     * receiving these old values, which its observers then ignore as null.
     */
    override fun onDestroy() {
        super.onDestroy()
        playerViewModel?.pullFansInfo?.value = null
        playerViewModel?.noticeRefreshFeedback?.value = null
    }

    /**
     * 是否切换到主界面
     * 否则就是反馈界面
     */
    private fun switchMainOrFeedBackPage(main: Boolean) {
        // Both branches hide inc, so switching pages always closes it.
        if (main) {
            clFansClubMainRootView.show()
            clFansClubBottomRootView.show()
            inc.hide()
            ilFansFeedBackView.hide()
        } else {
            clFansClubMainRootView.hide()
            clFansClubBottomRootView.hide()
            inc.hide()
            ilFansFeedBackView.show()
        }
    }


    /* --------------- 反馈功能 ----------------*/
    internal val mFeedbackTabTitles = arrayListOf("小主库存", "回馈记录")

    /**
     * Builds the feedback tab strip from FeedbackMagicIndicatorAdapter, passing mFeedbackAdapter,
     * this fragment and the navigator, then binds it to vpFasnFeedbackPager so tabs and pages stay
     * in step.
     */
    private fun initFeedbackMagicIndicator() {
        CommonNavigator(activity).apply {
            scrollPivotX = 0.65f
            isAdjustMode = true
            adapter = FeedbackMagicIndicatorAdapter(mFeedbackAdapter, this@FansClubFragment, this)
        }.also {
            mgFasnFeedbackTopTab.navigator = it
        }
        //绑定指示器和碎片
        ViewPagerHelper.bind(mgFasnFeedbackTopTab, vpFasnFeedbackPager)
    }

    /**
     * Holds the feedback fragments already created, indexed by page position, in the same way
     * fragmentList does for the rank pages.
     */
    internal var mFeedbackFragmentList =
        SparseArray<BaseViewFragment>()//已经实例化的碎片列表

    /**
     * Built lazily on first access in initViews by invoking FansPagerAdapterProvider with this
     * fragment; mFeedbackAdapter below is built the same way from FeedbackAdapterProvider.
     */
    private val mFansPagerAdapter: FragmentPagerAdapter by lazy {
        FansPagerAdapterProvider(this)()
    }
    private val mFeedbackAdapter: FragmentPagerAdapter by lazy {
        FeedbackAdapterProvider(this)()
    }
}
