/*
 * Shows a fixed-size scratch card dialog for a gift award. newInstance stores the award and the
 * max-award text in the arguments bundle, and initViews reads them back. The award goes into the
 * scratch card view and the max-award text into the label. Either value falls back to an empty
 * string when it is missing. The close icon dismisses the dialog.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.basic.widgets.GiftScratchCardView

class ScratchCardDialogFragment : BaseDialogFragment() {
        companion object {
                /**
                 * Values are kept in arguments rather than fields, so they survive the fragment
                 * being recreated.
                 */
                fun newInstance(award: String, maxAward: String): ScratchCardDialogFragment {
                        return ScratchCardDialogFragment().apply {
                                val dataMap = Bundle()
                                dataMap.putString(AWARD, award)
                                dataMap.putString(MAX_AWARD, maxAward)
                                arguments = dataMap
                        }
                }

                const val AWARD = "award"
                const val MAX_AWARD = "max_award"
        }

        override fun getLayoutId(): Int {
                return R.layout.dialog_gift_scratch
        }

        override fun onStart() {
                super.onStart()
                dialog?.window?.apply {
                        // A light 0.2 dim is applied behind the card; reassigning attributes on
                        // the next line is what applies it.
                        attributes?.dimAmount = 0.2F
                        attributes = attributes
                        // The card has a fixed size of 305dp by 266dp.
                        setDialogParams(width = DensityUtils.dp2px(305f), height = DensityUtils.dp2px(266f))
                }
        }

        override fun initViews() {
                requireView().findViewById<GiftScratchCardView>(R.id.gscvGiftCard).setAwardContent(arguments?.getString(AWARD)
                        ?: "")
                requireView().findViewById<TextView>(R.id.tvGiftScratchContent).text = arguments?.getString(MAX_AWARD)
                        ?: ""
                requireView().findViewById<ImageView>(R.id.ivGiftScratchClose).onClickNew {
                        dismiss()
                }

        }

        /**
         * Overrides the base hook with false for this dialog.
         */
        override fun needEnterAnimation(): Boolean = false
}
