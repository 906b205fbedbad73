/*
 * Shows the coin amount won from a red packet and closes when its confirm button is tapped. The
 * amount is passed in through newInstance as a fragment argument. It uses the same centred size
 * and transparent, animated window setup as the notice dialog.
 */
package com.veldalin.lingmeng.lmcore.controllers.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.lmcore.R

class RedPacketRewardDialog : BaseDialogFragment() {
    companion object {
        val REWARDCOUNT: String = "rewardCount"
        fun newInstance(
            rewardCount: Long
        ): RedPacketRewardDialog {
            val fragment = RedPacketRewardDialog()
            // Keeping the amount in arguments lets it survive the fragment being recreated, which
            // a constructor parameter would not.
            fragment.arguments = Bundle().apply {
                putLong(REWARDCOUNT, rewardCount)
            }
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_redpacket_reward
    }

    override fun onStart() {
        super.onStart()
        customDialogSize(Gravity.CENTER, 30, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun initViews() {
        // getLong returns 0 for a missing key, so with arguments present but no count the text
        // reads 0. Only null arguments skip this block.
        arguments?.getLong(REWARDCOUNT)?.let {
            requireView().findViewById<TextView>(R.id.mengdou_count).text =
                it.toString()
        }
        requireView().findViewById<ImageView>(R.id.red_packet_ensure).onClickNew {
            dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setWindowAnimations(R.style.dialog_bottom_bottom_style)
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
