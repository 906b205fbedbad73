package com.veldalin.lingmeng.lmcore.controllers.live.game

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.widgets.EventConstraintLayout
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.PlanetViewModel
import com.veldalin.lingmeng.lmcore.widget.StartView
import java.io.File
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.imageURI

/**
 * Dialog for the planet game. It shows a loading state until the downloaded resources are present,
 * then loads them into its views.
 */
class PlanetFragment : BaseDialogFragment() {

    internal var mPlanetViewModel: PlanetViewModel? = null

    private var mDownloadSuccess = false//是否下载成功

    private var mAttackBagFragment: AttackBagFragment? = null
    private var mRelaxationBagFragment: RelaxationBagFragment? = null


    /**
     * Opens the bag that matches the current view status. Each bag fragment is created once and
     * reused on later clicks.
     */
    private fun scoreClick() {

        playAudio("BUTTON")

        // With no status yet, nothing opens. Any status other than "VIEW_ATTACK" opens the
        // relaxation bag.
        var tempVO = mPlanetViewModel?.viewStatus?.value
        if (null == tempVO) {

            return
        }
        if (tempVO == "VIEW_ATTACK") {
            var f = mAttackBagFragment
            if (f == null) {
                f = AttackBagFragment()
                mAttackBagFragment = f
            }
            //攻击背包
            f.show(childFragmentManager, "AttackBagFragment")
        } else {
            var f = mRelaxationBagFragment
            if (f == null) {
                // The view_shade height is read only when this fragment is first created. Later
                // clicks reuse it with that first height.
                f = RelaxationBagFragment.newInstance(view!!.findViewById<View>(R.id.view_shade).height)
                mRelaxationBagFragment = f
            }
            //休闲背包
            f.show(childFragmentManager, "RelaxationBagFragment")
        }
    }

