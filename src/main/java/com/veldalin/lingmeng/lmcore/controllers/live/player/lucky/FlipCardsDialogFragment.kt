/*
 * Shows a bottom-anchored dialog for a live room's card-flip welfare game: nine card views, a
 * balance label, and sub-scenes for rules, card odds, a paged list of other rooms and a two-tab
 * reward history. Setup runs once through initViews and prepare, which read the room id from the
 * arguments, attach observers to the activity-scoped FlipCardsViewModel and PlayerViewModel,
 * switch to the core scene and query the config. User actions call view-model queries or post
 * values to LiveData, and the results come back through the observers, which fill the cards, lists
 * and tab titles. Clicks are gated by isExecute while a flip request or a flip animation is
 * running. onDestroy clears the shared LiveData so that a later instance does not replay stale
 * results.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.lucky

import android.animation.Animator
import android.content.Context
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.util.SparseArray
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.base.BaseViewFragment
import com.veldalin.lingmeng.common.base.dialog.NewAlertDialog
import com.veldalin.lingmeng.common.bean.RootListLiveData
import com.veldalin.lingmeng.common.bean.beans.FlipCardExplainItemInfo
import com.veldalin.lingmeng.common.bean.beans.FlipCardExplainResult
import com.veldalin.lingmeng.common.bean.beans.FlipCardMoreItemInfo
import com.veldalin.lingmeng.common.bean.beans.FlipCardPic
import com.veldalin.lingmeng.common.bean.beans.NotEnoughBalanceBean
import com.veldalin.lingmeng.common.bean.form.RechargeRuleQueryForm
import com.veldalin.lingmeng.common.recycler.decoration.GridLayoutSpaceItemDecoration
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.inVisiable
import com.veldalin.lingmeng.common.suger.onAdapterClickNew
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.reportCrash
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BalanceUtils
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.LMUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.common.utils.TIBean
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.common.utils.showLoginDialogFragment
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.adapter.FlipCardMoreAdapter
import com.veldalin.lingmeng.lmcore.basic.widgets.FlipCardGroupView
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity
import com.veldalin.lingmeng.lmcore.viewmodel.FlipCardsViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.SendGiftViewModel
import java.text.DecimalFormat
import kotlinx.android.synthetic.main.fragment_flip_card.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

/**
 * Created through newInstance so the room id travels in the arguments bundle. Every view-model
 * field stays null unless the host activity is a PlayerActivity, and in that case each mViewModel
 * call does nothing.
 */
