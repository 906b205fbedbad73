/*
 * Shows a red-packet notice whose confirm button asks MainViewModel for the award, then reacts to
 * the LiveData results. initViewModel subscribes to closeDialog and getAwardData, each only if it
 * has no observer yet. A positive awardCoin closes this dialog and opens RedPacketRewardDialog
 * with that amount. The needRedPacket flag records how the dialog went away: onDestroy sets
 * redPacketState to true unless dismissAll ran first. So closing with the close button or Back
 * reports it, while an award or a closeDialog signal does not.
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

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.commonviewmodel.MainViewModel
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.MixedUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.lmcore.R

class RedPacketNoticeDialog : BaseDialogFragment() {


    companion object {
        fun newInstance(
        ): RedPacketNoticeDialog {
            val fragment = RedPacketNoticeDialog()
            return fragment
        }
    }

    /**
     * initViewModel has to run before onDestroy reads this, or the lateinit access throws.
     */
    lateinit var mainViewModel: MainViewModel

    override fun getLayoutId(): Int {
        return R.layout.dialog_redpacket_notice
    }

    override fun onStart() {
        logger.info("onStart")
        super.onStart()
        customDialogSize(Gravity.CENTER, 30, ViewGroup.LayoutParams.WRAP_CONTENT)
    }


    override fun initViews() {
        initViewModel()
        requireView().findViewById<ImageView>(R.id.red_packet_close).onClickNew {
            dismiss()
        }

        requireView().findViewById<ImageView>(R.id.red_packet_ensure).onClickNew {
            activity?.let {
                MixedUtils.showNotLoginPage(it) {
                    requireView().findViewById<ImageView>(R.id.red_packet_ensure).apply {
                        // The button is disabled while the award request runs. It is re-enabled
                        // whenever an award result arrives, including a zero or null award.
                        isEnabled = false
                    }
                    mainViewModel.getRedPackageAward()
                }
            }
        }

    }

    override fun reCoverView() {
        initViewModel()
    }

    private var needRedPacket: Boolean = true
    private fun initViewModel() {
        mainViewModel = ViewModelProviders.of(activity!!).get(MainViewModel::class.java)

        // hasObservers is true if any owner already observes. A repeated initViewModel, for
        // example from reCoverView, therefore does not stack a second observer.
        if (!mainViewModel.closeDialog.hasObservers()) {
            mainViewModel.closeDialog.observe(this, Observer { action ->
                if (action == true) {
                    logger.info("开始关闭页面----" + action)
                    dismissAll()
                    // Resetting to null consumes the signal; the action == true check skips that
                    // null.
                    mainViewModel.closeDialog.value = null
                }
            })
        }
        if (!mainViewModel.getAwardData.hasObservers()) {
            mainViewModel.getAwardData.observe(this, Observer { data ->
                //领取奖励
                view?.findViewById<ImageView>(R.id.red_packet_ensure)?.isEnabled = true
                data?.awardCoin?.let {
                    // For example, awardCoin 50 closes this dialog, shows a reward dialog reading
                    // 50 and sets the session award flag. An awardCoin of 0 or null leaves the
                    // dialog open with the button enabled again.
                    if (it > 0) {
                        requireView().findViewById<ImageView>(R.id.red_packet_ensure).apply {
                            isEnabled = true
                        }
                        dismissAll()
                        showRedRewardDialog(it)
                        SessionUtils.setRedPacketAward(true)
                    }
                }

            })
        }
    }


    private fun showRedRewardDialog(count: Long) {
        val dialog = RedPacketRewardDialog.newInstance(count)
        dialog.show(fragmentManager!!, "RedPacketRewardDialog")
    }


    override fun onDestroy() {
        logger.info("onDestroy")
        super.onDestroy()
        // This is true unless dismissAll ran. The close button calls plain dismiss, so that path
        // still sets redPacketState.
        if (needRedPacket) {
            mainViewModel.redPacketState.value = true
        }
    }

    fun dismissAll() {
        needRedPacket = false
        if (this.isAdded) {
            this.dismiss()
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The no-title feature has to be requested before the dialog's content is set, so it runs
        // here, ahead of super.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setWindowAnimations(R.style.dialog_bottom_bottom_style)
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
