/*
 * Pops up a bottom dialog announcing a single card the user has just been awarded. onStart sizes
 * the window and attaches an observer to upgradeCard on the activity-scoped
 * LuxuryCarFactoryViewModel. Each non-null value fills in the picture and message, and the
 * observer then resets the value to null, so one award is shown once and not replayed on later
 * observation. The close and attention buttons both just dismiss.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.game

import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.LuxuryCarFactoryViewModel

/**
 * 车房 已获得卡片
 */
class GainCardFragment :BaseDialogFragment(){

    private var viewModel: LuxuryCarFactoryViewModel?=null

    override fun onStart() {
        super.onStart()
        setDialogSize()
        // This runs on every onStart, so initViewModel must tolerate being called repeatedly.
        initViewModel()
    }
    override fun setWindowAnimations() {
        dialog?.window?.apply {
            setWindowAnimations(R.style.dialog_game_result_style)
        }
    }

    private fun setDialogSize() {
        dialog?.window?.apply {
            val params = this.attributes
            params.gravity = Gravity.BOTTOM
            // Uses the same placement as the card list dialog: a 49dp margin on each side and 33dp
            // above the bottom.
            params.width=windowManager.defaultDisplay.width - DensityUtils.dp2px(49f)*2
            params.y = DensityUtils.dp2px(33f)
            this.attributes = params
        }
    }

    override fun initViews() {
        dialog?.setCanceledOnTouchOutside(false)
        requireView().findViewById<ImageView>(R.id.iv_close).onClickNew {
            dismiss()
        }
        requireView().findViewById<ImageView>(R.id.iv_attention).onClickNew {
            dismiss()
        }

    }

    private fun initViewModel() {
        activity!!.run {
            viewModel = ViewModelProviders.of(this).get(LuxuryCarFactoryViewModel::class.java)
            // onStart can fire more than once while the dialog exists, so earlier observers of
            // this fragment are removed first, leaving exactly one.
            viewModel?.upgradeCard?.removeObservers(this@GainCardFragment)
            viewModel?.upgradeCard?.observe(this@GainCardFragment, Observer { card ->
                if (card!=null) {
                    ImageUtils.loadImageNoResize(requireView().findViewById<SimpleDraweeView>(R.id.sdv), card.cardPic)
                    requireView().findViewById<TextView>(R.id.tv_con).text = "奖励一张${card.cardName}，继续加油哦"
                    // Clearing the value consumes the award. The resulting null emission is
                    // ignored by the check above.
                    viewModel?.upgradeCard?.value = null
                }
            })
        }

    }

    override fun getLayoutId(): Int = R.layout.fragment_gain_car_card

}
