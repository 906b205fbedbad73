/*
 * Inflates the option layout, and initView renders one answer option in one of two phases. While
 * answering is still open, it hides the user count and progress bar and maps answerState onto the
 * root view's enabled and selected flags. Once answers are published, it shows how many users
 * picked this option and a rounded bar whose filled width follows that share, colored by
 * resultState. Each call sets the text color again before branching.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets.answeractivity

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import com.veldalin.lingmeng.common.bean.beans.OptionAnswerBean
import com.veldalin.lingmeng.common.bean.beans.Question
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ULog
import com.veldalin.lingmeng.lmcore.R

import kotlinx.android.synthetic.main.view_answer_option_layout.view.*

import org.jetbrains.anko.textColor

class OptionView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    val logger = ULog.getLogger("OptionView")

    init {
        LayoutInflater.from(context).inflate(R.layout.view_answer_option_layout, this)
    }

    fun initView(option: OptionAnswerBean) {

        //1.0公共部分
        option_content.textColor = ContextCompat.getColor(context, R.color.black_333)
        option_content.text = option.index + option.body

        //2.0判断每个item 所对应的状态
        if (!option.answerEnd) {//未到公布答案环节显示内容

            logger.info("答题环节")

            // answerState values not matched below leave the root's flags as they were.
            option_user_count.hide()
            option_progress_bg.hide()
            when {
                option.answerState == Question.LOOKMODE -> {
                    option_content.textColor = ContextCompat.getColor(
                        context,
                        R.color.black_666
                    )
                    // Look mode disables the root but leaves its selected flag untouched.
                    mRootView.isEnabled = false
                }
                option.answerState == Question.SELECTED -> mRootView.isSelected = true
                option.answerState == Question.NORMAL -> {
                    mRootView.isSelected = false
                    mRootView.isEnabled = true
                }
            }
        } else {
            logger.info("公布答案")
            // After publication every row is enabled and unselected, whatever answerState was.
            mRootView.isEnabled = true
            mRootView.isSelected = false
            option_user_count.text = option.userCount.toString()
            option_user_count.show()
            option_progress_bg.show()
            //获取选中百分比 公式 选中百分比=选中选项的人数/总人数
            val percent =
                if (option.totalUserCount == 0) 0 else (option.userCount * 100 / option.totalUserCount)
            // percent is integer-truncated, for example 1 of 3 users gives 33, and an empty total
            // gives 0 instead of dividing by zero.
            val backGround = GradientDrawable()
            backGround.cornerRadius = DensityUtils.dp2px(8).toFloat()
            backGround.gradientType = GradientDrawable.RECTANGLE
            // NO_SELECTED and any unknown resultState share the same gray.
            when (option.resultState) {
                Question.CORRECT -> backGround.setColor(Color.parseColor("#32DBAC"))
                Question.ERROR -> backGround.setColor(Color.parseColor("#FF6483"))
                Question.NO_SELECTED -> backGround.setColor(Color.parseColor("#D8D8D8"))
                else -> {
                    backGround.setColor(Color.parseColor("#D8D8D8"))
                }
            }

            val clipDrawale = ClipDrawable(
                backGround,
                Gravity.START,//可将其包围的Drawable绘制区域缩小，并设置绘制方向
                ClipDrawable.HORIZONTAL//布局类型，表示在水平方向进行裁剪
            )

            //0.98 用于扩大百分之2的进度
            val currentProgress = (percent * 0.98 + 2).toInt()
            // The progress is scaled into 2..100, so 33 becomes 34 and 0 still shows a sliver. The
            // clip level uses the drawable's 0..10000 range, for example 34 gives 3400, matching
            // progress 34 of max 100.
            option_progress_bg.progressDrawable = clipDrawale
            clipDrawale.level = currentProgress * 100 // progressBar在0~10000之间
            option_progress_bg.max = 100
            option_progress_bg.progress = currentProgress
        }


    }

}
