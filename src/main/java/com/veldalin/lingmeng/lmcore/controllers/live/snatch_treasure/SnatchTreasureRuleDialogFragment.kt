/*
 * Dialog that shows the snatch-treasure rules image. newInstance stores the image string in the
 * arguments under the IMAGE key, and initViews reads it back to paint the gradient and stroke
 * backgrounds and load the picture. onStart then dims what lies behind at 0.4 and sizes the dialog
 * to full width and content height.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.snatch_treasure

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.ViewGroup
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R
import kotlinx.android.synthetic.main.dialog_snatch_treasure_rule.*

/**
 * 夺宝规则
 *
 */
class SnatchTreasureRuleDialogFragment : BaseDialogFragment() {

    companion object {

        fun newInstance(pic: String): SnatchTreasureRuleDialogFragment {
            val bundle = Bundle().apply {
                putString(IntentParamKey.IMAGE.name, pic)
            }
            return SnatchTreasureRuleDialogFragment().apply {
                arguments = bundle
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_snatch_treasure_rule
    }

    override fun setWindowAnimations() {
        dialog?.window?.setWindowAnimations(R.style.dialog_game_result_style)
    }

    override fun onStart() {
        super.onStart()
        // Returns early while no dialog window exists yet.
        val win = dialog?.window ?: return
        val p = win.attributes
        p?.dimAmount = 0.4f
        // Reassigning the attributes applies the changed dim amount.
        win.attributes = p
        setDialogParams(width = ViewGroup.LayoutParams.MATCH_PARENT, height = ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    // Lazy, so the colours are parsed only on first use in initViews.
    private val mBgColours: IntArray by lazy {
        intArrayOf(GlobalUtils.formatColor("#E0C495"), GlobalUtils.formatColor("#D8BA8A"))
    }

    override fun initViews() {

        // A missing argument becomes an empty string.
        val img = arguments?.getString(IntentParamKey.IMAGE.name).orEmpty()

        // Two-colour gradient running top to bottom, with radius 10.
        iv_bg.setViewBgDrawable(
            mBgColours,
            10,
            ViewOperators.NONE,
            GradientDrawable.Orientation.TOP_BOTTOM
        )
        iv_bg_stroke.setViewBgDrawable("#92672C", 10, ViewOperators.NONE, true)

        // Loads the rule picture into sdv_rule with the 260f by 139f size arguments.
        ImageUtils.loadImage(sdv_rule, img, 260f, 139f)

        btn_close.onClickNew { dismiss() }
    }
}
