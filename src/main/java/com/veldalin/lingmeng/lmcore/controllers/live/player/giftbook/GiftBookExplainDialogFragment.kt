/*
 * Shows a modal picture explaining the gift book. It can't be cancelled, has a heavier 0.6 dim and
 * has no enter animation. Its only close path is btn_close.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.giftbook

import android.view.ViewGroup
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.lmcore.R
import kotlinx.android.synthetic.main.dialog_gift_book_explain.*

class GiftBookExplainDialogFragment : BaseDialogFragment() {
    override fun getLayoutId(): Int = R.layout.dialog_gift_book_explain

    companion object {
        fun newInstance(): GiftBookExplainDialogFragment {
            return GiftBookExplainDialogFragment()
        }
    }

    override fun onStart() {
        super.onStart()
        // Back presses and outside taps don't dismiss it.
        isCancelable = false
        val window = dialog?.window
        if (window != null) {
            val lp = window.attributes
            lp?.dimAmount = 0.6f
            window.attributes = lp
            setDialogParams(DensityUtils.dp2px(37F), width = ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun initViews() {
        // The screen width minus two 37dp margins, two 20dp paddings and a further 5dp. For
        // example, a 1080px screen at 3x density gives 1080 − 222 − 120 − 15 = 723px.
        val size = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(37F) * 2 - DensityUtils.dp2px(20F) * 2 - DensityUtils.dp2px(5F)
        ImageUtils.loadImageWithWidth(sdvPicture, "lm/other/giftHandBook.png", size)
        btn_close.onClickNew {
            dismiss()
        }
    }

    override fun needEnterAnimation(): Boolean = false

}
