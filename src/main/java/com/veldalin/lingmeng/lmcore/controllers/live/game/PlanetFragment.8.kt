package com.veldalin.lingmeng.lmcore.controllers.live.game

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.LevelListDrawable
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.PlanetCasualBean
import com.veldalin.lingmeng.common.bean.beans.TopUserInfo
import com.veldalin.lingmeng.common.bean.beans.UseWeaponResult
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.lmcore.widget.LevelImageView
import com.veldalin.lingmeng.lmcore.widget.PlanetCountLinearLayout
import com.trello.rxlifecycle3.android.FragmentEvent
import com.trello.rxlifecycle3.kotlin.bindUntilEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_planet.*
import java.util.concurrent.TimeUnit

/**
 * Dialog for the planet game that shows attack results as floating counts, mengdou rain, prize
 * popups and frame-by-frame explosions.
 */
class PlanetFragment : BaseDialogFragment() {

    /** 爆炸的一些数据 */
    private val mBombBnqArray: List<String> = mutableListOf(
        "bomb_blaster_one.png", "bomb_blaster_two.png"
    )

    private val mBombJnpArray: List<String> = mutableListOf(
        "bomb_jnp_one.png", "bomb_jnp_two.png",
        "bomb_jnp_three.png", "bomb_jnp_four.png"
    )
    private val mBombXwpArray: List<String> = mutableListOf(
        "bomb_xwp_one.png", "bomb_xwp_two.png",
        "bomb_xwp_three.png", "bomb_xwp_four.png"
    )
    private val mBombZzjgArray: List<String> = mutableListOf(
        "bomb_zzjg_one.png", "bomb_zzjg_two.png",
        "bomb_zzjg_three.png", "bomb_zzjg_four.png", "bomb_zzjg_five.png", "bomb_zzjg_six.png"
    )

    private var mBombBnqLevelListDrawable: LevelListDrawable? = null
    private var mBombJnpLevelListDrawable: LevelListDrawable? = null
    private var mBombXwpLevelListDrawable: LevelListDrawable? = null
    private var mBombZzjgLevelListDrawable: LevelListDrawable? = null

    /**
     * Gains one entry per explosion view.
     */
    private var viewList: ArrayList<LevelImageView> = arrayListOf()

    /**
     * Gap in px between the cells of the attack rect.
     */
    var mGlodMargin: Int = 0
    /**
     * Every animator set started here is appended to this list.
     */
    private val mSetList = mutableListOf<AnimatorSet>()

    private val mAttackRect = Rect()

    val mAnimatorBorder: Int = DensityUtils.dp2px(30f)
    val mBombBorder: Int = DensityUtils.dp2px(46f)

    val countPerRow = 0

    /**
     * 休闲模式下的内容
     * @param bean PlanetCasualBean 活动信息
     */
    private fun showCasualModeView(bean: PlanetCasualBean) {
        tv_light_gun_attention.isSelected = true
        tv_light_gun_attention.text = bean.preAwardDesc
        ImageUtils.loadImage(iv_light_gun, bean.preAwardPic, 58f, 28f)
    }

    private fun showCasualTopUser(topUser: TopUserInfo?) {
        if (topUser != null) {
            showCasualTopUserInfo(true)

            ImageUtils.loadImage(sdv_best_score_user, topUser.headPic, 32f, 32f)
            var nickName = topUser.nickname
            // Names longer than 6 characters keep their first 5 plus "...". A name of exactly 6 is
            // shown whole.
            if (nickName.length > 6) {
                nickName = nickName.substring(0, 5) + "..."
            }
            tv_best_score_name.text = nickName
            tv_best_score.text = StringHelper.formatNumber(topUser.score)
        } else {
            showCasualTopUserInfo(false)
        }
    }

    /**
     * 显示攻击的结果
     *  Popup1展示小奖励弹窗；Popup2展示大奖励弹窗；None展示数量
     * @param result UseWeaponResult 返回结果
     */
    private fun showAttackResultByData(result: UseWeaponResult) {
        val cion = "${result.awardBeans}"
        // Any other popupType shows nothing and refreshes no score.
        when (result.popupType) {
            "Popup1" -> {
                showBigPrize(result, false)
                showScroe(true)
            }
            "Popup2" -> {
                showBigPrize(result, true)
                showScroe(true)
            }
            "None" -> {
                // Plain results float the award count and launch 5 mengdou animations.
                showAttackCountView(PlanetCountLinearLayout(context).apply {
                    showCount(cion, false)
                }, 5)
                showScroe(true)
            }
        }
    }


