/*
 * Shows a small dialog in the bottom right of the live room with a share button and a clear-screen
 * button. Each button sets a flag on the activity-scoped player view model and then closes the
 * dialog, so the hosting player screen does the actual work.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import androidx.lifecycle.ViewModelProviders
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.veldalin.lingmeng.common.base.dialog.AbstractLiveFragment
import com.veldalin.lingmeng.common.suger.onClick
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import org.jetbrains.anko.dip

/**
 * 类描述：直播间内，更多设置，分享，清屏
 */
class UserMoreSettingFragment : AbstractLiveFragment() {

    private lateinit var playerViewModel: PlayerViewModel
    override fun getLayoutId(): Int = R.layout.fragment_user_more_setting

    companion object {
        fun newInstance(): UserMoreSettingFragment {
            return UserMoreSettingFragment()
        }
    }

    override fun setWindowConfig() {
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        // If the activity is gone or finishing, positioning is skipped, but dimming has already
        // been cleared.
        if (activity == null || activity!!.isFinishing) return
        val window: Window = dialog?.window ?: return
        // With bottom-right gravity, x and y are offsets from the right and bottom edges: 20dp in
        // from the right and 50dp up, in a window 81dp tall.
        window.setGravity(Gravity.BOTTOM or Gravity.RIGHT)
        val attributes = window.attributes
        attributes?.let {
            it.height = activity!!.dip(81)
            it.y = activity!!.dip(50)
            it.x = activity!!.dip(20)
            dialog?.window?.attributes = it
        }
    }

    /**
     * The view model is taken from the activity so the flags reach the player screen. initListener
     * needs it to be set first.
     */
    override fun initViews() {
        //原生，需要activity上的 vm
        playerViewModel = ViewModelProviders.of(this.activity!!).get(PlayerViewModel::class.java)
        initListener()
    }

    private fun initListener() {
        requireView().findViewById<TextView>(R.id.tv_share).onClick {
            // The flag is set to true on every tap, and LiveData notifies observers even when the
            // value is unchanged.
            playerViewModel.shareView.value = true
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_clear_screen).onClick {
            playerViewModel.clearScreen.value = true
            dismiss()
        }
    }
}
