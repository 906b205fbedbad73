/*
 * Drives one lucky-wheel draw screen in either senior or normal mode, chosen once from the TYPE
 * argument when the views are set up. Page data, spin results, shared wheel data, rank lists and
 * failure flags arrive as LiveData on an activity-scoped LuckyPanViewModel, and are pushed into
 * the LuckyPanView and the labels around it. In senior mode a multiplied-odds count also arrives
 * this way. The start button asks the view model to spin one or ten times, and the wheel's
 * listener callbacks then drive the pulsing start button and the sliding side hints. Animators are
 * built lazily, reused, and cancelled in onPause.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.lucky

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.veldalin.lingmeng.common.base.BaseFragment
import com.veldalin.lingmeng.common.bean.beans.LuckyPanCommonData
import com.veldalin.lingmeng.common.bean.beans.LuckyPanPageBean
import com.veldalin.lingmeng.common.bean.beans.RotateResult
import com.veldalin.lingmeng.common.bean.beans.SingleAwardLuckyPan
import com.veldalin.lingmeng.common.bean.beans.SingleAwardRank
import com.veldalin.lingmeng.common.bean.beans.SingleRotateData
import com.veldalin.lingmeng.common.bean.beans.UseDoublePossibilityBean
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.interfaces.LuckyPanListener
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClick
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.ForceUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.widgets.LuckyPanView
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.LuckyPanViewModel
import com.trello.rxlifecycle3.android.FragmentEvent
import com.trello.rxlifecycle3.kotlin.bindUntilEvent

import io.reactivex.Observable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

import org.jetbrains.anko.textColor

/**
 * The base class calls initViews before onResume, so views and click listeners exist before any
 * LiveData observer is registered.
 */
class SingleLuckyPanFragment : BaseFragment() {

    /**
     * Endless pulse of the start button, built once in startScaleAnimator. It is cancelled by the
     * wheel's luckyEnd callback unless multiplied odds are active, and in onPause.
     */
    private var mAnimatorSet: AnimatorSet? = null
    /**
     * One-shot fade blink of the start button on each tap, created on the first tap and restarted
     * on later taps.
     */
    private var mStartAnimator: ObjectAnimator? = null
    /**
     * The four slide animators are each built on first use and kept, so later shows and hides
     * restart the same object instead of stacking new ones.
     */
    private var mLeftShowAnimator: Animator? = null
    private var mLeftHideAnimator: Animator? = null
    private var mRightShowAnimator: Animator? = null
    private var mRightHideAnimator: Animator? = null
    /**
     * Slide distance in pixels. Left hints travel between -150 and 0 on translationX, and right
     * hints between 150 and 0.
     */
    private val mAttentionWidth = 150f

    /**
     * True only when the TYPE argument equals SENIOR. It is false until initViews assigns it.
     */
    private var isHigh = false

    /**
     * Raw TYPE argument, or "" when it is missing. doWithResult compares it with RotateResult.type
     * to drop results meant for the other mode.
     */
    private var mType = ""

    /**
     * Obtained per activity, so every fragment of the same activity gets the same instance and
     * shares its LiveData, including the single rotateResultData used by both modes.
     */
    private var mLuckyPanViewModel: LuckyPanViewModel? = null

    companion object {
        //param1 type，Senior or Normal
        fun newInstance(type: String): SingleLuckyPanFragment {
            // The type is stored under "TYPE" and read back in initViews. Any value other than
            // SENIOR gives normal mode.
            val fragment = SingleLuckyPanFragment()
            val args = Bundle()
            args.putString("TYPE", type)
            fragment.arguments = args
            return fragment
        }

        /**
         * These values are the accepted TYPE arguments and also the type string sent to rotate.
         */
        const val SENIOR = "Senior"
        const val NORMAL = "Normal"

    }

    override fun getLayoutId(): Int = R.layout.fragment_single_lucky_pan


