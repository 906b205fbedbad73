/*
 * Shows a rewards page with three welfare sections and a discount draw that can lead to payment.
 * ReturnViewModel loads the page data and exposes LiveData for section state, claimed gifts,
 * discount status and payment success, and the observers registered in initViewModel redraw the
 * adapters and the main button from them. A tap on the button draws the discount by scrolling a
 * strip of number images, and when that scroll goes idle a flip animation swaps in a price image
 * and sets the drawn status. A second tap builds a PayForm and sends it to
 * RechargeCenterViewModel, whose order result goes to PayOrderManager. Payment results come back
 * as EventBus events, and claimed gifts are shown in a shared award dialog.
 */
package com.veldalin.lingmeng.lmcore.controllers.welfare

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.bean.beans.PayResultInfo
import com.veldalin.lingmeng.common.bean.beans.ReturnAwardGiftBean
import com.veldalin.lingmeng.common.bean.beans.ReturnBean
import com.veldalin.lingmeng.common.bean.events.PayResultEvent
import com.veldalin.lingmeng.common.bean.form.PayForm
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ForceUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.MixedUtils
import com.veldalin.lingmeng.common.utils.NetUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.common.widgets.CustomLinearLayoutManager
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.adapter.ReturnAwardAdapter
import com.veldalin.lingmeng.lmcore.adapter.ReturnFirstAdapter
import com.veldalin.lingmeng.lmcore.adapter.ReturnSecondAdapter
import com.veldalin.lingmeng.lmcore.adapter.ReturnThirdAdapter
import com.veldalin.lingmeng.lmcore.basic.utils.PayOrderManager
import com.veldalin.lingmeng.lmcore.controllers.dialog.ReturnAwardDialogFragment
import com.veldalin.lingmeng.lmcore.viewmodel.RechargeCenterViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.ReturnViewModel

import kotlinx.android.synthetic.main.act_return.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Deprecated(message = "弃用，现在用NewReturnActivity")
class ReturnActivity : BaseActivity() {
    /**
     * Both view models are created in initViewModel before any observer or click handler uses
     * them, so the null-safe calls elsewhere only short-circuit if that order changes.
     */
    private var mReturnViewModel: ReturnViewModel? = null
    private var mRechargeCenterViewModel: RechargeCenterViewModel? = null
    private var mCustomLinearLayoutManager: CustomLinearLayoutManager? = null
    /**
     * Created on first use and reused for every later award popup.
     */
    private var mReturnAwardDialogFragment: ReturnAwardDialogFragment? = null
    private var mReturnFirstAdapter = ReturnFirstAdapter()
    private var mReturnSecondAdapter = ReturnSecondAdapter()
    private var mReturnThirdAdapter = ReturnThirdAdapter()
    private var mReturnAwardAdapter = ReturnAwardAdapter()

    /**
     * Remote image paths passed to ImageUtils for the backgrounds, section headers, claim button
     * and discount button states.
     */
    private var mBgUrl="lm/activity/packs/bg_return.png"
    private var mFirstUrl = "lm/activity/packs/bg_return_first.png"
    private var mSecondUrl = "lm/activity/packs/bg_return_second.png"
    private var mThirdUrl = "lm/activity/packs/bg_return_third.png"
    private var mGetWelfareUrl = "lm/activity/packs/welfare_enable.png"
    private var mGetWelfareUnableUrl = "lm/activity/packs/welfare_unable.png"
    private var mSecondTopBgUrl = "lm/activity/packs/bg_return_second_top.png"
    private var mSecondBottomBgUrl = "lm/activity/packs/bg_return_lottery.png"
    private var mDiscountUrl = "lm/activity/packs/discount.png"
    private var mBoughtUrl = "lm/activity/packs/bought.png"

    /**
     * Image resource ids shown in the award strip, cleared and refilled on each discountStatus
     * change and handed to mReturnAwardAdapter.
     */
    private val mAwardList: MutableList<Int> = mutableListOf()
    override fun getLayoutId(): Int {
        return R.layout.act_return
    }

