/*
 * Shows the month-card page, which has a card header, a looping horizontal carousel of privileges
 * and a two-column grid of recharge options. Selecting a carousel item swaps a matching detail
 * panel into the area below it. NewMonthCardViewModel feeds card info, privileges, recharge
 * templates, lottery draws, a countdown and make-up claim results through LiveData observed in
 * prepareViewModel, while RechargeCenterViewModel drives the payment loading dialog, order data
 * and error prompts. Detail panels are inflated once, cached in fields, detached from their old
 * parent and usually re-bound each time they are shown. Pay results arrive over EventBus and
 * trigger reloads, and mIsRefreshCardPage decides whether the caller receives a refresh result
 * code on back.
 */
package com.veldalin.lingmeng.lmcore.controllers.user.card

import com.alibaba.android.arouter.facade.annotation.Route
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.ActivityCodes
import com.veldalin.lingmeng.common.EventBusCode
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.base.dialog.LoadingDialog
import com.veldalin.lingmeng.common.base.dialog.NewAlertDialog
import com.veldalin.lingmeng.common.bean.beans.NewMonthAward
import com.veldalin.lingmeng.common.bean.beans.NewMonthCardPrivilege
import com.veldalin.lingmeng.common.bean.beans.NewMonthLottoAward
import com.veldalin.lingmeng.common.bean.beans.PayResultInfo
import com.veldalin.lingmeng.common.bean.events.EventAction
import com.veldalin.lingmeng.common.bean.events.PayResultEvent
import com.veldalin.lingmeng.common.happybubble.Auto
import com.veldalin.lingmeng.common.happybubble.BubbleDialog
import com.veldalin.lingmeng.common.happybubble.BubbleLayout
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.sdk.interfaces.IStatistics
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onAdapterClickNew
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.reportCrash
import com.veldalin.lingmeng.common.suger.setMyTypeFaceTwo
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.LMUtils
import com.veldalin.lingmeng.common.utils.MixedUtils
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.common.utils.TimeUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.common.widgets.ILottoItemView
import com.veldalin.lingmeng.common.widgets.ZLottoGroupView
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.basic.controllers.BaseViewActivity
import com.veldalin.lingmeng.lmcore.basic.utils.PayOrderManager
import com.veldalin.lingmeng.lmcore.basic.widgets.discreteview.DSVOrientation
import com.veldalin.lingmeng.lmcore.basic.widgets.discreteview.DiscreteScrollView
import com.veldalin.lingmeng.lmcore.basic.widgets.discreteview.InfiniteScrollAdapter
import com.veldalin.lingmeng.lmcore.basic.widgets.discreteview.util.transform.ScaleTransformer
import com.veldalin.lingmeng.lmcore.controllers.dialog.PayListViewDialogFragment
import com.veldalin.lingmeng.lmcore.controllers.user.RechargeCenterActivityNew
import com.veldalin.lingmeng.lmcore.viewmodel.NewMonthCardViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.RechargeCenterViewModel

import java.io.Serializable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.backgroundDrawable

/**
 * The activity is registered with ARouter under this path and is also the scroll-state listener of
 * the privilege carousel, so onScrollStart and onScrollEnd below flip the isLight flag of the item
 * being left or reached.
 */
@Route(path = "/lmcore/activity/NewMonthCardActivity")
class NewMonthCardActivity : BaseViewActivity(), DiscreteScrollView.ScrollStateChangeListener<NewMonthViewHolder> {

    /**
     * Real index into the privilege list of the centred carousel item, already unwrapped from the
     * looping adapter through getRealPosition.
     */
    private var mCurrPosition = 0
    /**
     * Looping wrapper around privilegeAdapter; any adapter position it reports must go through
     * getRealPosition before it indexes privilege data.
     */
    internal var mScrollAdapter: InfiniteScrollAdapter<NewMonthViewHolder>? = null
    /**
     * Takes this activity as its first argument; PrivilegeListObserver, PrivilegeItemClick and the
     * click helpers also receive the activity, which is why several fields here are internal
     * rather than private.
     */
    internal val privilegeAdapter =
        PrivilegeAdapter(this, R.layout.item_new_month_card_privilege)
    /**
     * Grid adapter for recharge templates; its selected item, read with getSelRecharge, supplies
     * the amount reported after a successful card purchase.
     */
    internal val rechargeAdapter = RechargeAdapter(R.layout.item_new_month_recharge)
    /**
     * Cached detail panels: each stays null until its privilege is first shown, and every
     * set*Views method does nothing while its panel is null. mLottoView is also checked by back
     * navigation, the countdown observer and the draw-error observer.
     */
    internal var mLottoView: View? = null //抽奖特权View
    private var mRedPacketView: View? = null //红包特权View
    private var mReplaceView: View? = null //免费补领次数
    private var mEveryDayView: View? = null //每日福利补领奖励
    private var mAuthenticationView: View? = null //认证特权View
    /**
     * Lottery privilege last bound to the lottery panel; changeView updates its fields in place
     * after a matching draw and then binds it again.
     */
    internal var mPrivilegeLotto: NewMonthCardPrivilege? = null
    /**
     * When true, the next selection of the lottery privilege re-binds the cached panel instead of
     * only re-attaching it; showPrivilegeView clears it right after re-binding.
     */
    internal var mIsRefreshLottoViews = false
    internal var mViewModel: NewMonthCardViewModel? = null
    /**
     * Copied from result.hold on every card-info update; it decides whether the make-up claim and
     * recharge buttons inside the panels are visible.
     */
    private var mHasCard = false
    /**
     * Result of the latest draw, set by the lottoResult observer and read, then reset to null, by
     * changeView while the lottery view runs.
     */
    private var mLottoAward: NewMonthLottoAward? = null
    /**
     * Created on the first 1050 or 1051 error and reused afterwards; only its texts are replaced
     * for later errors.
     */
    private var mAlertDialog: NewAlertDialog? = null
    private var mLottoBubble: BubbleDialog? = null
    /**
     * Single set shared by the pulse and the reset-to-normal animation; cancelAnimation sets it
     * back to null.
     */
    private var mAnimatorSet: AnimatorSet? = null
    /**
     * Set when card state may have changed during this visit (countdown expiry, a draw, a card
     * purchase); onBackPressed then returns RESPONSE_CODE_REFRESH to the caller.
     */
    private var mIsRefreshCardPage = false
    private var mLoadingDialog: LoadingDialog? = null
    /**
     * Replaced together with the template list each time recharge info arrives with a non-null
     * tplList.
     */
    internal var mPayTypes = ""    //充值列表type集合
    /**
     * Dismissed here once a payment succeeds.
     */
    internal var mPayDialog: PayListViewDialogFragment? = null
    /**
     * Drives the purchase flow (loading state, order data, error codes, mIsBuying) separately from
     * mViewModel; both are scoped to this activity by ViewModelProviders.of(this).
     */
    private var mRechargeViewModel: RechargeCenterViewModel? = null