    /**
     * initViewModel runs on every resume. The observers are fields rather than fresh lambdas,
     * because LiveData ignores a second observe call with the same observer and the same owner.
     * The page request answers through mPageDataObserver.
     */
    override fun onResume() {
        super.onResume()
        initViewModel()

        if (isHigh) {
            mLuckyPanViewModel?.seniorPage()
        } else {
            mLuckyPanViewModel?.normalPage()
        }

    }

    /**
     * Stops all running animations. The pulse set loses its listeners before it is cancelled, so
     * no listener reacts to that cancel.
     */
    override fun onPause() {
        super.onPause()
        mAnimatorSet?.removeAllListeners()
        mAnimatorSet?.cancel()
        mLeftShowAnimator?.cancel()
        mLeftHideAnimator?.cancel()
        mRightShowAnimator?.cancel()
        mRightHideAnimator?.cancel()
        mStartAnimator?.cancel()
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // A missing argument gives "", which selects normal mode.
        mType = arguments?.getString("TYPE", "") ?: ""
        isHigh = mType == SENIOR
        // The view model is not set yet at this point, so doublePossibility() is false and the
        // icon is chosen by mode alone.
        setStartImage()
        if (isHigh) {
            requireView().findViewById<ImageView>(R.id.iv_start_bg).setImageResource(R.mipmap.bg_start_high)
            requireView().findViewById<ImageView>(R.id.iv_lottery_one).setImageDrawable(GlobalUtils.getDrawable(R.drawable.sel_luckypan_one_high))
            requireView().findViewById<ImageView>(R.id.iv_lottery_ten).setImageDrawable(GlobalUtils.getDrawable(R.drawable.sel_luckypan_ten_high))
            requireView().findViewById<LuckyPanView>(R.id.luckyPan).setHigh(true)
        } else {
            requireView().findViewById<ImageView>(R.id.iv_start_bg).setImageResource(R.mipmap.bg_start_normal)
            requireView().findViewById<ImageView>(R.id.iv_lottery_one).setImageDrawable(GlobalUtils.getDrawable(R.drawable.sel_luckypan_one_normal))
            requireView().findViewById<ImageView>(R.id.iv_lottery_ten).setImageDrawable(GlobalUtils.getDrawable(R.drawable.sel_luckypan_ten_normal))
            requireView().findViewById<LuckyPanView>(R.id.luckyPan).setHigh(false)
        }
        val textLeft = SpannableString(GlobalUtils.getString(R.string.lucky_moment_attention_left))
        // Colours the characters 0 until 4 and enlarges the character at index 10. The string
        // resource must be at least 11 characters long, or setSpan throws
        // IndexOutOfBoundsException.
        textLeft.setSpan(ForegroundColorSpan(GlobalUtils.getColor(R.color.primary_color)), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        textLeft.setSpan(RelativeSizeSpan(1.3F), 10, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        requireView().findViewById<TextView>(R.id.tv_luckypan_attention_left).text = textLeft

        initListener()
        // Selects the one-draw button by default. mCurrentData is still null here, so only the
        // selection flags change and no cost text is written.
        showExpendAttention(false)
    }


    /**
     * Formats the count into the right-hand hint, then applies the same 0–4 colour and 10–11 size
     * ranges as the left hint. These ranges fall on the formatted text, so it must reach at least
     * 11 characters.
     */
    private fun setRightAttention(time: Int) {
        val textContent = String.format(GlobalUtils.getString(R.string.double_probability_attention_right), time)
        val textRight = SpannableString(textContent)
        textRight.setSpan(ForegroundColorSpan(GlobalUtils.getColor(R.color.primary_color)), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        textRight.setSpan(RelativeSizeSpan(1.3F), 10, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        requireView().findViewById<TextView>(R.id.tv_luckypan_attention_right).text = textRight

    }


    /**
     * 初始化 ViewModel
     */
    private fun initViewModel() {

        // With no activity, mLuckyPanViewModel keeps its earlier value, and on a first run every
        // observe call below is skipped by the safe calls.
        activity?.let { ac ->
            mLuckyPanViewModel = ViewModelProviders.of(ac).get(LuckyPanViewModel::class.java)
        }
        // Picks the page LiveData that belongs to this fragment's mode.
        val pageDataObserver = if (isHigh) {
            mLuckyPanViewModel?.highLuckyPanPageData
        } else {
            mLuckyPanViewModel?.normalLuckyPanPageData
        }

        pageDataObserver?.observe(this, mPageDataObserver)
        // Both modes observe the same rotateResultData and luckyPanCommonData through separate but
        // identical observers. Only senior mode subscribes to doublePossibilityData.
        if (isHigh) {

            mLuckyPanViewModel?.rotateResultData?.observe(this, mResultHighObserver)
            mLuckyPanViewModel?.luckyPanCommonData?.observe(this, mCommonHighObserver)
            mLuckyPanViewModel?.doublePossibilityData?.observe(this, mDoublePossibilityObserver)
            mLuckyPanViewModel?.rotateFailHighData?.observe(this, mRetateFailHighObserver)
            mLuckyPanViewModel?.highRanksData?.observe(this, mRanksObserver)
        } else {
            mLuckyPanViewModel?.rotateResultData?.observe(this, mResultNormalObserver)
            mLuckyPanViewModel?.luckyPanCommonData?.observe(this, mCommonNormalObserver)
            mLuckyPanViewModel?.rotateFailNormalData?.observe(this, mRetateFailNormalObserver)
            mLuckyPanViewModel?.normalRanksData?.observe(this, mRanksObserver)
        }


    }

    /**
     * Null pages are skipped. The page is stored in mCurrentData before rendering, because
     * doWithResult and showExpendAttention read it later.
     */
    private var mPageDataObserver = object : Observer<LuckyPanPageBean?> {
        override fun onChanged(item: LuckyPanPageBean?) {
            item?.let {
                mCurrentData = it
                //加载页面信息（图片 幸运币 次数）
                showViewByData(item)
            }
        }
    }

    /**
     * Only registered in senior mode. Null values are skipped.
     */
    private var mDoublePossibilityObserver = object : Observer<UseDoublePossibilityBean?> {
        override fun onChanged(item: UseDoublePossibilityBean?) {
            item?.let {
                showDoublePossibility(it)
            }
        }
    }

    /**
     * Feeds the rank list into the ViewFlipper. A null list leaves the current children as they
     * are.
     */
    private var mRanksObserver = object : Observer<List<SingleAwardRank>?> {
        override fun onChanged(item: List<SingleAwardRank>?) {
            item?.let {
                initSwitcher(it)
            }
        }
    }

    /**
     * Both result observers delegate to doWithResult, which does the mode filtering, because
     * rotateResultData is shared between modes.
     */
    private var mResultNormalObserver = object : Observer<RotateResult?> {
        override fun onChanged(it: RotateResult?) {
            doWithResult(it)
        }
    }
    private var mResultHighObserver = object : Observer<RotateResult?> {
        override fun onChanged(it: RotateResult?) {
            doWithResult(it)
        }
    }

    /**
     * Both common-data observers forward to showCommonData, which drops null.
     */
    private var mCommonNormalObserver = object : Observer<LuckyPanCommonData?> {
        override fun onChanged(it: LuckyPanCommonData?) {
            showCommonData(it)
        }
    }
    private var mCommonHighObserver = object : Observer<LuckyPanCommonData?> {
        override fun onChanged(it: LuckyPanCommonData?) {
            showCommonData(it)
        }
    }

    /**
     * Both failure observers forward to rotateFail with the flag for their own mode.
     */
    private var mRetateFailNormalObserver = object : Observer<Boolean?> {
        override fun onChanged(it: Boolean?) {
            rotateFail(it)
        }
    }
    private var mRetateFailHighObserver = object : Observer<Boolean?> {
        override fun onChanged(it: Boolean?) {
            rotateFail(it)
        }
    }

    /**
     * 转盘失败
     */
    private fun rotateFail(it: Boolean?) {
        // Only true acts. The wheel is stopped without a target index, and the flag is reset to
        // null so LiveData does not hand true again to this observer when it becomes active later.
        if (it == true) {
            requireView().findViewById<LuckyPanView>(R.id.luckyPan).luckyEnd()
            if (isHigh) {
                mLuckyPanViewModel?.rotateFailHighData?.value = null
            } else {
                mLuckyPanViewModel?.rotateFailNormalData?.value = null
            }
        }
    }

    /**
     * 处理转动结果
     */
    private fun doWithResult(result: RotateResult?) {
        // A null result is ignored.
        if (null == result) {
            return
        }
        // A result for the other mode is dropped. For example, a senior fragment that receives
        // type "Normal" returns here.
        if (result.type != mType) {
            return
        } else {
            // Stops the wheel at the index of the first award whose code matches. The return
            // leaves doWithResult itself, since forEachIndexed is inline. With no match, or no
            // page loaded, the wheel is not told where to stop.
            mCurrentData?.awards?.forEachIndexed { index, item ->
                if (item.code == result.code) {
                    requireView().findViewById<LuckyPanView>(R.id.luckyPan).luckyEnd(index)
                    return
                }
            }
        }
    }

    /**
     * Latest page data for this mode, or null before the first page arrives.
     */
    private var mCurrentData: LuckyPanPageBean? = null
    /**
     * Starts the image downloads, updates the discount badges, and rewrites the cost text for the
     * current one/ten selection, then passes the page to the wheel.
     */
    private fun showViewByData(pageBean: LuckyPanPageBean) {
        downloadAwardBitmap(pageBean.awards)
        showDiscounts(pageBean.rotateData)
        // Keeps the user's current choice: one-draw selected means ten = false.
        if (requireView().findViewById<ImageView>(R.id.iv_lottery_one).isSelected) {
            showExpendAttention(false)
        } else {
            showExpendAttention(true)
        }

        requireView().findViewById<LuckyPanView>(R.id.luckyPan).setData(pageBean)
    }

    /**
     * 显示多倍概率
     */
    private fun showDoublePossibility(doublePossibilityBean: UseDoublePossibilityBean) {
        // The observer runs after the LiveData value is set, so setStartImage already sees the new
        // doubleTime and picks the double icon when it is above 0.
        setStartImage()
        // A positive count fills the right hint, shows the yellow background, slides the hint in
        // and starts the pulse.
        if (doublePossibilityBean.doubleTime > 0) {
            setRightAttention(doublePossibilityBean.doubleTime)
            requireView().findViewById<ImageView>(R.id.bg_yellow).show()
            showRightAttention()
            startScaleAnimator()
        } else {
            hideRightAttention()
            requireView().findViewById<ImageView>(R.id.bg_yellow).hide()
            // The pulse keeps running while the wheel reports a lucky moment. The wheel's luckyEnd
            // callback stops it later.
            if (!requireView().findViewById<LuckyPanView>(R.id.luckyPan).isLuckMoment()) {
                mAnimatorSet?.cancel()
            }
        }


    }


    /**
     * Rebuilds the flipper only when the number of children differs from the number of ranks. For
     * example, with 3 children and 3 ranks, the existing TextViews are rewritten in place.
     */
    private fun initSwitcher(awards: List<SingleAwardRank>) {
        if (requireView().findViewById<ViewFlipper>(R.id.vf).childCount != awards.size) {
            requireView().findViewById<ViewFlipper>(R.id.vf).removeAllViews()
            awards.forEachIndexed { _, item ->
                val tv = TextView(requireContext()).apply {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                    gravity = Gravity.CENTER
                    textSize = 14f
                    textColor = GlobalUtils.getColor(R.color.lucky_pan_pink)
                }
                showAwards(tv, item)
                requireView().findViewById<ViewFlipper>(R.id.vf).addView(tv)
            }
        } else {
            for (i in 0 until requireView().findViewById<ViewFlipper>(R.id.vf).childCount) {
                (requireView().findViewById<ViewFlipper>(R.id.vf).getChildAt(i) as? TextView)?.let {
                    // The index is valid for awards because this branch runs only when the child
                    // count equals awards.size.
                    showAwards(it, awards[i])
                }
            }
        }

    }


    /**
     * Builds a line of the form congratulation, nickname, then "got" text and award. Nicknames
     * longer than 5 characters keep their first 4 plus "... ", so "abcdefg" becomes "abcd... ". A
     * 5-character name stays whole.
     */
    private fun showAwards(textView: TextView, singleRank: SingleAwardRank) {
        val sb = StringBuilder().apply {
            append(GlobalUtils.getString(R.string.lucky_pan_congratulation))
            append(" ")
            val startIndex = length
            if (singleRank.nickname.length > 5) {
                append(singleRank.nickname.subSequence(0, 4))
                append("... ")
            } else {
                append(singleRank.nickname)
            }
            val endIndex = length
            append(GlobalUtils.getString(R.string.lucky_pan_getted))
            append(" ")
            append(singleRank.award)
            // The colour span covers the range from startIndex to endIndex, so it covers the shown
            // nickname, including the "... " when it was shortened.
            val spannableString = SpannableString(this)
            spannableString.setSpan(ForegroundColorSpan(GlobalUtils.getColor(R.color.primary_color)), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            textView.text = spannableString
        }
    }

    /**
     * 更新转盘的公共数据
     */
    private fun showCommonData(luckyPanCommonData: LuckyPanCommonData?) {
        // Null common data is ignored. Anything else goes straight to the wheel.
        if (null == luckyPanCommonData) {
            return
        }
        requireView().findViewById<LuckyPanView>(R.id.luckyPan).updateData(luckyPanCommonData)
    }

    /**
     * One slot per award, in award order. A slot stays null until that award's image arrives.
     */
    var mImgBitmap: Array<Bitmap?>? = null

    /**
     * Replaces the slot array with one sized to the new award list, then loads each picture on its
     * own.
     */
    private fun downloadAwardBitmap(awards: List<SingleAwardLuckyPan>) {
        mImgBitmap = arrayOfNulls<Bitmap>(awards.size)
        // Each award gets its own Observable. A null bitmap from the loader is replaced by the
        // placeholder logo. The subscription ends at fragment DESTROY, and errors and completion
        // are ignored.
        awards.forEachIndexed { i, it ->
            Observable.create<Bitmap>() { event ->
                ImageUtils.requestImageForBitmap(it.pic, { bitmap ->
                    event.onNext(bitmap
                            ?: BitmapFactory.decodeResource(CommonInit.getInstance().getApp().resources, R.drawable.logo_placeholder))
                }, width = 160, height = 160)
            }.bindUntilEvent(this@SingleLuckyPanFragment, FragmentEvent.DESTROY)
                    .subscribe(Consumer { bitmap ->
                        mImgBitmap?.let {
                            // Each arrival fills its slot and pushes the whole array again, so the
                            // wheel may get arrays that still hold nulls for pictures not yet
                            // loaded.
                            it[i] = bitmap
                            requireView().findViewById<LuckyPanView>(R.id.luckyPan).setAwardsPic(it)
                        }
                    }, Consumer { }, Action { })
        }

    }

    /**
     * Entry 0 drives the one-draw discount badge and entry 1 the ten-draw badge. A third entry
     * ends the whole method through the return.
     */
    private fun showDiscounts(rotateData: List<SingleRotateData>) {
        rotateData.forEachIndexed { index, singleRotateData ->
            var tvDiscount = when (index) {
                0 -> {
                    requireView().findViewById<TextView>(R.id.tv_one_discounts)
                }
                1 -> {
                    requireView().findViewById<TextView>(R.id.tv_ten_discounts)
                }
                else -> {
                    return
                }
            }
            if (singleRotateData.discount) {
                tvDiscount.show()
            } else {
                tvDiscount.hide()
            }
        }
    }


    /**
     * Connects the wheel's callbacks to the animations, and connects the selection and start
     * buttons.
     */
    private fun initListener() {
        requireView().findViewById<LuckyPanView>(R.id.luckyPan).setMLuckyPanListener(object : LuckyPanListener {
            // When a spin starts, the start button pulses and the left hint slides in.
            override fun luckyStart() {
                startScaleAnimator()
                showLeftAttention()
            }

            override fun luckyEnd() {
                // While multiplied odds are active, the pulse keeps running after the spin, and
                // otherwise it stops. The left hint always slides out.
                if (!doublePossibility()) {
                    mAnimatorSet?.removeAllListeners()
                    mAnimatorSet?.cancel()
                }
                hideLeftAttention()
            }

            //清洗结束
            override fun onSweepEnd() {

                // Result display is requested only when the stored result belongs to this
                // fragment's mode.
                if (mLuckyPanViewModel?.rotateResultData?.value?.type == mType) {
                    mLuckyPanViewModel?.showResuleData?.value = true
                }
            }

        })
        // The selection buttons only change the selection and the cost text. They do not start a
        // spin.
        requireView().findViewById<ImageView>(R.id.iv_lottery_one).onClickNew { showExpendAttention(false) }
        requireView().findViewById<ImageView>(R.id.iv_lottery_ten).onClickNew { showExpendAttention(true) }
        requireView().findViewById<ImageView>(R.id.iv_start).onClick { v ->
            mStartAnimator = mStartAnimator ?: ObjectAnimator.ofFloat(v, "alpha", 1F, 0.5F).apply {
                repeatMode = ValueAnimator.REVERSE
                repeatCount = 1
                duration = 100
            }
            mStartAnimator?.start()
            // A tap spins only when the wheel is idle and no result is waiting in
            // rotateResultData. A result left in it blocks new spins from this button.
            if (!requireView().findViewById<LuckyPanView>(R.id.luckyPan).isStart()) {
                if (mLuckyPanViewModel?.rotateResultData?.value == null) {
                    requireView().findViewById<LuckyPanView>(R.id.luckyPan).luckyStart()
                    // The one-draw selection sends 1. Otherwise the count is 10.
                    val num = if (requireView().findViewById<ImageView>(R.id.iv_lottery_one).isSelected) {
                        1
                    } else {
                        10
                    }
                    val type = if (isHigh) {
                        SENIOR
                    } else {
                        NORMAL
                    }
                    mLuckyPanViewModel?.rotate(num, type)
                }
            }

        }
    }

    /**
     * 展示左侧的提示
     */
    private fun showLeftAttention() {
        // Returns if the hint is already visible, so a second spin start does not replay the
        // slide.
        if (requireView().findViewById<TextView>(R.id.tv_luckypan_attention_left).visibility == View.VISIBLE) {
            return
        }
        mLeftShowAnimator = mLeftShowAnimator
                ?: ObjectAnimator.ofFloat(requireView().findViewById<TextView>(R.id.tv_luckypan_attention_left), "translationX", -mAttentionWidth, 0F).apply {
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator?) {}

                        override fun onAnimationEnd(animation: Animator?) {}

                        override fun onAnimationCancel(animation: Animator?) {}

                        // Places the view at the off-screen start and makes it visible only when
                        // the slide begins, so it does not appear first at its old position.
                        override fun onAnimationStart(animation: Animator?) {
                            requireView().findViewById<TextView>(R.id.tv_luckypan_attention_left).translationX = -mAttentionWidth
                            requireView().findViewById<TextView>(R.id.tv_luckypan_attention_left).show()
                        }
                    })
                    duration = 300
                }
        mLeftShowAnimator?.start()

    }

    /**
     * 隐藏左侧的提示
     */
    private fun hideLeftAttention() {
        // Returns early when the hint is already gone.
        if (requireView().findViewById<TextView>(R.id.tv_luckypan_attention_left) == null) {
            return
        }
        if (requireView().findViewById<TextView>(R.id.tv_luckypan_attention_left).visibility == View.GONE) {
            return
        }
        mLeftHideAnimator = mLeftHideAnimator ?: ObjectAnimator.ofFloat(requireView().findViewById<TextView>(R.id.tv_luckypan_attention_left), "translationX", 0F, -mAttentionWidth).apply {
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {}

                // The view is hidden only after it has slid fully off to the left. A cancelled
                // slide leaves it visible.
                override fun onAnimationEnd(animation: Animator?) {
                    requireView().findViewById<TextView>(R.id.tv_luckypan_attention_left).hide()
                }

                override fun onAnimationCancel(animation: Animator?) {}

                override fun onAnimationStart(animation: Animator?) {}
            })
            duration = 300
        }
        mLeftHideAnimator?.start()
    }