    /**
     * Sizes are worked out from the screen width so the images and the award strip line up with
     * the top background at any width.
     */
    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        initViewModel()
        // The first section starts below the top background, scaled to width * 1266 / 1125, less
        // 56dp; a 1125 px wide screen gives 1266 px minus 56dp.
        val topMargin = ScreenUtils.getScreenWidth() * 1266 / 1125 - DensityUtils.dp2px(56f)
        val layoutParams = sdv_first.layoutParams
        (layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            this.topMargin=topMargin
        }
        ImageUtils.loadImageWithWidth(view_top,mBgUrl,ScreenUtils.getScreenWidth())
        // Each section image fills the screen width minus 15dp of margin on each side.
        ImageUtils.loadImageWithWidth(sdv_first, mFirstUrl, (ScreenUtils.getScreenWidth() - 2 * DensityUtils.dp2px(15)).toInt())
        ImageUtils.loadImageWithWidth(sdv_second, mSecondUrl,(ScreenUtils.getScreenWidth() - 2 * DensityUtils.dp2px(15)).toInt())
        ImageUtils.loadImageWithWidth(sdv_third, mThirdUrl, (ScreenUtils.getScreenWidth() - 2 * DensityUtils.dp2px(15)).toInt())
        ImageUtils.loadImageWithWidth(sdv_second_backgroud, mSecondTopBgUrl, (ScreenUtils.getScreenWidth() - 2 * DensityUtils.dp2px(24)).toInt())
        ImageUtils.loadImageWithWidth(sdv_second_bottom, mSecondBottomBgUrl, (ScreenUtils.getScreenWidth() - 2 * DensityUtils.dp2px(28)).toInt())
        // The award strip fits inside the lottery background: with 638 px of usable width it is
        // 638 * 295 / 319 = 590 px wide.
        val awardWidth = (ScreenUtils.getScreenWidth() - 2 * DensityUtils.dp2px(28)) * 295f / 319
        // The same 638 px base gives 638 * 12 / 319 = 24 px plus half of 10dp as the top margin.
        val awardTopMargin = (ScreenUtils.getScreenWidth() - 2 * DensityUtils.dp2px(28)) * 12 / 319f + DensityUtils.dp2px(10f) / 2
        // Height keeps a 50:295 ratio to the width, less 5dp, so a 590 px strip is 100 px minus
        // 5dp tall.
        val awardHeight = 50 * awardWidth / 295 - DensityUtils.dp2px(5f)
        val params = recyclerView_award.layoutParams as? ConstraintLayout.LayoutParams
        params?.apply {
            this.topMargin = awardTopMargin.toInt()
            this.width = awardWidth.toInt()
            this.height = awardHeight.toInt()
        }
        // The params are set again so the changed size and margin take effect.
        recyclerView_award.layoutParams = params
        // The adapter gets the strip size, so each item can be sized to match the strip.
        mReturnAwardAdapter.mHeight = awardHeight.toInt()
        mReturnAwardAdapter.mWidth = awardWidth.toInt()
        initRecyclerView()
    }

    /**
     * The button and claim handlers act on whatever the view model holds when tapped, so they do
     * nothing useful until the page data has loaded.
     */
    override fun initEvents(rootView: View) {
        iv_close.onClickNew {
            finish()
        }
        sdv_button.onClickNew {
            // Status values are compared against the view model's own constants; a null view model
            // makes both checks compare null to null.
            val isDiscount = mReturnViewModel?.discountStatus?.value == mReturnViewModel?.DRAWDISCOUNT
            val isBought = mReturnViewModel?.discountStatus?.value == mReturnViewModel?.BOUGHT
            // First tap draws the discount and scrolls the strip to its last image, and the idle
            // scroll listener below then runs the flip animation.
            if (!isDiscount) {
                mReturnViewModel?.drawDiscount()
                recyclerView_award.smoothScrollToPosition(mAwardList.size - 1)
            } else if (!isBought) {
                // The button stays disabled until isShowPayLoading reports false, which stops a
                // second order while one is pending.
                sdv_button.isEnabled = false
                mReturnViewModel?.returnBeanData?.value?.welfareTwoVO?.apply {
                    saveApppay(this.tplId)
                }
            }
        }
        sdv_get.onClickNew {
            // Claiming only calls the server while getFirstState is true; the result arrives
            // through mGetFirstStatus.
            if (mReturnViewModel?.getFirstState?.value == true) {
                mReturnViewModel?.saveBackOneWelfare()
            }
        }
        // Idle after the draw scroll starts the flip that shows the price; any other scroll state
        // stops the pulsing button animation.
        recyclerView_award.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    startLastAnimator()
                } else {
                    mFirstAnimator.cancel()
                }
            }
        })
        scroll_view.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                // Fades in the title over the first 200 px of scrolling: scrollY 100 gives alpha
                // 0.5, and from 200 on it stays at 1 and the close icon switches.
                val alpha = (scrollY / 200f).coerceAtMost(1f)
                tv_title.alpha = alpha
                if (alpha >= 1) {
                    iv_close.setImageResource(R.mipmap.icon_close_return_black)
                } else {
                    iv_close.setImageResource(R.mipmap.nav_back_tran)
                }
            }
        })
    }

    /**
     * All three welfare sections use four-column grids; the award strip uses
     * CustomLinearLayoutManager.
     */
    private fun initRecyclerView() {
        recycler_first.layoutManager = GridLayoutManager(this, 4)
        recycler_first.adapter = mReturnFirstAdapter
        recycler_second.layoutManager = GridLayoutManager(this, 4)
        recycler_second.adapter = mReturnSecondAdapter
        recycler_third.layoutManager = GridLayoutManager(this, 4)
        recycler_third.adapter = mReturnThirdAdapter
        // Only boxes still marked NotReceive are claimed; the reply comes through boxGiftBean,
        // which marks the box received and shows the gift.
        mReturnThirdAdapter.setOnItemClickListener { adapter, view, position ->
            val data = mReturnThirdAdapter.data
            // The position is checked against the list first, so a click landing after the data
            // changed reads nothing.
            val result = ForceUtils.isIndexNotOutOfBounds(position, data)
            if (result) {
                val thirdBoxBean = data.get(position)
                if (thirdBoxBean.awardStatus == "NotReceive") {
                    mReturnViewModel?.saveBackThreeWelfare(thirdBoxBean.boxId)
                }
            }
        }
        mCustomLinearLayoutManager = CustomLinearLayoutManager(this)
        recyclerView_award.layoutManager = mCustomLinearLayoutManager
        recyclerView_award.adapter = mReturnAwardAdapter
    }

    /**
     * Every observer is registered before queryPackageData runs, so the first load reaches them.
     */
    private fun initViewModel() {
        mReturnViewModel = ViewModelProviders.of(this).get(ReturnViewModel::class.java)
        mRechargeCenterViewModel = ViewModelProviders.of(this).get(RechargeCenterViewModel::class.java)

        // A null bean leaves the lists as they are.
        mReturnViewModel?.returnBeanData?.observe(this, Observer {
            if (it != null) {
                showViewByData(it)
            }
        })

        // Switches the claim button between its enabled and disabled image; it does not change
        // whether the view can be tapped.
        mReturnViewModel?.getFirstState?.observe(this, Observer {
            if (it == true) {
                ImageUtils.loadImage(sdv_get, mGetWelfareUrl, 200f, 40f)
            } else {
                ImageUtils.loadImage(sdv_get, mGetWelfareUnableUrl, 200f, 40f)
            }
        })

        mReturnViewModel?.mGetFirstStatus?.observe(this, Observer {
            if (it == true) {
                getFirstSuccess()
            }
        })

        mReturnViewModel?.paySuccessState?.observe(this, Observer {
            if (it == true) {
                paySuccess()
            }
        })

        // Finds the claimed box by matching boxId to the gift's boxType and marks it received
        // locally instead of reloading the page.
        mReturnViewModel?.boxGiftBean?.observe(this, Observer {
            if (null != it) {
                val data = mReturnThirdAdapter.data
                var position = -1
                // Every matching box is marked, but position keeps only the last match's index, so
                // only that row is redrawn.
                data.forEachIndexed { index, thirdBoxBean ->
                    if (thirdBoxBean.boxId == it.boxType) {
                        thirdBoxBean.awardStatus = "Received"
                        position = index
                    }
                }
                if (position > -1) {
                    mReturnThirdAdapter.notifyItemChanged(position)
                }
                val awardList = mutableListOf<ReturnAwardGiftBean>()
                awardList.add(it)
                showAwardDialogFragment(awardList)
            }
        })

        // Rebuilds the award strip for the new status: BOUGHT and DRAWDISCOUNT show one image,
        // ORIGIN shows eleven and starts the pulse, and any other value leaves the strip empty.
        mReturnViewModel?.discountStatus?.observe(this, Observer {
            if (null != it) {
                mAwardList.clear()
                if (it == mReturnViewModel?.BOUGHT) {
                    // Bought state shows the bought image at the screen width minus 85dp on each
                    // side.
                    ImageUtils.loadImageWithWidth(sdv_button, mBoughtUrl, (ScreenUtils.getScreenWidth() - 2 * DensityUtils.dp2px(85)).toInt())
                    mAwardList.add(R.mipmap.content_return_six)
                } else if (it == mReturnViewModel?.DRAWDISCOUNT) {
                    // Drawn state shows the price for welfareTwoVO.realMoney again, as after the
                    // flip animation.
                    showPricePic()
                    mAwardList.add(R.mipmap.content_return_six)
                } else if (it == mReturnViewModel?.ORIGIN) {
                    //原始状态
                    ImageUtils.loadImageWithWidth(sdv_button, mDiscountUrl, (ScreenUtils.getScreenWidth() - 2 * DensityUtils.dp2px(85)).toInt())
                    mAwardList.add(R.mipmap.content_award_attention)
                    mAwardList.add(R.mipmap.content_return_one)
                    mAwardList.add(R.mipmap.content_return_five)
                    mAwardList.add(R.mipmap.content_return_zero)
                    mAwardList.add(R.mipmap.content_return_two)

                    mAwardList.add(R.mipmap.content_return_fore)
                    mAwardList.add(R.mipmap.content_return_zero)
                    mAwardList.add(R.mipmap.content_return_six)
                    mAwardList.add(R.mipmap.content_return_eight)
                    mAwardList.add(R.mipmap.content_return_zero)
                    mAwardList.add(R.mipmap.content_return_six)
                    startFirstAnimator()
                }
                // The same list instance is passed in each time, after being cleared and refilled
                // above.
                mReturnAwardAdapter.setNewData(mAwardList)
            }
        })
        mReturnViewModel?.queryPackageData()

        // Pay order info is handed straight to the payment call.
        mRechargeCenterViewModel?.payValue?.observe(this, Observer {
            if (it != null) {
                callPay(it)
                // 发送成功后滞空，避免反复触发
                mRechargeCenterViewModel?.payValue?.value = null
            }
        })

        //是否显示支付中dialog
        mRechargeCenterViewModel?.isShowPayLoading?.observe(this, Observer {
            // Payment loading ending, whether it succeeded or not, makes the button tappable
            // again.
            if (it == false) {
                sdv_button.isEnabled = true
            }
        })
    }

    /**
     * Each of the three sections is filled from the bean; the second keeps its old list when
     * welfareTwoVO or its awards are null.
     */
    private fun showViewByData(bean: ReturnBean) {
        mReturnFirstAdapter.setNewData(bean.oneList)
        bean.welfareTwoVO?.awards?.apply {
            mReturnSecondAdapter.setNewData(this)
        }
        run {
            // The current minute is set before the new list, so every row bound from it sees the
            // new value.
            mReturnThirdAdapter.mCurrentMin = bean.nowMin
            mReturnThirdAdapter.setNewData(bean.threeList)
        }

    }

    /**
     * mFirstAnimator is one set kept for the life of the page; mLastAnimator is replaced on each
     * flip.
     */
    private var mFirstAnimator = AnimatorSet()
    private var mLastAnimator = AnimatorSet()

    /**
     * Pulses the button between full size and 90% scale for as long as it runs, 500 ms each way,
     * so it has to be cancelled when scrolling starts and in onDestroy.
     */
    private fun startFirstAnimator() {
        val scaleX = ObjectAnimator.ofFloat(sdv_button, "scaleX", 1f, 0.9f)
        scaleX.repeatCount = ObjectAnimator.INFINITE
        scaleX.repeatMode = ObjectAnimator.REVERSE
        val scaleY = ObjectAnimator.ofFloat(sdv_button, "scaleY", 1f, 0.9f)
        scaleY.repeatCount = ObjectAnimator.INFINITE
        scaleY.repeatMode = ObjectAnimator.REVERSE
        mFirstAnimator.playTogether(scaleX, scaleY)
        mFirstAnimator.duration = 500
        mFirstAnimator.start()
    }

    /**
     * Shrinks the button to nothing and back once, 200 ms each way, so the image can be swapped
     * while it is invisible.
     */
    private fun startLastAnimator() {
        mLastAnimator = AnimatorSet()
        val scaleX = ObjectAnimator.ofFloat(sdv_button, "scaleX", 1f, 0f)
        scaleX.repeatCount = 1
        scaleX.repeatMode = ObjectAnimator.REVERSE
        val scaleY = ObjectAnimator.ofFloat(sdv_button, "scaleY", 1f, 0f)
        scaleY.repeatCount = 1
        scaleY.repeatMode = ObjectAnimator.REVERSE
        mLastAnimator.playTogether(scaleX, scaleY)
        mLastAnimator.duration = 200
        // The listener is on scaleX only; scaleY runs with it in the same set, so one set of
        // callbacks covers the flip.
        scaleX.addListener(object : Animator.AnimatorListener {
            // The repeat comes at the point where the button is fully shrunk, so the price image
            // is in place before it grows back.
            override fun onAnimationRepeat(animation: Animator?) {
                showPricePic()
            }

            // Setting DRAWDISCOUNT afterwards lets the discountStatus observer reset the strip and
            // the button for the drawn state.
            override fun onAnimationEnd(animation: Animator?) {
                mReturnViewModel?.discountStatus?.value = mReturnViewModel?.DRAWDISCOUNT
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {

            }

        })
        mLastAnimator.start()
    }

    /**
     * 显示价格图片
     */
    private fun showPricePic() {
        // realMoney of 10 or 20 picks a local image; any other amount maps to 0, and the button
        // keeps its current image.
        mReturnViewModel?.returnBeanData?.value?.welfareTwoVO?.apply {
            val picId = when (this.realMoney) {
                10 -> R.mipmap.ten
                20 -> R.mipmap.twenty
                else -> 0
            }
            if (picId > 0)
                ImageUtils.loadImageLocal(sdv_button, picId)
        }
    }

    /**
     * 弹出领取奖励弹窗
     */
    private fun showAwardDialogFragment(awardList: List<ReturnAwardGiftBean>) {
        // An empty list, such as when nothing was left to claim, shows no dialog.
        if (awardList.isEmpty()) return

        // The gift list is stored in the view model before the dialog is shown.
        mReturnViewModel?.returnAwardGiftData?.value = awardList
        mReturnAwardDialogFragment = mReturnAwardDialogFragment ?: ReturnAwardDialogFragment()
        mReturnAwardDialogFragment?.show(supportFragmentManager, "ReturnAwardDialogFragment")
    }

    /**
     * The network and login are checked first, each with a toast, before a WeChat or other app
     * payment order is requested.
     */
    private fun saveApppay(rechargeId: Int) {
        if (!NetUtils.isNetConnected()) {
            ToastUtils.show(com.veldalin.lingmeng.lmcore.R.string.net_is_down)
            return
        }
        if (TextUtils.isEmpty(SessionUtils.getSessionId())) {
            ToastUtils.show(com.veldalin.lingmeng.lmcore.R.string.not_login)
            return
        }
        val form = PayForm()
        if ("" == "A5") {
            form.payType = "OppoPay"
        } else {
            form.payType = "WXPayApp"
        }
        // The form carries the CallBack entry and the welfare tplId; the created order comes back
        // through payValue.
        form.rechargeEntry = BusiConstant.PayEntry.CallBack
        form.tplId = rechargeId
        mRechargeCenterViewModel?.queryNewCreateAppPay(form)
    }

    private fun callPay(pay: PayResultInfo) {
        PayOrderManager.callPay(pay, this)
    }

    /**
     * Turns every NotReceive item in the first section into a gift entry and marks it received, so
     * repeat calls show only new items.
     */
    private fun getFirstSuccess() {
        val data = mReturnFirstAdapter.data
        val awardList = mutableListOf<ReturnAwardGiftBean>()
        data.forEach {
            if (it.awardStatus == "NotReceive") {
                awardList.add(ReturnAwardGiftBean(it.awardName, it.awardCnt, it.pic, it.useInfo))
                it.awardStatus = "Received"
            }
        }
        showAwardDialogFragment(awardList)
        // All rows are refreshed, since any number of items may have changed.
        mReturnFirstAdapter.notifyDataSetChanged()
    }

    /**
     * Setting BOUGHT makes the discountStatus observer switch the button to its bought image and
     * reset the strip.
     */
    private fun paySuccess() {
        mReturnViewModel?.discountStatus?.value = mReturnViewModel?.BOUGHT
        val awardList = mutableListOf<ReturnAwardGiftBean>()
        val data = mReturnSecondAdapter.data
        // Every second-section award is listed as bought, with no check of its status.
        data.forEach {
            awardList.add(ReturnAwardGiftBean(it.name, it.count, it.pic, it.useInfo))
        }
        showAwardDialogFragment(awardList)
    }

    /**
     * Runs on the main thread, so it can set LiveData values and show toasts directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivePayResult(result: PayResultEvent) {
        logger.info("收到支付结果：${result.payResult}")
        MixedUtils.parsePayResult(result, MixedUtils.PayResultCallback({
        }, {
            // A successful payment sets paySuccessState, and its observer turns that into
            // paySuccess.
            mReturnViewModel?.paySuccessState?.value = true
        }, {
            payCancel()
        }, {
            payFail()
        }, {
            ToastUtils.show(R.string.pay_repetition)
        }))
    }

    private fun payCancel() {
        ToastUtils.show(R.string.pay_cancel)
    }

    private fun payFail() {
        ToastUtils.show(R.string.pay_fail)
    }

    /**
     * Returning true opts this page into the event bus so receivePayResult gets payment results.
     */
    override fun isRegisterEventBus(): Boolean {
        return true;
    }

    override fun onDestroy() {
        // The pulse repeats forever, so it is stopped before the views go away.
        mFirstAnimator.cancel()
        super.onDestroy()
    }


}
