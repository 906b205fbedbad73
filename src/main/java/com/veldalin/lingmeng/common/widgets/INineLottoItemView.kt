/*
 * Lets a caller build, size and restore the nine-cell prize items and follow the draw step by step
 * through changeView, lastView and selView. Unlike ILottoItemView, no method here has a default
 * body, so an implementer must also supply error and the three click hooks.
 */
package com.veldalin.lingmeng.common.widgets

import android.view.View

/**
 * NineLottoGroupView(九宫格)的奖品项：由调用方创建奖品视图，并在转动、点击时收到回调
 */
interface INineLottoItemView {
    fun itemWidth(): Int

    fun itemHeight(): Int

    /**
     * 奖品视图
     */
    fun createAwardView(position: Int): View

    /**
     * 奖品视图放入 rootView 后调用
     */
    fun createItemView(position: Int, rootView: View)

    /**
     * 重新开始前恢复奖品项
     */
    fun resetViews(rootView: View)

    /**
     * 转到 position，返回 true 时停在这一项
     */
    fun changeView(position: Int, rootView: View?): Boolean

    /**
     * 离开 position
     */
    fun lastView(position: Int, rootView: View?)

    /**
     * 停在 position
     */
    fun selView(position: Int, rootView: View?)

    fun error()

    fun onClickViews(view: View, position: Int)

    fun onClickDown(view: View, position: Int)

    fun onClickUp(view: View, position: Int)
}