    /**
     * 展示右侧的多倍概率提示
     */
    private fun showRightAttention() {
        // Mirror of showLeftAttention, entering from the right at +150 pixels.
        if (requireView().findViewById<TextView>(R.id.tv_luckypan_attention_right).visibility == View.VISIBLE) {
            return
        }
        mRightShowAnimator = mRightShowAnimator
                ?: ObjectAnimator.ofFloat(requireView().findViewById<TextView>(R.id.tv_luckypan_attention_right), "translationX", mAttentionWidth, 0F).apply {
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator?) {}

                        override fun onAnimationEnd(animation: Animator?) {}

                        override fun onAnimationCancel(animation: Animator?) {}

                        // Resets the view to +150 and shows it as the slide begins.
                        override fun onAnimationStart(animation: Animator?) {
                            requireView().findViewById<TextView>(R.id.tv_luckypan_attention_right).translationX = mAttentionWidth
                            requireView().findViewById<TextView>(R.id.tv_luckypan_attention_right).show()
                        }
                    })
                    duration = 300
                }
        mRightShowAnimator?.start()
    }

    /**
     * 隐藏右侧的多倍概率提示
     */
    private fun hideRightAttention() {
        // Returns early when the hint is already gone, so hiding twice does not restart the slide.
        if (requireView().findViewById<TextView>(R.id.tv_luckypan_attention_right).visibility == View.GONE) {
            return
        }
        mRightHideAnimator = mRightHideAnimator ?: ObjectAnimator.ofFloat(requireView().findViewById<TextView>(R.id.tv_luckypan_attention_right), "translationX", 0F, mAttentionWidth).apply {
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {}

                // The right hint is hidden only once its slide-out completes.
                override fun onAnimationEnd(animation: Animator?) {
                    requireView().findViewById<TextView>(R.id.tv_luckypan_attention_right).hide()
                }

                override fun onAnimationCancel(animation: Animator?) {}

                override fun onAnimationStart(animation: Animator?) {}
            })
            duration = 300
        }
        mRightHideAnimator?.start()
    }

    /**
     * 开始按钮循环放大缩小
     */
    private fun startScaleAnimator() {
        // A running pulse is left alone. Otherwise any existing set is cleared and restarted, and
        // a set is built only the first time.
        if (mAnimatorSet?.isRunning == true) {
            return
        }
        mAnimatorSet?.removeAllListeners()
        mAnimatorSet?.cancel()
        mAnimatorSet = mAnimatorSet ?: AnimatorSet().apply {
            // Each cycle shrinks the button to 95%, returns, grows it to 105%, and returns, at a
            // linear pace.
            val animatorX = ObjectAnimator.ofFloat(requireView().findViewById<ImageView>(R.id.iv_start), "scaleX", 1F, 0.95F, 1F, 1.05F, 1F).apply {
                interpolator = LinearInterpolator()
                repeatMode = ValueAnimator.RESTART
                repeatCount = ValueAnimator.INFINITE
            }
            val animatorY = ObjectAnimator.ofFloat(requireView().findViewById<ImageView>(R.id.iv_start), "scaleY", 1F, 0.95F, 1F, 1.05F, 1F).apply {
                repeatMode = ValueAnimator.RESTART
                repeatCount = ValueAnimator.INFINITE
                interpolator = LinearInterpolator()
            }
            playTogether(animatorX, animatorY)
            // The set's duration is applied to both child animators, so one full cycle takes 800
            // ms and repeats without end.
            duration = 800
        }
        mAnimatorSet?.start()


    }


    /**
     * 展示抽奖消耗的提示
     * @param ten 是否10次抽奖
     */
    private fun showExpendAttention(ten: Boolean) {
        // Exactly one of the two buttons is selected. The cost text is then taken from the
        // matching rotateData entry.
        requireView().findViewById<ImageView>(R.id.iv_lottery_one).isSelected = !ten
        requireView().findViewById<ImageView>(R.id.iv_lottery_ten).isSelected = ten
        mCurrentData?.rotateData?.let {
            // Index 0 is the one-draw cost and index 1 the ten-draw cost. The text is left
            // unchanged when the list is too short or no page is loaded.
            if (ForceUtils.isIndexNotOutOfBounds(if (ten) 1 else 0, it)) {
                val rotateData = it[if (ten) 1 else 0]
                val builder = StringBuilder()
                // For example, moecoin 20 with token 0 gives "*20 ". A positive token adds the
                // joining character, and senior mode then shows the token amount.
                builder.append("*" + rotateData.moecoin + " ")
                if (rotateData.token > 0) {
                    builder.append("和")
                }
                requireView().findViewById<TextView>(R.id.tv_expend_attention_mengbi).text = builder.toString()
                // The token amount is shown only in senior mode. Normal mode hides that label.
                if (isHigh) {
                    requireView().findViewById<TextView>(R.id.tv_expend_attention_diamond).show()
                    requireView().findViewById<TextView>(R.id.tv_expend_attention_diamond).text = rotateData.token.toString() + " "
                } else {
                    requireView().findViewById<TextView>(R.id.tv_expend_attention_diamond).hide()
                }
                // Ends with the draw count from rotateData, for example "开始抽奖10次".
                requireView().findViewById<TextView>(R.id.tv_expend_attention_later).text = "开始抽奖${rotateData.rotateTime}次"
            }
        }
    }

    /**
     * Detaches the wheel listener, so the wheel no longer calls into this fragment's animation
     * code.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        requireView().findViewById<LuckyPanView>(R.id.luckyPan).setMLuckyPanListener(null)
    }

    //设置开始按钮图片
    private fun setStartImage() {
        // The double icon takes priority over the senior icon, and the normal icon is the
        // fallback.
        when {
            doublePossibility() -> {
                requireView().findViewById<ImageView>(R.id.iv_start).setImageResource(R.mipmap.icon_start_double)
            }
            isHigh -> {
                requireView().findViewById<ImageView>(R.id.iv_start).setImageResource(R.mipmap.icon_start_high)
            }
            else -> {
                requireView().findViewById<ImageView>(R.id.iv_start).setImageResource(R.mipmap.icon_start_normal)
            }
        }
    }

    /**
     * True only in senior mode with a positive doubleTime. The elvis binds before >, so a missing
     * value counts as 0 and gives false.
     */
    private fun doublePossibility(): Boolean = isHigh && mLuckyPanViewModel?.doublePossibilityData?.value?.doubleTime ?: 0 > 0


}
