/*
 * Pager tab title whose colour flips at the halfway point of a swipe instead of blending between
 * the two colours.
 */
package com.veldalin.lingmeng.common.widgets

import android.content.Context
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

/**
 * 标签标题：滑动过半时文字颜色在选中色和普通色之间切换
 */
open class ColorFlipPagerTitleView(context: Context) : SimplePagerTitleView(context) {

    private val mChangePercent = 0.5f

    /**
     * For example, leaving at 0.4 keeps the selected colour and at 0.5 turns normal. Entering does
     * the opposite.
     */
    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        setTextColor(if (leavePercent >= mChangePercent) normalColor else selectedColor)
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        setTextColor(if (enterPercent >= mChangePercent) selectedColor else normalColor)
    }
}