    override fun getLayoutId(): Int {
        return R.layout.activity_new_month_card
    }


    /**
     * Builds the status badge, carousel and recharge grid, then wires observers before firing the
     * first two queries. prepareViewModel has to run before loadMonthCardData and
     * queryMonthCardRechargeInfo, because mViewModel is null until then and the null-safe calls
     * would be skipped without any error.
     */
    override fun prepareViews(rootView: View, savedInstanceState: Bundle?) {
        val background = GradientDrawable()
        background.shape = GradientDrawable.RECTANGLE
        // Translucent black badge whose corner radii are given per corner as 12, 0, 12, 0 through
        // DensityUtils.getCornerRadii.
        background.cornerRadii = DensityUtils.getCornerRadii(12, 0, 12, 0)
        background.setColor(GlobalUtils.formatColor("#1E000000"))
        findViewById<TextView>(R.id.tvCardStatus).background = background

        findViewById<DiscreteScrollView>(R.id.dsvPrivilegeList).setOrientation(DSVOrientation.HORIZONTAL)
        // The wrapper is created before it is assigned, so the carousel only ever sees the looping
        // adapter and never the plain one.
        mScrollAdapter = InfiniteScrollAdapter.wrap(privilegeAdapter)
        findViewById<DiscreteScrollView>(R.id.dsvPrivilegeList).setSlideOnFling(true)
        findViewById<DiscreteScrollView>(R.id.dsvPrivilegeList).adapter = mScrollAdapter
        // 3000 / 20 gives a transition time of 150 ms per item.
        findViewById<DiscreteScrollView>(R.id.dsvPrivilegeList).setItemTransitionTimeMillis(3000 / 20)
        // Items away from the centre shrink to as little as 80% of their size.
        findViewById<DiscreteScrollView>(R.id.dsvPrivilegeList).setItemTransformer(
            ScaleTransformer.Builder()
                .setMinScale(0.8f)
                .build()
        )

        // Two recharge options per row.
        findViewById<RecyclerView>(R.id.rvRechargeList).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.rvRechargeList).adapter = rechargeAdapter

