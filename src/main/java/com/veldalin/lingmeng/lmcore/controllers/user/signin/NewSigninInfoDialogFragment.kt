/*
 * Shows a dialog summing up a run of daily sign-in awards, which arrives as a serialized list.
 * newInstance stores the list in the arguments under "signin_info". initViews reads it back, sets
 * the streak banner and the close button, and passes the day entries to setSigninViews.
 * setSigninViews inflates one cell per day into two horizontal rows. reCoverView just reruns
 * initViews, so setSigninViews clears both rows before adding cells. The isPlayAni flag on mData
 * is cleared once the tick animation is scheduled, so later builds from that same object show the
 * static tick instead.
 */
package com.veldalin.lingmeng.lmcore.controllers.user.signin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.airbnb.lottie.LottieAnimationView
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.NewSignAwardInfo
import com.veldalin.lingmeng.common.bean.beans.NewSignAwardList
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.inVisiable
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColor

class NewSigninInfoDialogFragment : BaseDialogFragment() {

    companion object {
        /**
         * The key "signin_info" must match the lookup in initViews, or the dialog opens with no
         * banner text and no cells.
         */
        fun newInstance(info: NewSignAwardList): NewSigninInfoDialogFragment {
            val dialog = NewSigninInfoDialogFragment()
            val bundle = Bundle()
            bundle.putSerializable("signin_info", info)
            dialog.arguments = bundle
            return dialog

        }
    }

    override fun getLayoutId() = R.layout.dialog_new_signin_info

    override fun setWindowAnimations() {
        dialog?.window?.setWindowAnimations(R.style.dialog_game_result_style)
    }

    private var mData: NewSignAwardList? = null

    override fun onStart() {
        super.onStart()
        // The dialog's window is adjusted after super.onStart has run. The dim is kept light and
        // the size is fixed at 300 by 326 dp.
        dialog?.window?.let {
            val lp = it.attributes
            lp?.dimAmount = 0.1f
            it.attributes = lp
            setDialogParams(width = DensityUtils.dp2px(300f), height = DensityUtils.dp2px(326f))
        }
    }

    override fun initViews() {
        // The as? cast gives null when the argument is missing or has another type. In that case
        // the mData block below is skipped, and only the banner background and the close button
        // are set up.
        mData = arguments?.getSerializable("signin_info") as? NewSignAwardList
        with(requireView()) {
            findViewById<TextView>(R.id.tvTips).setViewBgDrawable("#FF547E", 10, ViewOperators.LEFT)
            findViewById<TextView>(R.id.tvKnow).onClickNew {
                dismiss()
            }
        }

        mData?.let { signinInfo ->
            requireView().findViewById<TextView>(R.id.tvTips).text = "已连续签到${signinInfo.continueSignDays}天"

            setSigninViews(signinInfo.signList)
        }

    }

    override fun reCoverView() {
        initViews()
    }

