package com.veldalin.lingmeng.lmcore.controllers.live.game

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.PlanetViewModel
import com.trello.rxlifecycle3.android.FragmentEvent
import com.trello.rxlifecycle3.kotlin.bindUntilEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File
import java.util.concurrent.TimeUnit
import org.jetbrains.anko.backgroundDrawable

class PlanetFragment : BaseDialogFragment() {

    /**
     * Kept across calls so that showStar reopens the same award dialog.
     */
    private var mLuckyAwardFragment: RelaxationAwardFragment? = null
    var mPlanetViewModel: PlanetViewModel? = null

    /**
     * Usable width in px. It sets the size of the earth view.
     */
    private var mUseWidth: Int = 1
    private fun showLightGun(show: Boolean) {
        if (show) {
            requireView().findViewById<View>(R.id.view_light_gun).show()
            requireView().findViewById<View>(R.id.tv_light_gun_attention).show()
            // The light gun icon and the hsv scroll view take turns. The icon is only shown when
            // hsv is not visible, and hiding hides both.
            if (requireView().findViewById<HorizontalScrollView>(R.id.hsv).visibility != View.VISIBLE)
                requireView().findViewById<SimpleDraweeView>(R.id.iv_light_gun).show()
        } else {
            requireView().findViewById<View>(R.id.view_light_gun).hide()
            requireView().findViewById<View>(R.id.tv_light_gun_attention).hide()
            requireView().findViewById<SimpleDraweeView>(R.id.iv_light_gun).hide()
            requireView().findViewById<HorizontalScrollView>(R.id.hsv).hide()
        }
    }

    private fun showCasualTopUserInfo(show: Boolean) {
        if (show) {
            requireView().findViewById<View>(R.id.view_best_score).show()
            requireView().findViewById<SimpleDraweeView>(R.id.sdv_best_score_user).show()
            requireView().findViewById<TextView>(R.id.tv_best_flag).show()
            requireView().findViewById<TextView>(R.id.tv_best_score_name).show()
            requireView().findViewById<TextView>(R.id.tv_best_score).show()
        } else {
            requireView().findViewById<View>(R.id.view_best_score).hide()
            requireView().findViewById<SimpleDraweeView>(R.id.sdv_best_score_user).hide()
            requireView().findViewById<TextView>(R.id.tv_best_flag).hide()
            requireView().findViewById<TextView>(R.id.tv_best_score_name).hide()
            requireView().findViewById<TextView>(R.id.tv_best_score).hide()
        }
    }

