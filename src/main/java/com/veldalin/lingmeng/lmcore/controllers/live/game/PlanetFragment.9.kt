package com.veldalin.lingmeng.lmcore.controllers.live.game

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.HitPlanetBean
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.PlanetViewModel
import com.veldalin.lingmeng.lmcore.widget.GradientTextView
import com.veldalin.lingmeng.lmcore.widget.PlanetCountLinearLayout
import com.trello.rxlifecycle3.android.FragmentEvent
import com.trello.rxlifecycle3.kotlin.bindUntilEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import org.jetbrains.anko.imageURI

import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Dialog that plays the hit-planet effects; every temporary view is added to con_view and removed
 * again when its animation ends.
 */
class PlanetFragment: BaseDialogFragment(){
    /**
     * 平均金币间隔 应该跟xml资源的金币间隔匹配
     */
    private var mGlodMargin=0
    private var mPlanetViewModel: PlanetViewModel? = null
    private var mGoldTargetPoint=PointF()
    /**
     * 因为每个动画都可能取消退出，所以各个星球的动画未清理，也要记录移除
     */
    private val mSetList:MutableList<AnimatorSet> = mutableListOf()
    /**
     * 动画的飞币一行的个数
     */
    private val countPerRow: Int
    private fun showBnqAnimation(startPosition: PointF, endPoint:PointF){
        val layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val iv = ImageView(context).apply {
            imageURI = Uri.fromFile(File(GlobalUtils.getResourcePath("card_bnq.png")))
            x = startPosition.x
            y = startPosition.y
        }
        requireView().findViewById<ConstraintLayout>(R.id.con_view).addView(iv, layoutParams)
        val animatorSet = AnimatorSet()
// 先停留1秒
        val oScaleX2 = ObjectAnimator.ofFloat(iv, "scaleX", 1.0f, 1.0f)
        oScaleX2.duration = 1000
        oScaleX2.interpolator = LinearInterpolator()
        val oTranslationX = ObjectAnimator
                .ofFloat(iv, "translationX", iv.x, mGoldTargetPoint.x)
        oTranslationX.interpolator = LinearInterpolator()
        oTranslationX.duration = 500
        val oTranslationY = ObjectAnimator.ofFloat(iv, "translationY", iv.y,mGoldTargetPoint.y)
        oTranslationY.interpolator = AccelerateInterpolator()
        oTranslationY.duration = 500
        // Both translations start only after the 1s hold, so the card needs 1.5s in all.
        animatorSet.play(oTranslationX).with(oTranslationY).after(oScaleX2)
        animatorSet.start()

        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {
                //移除
                requireView().findViewById<ConstraintLayout>(R.id.con_view).removeView(iv)
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }
        })
        mSetList.add(animatorSet)
    }

    /**
     * 播放攻击，消灭星球动画
     * @param bean 击中星球的结果
     */
    private fun playGoldAnimation(bean: HitPlanetBean){
        //因为是view 的x.y，所以动态获取
        if(mGoldTargetPoint.x==0f){
            // Cached on first use, with x == 0 meaning not yet computed, because view positions
            // exist only after layout. The target is the horizontal centre of iv_bag's top edge.
            mGoldTargetPoint.set(requireView().findViewById<ImageView>(R.id.iv_bag).x+requireView().findViewById<ImageView>(R.id.iv_bag).width/2,requireView().findViewById<ImageView>(R.id.iv_bag).y)
        }

        // Returns before the coin, score and energy-card steps, so gotEnergyCard is ignored in
        // this case.
        if(bean.gotMoeCoins&&bean.addScore==0){
            //只闪烁魔法币 没其他东西
            return
        }

        //星球类型 MainStar 飞币来自于主星球;IceStar 飞币来自于IceStar,DeathStar 飞币来自于DeathStar
        val type=bean.type
        //本次加分
        var valueStr=bean.addScore.toString()
        //动画的飞币总数
        val goldCount=5
        /**
         *  动画的飞币一行的个数
         */
        val goldCountPerRow=countPerRow
        /**
         *  动画的飞币总共多少行
         */
        val goldCountRow=Math.ceil(goldCount.toDouble()/goldCountPerRow)
        /**
         *  动画的整个飞币瀑布宽度：多于一行时每行按4个算，否则按5个算
         */
        val goldCountPerLine = if (goldCountRow > 1) 4 else 5
        // Example: if mAnimatorBorder is 90px and mGlodMargin is 10px, one row of 5 gives
        // 5*90+4*10 = 490px. With countPerRow 3 there are ceil(5/3) = 2 rows, so 4*90+3*10 = 390px
        // wide and 2*90+10 = 190px high.
        val wholeGoldWidth = mAnimatorBorder*goldCountPerLine+mGlodMargin*(goldCountPerLine-1)
        /**
         *  动画的整个飞币瀑布高度
         */
        val wholeGoldHeight = goldCountRow * mAnimatorBorder.toDouble() + (goldCountRow - 1) * mGlodMargin.toDouble()
        //动画的飞币左上角坐标
        val targetPoint=Point()
        when(type){
            "IceStar"->{
                // left == 0 marks the rect as not computed. A rect whose real left is 0 is
                // recomputed on every hit.
                if(mIceRect.left==0){
                    // Centres the coin area over sdv_right and places its bottom one margin above
                    // the planet's top.
                    mIceRect.left=requireView().findViewById<SimpleDraweeView>(R.id.sdv_right).left+requireView().findViewById<SimpleDraweeView>(R.id.sdv_right).width/2-wholeGoldWidth/2
                    //右星球上面
                    mIceRect.top=(requireView().findViewById<SimpleDraweeView>(R.id.sdv_right).top-wholeGoldHeight-mGlodMargin).toInt()
                    mIceRect.right=(mIceRect.left+wholeGoldWidth)
                    mIceRect.bottom=(mIceRect.top+wholeGoldHeight).toInt()
                }
                targetPoint.set(mIceRect.left,mIceRect.top)
            }
            "DeathStar"->{
                if(mDeathRect.left==0){
                    mDeathRect.left=requireView().findViewById<SimpleDraweeView>(R.id.sdv_left).left+requireView().findViewById<SimpleDraweeView>(R.id.sdv_left).width/2-wholeGoldWidth/2
                    //左星球上面
                    mDeathRect.top=(requireView().findViewById<SimpleDraweeView>(R.id.sdv_left).top-wholeGoldHeight-mGlodMargin).toInt()
                    mDeathRect.right=(mDeathRect.left+wholeGoldWidth)
                    mDeathRect.bottom=(mDeathRect.top+wholeGoldHeight).toInt()
                }
                targetPoint.set(mDeathRect.left,mDeathRect.top)
            }
            else->{
                if(mMainRect.left==0){
                    // While mUseWidth is 1, mUseWidth/4 is 0 by integer division, so the area
                    // starts at view_earth's right edge.
                    mMainRect.left=requireView().findViewById<View>(R.id.view_earth).left+requireView().findViewById<View>(R.id.view_earth).width-mUseWidth/4
                    //中间星球垂直居中
                    mMainRect.top=(requireView().findViewById<View>(R.id.view_earth).top+requireView().findViewById<View>(R.id.view_earth).height/2-wholeGoldHeight/2).toInt()
                    mMainRect.right=(mMainRect.left+wholeGoldWidth)
                    mMainRect.bottom=(mMainRect.top+wholeGoldHeight).toInt()
                }
                targetPoint.set(mMainRect.left,mMainRect.top)
            }
        }
        if(bean.gotMoeCoins){
            // Five ticks 100ms apart, each at a random point inside the coin area. They stop at
            // DESTROY_VIEW, after which requireView() would throw.
            val interval=Observable.interval(100, TimeUnit.MILLISECONDS)
            interval.take(5)
                    .bindUntilEvent(this, FragmentEvent.DESTROY_VIEW)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        playGoldAnimation(PointF((Math.random()*wholeGoldWidth+targetPoint.x).toFloat(),(Math.random()*wholeGoldHeight+targetPoint.y).toFloat()))
                    }, { it.printStackTrace() })
        }
        if(bean.addScore>0){
            val layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            )
            val ll = PlanetCountLinearLayout(context).apply {
                showCount(valueStr)
            }

            // x is random within the left quarter of the area and y anywhere within its height.
            ll.x=(targetPoint.x+(wholeGoldWidth/4)*Math.random()).toFloat()
            ll.y=(targetPoint.y+Math.random()*wholeGoldHeight).toFloat()
            //动画：渐显0.1秒，上移0.3秒，停留1.5秒，渐隐0.1秒
            ll.alpha=0f
            requireView().findViewById<ConstraintLayout>(R.id.con_view).addView(ll, layoutParams)
            val oAlpha1 = ObjectAnimator.ofFloat(ll, "alpha",0f, 1.0f)
            oAlpha1.interpolator = LinearInterpolator()
            oAlpha1.duration = 100
            // The label rises by one coin-area height from its start position.
            val oTransY1 = ObjectAnimator.ofFloat(ll, "translationY",ll.y,(ll.y-wholeGoldHeight).toFloat())
            oTransY1.interpolator = LinearInterpolator()
            oTransY1.duration = 300
            // scaleX from 1 to 1 changes nothing and only holds the label for 1.5s.
            val oScaleX1 = ObjectAnimator.ofFloat(ll, "scaleX", 1.0f, 1.0f)
            oScaleX1.duration = 1500
            oScaleX1.interpolator = LinearInterpolator()
            val oAlpha2 = ObjectAnimator.ofFloat(ll, "alpha",1.0f, 0f)
            oAlpha2.interpolator = LinearInterpolator()
            oAlpha2.duration = 100
            val animatorSet=AnimatorSet()
            // Total 100 + 300 + 1500 + 100 = 2000ms.
            animatorSet.playSequentially(oAlpha1,oTransY1,oScaleX1,oAlpha2)
            animatorSet.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {

                }

                // AnimatorSet.cancel() also fires onAnimationEnd, so cancelled labels are removed
                // too.
                override fun onAnimationEnd(animation: Animator?) {
                    //移除
                    requireView().findViewById<ConstraintLayout>(R.id.con_view).removeView(ll)
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                }
            })
            animatorSet.start()
            mSetList.add(animatorSet)
            // Shows the total score, not the attack score, after each scoring hit.
            showScroe(false)
        }

        //获得能量卡时，能量卡从星球中间飞向背包
        if(bean.gotEnergyCard){
            // Unlike the coin area, which treats any unknown type as the main planet, an unknown
            // type here plays no card animation.
            when(type){
                "IceStar"->{
                    //右星球中间
                    val  x=(requireView().findViewById<SimpleDraweeView>(R.id.sdv_right).left+requireView().findViewById<SimpleDraweeView>(R.id.sdv_right).right).toFloat()/2
                    val y=(requireView().findViewById<SimpleDraweeView>(R.id.sdv_right).top+requireView().findViewById<SimpleDraweeView>(R.id.sdv_right).bottom).toFloat()/2
                    showBnqAnimation(PointF(x,y),mGoldTargetPoint)
                }"MainStar"->{
                //中间星球中间
                val  x=(requireView().findViewById<View>(R.id.view_earth).left+requireView().findViewById<View>(R.id.view_earth).right).toFloat()/2
                val y=(requireView().findViewById<View>(R.id.view_earth).top+requireView().findViewById<View>(R.id.view_earth).bottom).toFloat()/2
                showBnqAnimation(PointF(x,y),mGoldTargetPoint)
            }
                "DeathStar"->{
                    val  x=(requireView().findViewById<SimpleDraweeView>(R.id.sdv_left).left+requireView().findViewById<SimpleDraweeView>(R.id.sdv_left).right).toFloat()/2
                    val y=(requireView().findViewById<SimpleDraweeView>(R.id.sdv_left).top+requireView().findViewById<SimpleDraweeView>(R.id.sdv_left).bottom).toFloat()/2
                    showBnqAnimation(PointF(x,y),mGoldTargetPoint)
                }
            }
        }
    }

    /**
     * 显示分数，超过十万时以"w"为单位显示
     * @param attack true 显示攻击分数，false 显示总分
     */
    private fun showScroe(attack: Boolean){
        var score=0L
        if(attack){
            // With no view model the score stays 0 and "0" is shown.
            mPlanetViewModel?.let { score=it.mAggressivenessScore }
        }else{
            mPlanetViewModel?.let { score=it.mTotalScoreData }
        }
        // Exactly 100000 is shown in full. Above it the value is in units of 10,000 with one
        // decimal, e.g. 123456 becomes "12.3w".
        if(score>100000){
            requireView().findViewById<GradientTextView>(R.id.tv_score).text=String.format("%.1fw", score.toDouble()/10000)
        }else{
            requireView().findViewById<GradientTextView>(R.id.tv_score).text=score.toString()
        }
    }


    //各星球的飞币区域，首次计算后缓存
    /**
     * 左星球
     */
    private val mDeathRect=Rect()
    /**
     * 中间
     */
    private val mMainRect=Rect()
    /**
     * 右星球
     */
    private val mIceRect=Rect()
    /**
     * 可用宽度
     */
    private var mUseWidth=1
    /**
     * 单个飞币的边长
     */
    private val mAnimatorBorder=DensityUtils.dp2px(30f)

}