    /**
     * Builds one cell per entry and adds it to one of the two rows. An empty list returns before
     * clearing, so any cells from an earlier build stay in place.
     */
    private fun setSigninViews(info: ArrayList<NewSignAwardInfo>) {
        if (info.isEmpty()) {
            return
        }
        with(requireView()) {
            // Clearing is needed because reCoverView runs this again on the same rows; without it,
            // every cell would be appended a second time.
            if (findViewById<LinearLayout>(R.id.llFirstList).childCount > 0) {
                findViewById<LinearLayout>(R.id.llFirstList).removeAllViews()
            }
            if (findViewById<LinearLayout>(R.id.llSecondList).childCount > 0) {
                findViewById<LinearLayout>(R.id.llSecondList).removeAllViews()
            }
        }

        info.forEachIndexed { index, it ->
            val view = LayoutInflater.from(context).inflate(R.layout.view_new_signin_award, null)
            val lp: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                DensityUtils.dp2px(90f)
            )
            val tvCount: TextView? = view.findViewById(R.id.tvCount)
            val sdvAward: SimpleDraweeView? = view.findViewById(R.id.sdvAward)
            val layoutParams = sdvAward?.layoutParams
            // Only ConstraintLayout params are changed. If sdvAward has other params or is
            // missing, its size and anchor are left as inflated, but the cell width is still set.
            val layoutParamsCL: ConstraintLayout.LayoutParams? =
                if (layoutParams is ConstraintLayout.LayoutParams)
                    layoutParams
                else null
            // The last day's award fills the remaining width and is shown larger
            if (index < info.size - 1) {
                lp.width = DensityUtils.dp2px(72f)
                tvCount?.show()
                layoutParamsCL?.topToBottom = R.id.tvDate
                layoutParamsCL?.width = DensityUtils.dp2px(50f)
                layoutParamsCL?.height = DensityUtils.dp2px(41f)
            } else {
                // -1 is MATCH_PARENT, and with weight 1 the last cell takes whatever width the row
                // has left. For seven entries, the cells at indices 4 and 5 are 72 dp wide and
                // index 6 fills the rest of the bottom row.
                lp.width = -1
                lp.weight = 1f
                tvCount?.hide()
                layoutParamsCL?.topToTop = ConstraintSet.PARENT_ID
                layoutParamsCL?.width = DensityUtils.dp2px(73f)
                layoutParamsCL?.height = DensityUtils.dp2px(60f)
                layoutParamsCL?.topMargin = DensityUtils.dp2px(10f)
                layoutParamsCL?.bottomMargin = DensityUtils.dp2px(10f)
            }
            layoutParamsCL?.let {
                view.findViewById<SimpleDraweeView?>(R.id.sdvAward)?.layoutParams = it
            }
            view.layoutParams = lp

            val ivTick = view.findViewById<ImageView>(R.id.ivTick)
            val clRootView = view.findViewById<ConstraintLayout>(R.id.clRootView)
            val tvDate = view.findViewById<TextView>(R.id.tvDate)
            val count = view.findViewById<TextView>(R.id.tvCount)
            val lavTickAni = view.findViewById<LottieAnimationView>(R.id.lavTickAni)
            // Only today's cell, and only once it is signed, gets the golden background and white
            // text. Every other cell is gray, and its tick is visible only if that day is signed.
            // Otherwise the tick is made invisible, which keeps its space.
            if (it.today && it.signed) {
                clRootView?.backgroundResource = R.drawable.lm_common_shape_bg_rectangle_golden_06_two
                tvDate?.textColor = GlobalUtils.getColor(R.color.white)
                count?.textColor = GlobalUtils.getColor(R.color.white)
                if (mData?.isPlayAni == true) {
                    // The animation is posted to run 500 ms later. The flag is cleared at once, so
                    // a rebuild from this same object takes the ivTick branch instead of replaying
                    // the animation.
                    lavTickAni?.postDelayed({
                        lavTickAni.show()
                        lavTickAni.playAnimation()
                    }, 500)
                    mData?.isPlayAni = false
                } else {
                    ivTick?.show()
                }
            } else {
                clRootView?.backgroundResource = R.drawable.lm_common_shape_bg_rectangle_gray_06
                tvDate?.textColor = GlobalUtils.formatColor("#42465A")
                count?.textColor = GlobalUtils.formatColor("#42465A")
                lavTickAni?.hide()
                if (it.signed) {
                    ivTick?.show()
                } else {
                    ivTick?.inVisiable()
                }
            }

            if (index < info.size - 1) {
                // The image load sizes match the layout sizes set above: 50 by 41 for ordinary
                // cells and 73 by 60 for the last one.
                ImageUtils.loadImage(view.findViewById<SimpleDraweeView>(R.id.sdvAward), it.pic, 50f, 41f)
            } else {
                ImageUtils.loadImage(view.findViewById<SimpleDraweeView>(R.id.sdvAward), it.pic, 73f, 60f)
            }
            tvDate?.text = "第${it.dayIndex}天"
            // The count text is set on every cell, including the last one, whose count view was
            // hidden above.
            count.text = it.countStr
            // The first four days go in the top row, the rest in the bottom row
            if (index < 4) {
                requireView().findViewById<LinearLayout>(R.id.llFirstList).addView(view)
            } else {
                requireView().findViewById<LinearLayout>(R.id.llSecondList).addView(view)
            }
        }
    }
}
