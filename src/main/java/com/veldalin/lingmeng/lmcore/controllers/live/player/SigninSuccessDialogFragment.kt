/*
 * Shows a short-lived dialog listing sign-in awards, built from either a bare award list or a full
 * award bean passed in the arguments. The factory methods put the data into the arguments, and
 * when the views are set up it is read back, split into two rows by the award's index, and
 * rendered as inflated item views. That split also decides the layout type, which onStart uses to
 * size the window. A three-second timer dismisses the dialog on its own, and the pending timer is
 * dropped when the fragment is destroyed.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.SigninAward
import com.veldalin.lingmeng.common.bean.beans.SigninAwardInfo
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.inVisiable
import com.veldalin.lingmeng.common.suger.setMyTypeFaceTwo
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R
import com.trello.rxlifecycle3.android.FragmentEvent
import com.trello.rxlifecycle3.kotlin.bindUntilEvent

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.dialog_sign_in_award.view.*

import java.util.concurrent.TimeUnit

class SigninSuccessDialogFragment : BaseDialogFragment() {

    /**
     * Layout types chosen in prepareViews: BIG gives a 252dp-wide window, SMALL gives a 211dp-wide
     * one.
     */
    private val TYPE_BIG: Int = 1
    private val TYPE_SMALL: Int = 2
    override fun getLayoutId(): Int {
        return R.layout.dialog_sign_in_award
    }

    override fun onStart() {
        super.onStart()
        // Dims what is behind the dialog lightly, then sizes the window from mType; while mType is
        // null the window gets a fixed 211x171dp size.
        dialog?.window?.let {
            val wl:WindowManager.LayoutParams? = it.attributes
            wl?.let {
                //对话框背景变暗程度, 0不变暗, 1全暗
                it.dimAmount = 0.2f
            }
            it.attributes = wl

            if(mType != null && mType == TYPE_BIG){
                setDialogParams(0,0,DensityUtils.dp2px(252f),
                        ViewGroup.LayoutParams.WRAP_CONTENT)
            }else if(mType != null && mType == TYPE_SMALL){
                setDialogParams(0,0,DensityUtils.dp2px(211f),
                        ViewGroup.LayoutParams.WRAP_CONTENT)
            }else{
                setDialogParams(0,0,DensityUtils.dp2px(211f),
                        DensityUtils.dp2px(171f))
            }
        }
    }

    /**
     * Awards before the index, shown in the lower row; the part of the list from the index onward
     * goes in mBoxList, the upper row.
     */
    private var mAwardList: List<SigninAwardInfo>? = null

    private var mBoxList:List<SigninAwardInfo>? = null

    /**
     * Handle to the auto-dismiss timer, kept so a restart or onDestroy can cancel it.
     */
    private var mDisposable: Disposable? = null


    companion object {
        /**
         * Only the list goes into the arguments; prepareData wraps it in a fresh SigninAward, so
         * the title falls back to the non-resign text.
         */
        fun newInstance(list: ArrayList<SigninAwardInfo>): SigninSuccessDialogFragment {
            return SigninSuccessDialogFragment().apply {
                val bundle = Bundle().apply {
                    putSerializable(IntentParamKey.LIST.name, list)
                }
                arguments = bundle
            }
        }
        fun newInstance(info: SigninAward): SigninSuccessDialogFragment {
            return SigninSuccessDialogFragment().apply {
                val bundle = Bundle().apply {
                    putSerializable(IntentParamKey.BEAN.name, info)
                }
                arguments = bundle
            }
        }
    }


    override fun initViews() {
        prepare()
    }


    private fun prepare() {
        prepareData()
        startCountDown()
    }

    /**
     * A bean in the arguments takes precedence; the list is used only when no bean was passed.
     */
    private fun prepareData() {
        val list = arguments?.getSerializable(IntentParamKey.LIST.name) as? ArrayList<SigninAwardInfo>
        var info =arguments?.getSerializable(IntentParamKey.BEAN.name) as? SigninAward
        if(info == null){
            info = SigninAward()
            info.awardList = list
        }
        prepareViews(info)
    }

    private var mType:Int? = null
    private fun prepareViews(info: SigninAward) {
        if (info.isReSign) {
            view!!.tvSigninAwardTitle.text = "完成补签 获得奖励"
        } else {
            view!!.tvSigninAwardTitle.text = "完成签到 获得奖励"
        }
        if (view!!.llBoxAwardRootView.childCount > 0) view!!.llBoxAwardRootView.removeAllViews()
        if (view!!.llSigninAwardRootView.childCount > 0) view!!.llSigninAwardRootView.removeAllViews()
        view!!.hsvBoxRootView.hide()
        view!!.llMiddleContent.hide()
        view!!.hsvSigninRootView.hide()
        view!!.tvSigninText.inVisiable()

        // A single award is BIG when the index is at least 1 and SMALL otherwise; any other size,
        // including 0, is BIG; a missing list leaves mType null.
        mType = when (info.awardList?.size) {
            null -> null
            1 -> {
                if(info.index >= 1){
                    //跨期 显示的样式不一样
                    TYPE_BIG
                }else{
                    //非跨期
                    TYPE_SMALL
                }
            }
            else -> {
                TYPE_BIG
            }
        }
        // Both rows and the note stay hidden, so the dialog shows only its title until the timer
        // closes it.
        if(mType == null){
            //不去兼容错误的数据
            return
        }
        try {
            // Clamps the index to the list size so the sublists below stay in range; for example,
            // index 7 on 5 awards becomes 5.
            if(info.index > (info.awardList?.size ?: 0)){
                info.index = info.awardList?.size ?: 0
            }
            // A negative index leaves mAwardList unset, so the next step puts the whole list into
            // the box row.
            if(info.index >= 0){
                val box = info.awardList?.subList(0,info.index)
                mAwardList = box
            }

            //给box 赋值，兼容 box 不正确的情况
            mBoxList = if(mAwardList == null || mAwardList!!.isEmpty()){
                info.awardList
            }else{
                info.awardList?.subList(info.index,info.awardList?.size ?: info.index)
            }
        }catch (e:Exception){
            mBoxList = null
            mAwardList = info.awardList
        }
        if ((mBoxList != null && mBoxList!!.isNotEmpty())) {
            view!!.hsvBoxRootView.show()
            val params = view!!.llBoxAwardRootView.layoutParams as? FrameLayout.LayoutParams
            // Up to three box items are centred; longer rows start from the left so the horizontal
            // scroller can reveal the rest.
            if(mBoxList!!.size <= 3) {
                params?.gravity = Gravity.CENTER
            }else{
                //如果长度>3 居左
                params?.gravity = Gravity.CENTER
                params?.gravity = Gravity.LEFT
            }
            if (params != null) {
                view!!.llBoxAwardRootView.layoutParams = params
            }

            mBoxList?.forEach {
                // Box items use the compact style: 74dp wide, 44dp image, 4dp corners, with a 10sp
                // label sitting 4dp below the image.
                val itemView = getItemView(it, 74f, 44f,4)
                val tvAwardContent = itemView.findViewById<TextView>(R.id.tvAwardContent)
                tvAwardContent.textSize = 10f
                val params1 = tvAwardContent.layoutParams as LinearLayout.LayoutParams
                params1.topMargin = DensityUtils.dp2px(4f)
                view!!.llBoxAwardRootView.addView(itemView)
            }
        }

        if ((mAwardList != null && mAwardList!!.isNotEmpty())) {
            view!!.hsvSigninRootView.show()
            val params = view!!.llSigninAwardRootView.layoutParams as? FrameLayout.LayoutParams
            // When a box row is also shown, the award row is centred only below three items, and
            // with no box row up to three. In the 5-award, index-2 example the 2 awards are
            // centred.
            val centered = if (mBoxList != null && mBoxList!!.isNotEmpty()) {
                mAwardList!!.size < 3
            } else {
                mAwardList!!.size <= 3
            }
            if(centered) {
                params?.gravity = Gravity.CENTER
            }else{
                params?.gravity = Gravity.CENTER
                params?.gravity = Gravity.LEFT
            }
            //大box模式
            if(mBoxList != null && mBoxList!!.isNotEmpty()){
                mAwardList?.forEach {
                    // With a box row present, the awards use the large style: 103dp wide, 88dp
                    // image, 8dp corners.
                    val itemView = getItemView(it, 103f, 88f,8)
                    view!!.llSigninAwardRootView.addView(itemView)
                }
            }else{
                mAwardList?.forEach {
                    // Without a box row the awards are medium: 84dp wide, 44dp image, and a 12sp
                    // label 10dp below the image.
                    val itemView = getItemView(it, 84f, 44f,4)
                    val tvAwardContent = itemView.findViewById<TextView>(R.id.tvAwardContent)
                    tvAwardContent.textSize = 12f
                    val params = tvAwardContent.layoutParams as LinearLayout.LayoutParams
                    params.topMargin = DensityUtils.dp2px(10f)
                    view!!.llSigninAwardRootView.addView(itemView)
                }
            }

            if (params != null) {
                view!!.llSigninAwardRootView.layoutParams = params
            }
        }
        // The middle section is shown only when both rows have items.
        if ((mBoxList != null && mBoxList!!.isNotEmpty()) && (mAwardList != null && mAwardList!!.isNotEmpty())) {
            view!!.llMiddleContent.show()
        }
        view!!.tvSigninText.show()
        view!!.tvSigninText.text = info.awardNote.toString()
    }

    private fun getItemView(info: SigninAwardInfo,width:Float,imageWidth:Float,radius:Int): View {
        // Builds one award cell. Its width, the size of its square image and its corner radius are
        // in dp. The background is a rounded rectangle in the default background colour.
        val view = View.inflate(context, R.layout.view_sign_in_harvest, null)
        val params = LinearLayout.LayoutParams(DensityUtils.dp2px(width), ViewGroup.LayoutParams.WRAP_CONTENT)
        view.layoutParams = params

        val ivAwardBg = view.findViewById<ImageView>(R.id.ivAwardBg)
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.cornerRadius = DensityUtils.dp2px(radius.toFloat()).toFloat()
        drawable.setColor(GlobalUtils.getColor(R.color.default_bg))
        ivAwardBg.background = drawable
        val params1 = ivAwardBg.layoutParams as FrameLayout.LayoutParams
        params1.width = DensityUtils.dp2px(imageWidth)
        params1.height = DensityUtils.dp2px(imageWidth)
        ivAwardBg.layoutParams = params1

        val sdvAwardPicture = view.findViewById<SimpleDraweeView>(R.id.sdvAwardPicture)
        val params2 = sdvAwardPicture.layoutParams as FrameLayout.LayoutParams
        params2.width = DensityUtils.dp2px(imageWidth)
        params2.height = DensityUtils.dp2px(imageWidth)
        sdvAwardPicture.layoutParams = params2
        // An empty picture URL skips loading and leaves only the rounded background.
        if (!TextUtils.isEmpty(info.pic)) {
            ImageUtils.loadImage(sdvAwardPicture, info.pic,imageWidth,imageWidth)
        }

        val tvAwardContent = view.findViewById<TextView>(R.id.tvAwardContent)
        // The name and the count go on two lines of the same label.
        tvAwardContent.text = "${info.name}\n${info.count}"

        // The discount badge is shown only for a positive discount. Values above 10 are divided by
        // 10 before display, and values from 1 to 10 are shown as they are, followed by the
        // discount suffix.
        if (info.disCount != null) {
            if (info.disCount!! > 0) {
                val clAwardDiscountRootView = view.findViewById<ConstraintLayout>(R.id.clAwardDiscountRootView)
                clAwardDiscountRootView.show()

                val tvAwardDiscountCouponRatio = view.findViewById<TextView>(R.id.tvAwardDiscountCouponRatio)
                tvAwardDiscountCouponRatio.setMyTypeFaceTwo()
                if (info.disCount!! > 10) {
                    tvAwardDiscountCouponRatio.text = "${(info.disCount!! / 10)}折"
                } else {
                    tvAwardDiscountCouponRatio.text = "${info.disCount}折"
                }

            }

        }
        return view
    }


    override fun needEnterAnimation(): Boolean {
        return false
    }

    //倒计时3秒
    private fun startCountDown() {
        // Cancels any earlier timer so that calling this again restarts the three seconds rather
        // than adding a second dismiss.
        mDisposable?.dispose()
        // The tick is delivered on the main thread because dismiss touches the UI. Binding to
        // DESTROY drops it if the fragment goes away first.
        mDisposable = Observable.timer(3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .bindUntilEvent(this, FragmentEvent.DESTROY)
                .subscribe {
                    dismiss()
                }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Also disposes the stored handle directly, on top of the lifecycle binding.
        mDisposable?.dispose()
    }

}