    /**
     * 显示星球：普通、攻击、幸运或炸毁状态
     */
    private fun showStar(attack: Boolean = false, lucky: Boolean = false, bomb: Boolean = false) {
        // Margin and height changes only apply when the params are ConstraintLayout params;
        // otherwise lp is null and every lp?. step is skipped.
        val lp = requireView().findViewById<SimpleDraweeView>(R.id.sdv_earth).layoutParams as? ConstraintLayout.LayoutParams
        lp?.leftMargin = DensityUtils.dp2px(54f)
        lp?.rightMargin = DensityUtils.dp2px(54f)
        // The earth is as tall as the usable width minus both 54dp margins. For example, with
        // mUseWidth 1080 px and 54dp = 162 px, the height is 1080 - 324 = 756 px.
        lp?.height = mUseWidth - DensityUtils.dp2px(54f) * 2
        if (!attack) {
            requireView().findViewById<SimpleDraweeView>(R.id.sdv_left).show()
            requireView().findViewById<SimpleDraweeView>(R.id.sdv_right).show()
            ImageUtils.showAnimator(requireView().findViewById<SimpleDraweeView>(R.id.sdv_earth), File(GlobalUtils.getResourcePath("earth_normal.webp")), 0)
            ImageUtils.showAnimator(requireView().findViewById<SimpleDraweeView>(R.id.sdv_left), File(GlobalUtils.getResourcePath("star_death.webp")), 0)
            ImageUtils.showAnimator(requireView().findViewById<SimpleDraweeView>(R.id.sdv_right), File(GlobalUtils.getResourcePath("star_ice.webp")), 0)
            requireView().findViewById<View>(R.id.view_bg).backgroundDrawable = Drawable.createFromPath(GlobalUtils.getResourcePath("bg_planet.png"))
        } else {
            // Lucky and bomb both show the lucky countdown; a plain attack restores the attack
            // info instead.
            showLuckyCountDown(lucky || bomb)
            //攻击中隐藏星球子星
            requireView().findViewById<SimpleDraweeView>(R.id.sdv_left).hide()
            requireView().findViewById<SimpleDraweeView>(R.id.sdv_right).hide()
            //炸毁幸运星动画
            if (bomb) {
                // A bomb drops the margins so the animation spans the full mUseWidth in both width
                // and height.
                lp?.leftMargin = 0
                lp?.rightMargin = 0
                lp?.height = mUseWidth
                requireView().findViewById<View>(R.id.view_bg).backgroundDrawable = Drawable.createFromPath(GlobalUtils.getResourcePath("bg_planet_lucky.png"))
                ImageUtils.showAnimator(requireView().findViewById<SimpleDraweeView>(R.id.sdv_earth), File(GlobalUtils.getResourcePath("star_lucky_bomb.webp")), 0)
                playAudio("PLANET_BOMB")
                // After 2400 ms the bomb animation is over. The award dialog opens then, on the
                // main thread. Binding to DESTROY_VIEW drops the callback if the view is torn down
                // first, so childFragmentManager is never used after that.
                Observable.timer(2400, TimeUnit.MILLISECONDS)
                        .bindUntilEvent(this@PlanetFragment, FragmentEvent.DESTROY_VIEW)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // Clear the bomb flag first. If the view model is still in
                            // VIEW_ATTACK, push true to mAttackStarSwitchData to move on from the
                            // bomb state.
                            mPlanetViewModel?.isBomb = false
                            if (mPlanetViewModel?.viewStatus?.value == "VIEW_ATTACK")
                                mPlanetViewModel?.mAttackStarSwitchData?.value = true
                            // Reuse one cached award fragment, so repeated bombs never create a
                            // second instance.
                            mLuckyAwardFragment = mLuckyAwardFragment
                                    ?: RelaxationAwardFragment.newInstance("LUCKY_AWARD")
                            mLuckyAwardFragment?.show(childFragmentManager, "RelaxationAwardFragment")
                        }, { it.printStackTrace() })
            } else if (lucky) {
                requireView().findViewById<View>(R.id.view_bg).backgroundDrawable = Drawable.createFromPath(GlobalUtils.getResourcePath("bg_planet_lucky.png"))
                ImageUtils.showAnimator(requireView().findViewById<SimpleDraweeView>(R.id.sdv_earth), File(GlobalUtils.getResourcePath("star_lucky.webp")), 0)
            } else {
                requireView().findViewById<View>(R.id.view_bg).backgroundDrawable = Drawable.createFromPath(GlobalUtils.getResourcePath("bg_planet_attack.png"))
                ImageUtils.showAnimator(requireView().findViewById<SimpleDraweeView>(R.id.sdv_earth), File(GlobalUtils.getResourcePath("star_attack.webp")), 0)
            }
        }
        // lp is changed in place; assigning it back requests a new layout so the new size takes
        // effect.
        requireView().findViewById<SimpleDraweeView>(R.id.sdv_earth)?.layoutParams = lp
    }

    /**
     * 显示幸运倒计时，或恢复攻击信息
     */
    private fun showLuckyCountDown(lucky: Boolean) {
        if (lucky) {
            requireView().findViewById<View>(R.id.view_aggressiveness).hide()
            requireView().findViewById<SimpleDraweeView>(R.id.sdv_aggressiveness_owner).hide()
            requireView().findViewById<TextView>(R.id.user_flag).hide()
            requireView().findViewById<TextView>(R.id.tv_attack_anchor_name).hide()
            requireView().findViewById<TextView>(R.id.tv_damage_title).hide()
            requireView().findViewById<TextView>(R.id.tv_damage_count).hide()
            requireView().findViewById<View>(R.id.view_aggressiveness_two).hide()
            requireView().findViewById<TextView>(R.id.tv_damage_title_two).hide()
            requireView().findViewById<TextView>(R.id.tv_damage_count_two).hide()
            requireView().findViewById<View>(R.id.view_aggressiveness_two).hide()
            requireView().findViewById<TextView>(R.id.tv_damage_title_two).hide()
            requireView().findViewById<TextView>(R.id.tv_damage_count_two).hide()

            requireView().findViewById<View>(R.id.view_count_down_lucky).show()
            requireView().findViewById<TextView>(R.id.tv_lucky_count_down).show()
            requireView().findViewById<TextView>(R.id.tv_blood).show()
            requireView().findViewById<TextView>(R.id.tv_blood_count).show()
        } else {
            // The attack user block is shown only when a top attacker is present.
            showAttackUserView(mPlanetViewModel?.mAttackTopUser?.value != null)
            requireView().findViewById<View>(R.id.view_count_down_lucky).hide()
            requireView().findViewById<TextView>(R.id.tv_lucky_count_down).hide()
            requireView().findViewById<TextView>(R.id.tv_blood).hide()
            requireView().findViewById<TextView>(R.id.tv_blood_count).hide()
        }
    }
}
