/*
 * Custom view that animates bullets flying in straight lines toward one of three target points and
 * reports each arrival. shoot picks a start point, records a BulletBean with its creation time and
 * notifies mShootListener. onDraw places every bullet by how much of BULLET_FLY_TIME has passed,
 * removes the bullets that arrived and fires mBombListener for them, and keeps redrawing while any
 * remain. A tap shoots from the bottom gun at the middle target only in attack mode, off the root
 * view, and after the confirm was agreed. The owner sets the three points and the gun position
 * before shooting.
 */
package com.veldalin.lingmeng.lmcore.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.veldalin.lingmeng.common.utils.DensityUtils

/**
 * 寻星的星空：左右两个炮台和中间的星球，底部的枪。
 * 休闲模式里炮台向星球开炮(shoot)，攻击模式里点击屏幕由底部的枪向中间的星球开枪；
 * 子弹飞到目标后通过 mBombListener 报告命中。
 */
class StartView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    /** 左、右炮台和中间星球的位置 */
    val leftPoint = PointF()
    val rightPoint = PointF()
    val middlePoint = PointF()

    /** 底部的枪 */
    val mGunBottomRect = RectF()

    /** 攻击模式 */
    var mAttack = false

    /** 在根页面，不能开枪 */
    var mRootView = true

    /** 中间星球的半径 */
    var mMiddleRadius = 125f

    /** 已同意攻击的消费说明 */
    var mAgreeConfirm = false

    /** 休闲模式可以开炮 */
    var mRelaxationEnable = false

    /** 攻击模式时显示底部的枪 */
    var mShowGunWhenAttack = false

    /** 当前的武器和它的卡数 */
    var mWeaponType = ""
    var mWeaponCardCount = 0

    var mShootListener: ShootListener? = null
    var mBombListener: BombListener? = null
    var mHideGunSwitchListener: HideGunSwitchListener? = null
    var mShowConfirmListener: ShowConfirmListener? = null

    private val mBullets = mutableListOf<BulletBean>()
    private val mBulletPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mGunPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mGunSize = DensityUtils.dp2px(44f).toFloat()
    private val mBulletRadius = DensityUtils.dp2px(4f).toFloat()

    /** 资源下载完成后准备绘制 */
    fun initResource() {
        mBulletPaint.color = Color.YELLOW
        mGunPaint.color = Color.CYAN
        mBullets.clear()
        invalidate()
    }

    /** 枪的位置：left、top 是枪左上角 */
    fun setBottomGunPosition(left: Int, top: Int) {
        mGunBottomRect.set(left.toFloat(), top.toFloat(), left + mGunSize, top + mGunSize)
        invalidate()
    }

    /**
     * 炮台开炮：location 是开炮的炮台(LEFT、RIGHT)，point 不为空时从 point 开炮；
     * targetLocation 是目标星球(LEFT、MIDDLE、RIGHT)
     */
    fun shoot(location: String?, point: PointF?, targetLocation: String?, shootTime: Long) {
        // With no point and a location other than LEFT or RIGHT, as for a screen tap, the bullet
        // starts at the top centre of the bottom gun.
        val from = point ?: when (location) {
            "LEFT" -> leftPoint
            "RIGHT" -> rightPoint
            else -> PointF(mGunBottomRect.centerX(), mGunBottomRect.top)
        }
        val target = targetPoint(targetLocation)
        // Angle in degrees from the start to the target, measured from the x axis with y growing
        // downward; a target straight below the start gives 90.
        val degree = Math.toDegrees(Math.atan2((target.y - from.y).toDouble(), (target.x - from.x).toDouble())).toFloat()
        // The start point is copied, so later changes to leftPoint or rightPoint do not move a
        // bullet in flight; the flight timer uses the current clock, not shootTime.
        mBullets.add(BulletBean(PointF(from.x, from.y), degree, targetLocation, mWeaponType, System.currentTimeMillis()))
        mShootListener?.shoot(mAttack, mWeaponType, shootTime)
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Only a press starts anything; moves and releases get the default handling.
        if (event.action != MotionEvent.ACTION_DOWN) {
            return super.onTouchEvent(event)
        }
        // The gun switch is hidden on every press, even when no shot follows.
        mHideGunSwitchListener?.hideGunSwitch()
        if (mRootView || !mAttack) {
            return super.onTouchEvent(event)
        }
        // Until the cost confirm is agreed, a tap asks for it and consumes the press instead of
        // shooting.
        if (!mAgreeConfirm) {
            mShowConfirmListener?.showConfirm()
            return true
        }
        shoot(null, null, "MIDDLE", System.currentTimeMillis())
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (mAttack && mShowGunWhenAttack && !mGunBottomRect.isEmpty) {
            canvas.drawCircle(mGunBottomRect.centerX(), mGunBottomRect.centerY(), mGunSize / 2, mGunPaint)
        }
        val now = System.currentTimeMillis()
        val iterator = mBullets.iterator()
        while (iterator.hasNext()) {
            val bullet = iterator.next()
            val target = targetPoint(bullet.targetLocation)
            // Progress runs from 0 to 1 over BULLET_FLY_TIME; 300 ms after creation it is 0.5,
            // which puts the bullet halfway between its start and the target.
            val progress = Math.min(1f, (now - bullet.createTime) / BULLET_FLY_TIME.toFloat())
            val x = bullet.point.x + (target.x - bullet.point.x) * progress
            val y = bullet.point.y + (target.y - bullet.point.y) * progress
            if (progress >= 1f) {
                iterator.remove()
                // The planet type comes from the mode at arrival time, not the mode when the shot
                // was fired.
                mBombListener?.bombEvent(PointF(x, y), mAttack, true, planetType(bullet.targetLocation), bullet.weaponType, bullet.createTime)
            } else {
                canvas.drawCircle(x, y, mBulletRadius, mBulletPaint)
            }
        }
        if (mBullets.isNotEmpty()) {
            // Asks for another frame only while bullets remain, so the animation stops by itself
            // after the last hit.
            postInvalidateOnAnimation()
        }
    }

    private fun targetPoint(targetLocation: String?): PointF = when (targetLocation) {
        "LEFT" -> leftPoint
        "RIGHT" -> rightPoint
        else -> middlePoint
    }

    /** 目标星球：中间是主星，左边冰星，右边死星；攻击模式只有攻击星 */
    private fun planetType(targetLocation: String?): String = when {
        // In attack mode every target counts as the attack star, whatever its location.
        mAttack -> "AttackStar"
        targetLocation == "LEFT" -> "IceStar"
        targetLocation == "RIGHT" -> "DeathStar"
        else -> "MainStar"
    }

    companion object {
        /** 子弹飞到目标的时间(毫秒) */
        const val BULLET_FLY_TIME = 600L
    }
}
