/*
 * Shows a red-packet card fed by the activity-scoped MainViewModel. initViews and reCoverView
 * subscribe to redPacketBean, and setViews draws each non-null packet and stores it in mInfo. The
 * packet is then cleared from the LiveData so it is handled only once. Tapping the get button logs
 * the packet through countLog, opens the player screen for its programId through ARouter, and
 * dismisses. The close button and Back only dismiss, and taps outside the card do not close it.
 */
package com.veldalin.lingmeng.lmcore.controllers.dialog

import android.os.Bundle
import android.view.KeyEvent
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders

import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.RedPacketBean
import com.veldalin.lingmeng.common.commonviewmodel.MainViewModel
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R

/**
 * 红包
 */
class RedPacketDialog : BaseDialogFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_rp_view


    /**
     * Holds the packet last drawn by setViews. It stays null until the first packet arrives, and
     * while it is null the get button does nothing.
     */
    private var mInfo: RedPacketBean? = null

    private var mainViewModel: MainViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is built, so it goes in onCreate rather than
        // onStart.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.LoadingDailogTransparent)
    }

    override fun onStart() {
        super.onStart()
        setWindowConfig()

        // On key-up, Back dismisses the fragment and returns true, so the dialog's own back
        // handling is skipped. All other key events, including the Back key-down, return false and
        // pass through.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss()
                true
            } else {
                false
            }
        }
        dialog?.window?.setWindowAnimations(R.style.dialog_bottom_bottom_style)
    }

    private fun setWindowConfig() {
        dialog?.window?.apply {
            attributes?.dimAmount = 0.1f
            // Assigning the params back to the window is what applies the changed dimAmount.
            attributes = attributes
            setDialogParams(
                width = WindowManager.LayoutParams.WRAP_CONTENT,
                height = WindowManager.LayoutParams.WRAP_CONTENT
            )
            dialog?.setCanceledOnTouchOutside(false)
        }

    }

    override fun initViews() {
        initViewModel()
        requireView().findViewById<ImageView>(R.id.ivRPGet).onClickNew {
            mInfo?.let {
                // A null programId becomes 0. For example, a programId of 0 or -1 fails the check
                // below, so nothing is logged, no screen opens and the dialog stays up.
                val programId = mInfo?.programId ?: 0
                if (programId > 0) {
                    mainViewModel?.countLog(mInfo?.redId, programId)
                    val bundle = Bundle()
                    bundle.putInt(IntentParamKey.PROGRAM_ID.name, programId)
                    ARouter.getInstance()
                        .build("/lmcore/activity/PlayerActivity")
                        .with(bundle)
                        .navigation()
                    dismiss()
                }
            }
        }
        requireView().findViewById<ImageView>(R.id.ivRPClose).onClickNew {
            dismiss()
        }

        requireView().findViewById<ImageView>(R.id.ivRPClose).show()
    }


    override fun reCoverView() {
        initViewModel()
    }

    private fun setViews(rpInfo: RedPacketBean) {
        mInfo = rpInfo
        context?.let {
            requireView().findViewById<SimpleDraweeView>(R.id.ivRPView).setImageURI("res://${it.packageName}/${R.mipmap.lm_icon_year_rp_nopen}")
        }
        // The logo is loaded at 40×40 only when a URL is present; otherwise the head view keeps
        // what the layout gives it.
        if (!rpInfo.logoPic.isNullOrEmpty()) {
            ImageUtils.loadImage(requireView().findViewById<SimpleDraweeView>(R.id.ivRPHeadView), rpInfo.logoPic, 40f, 40f)
        }

        requireView().findViewById<TextView>(R.id.tvRPName).text = rpInfo.title
        requireView().findViewById<TextView>(R.id.tvRPMsg).text = rpInfo.subTitle

        requireView().findViewById<TextView>(R.id.tvRPName).apply {
            requestLayout()
        }
        requireView().findViewById<ImageView>(R.id.ivRPGet).show()
        requireView().findViewById<TextView>(R.id.tvRPSubscribe).text = rpInfo.actionShowTitle
    }

    private fun initViewModel() = this.activity?.let { activity ->
        mainViewModel = ViewModelProviders.of(activity!!)
            .get(MainViewModel::class.java)
        mainViewModel?.redPacketBean?.observe(this@RedPacketDialog, { red ->
            red?.let {
                setViews(red)
                // Clearing the value stops a later subscription, such as the one reCoverView
                // makes, from receiving and redrawing the same packet. The null set here is
                // skipped by the let above.
                mainViewModel?.redPacketBean?.value = null
            }
        })
    }

    override fun order() = 9999
}