    /**
     * 显示攻击后的值
     * @param view View 显示数量的控件
     * @param mengdouCount Int 米豆动画的数量
     */
    private fun showAttackCountView(view: View, mengdouCount: Int = 0) {
        //米豆间隔空间
        val space = mAnimatorBorder
        val goldMargin = mGlodMargin
        //间隔金币雨的Rect的大小
        val wholeGoldWidth = space * 4 + goldMargin * 3
        val wholeGoldHeight = space * 2 + goldMargin * 1

        // The rect is computed once, on the first call, from where view_earth sits then; a left of
        // 0 marks it as not yet set, and later calls reuse it unchanged.
        if (mAttackRect.left == 0) {
            mAttackRect.left = view_earth.left + view_earth.width / 2
            mAttackRect.top = view_earth.top + view_earth.height / 2 - wholeGoldHeight / 2
            mAttackRect.right = mAttackRect.left + wholeGoldWidth
            mAttackRect.bottom = mAttackRect.top + wholeGoldHeight
        }

        val left = mAttackRect.left
        val top = mAttackRect.top

        // The count label lands in the left quarter of the rect's width but anywhere in its
        // height.
        val goalX = left + wholeGoldWidth / 4 * Math.random()
        val goalY = top + wholeGoldHeight * Math.random()

        view.x = goalX.toFloat()
        view.y = goalY.toFloat()

        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        con_view.addView(view, params)

        val aniY = ObjectAnimator.ofFloat(view, "translationY", view.y, view.y - 50)
        aniY.duration = 300
        aniY.interpolator = LinearInterpolator()

        val aniScale = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1f)
        aniScale.duration = 1000
        aniScale.interpolator = LinearInterpolator()