        prepareViewModel()
        loadMonthCardData()
        mViewModel?.queryMonthCardRechargeInfo()
    }

    /**
     * Registers every LiveData observer. Each observer ignores null values, and both view models
     * come from ViewModelProviders.of(this), so they are tied to this activity's lifetime.
     */
    private fun prepareViewModel() {
        mViewModel =
            ViewModelProviders.of(this).get(NewMonthCardViewModel::class.java)
        // Card info: loads the card image at 375 by 180, stores the hold flag, shows either the
        // expiry date or the not-yet-opened text, and updates the privilege count label.
        mViewModel?.result?.observe(this, Observer { result ->
            if (result != null) {
                ImageUtils.loadImage(findViewById<SimpleDraweeView>(R.id.sdvMonthCard), result.cardPic, 375f, 180f)
                mHasCard = result.hold
                if (result.hold) {
                    findViewById<TextView>(R.id.tvCardStatus).text = result.expDate.toString()
                } else {
                    findViewById<TextView>(R.id.tvCardStatus).text = "暂未开通"
                }
                // With a null privilege list the label ends after its text with no number, instead
                // of showing 0.
                findViewById<TextView>(R.id.tvPrivilegeCount).text = "专属特权 ${result.privilegeList?.size ?: ""}"
            }
        })
        // Null and empty lists stop here, so PrivilegeListObserver only ever receives a non-empty
        // list. A new observer object is built for each update and is handed the activity.
        mViewModel?.privilegeResult?.observe(this, object : Observer<ArrayList<NewMonthCardPrivilege>?> {
            override fun onChanged(t: ArrayList<NewMonthCardPrivilege>?) {
                if (t == null) {
                    return
                }
                if (t.isEmpty()) {
                    logger.info("特权列表为空~！")
                    return
                }

                PrivilegeListObserver<Any>(this@NewMonthCardActivity).onChanged(t)
            }

        })

        // Countdown ticks started by startCountDown in setLottoViews; they are acted on only while
        // the lottery panel exists.
        mViewModel?.timeResult?.observe(this, object : Observer<Long> {

            override fun onChanged(t: Long?) {
                if (t == null) {
                    return
                }
                if (mLottoView != null) {
                    val tvLackCount = mLottoView?.findViewById<TextView>(R.id.tvLackCount)
                    // At zero or below, the lottery is marked unavailable, card data is reloaded,
                    // and the page is flagged so the caller refreshes. Any positive value is shown
                    // as remaining time through TimeUtils.countDownTimeFormat.
                    if (t <= 0) {
                        tvLackCount?.text = "已过期"
                        mPrivilegeLotto?.lotter = false
                        loadMonthCardData()
                        mIsRefreshCardPage = true
                    } else {
                        tvLackCount?.text = "即将过期 ${TimeUtils.countDownTimeFormat(t)}"
                    }

                }

            }
        })


        // Recharge info: the template list replaces the grid data. The pay types and the button
        // label change only when tplList is not null, and cardUser picks the renew label over the
        // open label.
        mViewModel?.rechargeResult?.observe(this, Observer { result ->
            if (result != null) {
                val tplList = result.tplList
                if (tplList != null) {
                    rechargeAdapter.replaceData(tplList)
                    mPayTypes = result.payTypes
                    if (result.cardUser) {      //续费
                        findViewById<TextView>(R.id.tvBtnRecharge).text = "立即续费"
                    } else {
                        findViewById<TextView>(R.id.tvBtnRecharge).text = "立即开通"
                    }
                }
            }
        })

        // Stores the draw result for changeView to compare against the slots, then posts
        // RefreshGift on EventBus. Nothing here starts or stops the lottery animation.
        mViewModel?.lottoResult?.observe(this, Observer { award ->
            if (award != null) {
                mLottoAward = award
                EventBus.getDefault().post(EventAction(EventBusCode.RefreshGift))
            }
        })

        // A true error status stops the spinning lottery view. It has no effect before the lottery
        // panel has been inflated.
        mViewModel?.errorLottoStatus?.observe(this, Observer { isError ->
            if (isError != null && mLottoView != null && isError) {
                mLottoView?.findViewById<ZLottoGroupView>(R.id.llTicketListRootView)?.stopAnimation()
            }
        })

        // Make-up claim result: opens the award dialog with the claimed awards under the
        // type_replace tag, then refreshes the remaining-claims and day counts in the privilege
        // beans.
        mViewModel?.repalceResult?.observe(this, Observer { result ->
            if (result != null) {
                ARouter.getInstance()
                    .build("/lmcore/fragment/NewMonthAwardDialogFragment")
                    .with(Bundle().apply {
                        putSerializable(IntentParamKey.LIST.name, result.awards as Serializable?)
                        putString(IntentParamKey.TYPE.name, "type_replace")
                    })
                    .navigation()
                    .let {
                        // navigation returns an untyped result, and the dialog is shown only when
                        // that result is a BaseDialogFragment; otherwise nothing appears.
                        if (it is BaseDialogFragment) {
                            it.showPositive(supportFragmentManager, "NewMonthAwardDialogFragment")
                        }
                    }

                val list = mViewModel?.privilegeResult?.value
                // The beans in privilegeResult are changed in place, so selecting those privileges
                // again in the carousel shows the new counts without a reload.
                if (list != null && mViewModel?.privilegeResult?.value?.isEmpty() != true) {
                    val result2 = mViewModel?.privilegeResult?.value
                    result2?.forEach { privilege ->
                        if (privilege.type == "RechargeReget") {
                            privilege.leftReGetTimes = result.leftReGetTimes
                            setReplaceViews(privilege)
                        } else if (privilege.type == "DailyWelfare") {
                            privilege.gotDays = result.gotDays
                            privilege.misDays = result.misDays
                            setEveryDayViews(privilege)
                        }
                    }

                }
            }

        })


        mRechargeViewModel = ViewModelProviders.of(this).get(RechargeCenterViewModel::class.java)
        // Shows or hides the order-query loading dialog for the payment flow.
        mRechargeViewModel?.isShowPayLoading?.observe(this, Observer { flag ->
            if (flag != null) {
                isShowPayLoading(flag)
            }
        })

        // Order data ready: callPay hands it to PayOrderManager, and the outcome comes back
        // through receivePayResult.
        mRechargeViewModel?.payValue?.observe(this, Observer { pay ->
            if (pay != null) {
                callPay(pay)
            }
        })

        // Payment errors: codes 1050 and 1051 prepare a verification prompt using the server
        // message or a fallback string resource, and every other code only shows a toast.
        mRechargeViewModel?.errorStatus?.observe(this, Observer { error ->
            if (error != null) {
                var isShow = true

                when (error.busiCode) {
                    1050 -> {
                        if (mAlertDialog == null) {
                            mAlertDialog = NewAlertDialog(this)
                        }
                        mAlertDialog?.setPromptSecondText(
                            error.busiMessage ?: getString(R.string.verification)
                        )?.setPromptBtnRight(getString(R.string.go_verification))

                    }
                    1051 -> {
                        if (mAlertDialog == null) {
                            mAlertDialog = NewAlertDialog(this)
                        }
                        mAlertDialog?.setPromptSecondText(
                            error.busiMessage ?: getString(R.string.verification_four)
                        )?.setPromptBtnRight(getString(R.string.go_verification))
                    }
                    else -> {
                        ToastUtils.show(error.busiMessage)
                        isShow = false
                    }
                }
                // isShow is false only for codes other than 1050 and 1051, so the dialog below is
                // shown only for those two.
                if (!isShow) {
                    return@Observer
                }


                // The cancel button is added in black and the prompt is shown; the right button's
                // callback is an empty lambda.
                mAlertDialog?.setPromptBtnCancel(getString(R.string.cancel), color = R.color.black_333)
                    ?.showAlert(NewAlertDialog.NewAlertDialogCallback(onRight = {
                    }))
            }
        })

    }


    /**
     * Wires the back and explain buttons, the carousel listeners, recharge item clicks, the open
     * or renew button and privilege item clicks.
     */
    override fun initEvents(rootView: View) {
        // Back goes through onBackPressed, so it is ignored in the same way as the system back
        // while a draw is spinning.
        findViewById<ImageView>(R.id.ivBack).onClickNew {
            onBackPressed()
        }
        findViewById<ImageView>(R.id.ivExplain).onClickNew(MonthInfoClick(this))
        // On each centred item, the wrapper index is unwrapped and used to look up the privilege
        // in the view model's list, not in the adapter's data. The matching detail panel is then
        // shown according to the privilege type.
        findViewById<DiscreteScrollView>(R.id.dsvPrivilegeList)
            .addOnItemChangedListener(object : DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder> {
                override fun onCurrentItemChanged(holder: RecyclerView.ViewHolder?, i: Int) {
                    // Without a wrapper the position falls back to 0, the first privilege.
                    mCurrPosition = mScrollAdapter?.getRealPosition(i) ?: 0

                    // An index beyond the list is reported as a crash and gives null, which falls
                    // through to the logging below.
                    val privilegeInfo = try {
                        mViewModel?.privilegeResult?.value?.get(mCurrPosition)
                    } catch (e: IndexOutOfBoundsException) {
                        reportCrash("特权列表数量异常")
                        null
                    }

                    if (privilegeInfo != null) {
                        // Five type strings map to panel keys; each handled case returns, so the
                        // lines after this block run only for a null privilege or an unknown type.
                        when (privilegeInfo.type) {
                            "RechargeReget" -> {
                                showPrivilegeView("replace", privilegeInfo)
                                return
                            }
                            "LotterDiscount" -> {
                                showPrivilegeView("lotto", privilegeInfo)
                                return
                            }
                            "RedEnvelopeFirst" -> {
                                showPrivilegeView("redpacket", privilegeInfo)
                                return
                            }
                            "DailyWelfare" -> {
                                showPrivilegeView("everyday", privilegeInfo)
                                return
                            }
                            "Certification" -> {
                                showPrivilegeView("authentication", privilegeInfo)
                                return
                            }
                        }
                    }

                    // An empty list is logged differently from an unknown type, so the two cases
                    // can be told apart in logs.
                    if (mViewModel?.privilegeResult?.value?.isEmpty() == true) {
                        logger.info("特权列表为空~！")
                        return
                    }
                    logger.info("未知的特权类型 -> ${privilegeInfo?.type ?: ""}")
                }
            })
        // This activity receives scroll start and end events so it can toggle item highlighting.
        findViewById<DiscreteScrollView>(R.id.dsvPrivilegeList)
            .addScrollStateChangeListener(this)
        //每一个充值item的点击事件
        rechargeAdapter.setOnItemClickListener(RechargeItemClick(this))

        //立即开通
        findViewById<TextView>(R.id.tvBtnRecharge).onClickNew(PayClick(this))

        // Privilege item clicks are handled by PrivilegeItemClick.
        privilegeAdapter.onAdapterClickNew(PrivilegeItemClick(this))
    }

    /**
     * Shows the loading view and requests card info, whose answers arrive through the result and
     * privilegeResult observers. It is called on start, on countdown expiry, when a draw cannot be
     * matched and after a successful payment.
     */
    private fun loadMonthCardData() {
        showLoadingView()
        mViewModel?.queryUserCardsInfo()
    }

    /**
     * 抽奖动画未开始时执行回调
     */
    internal fun isNotStartAnimation(callback: () -> Unit = {}) {

        // The callback runs at once when no lottery panel exists. Otherwise it runs only when the
        // group view is found and is not spinning. While a draw spins, or if the group view is
        // missing, the callback is dropped rather than deferred, so back presses are ignored.
        if (mLottoView == null) {
            callback()
            return
        }

        val lottoGroupView = mLottoView?.findViewById<ZLottoGroupView>(R.id.llTicketListRootView)
        if (lottoGroupView != null && !lottoGroupView.isStart()) {
            callback()
        }
    }

    /**
     * Inflates panels with a null parent because they are added to the detail FrameLayout
     * afterwards. Cached panels are first detached from their previous parent, since addView
     * throws IllegalStateException for a view that still has one. Only the lottery panel skips
     * re-binding unless mIsRefreshLottoViews is set, so its countdown and animation continue
     * across swipes. Any other key leaves contentView null and the shown panel unchanged.
     */
    @SuppressLint("InflateParams")
    private fun showPrivilegeView(type: String, bean: NewMonthCardPrivilege) {
        var contentView: View? = null
        when (type) {
            "lotto" -> {
                if (mLottoView == null) {
                    mLottoView = LayoutInflater.from(this).inflate(R.layout.view_new_month_lotto, null)
                    setLottoViews(bean)
                } else {
                    LMUtils.removeParent(mLottoView)
                    if (mIsRefreshLottoViews) {
                        setLottoViews(bean)
                        mIsRefreshLottoViews = false
                    }
                }
                contentView = mLottoView
            }
            "authentication" -> {
                if (mAuthenticationView == null) {
                    mAuthenticationView = LayoutInflater.from(this).inflate(R.layout.view_new_month_authentication, null)
                    setAuthenticationViews(bean)
                } else {
                    LMUtils.removeParent(mAuthenticationView)
                    setAuthenticationViews(bean)
                }
                contentView = mAuthenticationView
            }
            "replace" -> {
                if (mReplaceView == null) {
                    mReplaceView = LayoutInflater.from(this).inflate(R.layout.view_new_month_replace, null)
                    setReplaceViews(bean)
                } else {
                    LMUtils.removeParent(mReplaceView)
                    setReplaceViews(bean)
                }
                contentView = mReplaceView
            }
            "everyday" -> {
                if (mEveryDayView == null) {
                    mEveryDayView =
                        LayoutInflater.from(this).inflate(R.layout.view_new_month_everyday_welfare, null)
                    setEveryDayViews(bean)
                } else {
                    LMUtils.removeParent(mEveryDayView)
                    setEveryDayViews(bean)
                }
                contentView = mEveryDayView
            }
            "redpacket" -> {
                if (mRedPacketView == null) {
                    mRedPacketView = LayoutInflater.from(this).inflate(R.layout.view_new_month_redpacket, null)
                    setRedpacketViews(bean)
                } else {
                    LMUtils.removeParent(mRedPacketView)
                    setRedpacketViews(bean)
                }
                contentView = mRedPacketView
            }
            else -> {
                logger.info("警告~~！异常类型~~！type -> $type")
            }

        }
        if (contentView != null) {
            // The container is emptied first, so it never holds more than one detail panel at a
            // time.
            if (findViewById<FrameLayout>(R.id.flPrivilegeDetailRootView).childCount > 0) {
                findViewById<FrameLayout>(R.id.flPrivilegeDetailRootView).removeAllViews()
            }
            findViewById<FrameLayout>(R.id.flPrivilegeDetailRootView).addView(contentView)
        }
    }

    /**
     * type  DailyWelfare
     * 每日福利
     */
    private fun setEveryDayViews(bean: NewMonthCardPrivilege) {
        //是否领取图标
        if (mEveryDayView != null) {
            // Daily welfare panel: received icon, beans and coins in the custom typeface, and a
            // record line showing received and missed days. The make-up button appears only for
            // card holders with at least one missed day. On click it toasts when the bean's
            // remaining claims are zero or fewer; otherwise it requests a make-up claim, whose
            // result arrives through repalceResult.
            mEveryDayView?.findViewById<ImageView>(R.id.ivHaveIcon)?.let { ivHaveIcon ->
                if (bean.received) {
                    ivHaveIcon.show()
                } else {
                    ivHaveIcon.hide()
                }
            }
            mEveryDayView?.findViewById<TextView>(R.id.tvBeans)?.let {
                it.setMyTypeFaceTwo()
                it.text = bean.beans
            }

            mEveryDayView?.findViewById<TextView>(R.id.tvCoins)?.let {
                it.setMyTypeFaceTwo()
                it.text = bean.coins
            }
            mEveryDayView?.findViewById<TextView>(R.id.tvDetail)?.text =
                "领取记录：已领取 ${bean.gotDays}天，缺领 ${bean.misDays}天"
            mEveryDayView?.findViewById<TextView>(R.id.tvBtnReplace)?.let {
                if (mHasCard && bean.misDays > 0) {
                    it.show()
                } else {
                    it.hide()
                }
                // The listener is replaced on every bind and captures the bean passed in this
                // call.
                it.onClickNew {
                    //剩余的补领次数
                    if (bean.leftReGetTimes <= 0) {
                        ToastUtils.show("补领次数已用完，充值可获得")
                    } else {
                        mViewModel?.replace()

                    }
                }
            }
        }
    }

    /**
     * type  RechargeReget
     * 补领特权
     */
    private fun setReplaceViews(bean: NewMonthCardPrivilege) {
        //免费补领次数
        if (mReplaceView != null) {

            // Negative remaining counts are shown as 0, so -1 shows "0" and 3 shows "3".
            mReplaceView?.findViewById<TextView>(R.id.tvReplaceCount)?.let {
                it.setMyTypeFaceTwo()
                it.text = if (bean.leftReGetTimes >= 0) bean.leftReGetTimes.toString() else "0"
            }


            // Visible only to card holders, and it opens the recharge center through jump.
            mReplaceView?.findViewById<TextView>(R.id.tvBtnRecharge)?.let {
                if (mHasCard) {
                    it.show()
                } else {
                    it.hide()
                }
                it.onClickNew {
                    jump(RechargeCenterActivityNew::class.java)


                }
            }

        }


    }


    /**
     * type  RedEnvelopeFirst
     * 昨日月卡用户平均抢到萌豆
     */
    private fun setRedpacketViews(bean: NewMonthCardPrivilege) {
        // A negative average is shown as 0; the total beans go through StringHelper.formatNumber
        // before being displayed.
        if (mRedPacketView != null) {
            mRedPacketView?.findViewById<TextView>(R.id.tvDetail)?.text =
                "昨日月卡用户平均抢到 ${if (bean.averageBeans >= 0) bean.averageBeans else 0}萌豆"
            mRedPacketView?.findViewById<TextView>(R.id.tvBeans)?.let {
                it.setMyTypeFaceTwo()
                it.text = StringHelper.formatNumber(bean.gotTotalBeans)
            }
        }
    }

    /**
     * Only loads the privilege's cardIcon into the panel image at 300 by 110.
     */
    private fun setAuthenticationViews(bean: NewMonthCardPrivilege) {
        if (mAuthenticationView != null) {
            mAuthenticationView?.findViewById<SimpleDraweeView>(R.id.sdvImage)?.let {
                ImageUtils.loadImage(it, bean.cardIcon, 300f, 110f)
            }
        }
    }

    //type  LotterDiscount
    private fun setLottoViews(bean: NewMonthCardPrivilege) {
        // The bean is stored first because the click handler and the group listener read
        // mPrivilegeLotto rather than the parameter. When lotter is true, the progress bar is
        // full, the countdown starts from lotterCountdown and the button pulses. Otherwise the
        // pulse and countdown stop, partial progress and the missing count are shown, and the
        // button click handler is set in both cases.
        mPrivilegeLotto = bean
        if (mLottoView != null) {
            mLottoView?.findViewById<TextView>(R.id.tvTitle)?.let {
                it.text = mPrivilegeLotto?.popMsg.toString()
            }
            val tvLackCount = mLottoView?.findViewById<TextView>(R.id.tvLackCount)
            val ivBtnLotto = mLottoView?.findViewById<View>(R.id.ivBtnLotto)
            val vPorgress = mLottoView?.findViewById<View>(R.id.vPorgress)
            // as? gives null for any other layout-params type, and the width changes below are
            // then skipped.
            val layoutParams = vPorgress?.layoutParams as? FrameLayout.LayoutParams
            val llTicketListRootView = mLottoView?.findViewById<ZLottoGroupView>(R.id.llTicketListRootView)

            if (mPrivilegeLotto?.lotter == true) {
                layoutParams?.width = FrameLayout.LayoutParams.MATCH_PARENT
                vPorgress?.layoutParams = layoutParams
                // Each countdown tick reaches the timeResult observer, which switches the panel to
                // expired at zero.
                mViewModel?.startCountDown(mPrivilegeLotto?.lotterCountdown ?: 0)
                startLottoAnimation(ivBtnLotto)
            } else {
                stopAnimation(ivBtnLotto)
                mViewModel?.stopCountDown()
                val lotterFactor = mPrivilegeLotto?.lotterFactor ?: 0
                val timeToLotter = mPrivilegeLotto?.timeToLotter ?: 0
                // lotterFactor is the total count and timeToLotter how many are still missing.
                // With 7 and 3, p is 4, progress is 4 * 100 / 7 = 57 after integer division, and a
                // 300 px track gives a 171 px bar. A total of 0 (or less) shows an empty bar
                // instead of dividing by it.
                if (lotterFactor < timeToLotter || lotterFactor <= 0) {
                    layoutParams?.width = 0
                    vPorgress?.layoutParams = layoutParams
                } else {
                    //进度条
                    val p = lotterFactor - timeToLotter
                    // Posting waits until layout, so ivBgProgress has a measured width; an
                    // unmeasured width of 0 would give a zero-width bar.
                    vPorgress?.post {
                        val progress = p * 100 / lotterFactor
                        val w = (mLottoView?.findViewById<ImageView>(R.id.ivBgProgress)?.width
                            ?: 0) * progress / 100
                        layoutParams?.width = w
                        vPorgress?.layoutParams = layoutParams
                    }
                }
                //缺少
                tvLackCount?.text = "再领${mPrivilegeLotto?.timeToLotter}次每日福利可抽奖"
            }
            // NewMonthCardLottoClick gets the button and the group view, and is rebuilt on every
            // bind so it matches the current state.
            ivBtnLotto?.onClickNew(
                NewMonthCardLottoClick(
                    this@NewMonthCardActivity,
                    ivBtnLotto,
                    llTicketListRootView
                )
            )

            //奖品
            if (mPrivilegeLotto?.awards != null && mPrivilegeLotto?.awards?.isEmpty() == false) {
                llTicketListRootView?.setAwardCount(mPrivilegeLotto?.awards?.size ?: 0)
                    ?.setAllLight(mPrivilegeLotto?.hasLotter != true)
                    ?.setItemListener(object : ILottoItemView {

                        // Slots are square, 40 dp on each side.
                        override fun itemWidth(): Int {
                            return DensityUtils.dp2px(40f)
                        }

                        override fun itemHeight(): Int {
                            return itemWidth()
                        }

                        // A slot whose award was marked received by a matching draw has its mask
                        // cleared once; the flag is then reset, so later rebuilds leave the mask
                        // alone.
                        override fun createItemView(position: Int, rootView: View) {

                            if ((mPrivilegeLotto?.awards?.size ?: 0) > position) {
                                val lottoAward = mPrivilegeLotto?.awards?.get(position)
                                if (lottoAward?.received == true) {
                                    llTicketListRootView.getMaskView(rootView)?.backgroundDrawable = null
                                    lottoAward.received = false
                                }
                            }
                        }

                        // Each slot inflates an award item and loads its picture at 40 by 40. An
                        // out-of-range index is reported as a crash and returns the item without
                        // an image.
                        override fun createAwardView(position: Int): View {


                            val item = View.inflate(this@NewMonthCardActivity, R.layout.item_new_month_award, null)
                            try {
                                ImageUtils.loadImage(
                                    item.findViewById<SimpleDraweeView>(R.id.sdvIcon),
                                    mPrivilegeLotto?.awards?.get(position)?.pic ?: "", 40f, 40f
                                )
                            } catch (e: IndexOutOfBoundsException) {
                                reportCrash("抽奖奖励列表数量异常")
                            }

                            return item
                        }

                        // Compares the slot at position with the last award of the current draw.
                        // An equal award stops the run, stores the new lottery state and shows the
                        // award dialog. If a different slot holds the award, it returns false. An
                        // award found in no slot stops the run, reloads card data and still shows
                        // the dialog. Without a draw it returns false at once, and any exception
                        // stops the run, shows a toast and returns false.
                        override fun changeView(position: Int, v: View?): Boolean {
                            if (v == null || mLottoAward == null || mPrivilegeLotto == null) {
                                return false
                            }
                            try {
                                val award = mLottoAward?.awards?.let {
                                    if (it.isNotEmpty()) mLottoAward?.awards?.last() else null
                                }

                                // A draw with no awards stops the run and reloads card data
                                // without showing any dialog.
                                if (award == null) {
                                    llTicketListRootView.stopAnimation()
                                    mLottoAward = null
                                    loadMonthCardData()
                                    return false
                                }
                                val itemAward = mPrivilegeLotto?.awards?.let {
                                    if (it.isNotEmpty()) mPrivilegeLotto?.awards?.get(position) else null
                                }

                                if (itemAward == null) {
                                    llTicketListRootView.stopAnimation()
                                    mLottoAward = null
                                    loadMonthCardData()
                                    return false
                                }
                                // Uses == (equals) between the draw's award and the slot's award.
                                if (award == itemAward) {
                                    llTicketListRootView.stopAnimation()
                                    mPrivilegeLotto?.awards?.let {
                                        // The slot is marked received so createItemView clears its
                                        // mask on the next build, and the lottery counters are
                                        // copied from the draw result.
                                        award.received = true
                                        it[position] = award
                                    }
                                    mPrivilegeLotto?.lotter = mLottoAward?.lotter ?: false
                                    mPrivilegeLotto?.lotterCountdown = mLottoAward?.lotterCountdown ?: 0
                                    mPrivilegeLotto?.lotterFactor = mLottoAward?.lotterFactor ?: 0
                                    mPrivilegeLotto?.timeToLotter = mLottoAward?.timeToLotter ?: 0
                                    mPrivilegeLotto?.hasLotter = true
                                    ImageUtils.loadImage(v.findViewById<SimpleDraweeView>(R.id.sdvIcon), award.pic, 40f, 40f)
                                    mLottoAward = null
                                    // mPrivilegeLotto was checked for null on entry. Re-binding
                                    // restarts or stops the countdown and pulse according to the
                                    // copied lotter flag and rebuilds the slot grid.
                                    setLottoViews(mPrivilegeLotto!!)
                                } else {
                                    // The drawn award sits in another slot, so the run is not
                                    // stopped here.
                                    if (mPrivilegeLotto?.awards?.contains(award) == true) {
                                        return false
                                    }
                                    llTicketListRootView.stopAnimation()
                                    mLottoAward = null
                                    loadMonthCardData()
                                }


                                // The award dialog gets the count, name and picture, a name:
                                // useInfo line, and the type_lotto tag.
                                val bundle = Bundle()
                                bundle.putSerializable(
                                    IntentParamKey.BEAN.name,
                                    NewMonthAward(award.count, award.name, award.pic) as Serializable
                                )
                                bundle.putString(IntentParamKey.STRING.name, "${award.name}：${award.useInfo}")
                                bundle.putString(IntentParamKey.TYPE.name, "type_lotto")
                                ARouter.getInstance()
                                    .build("/lmcore/fragment/NewMonthAwardDialogFragment")
                                    .with(bundle)
                                    .navigation()
                                    .let {
                                        if (it is BaseDialogFragment) {
                                            it.showPositive(supportFragmentManager, "NewMonthAwardDialogFragment")
                                        }
                                    }
                                // Any draw that reaches this point flags the page for a refresh on
                                // back.
                                mIsRefreshCardPage = true
                                return true
                            } catch (e: Exception) {
                                e.printStackTrace()
                                reportCrash("抽奖异常", e)
                                llTicketListRootView.stopAnimation()
                                ToastUtils.show("抽奖游戏异常，请重新进入页面~！")
                                return false
                            }

                        }

                        override fun onClick(view: View, position: Int) {

                        }

                        // Pressing a slot shows a preview bubble for its award, and releasing
                        // hides it. An empty award list shows nothing.
                        override fun onClickDown(view: View, position: Int) {
                            if (mPrivilegeLotto?.awards?.isEmpty() == true) {
                                return
                            }
                            val award = mPrivilegeLotto?.awards?.get(position)
                            isShowBubble(true, award!!, view)

                        }

                        override fun onClickUp(view: View, position: Int) {
                            isShowBubble(false)
                        }

                        // When the group view reports its animation stopped, carousel scrolling is
                        // enabled again.
                        override fun stopAnimation() {
                            findViewById<DiscreteScrollView>(R.id.dsvPrivilegeList).setScrollEnable(true)
                        }
                    })?.build()
            }
        }

    }


    /**
     * Pulses the button between scale 1.0 and 0.95 once per second, forever, because a repeatCount
     * of -1 means infinite. The set is reused, and a running set makes this return, so repeated
     * binds do not stack animators.
     */
    private fun startLottoAnimation(view: View?) {
        if (view == null) {
            return
        }
        mAnimatorSet = mAnimatorSet ?: AnimatorSet()
        if (mAnimatorSet?.isRunning == true) {
            return
        }
        val scaleXAnimator = ObjectAnimator.ofFloat(view, View.SCALE_X, 1.0f, 0.95f, 1.0f)
        val scaleYAnimator = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1.0f, 0.95f, 1.0f)
        scaleXAnimator.repeatCount = -1
        scaleYAnimator.repeatCount = -1
        mAnimatorSet?.playTogether(scaleXAnimator, scaleYAnimator)
        mAnimatorSet?.duration = 1000
        mAnimatorSet?.interpolator = LinearInterpolator()
        mAnimatorSet?.start()
    }

    /**
     * Does nothing unless the pulse is running. Otherwise it cancels the set and plays a 10 ms
     * animation back to scale 1, so the button does not stay at the size where the pulse stopped.
     */
    internal fun stopAnimation(view: View?) {

        if (view == null) {
            return
        }
        if (mAnimatorSet?.isRunning == true) {
            cancelAnimation()
        } else {
            return
        }
        // cancelAnimation has just set mAnimatorSet to null, so a new set is created here for the
        // reset.
        mAnimatorSet = mAnimatorSet ?: AnimatorSet()
        val scaleXAnimator = ObjectAnimator.ofFloat(view, View.SCALE_X, 1.0f)
        val scaleYAnimator = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1.0f)


        val animatorSet = AnimatorSet()
        animatorSet.duration = 10
        animatorSet.interpolator = LinearInterpolator()
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator)
        mAnimatorSet?.playTogether(animatorSet)
        mAnimatorSet?.start()
    }

    /**
     * Cancels, drops listeners and sets the field to null, so the next start builds a new set.
     */
    private fun cancelAnimation() {
        if (mAnimatorSet != null) {
            mAnimatorSet?.cancel()
            mAnimatorSet?.removeAllListeners()
            mAnimatorSet = null
        }
    }

    /**
     * The bubble is built on the first show with its layout and content, and later shows only
     * update the icon, name and description. It is anchored to the pressed slot. Any call without
     * show, bean and view together hides an existing bubble.
     */
    private fun isShowBubble(isShow: Boolean, bean: NewMonthLottoAward? = null, clickView: View? = null) {
        if (isShow && bean != null && clickView != null) {
            if (mLottoBubble == null) {
                val context: Context = this
                val bubbleLayout = BubbleLayout(context)
                bubbleLayout.setLook(BubbleLayout.Look.TOP)
                bubbleLayout.setBubbleColor(ContextCompat.getColor(CommonInit.instance.context, R.color.white))
                // A shadow color of 0 is fully transparent, so the bubble has no visible shadow.
                bubbleLayout.setShadowColor(0)
                bubbleLayout.setBubbleRadius(DensityUtils.dp2px(6f))
                bubbleLayout.setLookWidth(DensityUtils.dp2px(8f))
                bubbleLayout.setLookLength(DensityUtils.dp2px(8f))
                val contentView: View = LayoutInflater.from(context).inflate(R.layout.dialog_preview_lotto_award, null)
                ImageUtils.loadImage(contentView.findViewById<SimpleDraweeView>(R.id.sdvIcon), bean.pic, 40f, 40f)
                contentView.findViewById<TextView>(R.id.tvName).text = bean.name
                contentView.findViewById<TextView>(R.id.tvDesc).text = "${bean.name}：${bean.useInfo}"
                mLottoBubble =
                    BubbleDialog(context).addContentView(contentView).setPosition(BubbleDialog.Position.TOP)
                        .setTransParentBackground().setBubbleLayout(bubbleLayout).setOffsetY(0)
                        .setThroughEvent(false, true).autoPosition(Auto.AROUND)
            } else {
                mLottoBubble?.addContentView?.let {
                    ImageUtils.loadImage(it.findViewById<SimpleDraweeView>(R.id.sdvIcon), bean.pic, 40f, 40f)
                    it.findViewById<TextView>(R.id.tvName).text = bean.name
                    it.findViewById<TextView>(R.id.tvDesc).text = "${bean.name}：${bean.useInfo}"
                }
            }
            mLottoBubble?.setClickedView(clickView)
            mLottoBubble?.show()
        } else {
            mLottoBubble?.hide()
        }
    }


    /**
     * The item leaving the centre is unlit and redrawn at once through its holder; onScrollEnd
     * lights the item that arrives.
     */
    override fun onScrollStart(currentItemHolder: NewMonthViewHolder, adapterPosition: Int) {
        val position = mScrollAdapter?.getRealPosition(adapterPosition) ?: 0
        if (!privilegeAdapter.data.isEmpty() && privilegeAdapter.data.size >= position) {
            privilegeAdapter.data[position].isLight = false
            currentItemHolder.setView(privilegeAdapter.data[position])
        }
    }

    override fun onScrollEnd(currentItemHolder: NewMonthViewHolder, adapterPosition: Int) {
        val position = mScrollAdapter?.getRealPosition(adapterPosition) ?: 0
        if (!privilegeAdapter.data.isEmpty() && privilegeAdapter.data.size >= position) {
            privilegeAdapter.data[position].isLight = true
            currentItemHolder.setView(privilegeAdapter.data[position])
        }
    }

    override fun onScroll(
        scrollPosition: Float,
        currentPosition: Int,
        newPosition: Int,
        currentHolder: NewMonthViewHolder?,
        newCurrent: NewMonthViewHolder?
    ) {
    }

    /**
     * A single non-cancelable loading dialog is created lazily and shown with the query-order text
     * only if it is not already showing. A false flag dismisses it.
     */
    private fun isShowPayLoading(isShow: Boolean) {
        if (isShow) {
            if (mLoadingDialog == null) {
                mLoadingDialog = LoadingDialog(this)
                mLoadingDialog?.setCancelable(false)
            }
            if (mLoadingDialog != null && !mLoadingDialog!!.isShowing) {
                mLoadingDialog?.showDialog(R.string.query_order_info)
            }
        } else {
            mLoadingDialog?.dismiss()
        }
    }

    /**
     * 支付功能
     */
    private fun callPay(pay: PayResultInfo) {

        // Starts payment through PayOrderManager with this activity; the result arrives later as a
        // PayResultEvent.
        PayOrderManager.callPay(pay, this)
    }


    /**
     * 接收支付结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivePayResult(result: PayResultEvent) {
        // Handled on the main thread. On success, card and recharge info are reloaded and the pay
        // dialog is dismissed. Refresh flagging, statistics and RefreshGift follow only when
        // mIsBuying is true. The cancel and failure toasts are skipped only when mIsBuying is
        // explicitly false, so a null view model still shows them.
        MixedUtils.parsePayResult(result, MixedUtils.PayResultCallback(null, {
            loadMonthCardData()
            mViewModel?.queryMonthCardRechargeInfo()
            mPayDialog?.dismiss()
            if (mRechargeViewModel?.mIsBuying != true) { //不是开通月卡
                return@PayResultCallback
            }
            mIsRefreshCardPage = true
            buyCardSuccess()
            EventBus.getDefault()
                .post(EventAction(EventBusCode.RefreshGift))
        }, {
            if (mRechargeViewModel?.mIsBuying == false) {
                return@PayResultCallback
            }
            ToastUtils.show("支付已取消")
        }, {
            if (mRechargeViewModel?.mIsBuying == false) {
                return@PayResultCallback
            }
            ToastUtils.show("支付失败")
        }))
    }

    private fun buyCardSuccess() {
        // No selected template gives 0. The reported value is the amount times 0.3, a Double,
        // written with Kotlin's default Double text and a currency suffix.
        val rechargeAmount = rechargeAdapter.getSelRecharge()?.moneyValue ?: 0F
        LingMengService.getService(IStatistics::class.java)?.onCoreBehavior("开通月卡成功")
        LingMengService.getService(IStatistics::class.java)
            ?.onExpend("月卡", "1", "月卡", "${rechargeAmount * 0.3}元", "")
    }

    /**
     * Back goes through only while no draw is spinning, and it sets the refresh result code first
     * when the page was flagged.
     */
    override fun onBackPressed() {
        isNotStartAnimation {
            if (mIsRefreshCardPage) {
                setResult(ActivityCodes.RESPONSE_CODE_REFRESH)
            }
            super.onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        // A page-show statistic is recorded on every resume, not only on the first one.
        LingMengService.getService(IStatistics::class.java)?.onPageShow("贵族月卡页面")
    }

    /**
     * Releases the lottery group view and cancels the pulse before the base class tears down.
     */
    override fun onDestroy() {
        mLottoView?.findViewById<ZLottoGroupView>(R.id.llTicketListRootView)?.onDestroy()
        cancelAnimation()
        super.onDestroy()
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

}