class FlipCardsDialogFragment : BaseDialogFragment() {
    /**
     * Sizing is applied in onStart, when the dialog window exists; the sheet is pinned to the
     * bottom at full width and 530dp high.
     */
    override fun onStart() {
        super.onStart()
        //底部弹出，固定高度
        setDialogParams(gravity = Gravity.BOTTOM, width = ViewGroup.LayoutParams.MATCH_PARENT, height = DensityUtils.dp2px(530F))
        // Dim-behind is cleared so the content under the sheet stays at full brightness.
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    /**
     * Both view models come from the activity's provider, so they are shared with the player
     * screen and outlive this dialog; values posted here reach every other observer of the same
     * instances.
     */
    private var mPlayerViewModel: PlayerViewModel? = null
    private var mViewModel: FlipCardsViewModel? = null

    //福利中心适配器
    private val mWelfareAdapter: FlipCardMoreAdapter by lazy { FlipCardMoreAdapter() }

    //历史tab页缓存Fragment集合
    internal var mFlipCardHistoryFragmentList: SparseArray<BaseViewFragment> = SparseArray()

    //Tab页标题
    val mFlipCardHistoryTabTitles = arrayListOf("未发放奖励", "我的奖励")

    //历史适配器
    private val mHistoryAdapter: FragmentPagerAdapter by lazy { createHistoryAdapter(this) }

    //主播id
    internal var mProgramId = 0
    //是否是开启福利翻牌
    private var mIsOpenFlipCards = false
    //当前点击需要执行翻牌动画的卡牌
    private var mDoAnimatorView: FlipCardGroupView? = null
    internal var mSel = false
    //礼物展示动画结束之后需要传递的埋点数据
    private var mGiftName: String? = null
    private var mGiftCount: String? = null
    /**
     * Null until an open config arrives; the statistics call then falls back to 0 before applying
     * its factor.
     */
    private var mGiftBeans: Long? = null
    //确认弹窗中展示的礼物信息
    private var mDialogMsg: String? = null
    /**
     * Set back to null in setFlipCardsCoreViews for each open config.
     */
    private var mNewAlert: NewAlertDialog? = null
    /**
     * Scoped to this fragment, unlike the two view models above, and used only for the gift
     * statistics call after a flip.
     */
    private var mGiftViewModel: SendGiftViewModel? = null

    companion object {

        /**
         * @param programId 主播id
         */
        fun newInstance(programId: Int): FlipCardsDialogFragment {
            val fragment = FlipCardsDialogFragment()
            fragment.arguments = Bundle().apply {
                // Keyed by the enum constant's name; prepareData reads the same key and falls back
                // to 0 when the arguments are missing.
                putInt(IntentParamKey.PROGRAM_ID.name, programId)
            }
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_flip_card
    }

    override fun initViews() {
        // Two-column grid for the welfare-centre list with 12dp spacing between cells.
        rvList.layoutManager = GridLayoutManager(activity, 2)
        //设置间隔
        rvList?.addItemDecoration(GridLayoutSpaceItemDecoration(DensityUtils.dp2px(12F)))
        rvList.adapter = mWelfareAdapter
        vpFlipCardHistoryPager.adapter = mHistoryAdapter
        // With only two history tabs, an offscreen limit of 2 keeps both history pages alive while
        // the user switches between them.
        vpFlipCardHistoryPager.offscreenPageLimit = 2
        // prepare runs after the adapters are attached because prepareViews binds the tab
        // indicator to this pager and reads the pager adapter's count.
        prepare()
    }

    private fun prepare() {
        // Order matters: the room id must be read before prepareViews queries the config with it,
        // and the view models must exist before that query and before the click handlers use them.
        prepareData()
        prepareViewModel()
        prepareViews()
        prepareEvents()
    }

    private fun prepareViews() {
        // Starts on the core scene and the first history tab; queryConfig then shows the loading
        // view until finalStatus arrives.
        controlShowRootViews(1)
        vpFlipCardHistoryPager.currentItem = 0
        //TabView
        initMagicIndicator()
        queryConfig()
    }

    /**
     * 弹窗重置回调
     */
    override fun resetDialog() {
        // A reset reruns the arguments, core scene and a fresh config query. Observers and
        // listeners stay registered from the first setup.
        prepareData()
        prepareViews()
    }

    /**
     * Re-queries the open config for the current room; it does nothing when no view model was
     * bound.
     */
    fun queryOpenConfig() {
        mViewModel?.queryOpenConfig(mProgramId)
    }

    private fun prepareData() {
        // 0 when there are no arguments or no entry for the key.
        mProgramId = arguments?.getInt(IntentParamKey.PROGRAM_ID.name) ?: 0
    }

    /**
     * 初始化绑定ViewModel
     */
    private fun prepareViewModel() {
        // Observers are attached only inside a PlayerActivity; in any other host both view models
        // stay null and every later call through them does nothing. The observers use this
        // fragment as owner, so they stay active until the fragment itself is destroyed, and each
        // one ignores null values.
        activity?.let { mActivity ->
            if (mActivity is PlayerActivity) {
                mPlayerViewModel = ViewModelProviders.of(mActivity).get(PlayerViewModel::class.java)
                mViewModel = ViewModelProviders.of(mActivity).get(FlipCardsViewModel::class.java)
                //余额
                mPlayerViewModel?.balance_2?.observe(this@FlipCardsDialogFragment, Observer {
                    it?.let {
                        setBalanceLabelValue(it)
                    }
                })
                //翻牌福利
                mViewModel?.welfareResult?.observe(this@FlipCardsDialogFragment, Observer {
                    it?.let {
                        setWelfareList(it)
                    }
                })
                //分页加载数据错误的状态
                mViewModel?.welfareResultErrorStatus?.observe(this@FlipCardsDialogFragment, Observer {
                    // A failed page shows the empty hint only when nothing has loaded yet; when
                    // rows are already shown, it marks the adapter's load-more as failed and keeps
                    // the existing rows.
                    it?.let {
                        //空白底色提示
                        if (mWelfareAdapter.data.isEmpty()) {
                            tvFlipCardWelfareEmpty.show()
                        } else {
                            mWelfareAdapter.loadMoreFail()
                        }
                    }
                })
                //配置信息
                mViewModel?.configResult?.observe(this@FlipCardsDialogFragment, Observer {
                    it?.let {
                        setFlipCardsCoreViews(it)
                    }
                })
                //最终状态
                mViewModel?.finalStatus?.observe(this@FlipCardsDialogFragment, Observer {
                    it?.let {
                        // Any finalStatus value, success or failure, ends the loading view shown
                        // by queryConfig or the More button.
                        isShowLoadingView(false)
                    }
                })
                //未发放奖励的总条数
                mViewModel?.noWarsCount?.observe(this@FlipCardsDialogFragment, Observer {
                    it?.let {
                        // The tab label gets a count suffix capped at 99+: 0 or less gives the
                        // bare title, 5 gives the title followed by 5, and 150 gives the title
                        // followed by 99+. getTitleView reads this list again, so notifying the
                        // navigator redraws the tab with the new text.
                        if (it > 0) {
                            if (it > 99) {
                                mFlipCardHistoryTabTitles[0] = "未发放奖励 99+"
                            } else {
                                mFlipCardHistoryTabTitles[0] = "未发放奖励 $it"
                            }
                        } else {
                            mFlipCardHistoryTabTitles[0] = "未发放奖励"
                        }
                        //更新适配器
                        mgFlipCardHistoryTopTab.navigator.notifyDataSetChanged()
                    }
                })
                //我的奖励条数
                mViewModel?.warsCount?.observe(this@FlipCardsDialogFragment, Observer {
                    it?.let {
                        // Same capping rule as the first tab, written to index 1 of the title
                        // list.
                        if (it > 0) {
                            if (it > 99) {
                                mFlipCardHistoryTabTitles[1] = "我的奖励 99+"
                            } else {
                                mFlipCardHistoryTabTitles[1] = "我的奖励 $it"
                            }
                        } else {
                            mFlipCardHistoryTabTitles[1] = "我的奖励"
                        }
                        //更新适配器
                        mgFlipCardHistoryTopTab.navigator.notifyDataSetChanged()
                    }
                })
                //播放缎带动画
                mViewModel?.startRibbonAnimator?.observe(this@FlipCardsDialogFragment, Observer {
                    it?.let {
                        if (it) {
                            // Only true plays the ribbon; the listener added in prepareEvents
                            // hides the ribbon again when the animation ends.
                            lavRibbonAni.show()
                            lavRibbonAni.playAnimation()
                        }
                    }
                })
                //获取手指选择卡牌背面翻牌位置坐标（闪烁背景动画的光闪点）
                mViewModel?.getCardParams?.observe(this@FlipCardsDialogFragment, Observer {
                    it?.let {
                        // setLightViewCoord needs at least two values, x then y.
                        setLightViewCoord(it)
                    }
                })
                //卡牌配置信息
                mViewModel?.cardConfigResult?.observe(this@FlipCardsDialogFragment, Observer {
                    it?.let {
                        // An empty award list skips the whole flip sequence: no card content, no
                        // animation, no refresh and no statistics.
                        if (it.isEmpty()) {
                            return@Observer
                        }
                        setCardsContentViews(it)
                        //开始动画
                        mViewModel?.isExecuteFlipCardAnimator?.value = true
                        // The animation flag is set to true before the card turns and is cleared
                        // in doAnimator's completion callback, so isExecute blocks every click
                        // while the card turns. mDoAnimatorView is the card stored by the last tap
                        // in setCardClick. Afterwards needRefreshAll is posted to the player view
                        // model, and the statistics call sends the gift name, the count and
                        // mGiftBeans times 0.3 as text; for example, 100 gives 30.0.
                        mDoAnimatorView?.doAnimator { mViewModel?.isExecuteFlipCardAnimator?.value = false }
                        //数据刷新
                        mPlayerViewModel?.needRefreshAll?.value = true
                        //埋点
                        mGiftViewModel?.sendGiftStatistics(mGiftName ?: "", mGiftCount
                                ?: "", ((mGiftBeans ?: 0) * 0.3).toString(), mProgramId, "福利翻牌")
                    }
                })
                //萌豆余额
                mViewModel?.beans?.observe(this@FlipCardsDialogFragment, Observer {
                    it?.let {
                        // Guests always see 0 on the label. For a registered user the value is
                        // stored through BalanceUtils, and the label is not changed here.
                        if (!SessionUtils.getIsRegUser()) {
                            setBalanceLabelValue(0)
                        } else {
                            BalanceUtils.saveBalance(it)
                        }
                    }
                })
                //翻牌余额不足，去充值
                mViewModel?.errorStatus?.observe(this@FlipCardsDialogFragment, Observer {
                    it?.let {
                        // Any error other than the balance code is shown as a toast with the
                        // server message. For the balance code, the message itself is parsed as
                        // the beans value: a message of 500 posts beans = 500. A non-numeric
                        // message is reported, and no recharge prompt is posted.
                        if (it.busiCode != BusiConstant.ErrorCodes.BALENCE_NOT_ENOUGH) {
                            ToastUtils.show(it.busiMessage)
                        } else {
                            try {
                                mPlayerViewModel?.notEnoughBalance?.value = NotEnoughBalanceBean(source = RechargeRuleQueryForm.FLIP_CARD, beans = it.busiMessage.toLong())
                            } catch (e: Exception) {
                                reportCrash("翻牌余额不足，获取接口数值强转long类型异常，busiCode = ${it.busiCode}，busiMessage = ${it.busiMessage}", e)
                            }
                        }
                    }
                })
                //底牌说明配置
                mViewModel?.configContentResult?.observe(this@FlipCardsDialogFragment, Observer {
                    // Refreshes only the card-odds scene; setFlipCardsCoreViews also calls the
                    // same method, so both config paths keep that scene current.
                    it?.let {
                        setCardExplainTwoViews(it)
                    }
                })
            }
        }

        //初始化礼物ViewModel
        mGiftViewModel = ViewModelProviders.of(this).get(SendGiftViewModel::class.java)
    }

    private fun prepareEvents() {
        // The ribbon hides itself at the end of each play so that it does not cover the cards
        // between flips.
        lavRibbonAni.addAnimatorListener(object :
                Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                lavRibbonAni.hide()
            }
        })
        // After playing, the light flash is hidden with inVisiable; setLightViewCoord shows it
        // again at new coordinates.
        lavFlipCardCoreLightAni.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(p0: Animator?) {
            }

            override fun onAnimationEnd(p0: Animator?) {
                lavFlipCardCoreLightAni.inVisiable()
            }

            override fun onAnimationCancel(p0: Animator?) {
            }

            override fun onAnimationStart(p0: Animator?) {
            }

        })
        //Root ui
        //历史
        ivFlipCardCoreHistory.onClickNew {
            // Every button first passes through isExecute, which shows the login dialog for guests
            // and ignores taps while a flip is in progress.
            if (isExecute()) return@onClickNew
            controlShowRootViews(5)
            // The record scene opens first, and a refresh is then requested through noticeRefresh.
            mViewModel?.noticeRefresh?.value = true
        }
        //游戏说明
        ivFlipCardCoreGameExplain.onClickNew {
            if (isExecute()) return@onClickNew
            controlShowRootViews(2)
            // Loads the rules page, on the domain built by LMUtils, into the in-dialog web view
            // each time this scene is opened.
            bwvFlipCardExplainWebView.loadUrl(LMUtils.getDomainName("/rules/welfareflop.html"))
        }
        //查看底牌
        tvFlipCardCoreBottomLook.onClickNew {
            if (isExecute()) return@onClickNew
            // Card odds are offered only when flipping is open for the room; mIsOpenFlipCards is
            // set by setFirstCardViews from the last config.
            if (!mIsOpenFlipCards) {
                ToastUtils.show("主播暂未开启翻牌")
                return@onClickNew
            }
            controlShowRootViews(3)
        }
        //充值
        btnFlipCardRecharge.onClickNew {
            if (isExecute()) return@onClickNew
            // Recharge reuses the notEnoughBalance channel of the player view model with
            // isShowTost set to false. It is the same channel as the balance-error path, but it
            // carries no server amount.
            mPlayerViewModel?.notEnoughBalance?.value = NotEnoughBalanceBean(isShowTost = false)
        }
        //更多按钮
        btnFlipCardMore.onClickNew {
            if (isExecute()) return@onClickNew
            controlShowRootViews(4)
            // Opens the welfare centre with a pull request (isPull true), so the first page
            // replaces any rows already in the adapter.
            isShowLoadingView(true)
            queryMoreProgram(true)
        }
        //卡牌点击事件
        setCardClick()

        //Sub ui
        //拆福利规则说明返回按钮
        ivFlipCardExplainBack.onClickNew {
            if (isExecute()) return@onClickNew
            // Back buttons return to the core scene and share the same isExecute gate.
            controlShowRootViews(1)
        }
        //底牌返回按钮
        ivFlipCardExplainTwoBack.onClickNew {
            if (isExecute()) return@onClickNew
            // This back button is visible in both the card-odds scene and the record scene, so it
            // serves both; clearList is posted on the way out.
            controlShowRootViews(1)
            mViewModel?.clearList?.value = true
        }
        //福利中心返回按钮
        ivFlipCardWelfareBack.onClickNew {
            if (isExecute()) return@onClickNew
            controlShowRootViews(1)
            // Emptying the adapter on exit makes the next visit start with no rows, which lets an
            // empty first page show the empty hint in setWelfareList.
            mWelfareAdapter.replaceData(ArrayList())
        }
        // Load-more requests use isPull false, so their pages are appended rather than replacing
        // rows.
        mWelfareAdapter.setOnLoadMoreListener({ queryMoreProgram(isPull = false) }, rvList)
        //福利中心
        mWelfareAdapter.onAdapterClickNew { adapter, view, position ->
            (adapter?.getItem(position) as? FlipCardMoreItemInfo)?.let {
                //切换到该主播间
                mPlayerViewModel?.checkoutRoom?.value = it.programId
                // Selecting a room posts its programId so the player switches rooms, then asks the
                // player to close this dialog by its class.
                mPlayerViewModel?.closeDialog?.value = FlipCardsDialogFragment::class.java
            }
        }
    }

    private fun queryMoreProgram(isPull: Boolean) {
        mViewModel?.queryMoreProgram(isPull)
    }

    private fun queryConfig() {
        isShowLoadingView(true)
        mViewModel?.queryConfig(mProgramId)
    }

    /**
     * 页面的根据类型进行场景切换的支持
     * @param type 1核心组件/2拆福利说明/3拆福利说明2/4福利中心/5中奖记录/6数据加载异常或者卡牌配置异常
     */
    private fun controlShowRootViews(type: Int, error: String = "") {
        // Scene switch: every container is hidden first, and only the views of the chosen scene
        // are shown, so no two scenes overlap. An unlisted type leaves everything hidden. Scenes 3
        // and 5 share one title text and one back button, and the title is set per scene.
        tvFlipCardWelfareEmpty.hide()
        tvFlipCardExplainTwoTitle.hide()
        ivFlipCardExplainTwoBack.hide()
        ilFlipCardCore.hide()
        ivIconFlipCardTitle.hide()
        clFlipCardCoreRootView.hide()
        ilFlipCardExplain.hide()
        ilFlipCardExplainTwo.hide()
        ilFlipCardWelfare.hide()
        ilFlipCardRecord.hide()
        tvError.hide()
        ilFlipCards.hide()
        when (type) {
            1 -> {
                //核心组件
                ilFlipCardCore.show()
                ivIconFlipCardTitle.show()
                clFlipCardCoreRootView.show()
                ilFlipCards.show()
            }
            2 -> {
                //拆福利说明
                ilFlipCardExplain.show()
            }
            3 -> {
                //拆福利说明2 -> 查看底牌
                ilFlipCardCore.show()
                ilFlipCardExplainTwo.show()
                tvFlipCardExplainTwoTitle.show()
                ivFlipCardExplainTwoBack.show()
                tvFlipCardExplainTwoTitle.text = "底牌说明"
            }
            4 -> {
                //福利中心
                ilFlipCardWelfare.show()
            }
            5 -> {
                //中奖记录
                ilFlipCardCore.show()
                ilFlipCardRecord.show()
                tvFlipCardExplainTwoTitle.show()
                ivFlipCardExplainTwoBack.show()
                tvFlipCardExplainTwoTitle.text = "中奖记录"
            }
            6 -> {
                //数据加载异常
                ilFlipCardCore.show()
                tvError.show()
                ilFlipCards.hide()
                // error is used only by scene 6; the other scenes ignore its default empty text.
                tvError.text = error
            }
        }
    }

    /**
     * @param index 0-8
     * @param programId 主播id
     */
    private fun checkFlipCard(index: Int, programId: Int) {
        //判断是否需要弹dialog
        if (SessionUtils.getNeedShowFlipCardDialog()) {
            // Once the user has ticked the do-not-remind box, taps go straight to startFlipCard.
            // Otherwise each tap shows the confirmation and flips only on the right button, and
            // ticking the box stores false in SessionUtils so later taps skip the alert. Without
            // an attached activity, the tap does nothing.
            activity?.let {
                // The alert is built once and reused for later taps until a new config arrives.
                // Its message text comes from mDialogMsg at the time it is built.
                mNewAlert = if (mNewAlert == null) {
                    NewAlertDialog(it, null, true).setPromptFirstText("提示", 16.0f)
                            .setPromptSecondText(" 确定送出${mDialogMsg}进行翻牌吗？", null, R.color.black_333)
                            .setPromptBtnCancel("取消", null, R.color.btn_color)
                            .setPromptBtnRight("确定", null, R.color.btn_color)
                            .setPromptCheckView("下次不再提醒", null, null, null, false)
                } else {
                    mNewAlert
                }

                // Only the right button carries a callback; cancelling leaves mDoAnimatorView set
                // but starts no request.
                mNewAlert?.showAlert(NewAlertDialog.NewAlertDialogCallback(onRight = { isChecked: Boolean? ->
                    if (isChecked != null && isChecked) {
                        //存值
                        SessionUtils.setNeedShowFlipCardDialog(false)
                    }
                    mViewModel?.startFlipCard(index, programId)
                }))
            }
        } else {
            mViewModel?.startFlipCard(index, programId)
        }
    }

    private fun setCardClick() {
        // Each of the nine cards repeats the same guards: isExecute, the config-loaded flag and
        // open flipping. The tapped view is stored in mDoAnimatorView before the request so that
        // the cardConfigResult observer knows which card to animate. startFlipCard receives the
        // card's position, 0 to 8.
        fcgvFlipCardFirst.onClickNew {
            if (isExecute()) return@onClickNew
            if (mViewModel?.mGetConfigSuccess == false) return@onClickNew
            if (!mIsOpenFlipCards) {
                ToastUtils.show("主播暂未开启翻牌")
                return@onClickNew
            }
            mDoAnimatorView = fcgvFlipCardFirst
            checkFlipCard(0, mProgramId)
        }
        fcgvFlipCardSecond.onClickNew {
            if (isExecute()) return@onClickNew
            if (mViewModel?.mGetConfigSuccess == false) return@onClickNew
            if (!mIsOpenFlipCards) {
                ToastUtils.show("主播暂未开启翻牌")
                return@onClickNew
            }
            mDoAnimatorView = fcgvFlipCardSecond
            checkFlipCard(1, mProgramId)
        }
        fcgvFlipCardThird.onClickNew {
            if (isExecute()) return@onClickNew
            if (!mIsOpenFlipCards) {
                ToastUtils.show("主播暂未开启翻牌")
                return@onClickNew
            }
            if (mViewModel?.mGetConfigSuccess == false) return@onClickNew
            mDoAnimatorView = fcgvFlipCardThird
            checkFlipCard(2, mProgramId)
        }
        fcgvFlipCardFourth.onClickNew {
            if (isExecute()) return@onClickNew
            if (mViewModel?.mGetConfigSuccess == false) return@onClickNew
            if (!mIsOpenFlipCards) {
                ToastUtils.show("主播暂未开启翻牌")
                return@onClickNew
            }
            mDoAnimatorView = fcgvFlipCardFourth
            checkFlipCard(3, mProgramId)
        }
        fcgvFlipCardFifth.onClickNew {
            if (isExecute()) return@onClickNew
            if (mViewModel?.mGetConfigSuccess == false) return@onClickNew
            if (!mIsOpenFlipCards) {
                ToastUtils.show("主播暂未开启翻牌")
                return@onClickNew
            }
            mDoAnimatorView = fcgvFlipCardFifth
            checkFlipCard(4, mProgramId)
        }
        fcgvFlipCardSixth.onClickNew {
            if (isExecute()) return@onClickNew
            if (mViewModel?.mGetConfigSuccess == false) return@onClickNew
            if (!mIsOpenFlipCards) {
                ToastUtils.show("主播暂未开启翻牌")
                return@onClickNew
            }
            mDoAnimatorView = fcgvFlipCardSixth
            checkFlipCard(5, mProgramId)
        }
        fcgvFlipCardSeventh.onClickNew {
            if (isExecute()) return@onClickNew
            if (mViewModel?.mGetConfigSuccess == false) return@onClickNew
            if (!mIsOpenFlipCards) {
                ToastUtils.show("主播暂未开启翻牌")
                return@onClickNew
            }
            mDoAnimatorView = fcgvFlipCardSeventh
            checkFlipCard(6, mProgramId)
        }
        fcgvFlipCardEighth.onClickNew {
            if (isExecute()) return@onClickNew
            if (mViewModel?.mGetConfigSuccess == false) return@onClickNew
            if (!mIsOpenFlipCards) {
                ToastUtils.show("主播暂未开启翻牌")
                return@onClickNew
            }
            mDoAnimatorView = fcgvFlipCardEighth
            checkFlipCard(7, mProgramId)
        }
        fcgvFlipCardNinth.onClickNew {
            if (isExecute()) return@onClickNew
            if (mViewModel?.mGetConfigSuccess == false) return@onClickNew
            if (!mIsOpenFlipCards) {
                ToastUtils.show("主播暂未开启翻牌")
                return@onClickNew
            }
            mDoAnimatorView = fcgvFlipCardNinth
            checkFlipCard(8, mProgramId)
        }
    }

    private fun isShowLoadingView(isShow: Boolean) {
        if (isShow) {
            bvFlipCardLoadingView.show()
        } else {
            bvFlipCardLoadingView.hide()
        }
    }

    private fun setFlipCardsCoreViews(result: FlipCardExplainResult) {
        // An open config shows the gift that a flip will send and caches the gift name, count and
        // beans for the confirmation text and the statistics. A closed config hides those views
        // and shows the alternate reminder text.
        if (result.open) {
            dstvFlipCardRemindImageText.show()
            tvFlipCardRemindText.show()
            tvFlipCardCoreBottomLook.show()
            tvFlipCardRemindTextTwo.hide()
            // Name and count are joined by a literal x: a giftName of Rose with prodCount 2 gives
            // Rosex2, both here and in the reminder line.
            mDialogMsg = "${result.giftName}x${result.prodCount}"
            mNewAlert = null
            renderTextAndImage("翻牌将自动送出", result.giftPic, "${result.giftName}x${result.prodCount}")
            // sendBeans is formatted through StringHelper.formatNumber behind the value label.
            tvFlipCardRemindText.text = "价值" + StringHelper.formatNumber(result.sendBeans)
            mGiftName = result.giftName
            mGiftCount = result.prodCount.toString()
            mGiftBeans = result.sendBeans
        } else {
            dstvFlipCardRemindImageText.hide()
            tvFlipCardRemindText.hide()
            tvFlipCardCoreBottomLook.hide()
            tvFlipCardRemindTextTwo.show()
        }
        //卡牌信息
        result.pics?.let {
            // Cards are drawn locked when the config is closed; a null pics list is passed as an
            // empty list, which sends the dialog to the error scene.
            setFirstCardViews(!result.open, it)
        } ?: setFirstCardViews(!result.open, ArrayList())

        //设置查看底牌数据
        setCardExplainTwoViews(result)
    }

    /**
     * 分别渲染带图文的文字
     */
    private fun renderTextAndImage(firstContent: String?, giftPic: String?, secondContent: String?) {
        // Builds a text, optional image, text sequence for the reminder line, and hides the view
        // when all three inputs are empty. The gift image is added only when giftPic is non-empty;
        // its address is resolved through getOssImgUrl and it is drawn at 11 by 13dp. Null text
        // parts become empty strings.
        if (TextUtils.isEmpty(firstContent) && TextUtils.isEmpty(giftPic) && TextUtils.isEmpty(secondContent)) {
            dstvFlipCardRemindImageText.hide()
            return
        }
        dstvFlipCardRemindImageText.text = ""
        val spannableStringList = ArrayList<TIBean>()
        val textFirst = TIBean().apply {
            type = 0//为文本类型
            textColor = "#FFFFFF"
            textSize = DensityUtils.dp2px(10F)
            text = firstContent ?: ""
        }
        spannableStringList.add(textFirst)

        //渲染礼物图片
        if (!TextUtils.isEmpty(giftPic)) {
            val imageBean = TIBean().apply {
                type = 1//为图片
                url = StringHelper.getOssImgUrl(giftPic)
                height = DensityUtils.dp2px(13F)
                width = DensityUtils.dp2px(11F)
            }
            spannableStringList.add(imageBean)
        }
        val textSecond = TIBean().apply {
            type = 0//为文本类型
            textColor = "#FFFFFF"
            textSize = DensityUtils.dp2px(10F)
            text = secondContent ?: ""
        }
        spannableStringList.add(textSecond)
        // When ImageUtils returns null, the view is hidden instead of showing partial content.
        ImageUtils.renderTextAndImage(spannableStringList)?.let {
            //执行富文本展示
            dstvFlipCardRemindImageText.show()
            dstvFlipCardRemindImageText.renderBaseText(it)
        } ?: dstvFlipCardRemindImageText.hide()

    }

    /**
     * 设置整个福利翻牌的第一层卡牌的数据
     */
    private fun setFirstCardViews(isClose: Boolean, pics: ArrayList<FlipCardPic>) {
        // Sets mIsOpenFlipCards, which every card tap and the odds button check. Picture i goes to
        // card i for indexes 0 to 7, and every index from 8 up goes to the ninth card, so with
        // eleven pictures the ninth card ends with the last one. Open cards get both back and
        // front pictures; closed cards get no back and the lock picture as the face. With fewer
        // than nine pictures, the remaining cards keep their previous images.
        mIsOpenFlipCards = !isClose
        // An empty list switches to scene 6 with a configuration error message, which hides the
        // card grid.
        if (!pics.isEmpty()) {
            pics.forEachIndexed { index, flipCardPic ->
                when (index) {
                    0 -> {
                        if (!isClose) {
                            fcgvFlipCardFirst.setCardViewsByUrl(flipCardPic.backPic, flipCardPic.frontPic)
                        } else {
                            //关闭
                            fcgvFlipCardFirst.setCardViewsByUrl(null, flipCardPic.lockPic)
                        }
                    }
                    1 -> {
                        if (!isClose) {
                            fcgvFlipCardSecond.setCardViewsByUrl(flipCardPic.backPic, flipCardPic.frontPic)
                        } else {
                            //关闭
                            fcgvFlipCardSecond.setCardViewsByUrl(null, flipCardPic.lockPic)
                        }
                    }
                    2 -> {
                        if (!isClose) {
                            fcgvFlipCardThird.setCardViewsByUrl(flipCardPic.backPic, flipCardPic.frontPic)
                        } else {
                            //关闭
                            fcgvFlipCardThird.setCardViewsByUrl(null, flipCardPic.lockPic)
                        }
                    }
                    3 -> {
                        if (!isClose) {
                            fcgvFlipCardFourth.setCardViewsByUrl(flipCardPic.backPic, flipCardPic.frontPic)
                        } else {
                            //关闭
                            fcgvFlipCardFourth.setCardViewsByUrl(null, flipCardPic.lockPic)
                        }
                    }
                    4 -> {
                        if (!isClose) {
                            fcgvFlipCardFifth.setCardViewsByUrl(flipCardPic.backPic, flipCardPic.frontPic)
                        } else {
                            //关闭
                            fcgvFlipCardFifth.setCardViewsByUrl(null, flipCardPic.lockPic)
                        }
                    }
                    5 -> {
                        if (!isClose) {
                            fcgvFlipCardSixth.setCardViewsByUrl(flipCardPic.backPic, flipCardPic.frontPic)
                        } else {
                            //关闭
                            fcgvFlipCardSixth.setCardViewsByUrl(null, flipCardPic.lockPic)
                        }
                    }
                    6 -> {
                        if (!isClose) {
                            fcgvFlipCardSeventh.setCardViewsByUrl(flipCardPic.backPic, flipCardPic.frontPic)
                        } else {
                            //关闭
                            fcgvFlipCardSeventh.setCardViewsByUrl(null, flipCardPic.lockPic)
                        }
                    }
                    7 -> {
                        if (!isClose) {
                            fcgvFlipCardEighth.setCardViewsByUrl(flipCardPic.backPic, flipCardPic.frontPic)
                        } else {
                            //关闭
                            fcgvFlipCardEighth.setCardViewsByUrl(null, flipCardPic.lockPic)
                        }
                    }
                    else -> {
                        if (!isClose) {
                            fcgvFlipCardNinth.setCardViewsByUrl(flipCardPic.backPic, flipCardPic.frontPic)
                        } else {
                            //关闭
                            fcgvFlipCardNinth.setCardViewsByUrl(null, flipCardPic.lockPic)
                        }
                    }
                }
            }
        } else {
            //pics为空数据没有进行页面的展示
            controlShowRootViews(6, "卡牌配置异常!")
        }

    }

    /**
     * 设置各卡牌翻开后展示的奖励内容
     */
    private fun setCardsContentViews(result: ArrayList<FlipCardExplainItemInfo>) {
        // Fills in the award text that each card shows after turning, using the same index mapping
        // as setFirstCardViews; an empty list changes nothing.
        if (!result.isEmpty()) {
            result.forEachIndexed { index, flipCardExplainItemInfo ->
                when (index) {
                    0 -> fcgvFlipCardFirst.setContentView(flipCardExplainItemInfo.awardContent)
                    1 -> fcgvFlipCardSecond.setContentView(flipCardExplainItemInfo.awardContent)
                    2 -> fcgvFlipCardThird.setContentView(flipCardExplainItemInfo.awardContent)
                    3 -> fcgvFlipCardFourth.setContentView(flipCardExplainItemInfo.awardContent)
                    4 -> fcgvFlipCardFifth.setContentView(flipCardExplainItemInfo.awardContent)
                    5 -> fcgvFlipCardSixth.setContentView(flipCardExplainItemInfo.awardContent)
                    6 -> fcgvFlipCardSeventh.setContentView(flipCardExplainItemInfo.awardContent)
                    7 -> fcgvFlipCardEighth.setContentView(flipCardExplainItemInfo.awardContent)
                    else -> fcgvFlipCardNinth.setContentView(flipCardExplainItemInfo.awardContent)
                }
            }
        }
    }

    private fun setBalanceLabelValue(beans: Long) {
        // A balance of 0 is written as a literal label; other values go through
        // StringHelper.formatNumber.
        if (beans == 0L) {
            tvFlipCardBeansTotal?.text = "萌豆：0"
        } else {
            tvFlipCardBeansTotal?.text = "萌豆：" + StringHelper.formatNumber(beans)
        }
    }

    /**
     * 设置底牌数据
     */
    private fun setCardExplainTwoViews(result: FlipCardExplainResult) {
        // Fills the card-odds scene: the room name, badCount embedded in coloured HTML through
        // Html.fromHtml, and one row per award.
        tvFlipCardExplainTwoNickname.text = result.programName
        tvFlipCardExplainTwoRate.text = Html.fromHtml("<font color='#FFFFFF'>昨日收到的差评</font><font color='#ffd630'>${result.badCount}</font><font color='#FFFFFF'>次</font>")
        // Old rows are removed first, so an empty or null awards list leaves the list blank rather
        // than stale.
        if (llFlipCardExplainTwoListRootView.childCount > 0) {
            llFlipCardExplainTwoListRootView.removeAllViews()
        }
        result.awards?.let {
            if (it.isEmpty()) return
            it.forEachIndexed { index, flipCardExplainItemInfo ->
                val view = View.inflate(context, R.layout.item_flip_card_explain_two, null)
                // Each row is inflated without a parent and given full width and a fixed height of
                // 40dp.
                val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(40F))
                view.layoutParams = layoutParams
                view.findViewById<TextView>(R.id.tvExplainTwoItemNumber)?.let {
                    // Rows are numbered from 1.
                    it.text = "${index + 1}"
                }
                view.findViewById<TextView>(R.id.tvExplainTwoItemType)?.let {
                    it.text = flipCardExplainItemInfo.awardContent
                }
                // rate is a Long, and rate times 100 divided by 10000 is shown with two decimals
                // and a percent sign: rate 1234 becomes 123400, then 12.34, shown as 12.34%. A
                // rate of zero skips the formatting and shows 0.00%. A formatting exception is
                // reported and falls back to the same text.
                if (flipCardExplainItemInfo.rate != 0L) {
                    try {
                        view.findViewById<TextView>(R.id.tvExplainTwoItemRate)?.let {
                            it.text = "${DecimalFormat("0.00").format((flipCardExplainItemInfo.rate * 100).toDouble() / 10000)}%"
                        }
                    } catch (e: Exception) {
                        reportCrash("翻牌中奖概率转化异常 -> rate = ${flipCardExplainItemInfo.rate}", e)
                        view.findViewById<TextView>(R.id.tvExplainTwoItemRate)?.let {
                            it.text = "0.00%"
                        }
                    }
                } else {
                    view.findViewById<TextView>(R.id.tvExplainTwoItemRate)?.let {
                        it.text = "0.00%"
                    }
                }
                llFlipCardExplainTwoListRootView?.addView(view)
            }
        }
    }

    //设置福利中心列表
    private fun setWelfareList(data: RootListLiveData<FlipCardMoreItemInfo>) {
        // For a non-empty page, a pull replaces the rows and a load-more appends them; hasMore
        // then either ends or completes the load-more. For an empty page, the empty hint appears
        // only if the adapter has no rows; otherwise the load-more is ended.
        if (!data.list.isEmpty()) {
            if (data.isPull) {
                mWelfareAdapter.replaceData(data.list)
            } else {
                mWelfareAdapter.addData(data.list)
            }
            if (!data.hasMore) {
                mWelfareAdapter.loadMoreEnd()
            } else {
                mWelfareAdapter.loadMoreComplete()
            }
        } else {
            if (mWelfareAdapter.data.isEmpty()) {
                //空白底色提示
                tvFlipCardWelfareEmpty.show()
            } else {
                mWelfareAdapter.loadMoreEnd()
            }
        }
    }

    /**
     * 初始化历史记录的TabView
     */
    private fun initMagicIndicator() {
        // Builds the tab strip above the history pager, and ViewPagerHelper.bind keeps it in step
        // with page scrolls and selection. The count observers notify this navigator; resetDialog
        // builds a new one through prepareViews.
        val commonNavigator = CommonNavigator(activity)
        commonNavigator.scrollPivotX = 0.65F
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = createMagicIndicatorAdapter(mHistoryAdapter, this, commonNavigator)
        mgFlipCardHistoryTopTab.navigator = commonNavigator
        ViewPagerHelper.bind(mgFlipCardHistoryTopTab, vpFlipCardHistoryPager)
    }

    /**
     * 创建启动Tab适配器
     */
    private fun createMagicIndicatorAdapter(historyAdapter: FragmentPagerAdapter, fragment: FlipCardsDialogFragment, commonNavigator: CommonNavigator) =
            object : CommonNavigatorAdapter() {
                // The tab count follows the pager adapter, which reports the size of the title
                // list.
                override fun getCount(): Int = historyAdapter.count

                override fun getTitleView(context: Context, position1: Int): IPagerTitleView {
                    val clipPagerTitleView = ColorTransitionPagerTitleView(context)
                    // The title text is read from the mutable list each time a title view is
                    // built, so updated counts appear after the navigator is notified.
                    clipPagerTitleView.text = fragment.mFlipCardHistoryTabTitles[position1]
                    clipPagerTitleView.normalColor = context.resources.getColor(R.color.grey_99)
                    clipPagerTitleView.selectedColor = context.resources.getColor(R.color.red_ff0148)
                    clipPagerTitleView.textSize = 12F
                    clipPagerTitleView.setOnClickListener {
                        // Tapping a title jumps to that page without smooth scrolling.
                        vpFlipCardHistoryPager.setCurrentItem(position1, false)
                    }
                    return clipPagerTitleView
                }

                override fun getIndicator(context: Context): IPagerIndicator {
                    val indicator = LinePagerIndicator(context)
                    // MODE_EXACTLY draws the line at the fixed 24dp lineWidth instead of the
                    // title's width.
                    indicator.mode = LinePagerIndicator.MODE_EXACTLY
                    indicator.lineWidth = DensityUtils.dp2px(24F).toFloat()
                    indicator.lineHeight = DensityUtils.dp2px(2F).toFloat()
                    indicator.roundRadius = DensityUtils.dp2px(2F).toFloat()
                    indicator.yOffset = DensityUtils.dp2px(2F).toFloat()
                    indicator.setColors(context.resources.getColor(R.color.red_ff0148))
                    return indicator
                }

            }

    /**
     * 创建启动HistoryAdapter
     */
    private fun createHistoryAdapter(fragment: FlipCardsDialogFragment) =
            object : FragmentPagerAdapter(fragment.childFragmentManager) {
                // Pages come from childFragmentManager, so the history fragments belong to this
                // dialog. Position 0 builds the first history tab and any other position builds
                // the second, each with the room id, the tab index and the current title; a cached
                // entry in mFlipCardHistoryFragmentList is returned instead when present.
                // FragmentPagerAdapter calls getItem only when the manager holds no fragment for
                // that position yet.
                override fun getItem(position: Int): BaseViewFragment {
                    return when (position) {
                        0 -> {
                            //通过参数控制初始化加载哪个TAB的数据
                            fragment.mFlipCardHistoryFragmentList[0] ?:
                                    FlipCardHistoryFragment.newInstance(fragment.mProgramId, 0, fragment.mFlipCardHistoryTabTitles[0])
                        }
                        else -> {
                            fragment.mFlipCardHistoryFragmentList[1] ?:
                                    FlipCardHistoryFragment.newInstance(fragment.mProgramId, 1, fragment.mFlipCardHistoryTabTitles[1])
                        }
                    }
                }

                override fun getCount(): Int = fragment.mFlipCardHistoryTabTitles.size
            }

    /**
     * 根据接口返回的坐标设置闪烁背景动画的光闪点
     */
    private fun setLightViewCoord(coord: ArrayList<Float>) {
        // Fewer than two coordinates hide the light view. Otherwise the move runs in post, so the
        // view is placed after layout, 15dp left and 10dp up from the reported point: a point at
        // 300,500 px on a density-2 screen places the view at 270,480.
        if (coord.isEmpty() || coord.size <= 1) {
            lavFlipCardCoreLightAni?.inVisiable()
        } else {
            try {
                lavFlipCardCoreLightAni?.post {
                    lavFlipCardCoreLightAni?.x = coord[0] - DensityUtils.dp2px(15)
                    lavFlipCardCoreLightAni?.y = coord[1] - DensityUtils.dp2px(10)
                    lavFlipCardCoreLightAni?.requestLayout()
                    lavFlipCardCoreLightAni?.show()
                    lavFlipCardCoreLightAni?.playAnimation()
                }
            } catch (e: Exception) {
                reportCrash(e)
            }
        }
    }

    /**
     * 未登录或翻牌动画、翻牌请求进行中时，不执行点击操作
     */
    private fun isExecute(): Boolean {
        // Returns true to block a tap. Guests are always blocked and shown the login dialog.
        // Registered users are blocked while the flip-animation flag or the flip-request flag is
        // true; a null flag counts as not running, which covers the state after onDestroy resets
        // the flags.
        if (!SessionUtils.getIsRegUser()) {
            showLoginDialogFragment()
            return true
        }
        if (mViewModel?.isExecuteFlipCardAnimator?.value != true && mViewModel?.isStartFlipCardQuesting?.value != true) {
            return false
        }
        return true
    }

    override fun onDestroyView() {
        // Animations are cancelled and their listeners removed before the views are torn down, so
        // the end callbacks that hide these views do not run afterwards.
        lavRibbonAni?.cancelAnimation()
        lavRibbonAni?.removeAllAnimatorListeners()
        lavFlipCardCoreLightAni?.cancelAnimation()
        lavFlipCardCoreLightAni?.removeAllAnimatorListeners()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view model is activity-scoped, and LiveData delivers its last value to new
        // observers. These resets keep a later instance of this dialog from replaying old configs,
        // flip results, counts or errors; every observer above skips nulls.
        mViewModel?.welfareResult?.value = null
        mViewModel?.welfareResultErrorStatus?.value = null
        mViewModel?.configResult?.value = null
        mViewModel?.finalStatus?.value = null
        mViewModel?.noticeRefresh?.value = null
        mViewModel?.clearList?.value = null
        mViewModel?.isExecuteFlipCardAnimator?.value = null
        mViewModel?.startFlipCardsAnimator?.value = null
        mViewModel?.startRibbonAnimator?.value = null
        mViewModel?.getCardParams?.value = null
        mViewModel?.isStartFlipCardQuesting?.value = null
        mViewModel?.cardConfigResult?.value = null
        mViewModel?.noWarsCount?.value = null
        mViewModel?.warsCount?.value = null
        mViewModel?.beans?.value = null
        mViewModel?.errorStatus?.value = null
        mViewModel?.configContentResult?.value = null
    }
}
