/*
 * Shows a blind-box reward popup. newInstance stores a GiftItemInfo in the arguments, and
 * initViews reads it back to fill the image, name and bean value. The dialog is a fixed 270x295dp
 * window with a light 0.1 dim and no enter animation.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import android.os.Bundle
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.GiftItemInfo
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R
import kotlinx.android.synthetic.main.dialog_blind_box_award.*

class BlindBoxAwardDialogFragment : BaseDialogFragment() {
    companion object {
        fun newInstance(award: GiftItemInfo): BlindBoxAwardDialogFragment {
            return BlindBoxAwardDialogFragment().also {
                it.arguments = Bundle().apply {
                    // The award is stored under IntentParamKey.BEAN.name, the same key initViews
                    // uses to read it back.
                    this.putSerializable(IntentParamKey.BEAN.name, award)
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            this.attributes?.dimAmount = 0.1f
            // Assigning attributes back to the window makes it apply the changed dimAmount.
            this.attributes = this.attributes
            setDialogParams(width = DensityUtils.dp2px(270f), height = DensityUtils.dp2px(295f))
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_blind_box_award

    override fun initViews() {
        // If the argument is missing or not a GiftItemInfo, award is null and the views keep their
        // layout defaults.
        val award = arguments?.getSerializable(IntentParamKey.BEAN.name) as? GiftItemInfo
        // 奖励内容
        award?.let{
            ImageUtils.loadImage(sdv_image, award.goodsPic, 78f, 64f)
            // A count is appended only when it is positive; name "Rose" with count 3 gives
            // "Rose*3", and count 0 gives just "Rose".
            tv_name.text = "${award.goodsName}${if(award.goodsCnt > 0) "*${award.goodsCnt}" else ""}"
            tv_price.text = "价值${award.beans}萌豆"
        }

        btn_close.onClickNew { this@BlindBoxAwardDialogFragment.dismiss() }
    }

    override fun needEnterAnimation(): Boolean {
        return false
    }
}
