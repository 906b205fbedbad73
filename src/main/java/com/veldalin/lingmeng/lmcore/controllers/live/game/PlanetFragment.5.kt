package com.veldalin.lingmeng.lmcore.controllers.live.game

import android.graphics.Paint
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.Weapon
import com.veldalin.lingmeng.common.suger.inVisiable
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.widgets.EventRecyclerView
import com.veldalin.lingmeng.common.widgets.TurnLayoutManager
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.widget.StartView
import org.jetbrains.anko.textColor

class PlanetFragment:BaseDialogFragment(){

    private var mTurnLayoutManager:TurnLayoutManager?=null

    //检查价格显示的位置
    private fun computeTargetPosition() {
        val tvPrice = this.requireView().findViewById<TextView>(R.id.tv_weapon_price)
        val lp = tvPrice.layoutParams as? ConstraintLayout.LayoutParams

        // A bottom margin of 0 marks the price as not yet placed, so this runs only until a
        // non-zero margin is stored. A null lp also reads as 0 and is never updated.
        if ((lp?.bottomMargin ?: 0) == 0) {
            //初始化

            val position = computeCenterWeaponPosition()
            val linearLayoutManager = mTurnLayoutManager
            if (linearLayoutManager != null) {

                val topView = linearLayoutManager.findViewByPosition(position)

                if (topView != null) {
                    val iv = topView.findViewById<View>(R.id.iv)
                    if (iv != null) {

                        // Adds the recycler, item and icon offsets, so the point is in
                        // recycler_gun's parent coordinates.
                        val left = this.requireView().findViewById<EventRecyclerView>(R.id.recycler_gun).left + topView.left + iv.left
                        val top = this.requireView().findViewById<EventRecyclerView>(R.id.recycler_gun).top + topView.top + iv.top
                        requireView().findViewById<StartView>(R.id.startDemoView).setBottomGunPosition(left, top)
                        //告诉View是攻击时显示枪
                        requireView().findViewById<StartView>(R.id.startDemoView).mShowGunWhenAttack=true
                        //调整价格显示的位置
                        val bottom = requireView().findViewById<StartView>(R.id.startDemoView).height - requireView().findViewById<StartView>(R.id.startDemoView).mGunBottomRect.bottom - DensityUtils.dp2px(22f)
                        // Margin is the StartView height minus the gun rect bottom minus 22dp. For
                        // example, 800 − 600 − 66 (22dp at 3x) = 134.
                        lp?.bottomMargin = bottom.toInt()
                        requireView().findViewById<TextView>(R.id.tv_weapon_price)?.layoutParams = lp

                    }
                }
            }
        }
    }

    /**显示武器的价格*/
    private fun showWeaponPrice(weapon: Weapon) {
        requireView().findViewById<StartView>(R.id.startDemoView).mWeaponCardCount=weapon.bagCnt

        requireView().findViewById<TextView>(R.id.tv_weapon_price).text = "${weapon.beans}/个"
        requireView().findViewById<TextView>(R.id.tv_weapon_price).visibility = View.VISIBLE
        if (weapon.bagCnt > 0){
            // Assigning flags replaces all of them, so anti-aliasing is set again alongside the
            // strike-through.
            requireView().findViewById<TextView>(R.id.tv_weapon_price).paint.flags=Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            requireView().findViewById<TextView>(R.id.tv_weapon_price).textColor = GlobalUtils.formatColor("#9DA8B6")
            requireView().findViewById<TextView>(R.id.tv_weapon_count).text="${weapon.bagCnt}"
            requireView().findViewById<TextView>(R.id.tv_weapon_count).visibility=View.VISIBLE
        }else{
            requireView().findViewById<TextView>(R.id.tv_weapon_count).inVisiable()
            // Clears the strike-through and the anti-alias flag together.
            requireView().findViewById<TextView>(R.id.tv_weapon_price).paint.flags=0
            requireView().findViewById<TextView>(R.id.tv_weapon_price).textColor = GlobalUtils.getColor(R.color.white)
        }
    }

    /**计算正中间武器的位置*/
    private fun computeCenterWeaponPosition():Int{
        val mTurnLayoutManager1 = mTurnLayoutManager
        if (mTurnLayoutManager1!=null){
            val firstPosition = mTurnLayoutManager1.findFirstCompletelyVisibleItemPosition()

            val mTurnLayoutManager2 = mTurnLayoutManager
            if (mTurnLayoutManager2!=null){
                val finalPosition = mTurnLayoutManager2.findLastCompletelyVisibleItemPosition()

                logger.info("Planet weapon firstPosition = $firstPosition,finalPosition = $finalPosition")
                // Midpoint of the fully visible range, truncated. For example, first 2 and last 5
                // give 1.0 + 2.5 = 3.5, which becomes 3. With nothing fully visible both are -1,
                // giving -1.
                return (firstPosition/2.0+finalPosition/2.0).toInt()
            }

        }
        // Falls back to position 0 when no layout manager is set.
        return 0
    }

}
