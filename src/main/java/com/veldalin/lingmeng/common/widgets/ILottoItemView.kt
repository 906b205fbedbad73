/*
 * Lets a caller build and size each prize item for a lottery group and follow the draw: changeView
 * is asked at each step whether to stop there, and the four hooks with empty bodies are optional.
 */
package com.veldalin.lingmeng.common.widgets

import android.view.View

/**
 * ZLottoGroupView 的奖品项：由调用方创建奖品视图，并在转动、点击时收到回调
 */
interface ILottoItemView {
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
     * 转到 position，返回 true 时停在这一项
     */
    fun changeView(position: Int, v: View?): Boolean

    fun stopAnimation() {
    }

    fun onClick(v: View, position: Int) {
    }

    fun onClickDown(v: View, position: Int) {
    }

    fun onClickUp(v: View, position: Int) {
    }
}