    /**
     * 各种远程资源比如图片、动画等等
     */
    private fun remoteResource() {

        // Kept in a field so the rest of the fragment can tell which of the two states below it is
        // in.
        mDownloadSuccess = judgePlanetResource()
        if (!mDownloadSuccess) {
            // Five stops, symmetric around the brightest colour, so the bar fades dark, bright,
            // dark from top to bottom.
            var list = intArrayOf(GlobalUtils.formatColor("#002F51"), GlobalUtils.formatColor("#307791"), GlobalUtils.formatColor("#7FFCFF"), GlobalUtils.formatColor("#307791"), GlobalUtils.formatColor("#002F51"))
            var gd = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, list)//create a Drawable
            gd.cornerRadius = 15f
            gd.setStroke(1, GlobalUtils.formatColor("#19A5B4"))
            view!!.findViewById<View>(R.id.view_loading_process).background = gd
            view!!.findViewById<View>(R.id.view_loading_process).show()
            view!!.findViewById<View>(R.id.view_loading).show()
            view!!.findViewById<TextView>(R.id.tv_loading).show()
            view!!.findViewById<TextView>(R.id.tv_process).show()
            view!!.findViewById<StartView>(R.id.startDemoView).hide()
        } else {
            // Runs only when the resources are already present, never in the loading state.
            initSp()

            //资源已下载，执行以下统一的操作即可 view_loading_process,view_loading,tv_loading,tv_process
            view!!.findViewById<View>(R.id.view_loading_process).hide()
            view!!.findViewById<View>(R.id.view_loading).hide()
            view!!.findViewById<TextView>(R.id.tv_loading).hide()
            view!!.findViewById<TextView>(R.id.tv_process).hide()
            view!!.findViewById<StartView>(R.id.startDemoView).initResource()
            view!!.findViewById<StartView>(R.id.startDemoView).show()

            //设置背景图片
            view!!.findViewById<View>(R.id.view_aggressiveness_two).backgroundDrawable = Drawable.createFromPath(GlobalUtils.getResourcePath("bg_aggressiveness_no_owner.png"))
            view!!.findViewById<View>(R.id.view_aggressiveness).backgroundDrawable = Drawable.createFromPath(GlobalUtils.getResourcePath("bg_aggressiveness_owner.png"))
            view!!.findViewById<View>(R.id.view_best_score).backgroundDrawable = Drawable.createFromPath(GlobalUtils.getResourcePath("bg_best_score.png"))
            view!!.findViewById<View>(R.id.view_gun_switch).backgroundDrawable = Drawable.createFromPath(GlobalUtils.getResourcePath("bg_gun_switch.png"))
            view!!.findViewById<View>(R.id.view_inside).backgroundDrawable = Drawable.createFromPath(GlobalUtils.getResourcePath("bg_gun_switch_inside_circular.png"))
            view!!.findViewById<View>(R.id.view_outside).backgroundDrawable = Drawable.createFromPath(GlobalUtils.getResourcePath("bg_gun_switch_outside_circular.png"))
            view!!.findViewById<View>(R.id.view_light_gun).backgroundDrawable = Drawable.createFromPath(GlobalUtils.getResourcePath("bg_light_gun.png"))
            view!!.findViewById<View>(R.id.view_count_down_lucky).backgroundDrawable = Drawable.createFromPath(GlobalUtils.getResourcePath("bg_lucky_count_down.png"))
            view!!.findViewById<View>(R.id.view_count_down).backgroundDrawable = Drawable.createFromPath(GlobalUtils.getResourcePath("bg_planet_count_down.png"))
            view!!.findViewById<View>(R.id.view_cp).backgroundDrawable = Drawable.createFromPath(GlobalUtils.getResourcePath("bg_planet_cp.png"))
            view!!.findViewById<View>(R.id.view_score).backgroundDrawable = Drawable.createFromPath(GlobalUtils.getResourcePath("bg_planet_score.png"))
            view!!.findViewById<View>(R.id.view_relaxation_start).backgroundDrawable = Drawable.createFromPath(GlobalUtils.getResourcePath("bg_relaxation_start.png"))
            view!!.findViewById<TextView>(R.id.tv_max_award).backgroundDrawable = Drawable.createFromPath(GlobalUtils.getResourcePath("bg_max_award.png"))

            //设置图片资源
            view!!.findViewById<ImageView>(R.id.iv_mengdou).imageURI = Uri.fromFile(File(GlobalUtils.getResourcePath("icon_mengdou_planet.png")))
            view!!.findViewById<ImageView>(R.id.iv_bag).imageURI = Uri.fromFile(File(GlobalUtils.getResourcePath("icon_planet_bag.png")))
            view!!.findViewById<ImageView>(R.id.iv_cp_content).imageURI = Uri.fromFile(File(GlobalUtils.getResourcePath("icon_cp_content.png")))
            view!!.findViewById<ImageView>(R.id.iv_love).imageURI = Uri.fromFile(File(GlobalUtils.getResourcePath("icon_planet_love.png")))
            view!!.findViewById<ImageView>(R.id.iv_relaxation).imageURI = Uri.fromFile(File(GlobalUtils.getResourcePath("pic_relaxation_type.png")))
            view!!.findViewById<ImageView>(R.id.iv_attack).imageURI = Uri.fromFile(File(GlobalUtils.getResourcePath("pic_attack_type.png")))
            view!!.findViewById<ImageView>(R.id.iv_rule).imageURI = Uri.fromFile(File(GlobalUtils.getResourcePath("icon_planet_rule.png")))
            view!!.findViewById<ImageView>(R.id.iv_list).imageURI = Uri.fromFile(File(GlobalUtils.getResourcePath("icon_planet_list.png")))
            view!!.findViewById<ImageView>(R.id.iv_bottom_left).imageURI = Uri.fromFile(File(GlobalUtils.getResourcePath("icon_planet_bottom_left.png")))
            view!!.findViewById<ImageView>(R.id.iv_bottom_right).imageURI = Uri.fromFile(File(GlobalUtils.getResourcePath("icon_planet_bottom_right.png")))
            view!!.findViewById<ImageView>(R.id.iv_top_left).imageURI = Uri.fromFile(File(GlobalUtils.getResourcePath("icon_planet_top_left.png")))
            view!!.findViewById<ImageView>(R.id.iv_top_right).imageURI = Uri.fromFile(File(GlobalUtils.getResourcePath("icon_planet_top_right.png")))
            view!!.findViewById<ImageView>(R.id.iv_award_assistant).imageURI = Uri.fromFile(File(GlobalUtils.getResourcePath("icon_award_assistant.png")))
            //动画计算坐标点
            view!!.findViewById<EventConstraintLayout>(R.id.con).post {

                // the view may already be gone when this runs
                val root = view ?: return@post
                // A missing StartView leaves the points unset rather than crashing.
                val startDemoView = root.findViewById<StartView>(R.id.startDemoView) ?: return@post
                val sdvLeft = root.findViewById<SimpleDraweeView>(R.id.sdv_left)
                val sdvRight = root.findViewById<SimpleDraweeView>(R.id.sdv_right)

                // This is the centre of sdv_left, with y made relative to startDemoView by
                // subtracting its top. For example, left 40 and width 100 give x = 90. Top 300,
                // startDemoView top 200 and height 60 give y = 300 - 200 + 30 = 130.
                startDemoView.leftPoint.set((sdvLeft.left + sdvLeft.width / 2).toFloat(), (sdvLeft.top - startDemoView.top + sdvLeft.height / 2).toFloat())

                // Same centre calculation for sdv_right.
                startDemoView.rightPoint.set((sdvRight.left + sdvRight.width / 2).toFloat(), (sdvRight.top - startDemoView.top + sdvRight.height / 2).toFloat())

                // Redraws so the new points are used at once.
                startDemoView.invalidate()
            }

        }
    }
}
