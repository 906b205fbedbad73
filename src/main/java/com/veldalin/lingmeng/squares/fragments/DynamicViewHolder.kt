/*
 * Fills the parts that every feed item row shares: the praise count and its color, the share and
 * comment counts, and which action groups are visible. A count of zero shows as empty text, and
 * any other count is formatted by StringHelper.formatNum. isShowOnlyViews runs the two private
 * group helpers and then sets the divider, so vLineThree appears only when both the share/praise
 * group and the report/delete block are hidden.
 */
package com.veldalin.lingmeng.squares.fragments

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseViewHolder
import com.veldalin.lingmeng.common.bean.beans.DynamicInfo
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.inVisiable
import com.veldalin.lingmeng.common.suger.isVisible
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.squares.R

import org.jetbrains.anko.textColor

/**
 * 主要负责处理Adapter中的共同View部分
 */
class DynamicViewHolder(view: View) : BaseViewHolder(view) {

    /**
     * 赞、不赞
     */
    fun setZanViews(num: TextView, item: DynamicInfo)  {
        // A praise count of 0 leaves the label blank instead of showing 0.
        num.text = if (item.praiseNum == 0L) "" else StringHelper.formatNum(item.praiseNum)
        // isSelected mirrors praiseStatus, and the text color is also set explicitly in each
        // branch below.
        num.isSelected = item.praiseStatus
        if (item.praiseStatus) {
            num.textColor = GlobalUtils.getColor(R.color.black_333)
        } else {
            num.textColor = GlobalUtils.getColor(R.color.normal_gray)
            // The null check lets rows whose layout has no lavIconZanAnimation use this method.
            val ivBtnFirstZanGift = getView<LottieAnimationView>(R.id.lavIconZanAnimation)
            // 未赞时隐藏点赞动画
            if (ivBtnFirstZanGift != null && ivBtnFirstZanGift.isVisible()) {
                ivBtnFirstZanGift.inVisiable()
            }
        }
    }

    /**
     * Looks the label up through the passed holder rather than this one; a share count of 0 clears
     * the text.
     */
    fun setShareNum(helper: DynamicViewHolder, shareNum: Long) {

        val tvDynamicShareNum = helper.getView<TextView>(R.id.tvDynamicShareNum)
        if (shareNum == 0L) {
            // The ?. skips rows whose layout has no tvDynamicShareNum.
            tvDynamicShareNum ?.text = ""
        } else {
            tvDynamicShareNum ?.text = StringHelper.formatNum(shareNum)
        }
    }

    /**
     * Example: (true, false) shows the praise animation and vLineOne, hides clDynamicViolationRoot
     * and hides vLineThree; (false, false) hides both groups and shows vLineThree.
     */
    fun isShowOnlyViews(isShowShareViews: Boolean, isShowViolationViews: Boolean, helper: DynamicViewHolder) {
        isShowShareAndZanViews(isShowShareViews, helper)
        isShowViolationViews(isShowViolationViews, helper)

        if (!isShowShareViews && !isShowViolationViews) {
            isShowLine(true, helper)
        } else {
            isShowLine(false, helper)
        }

    }

    // 设置分享按钮和赞的显隐性
    private fun isShowShareAndZanViews(isShow: Boolean, helper: DynamicViewHolder) {
        // The praise animation and vLineOne are always shown or hidden together.
        if (isShow) {
            helper.getView<View>(R.id.lavIconZanAnimation).show()
            helper.getView<View>(R.id.vLineOne).show()
        } else {
            helper.getView<View>(R.id.lavIconZanAnimation).hide()
            helper.getView<View>(R.id.vLineOne).hide()
            helper.getView<View>(R.id.vLineOne).hide()
        }
    }

    // 设置举报/删除按钮的显隐性
    private fun isShowViolationViews(isShow: Boolean, helper: DynamicViewHolder) {
        // The result is used without a null check, so the row layout must contain
        // clDynamicViolationRoot.
        val clDynamicViolationRoot = helper.getView<ConstraintLayout>(R.id.clDynamicViolationRoot)
        if (isShow) {
            clDynamicViolationRoot.show()
        } else {
            clDynamicViolationRoot.hide()
        }
    }

    // 设置分割线的显隐性
    private fun isShowLine(isShow: Boolean, helper: DynamicViewHolder) {
        if (isShow) {
            helper.getView<View>(R.id.vLineThree).show()
        } else {
            helper.getView<View>(R.id.vLineThree).hide()
        }
    }

    /**
     * Reads the label from this holder and skips rows without tv_comment_count; 0 clears the text,
     * as with the other counts.
     */
    fun setCommonNum(commentNum: Long) {

        /**
         * 评论数量
         */
        val tvCount = getView<TextView>(R.id.tv_comment_count)
        if (tvCount != null) {
            if (commentNum == 0L) {
                tvCount.text = ""
            } else {
                tvCount.text = StringHelper.formatNum(commentNum)
            }
        }
    }
}