        val aniAlpha = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f)
        aniAlpha.duration = 100
        aniAlpha.interpolator = LinearInterpolator()

        val attackCountAnimator = AnimatorSet()
        // The steps run one after another, about 1400 ms in all: rise for 300 ms, hold still for
        // 1000 ms (scale 1 to 1 changes nothing), then fade for 100 ms.
        attackCountAnimator.playSequentially(aniY, aniScale, aniAlpha)
        attackCountAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {

            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationStart(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {
                con_view.removeView(view)
            }
        })
        attackCountAnimator.start()
        mSetList.add(attackCountAnimator)

        if (mengdouCount > 0) {
            // This emits mengdouCount ticks 50 ms apart, so 5 ticks end about 250 ms in. Each tick
            // drops a mengdou at a random point across the whole rect. The interval ticks off the
            // main thread, hence observeOn. It is disposed at DESTROY_VIEW so no tick touches a
            // removed view.
            Observable.interval(50, TimeUnit.MILLISECONDS).take(mengdouCount.toLong())
                .bindUntilEvent(this, FragmentEvent.DESTROY_VIEW)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    val rectf = PointF((wholeGoldWidth * Math.random() + left).toFloat(), (wholeGoldHeight * Math.random() + top).toFloat())
                    playMengDouAnimation(rectf)
                }, Consumer<Throwable> { it.printStackTrace() })
        }

    }

    /**
     * 显示大米豆和小米豆
     * @param result UseWeaponResult 请求结果
     * @param big Boolean ture显示大米豆；false展示小米豆
     */
    private fun showBigPrize(result: UseWeaponResult, big: Boolean) {
        val height = view_shade.height
        val planPrize = PlanetAwardFragment.newInstance(height, result, big)
        planPrize.show(childFragmentManager, "PlanetAwardFragment")
    }

    override fun onStart() {
        super.onStart()
        //只接受监听返回事件
        dialog?.setOnKeyListener { dialogInterface, i, keyEvent ->
            if (i == KeyEvent.KEYCODE_BACK) {
                if (keyEvent.action == KeyEvent.ACTION_UP) {
                    showExitDialofFragment()
                    return@setOnKeyListener true
                } else
                    return@setOnKeyListener false
            }
            false
        }
        // Taps outside the dialog do not close it.
        dialog?.setCanceledOnTouchOutside(false)
        //去除背景变暗
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        customDialogSize(80, 0, -1)
    }

    /**
     * 显示大爆炸的动画
     * @param point PointF 位置
     * @param weaponType String 武器类型
     */
    private fun showBombAnimator(point: PointF, weaponType: String = "BNQ") {
        val mLayoutParams = ViewGroup.LayoutParams(DensityUtils.dp2px(46f), DensityUtils.dp2px(46f))
        val iv = LevelImageView(context)
        iv.scaleType = ImageView.ScaleType.CENTER_CROP
        // mBombBorder equals the 46 dp view size, so this centres the explosion on point.
        iv.x = point.x - mBombBorder / 2
        iv.y = point.y - mBombBorder / 2
        iv.layoutParams = mLayoutParams
        con_view.addView(iv)
        viewList.add(iv)
        val count: Int
        val levelListDrawable: LevelListDrawable?
        if (weaponType == "ZZJG") {
            // Each weapon's frame drawable is built on first use and shared by later explosions.
            // Frame i sits at level i + 1, so levels run 1 to n and level 0 shows nothing.
            if (mBombZzjgLevelListDrawable == null) {
                mBombZzjgLevelListDrawable = LevelListDrawable()
                for (i in mBombZzjgArray.indices) {
                    val level = i + 1
                    mBombZzjgLevelListDrawable?.addLevel(
                        level,
                        level,
                        Drawable.createFromPath(GlobalUtils.getResourcePath(mBombZzjgArray[i]))
                    )
                }
            }
            count = mBombZzjgArray.size
            levelListDrawable = mBombZzjgLevelListDrawable
        } else if (weaponType == "XWP") {
            if (mBombXwpLevelListDrawable == null) {
                mBombXwpLevelListDrawable = LevelListDrawable()
                for (i in mBombXwpArray.indices) {
                    val level = i + 1
                    mBombXwpLevelListDrawable?.addLevel(
                        level,
                        level,
                        Drawable.createFromPath(GlobalUtils.getResourcePath(mBombXwpArray[i]))
                    )
                }
            }
            count = mBombXwpArray.size
            levelListDrawable = mBombXwpLevelListDrawable
        } else if (weaponType == "JNP") {
            if (mBombJnpLevelListDrawable == null) {
                mBombJnpLevelListDrawable = LevelListDrawable()
                for (i in mBombJnpArray.indices) {
                    val level = i + 1
                    mBombJnpLevelListDrawable?.addLevel(
                        level,
                        level,
                        Drawable.createFromPath(GlobalUtils.getResourcePath(mBombJnpArray[i]))
                    )
                }
            }
            count = mBombJnpArray.size
            levelListDrawable = mBombJnpLevelListDrawable
        } else {
            if (mBombBnqLevelListDrawable == null) {
                mBombBnqLevelListDrawable = LevelListDrawable()
                for (i in mBombBnqArray.indices) {
                    val level = i + 1
                    mBombBnqLevelListDrawable?.addLevel(
                        level,
                        level,
                        Drawable.createFromPath(GlobalUtils.getResourcePath(mBombBnqArray[i]))
                    )
                }
            }
            count = mBombBnqArray.size
            levelListDrawable = mBombBnqLevelListDrawable
        }
        levelListDrawable ?: return

        // Steps imageLevel from 1 to count at 50 ms per frame: 6 ZZJG frames take 300 ms and 2 BNQ
        // frames take 100 ms.
        val aniX = ObjectAnimator.ofInt(iv, "imageLevel", 1, count)
        aniX.interpolator = LinearInterpolator()
        aniX.repeatMode = ValueAnimator.RESTART
        aniX.duration = (count * 50).toLong()

        iv.setImageDrawable(levelListDrawable)
        val animatorSet = AnimatorSet()
        animatorSet.play(aniX)
        animatorSet.start()
        // The listener is attached after start(); the end still arrives on a later frame because
        // the duration is above zero.
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                con_view.removeView(iv)
            }
        })
        mSetList.add(animatorSet)
    }

}
