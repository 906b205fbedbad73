/*
 * Shows a centered dialog for activating one royal card passed in through its arguments, with the
 * card image, the name above the number of valid days, and the expiry date. Tapping activate
 * disables the button and asks RoyalCardUserViewModel to use the card by its goods id. The view
 * model's success value either dismisses the dialog or shows a retry toast, and its final value
 * re-enables the button. initViews calls initViewModel before wiring any clicks because mViewModel
 * is lateinit.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.initiative

import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.RoyalCardBean
import com.veldalin.lingmeng.common.suger.loadImage
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.RoyalCardUserViewModel

/**
 * 贵族卡激活弹窗
 */
class RoyalCardActiveFragment : BaseDialogFragment() {

    /**
     * Assigned in initViewModel; reading it before that call would throw.
     */
    private lateinit var mViewModel: RoyalCardUserViewModel
    private var mRoyalCardBean: RoyalCardBean? = null

    companion object {
        const val ROYAL_CARD = "royalCard"

        fun newInstance(royalCardBean: RoyalCardBean): RoyalCardActiveFragment {
            val fragment = RoyalCardActiveFragment()
            val bundle = Bundle()
            bundle.putSerializable(ROYAL_CARD, royalCardBean)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId() = R.layout.dialog_royal_card_activate

    override fun onStart() {
        super.onStart()
        setDialogSize(Gravity.CENTER, 272, 186)
    }


    override fun initViews() {
        mRoyalCardBean = arguments?.getSerializable(ROYAL_CARD) as? RoyalCardBean
        initViewModel()
        requireView().findViewById<TextView>(R.id.tv_activate_immediately)?.apply {
            onClickNew {
                mRoyalCardBean?.apply {
                    mViewModel.useRoyalCard(null, this.royalCardGoodId)
                }
                // Disabling the button blocks repeat requests until the final observer enables it
                // again.
                this.isEnabled = false
            }
        }

        requireView().findViewById<ImageView>(R.id.dialog_close)?.apply {
            onClickNew {
                dismiss()
            }
        }

        mRoyalCardBean?.apply {
            requireView().findViewById<SimpleDraweeView>(R.id.sdv_card_img)?.apply {
                this.loadImage(royalCardBgPic, 272f, 186f)
            }

            requireView().findViewById<TextView>(R.id.tv_card_info)?.apply {
                // For example, a royalCardValidDate of 30 yields "(30天)", shown on a new line
                // below the card name.
                val days = "($royalCardValidDate" + "天)"
                text = royalCardName + "\n" + days
            }

            requireView().findViewById<TextView>(R.id.rv_expiration_time)?.apply {
                text = royalCardExpDate
            }
        }
    }

    override fun reCoverView() {
        initViewModel()
    }

    private fun initViewModel() {
        // Scoped to this fragment, so the card-activation state belongs to this dialog alone.
        mViewModel = ViewModelProviders.of(this).get(RoyalCardUserViewModel::class.java)
        mViewModel.success.observe(this, Observer {
            // A null value counts as failure and shows the toast instead of dismissing.
            if (it == true) {
                dismiss()
            } else {
                ToastUtils.show("激活失败，请重试！")
            }
        })
        // Re-enables the button on any emitted value, whatever the outcome, so the user can retry
        // after a failure.
        mViewModel.final.observe(this, Observer {
            requireView().findViewById<TextView>(R.id.tv_activate_immediately)?.apply {
                this.isEnabled = true
            }
        })
    }
    override fun order(): Int {
     return  11
    }
}
