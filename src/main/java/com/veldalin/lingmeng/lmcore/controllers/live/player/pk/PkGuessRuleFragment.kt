/*
 * Shows the PK guessing rules as a bottom dialog with no dim behind it. While the dialog is
 * resumed it sets darkState to true on the activity's PkGuessViewModel, and it resets it to false
 * when the dialog is destroyed. onStart sizes and places the window each time it runs.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.pk

import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import androidx.lifecycle.ViewModelProviders
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.PkGuessViewModel

/**
 * PK竞猜的规则
 */
class PkGuessRuleFragment :BaseDialogFragment(){

    private var pkGuessViewModel: PkGuessViewModel?=null

    override fun getLayoutId(): Int {
        return R.layout.fragment_pkguess_image
    }

    override fun initViews() {
        view!!.findViewById<ImageView>(R.id.iv_close).onClickNew {
            dismiss()
        }

    }


    override fun onResume() {
        super.onResume()
        initViewModel()
        // Set again on every resume, because initViewModel may have produced a new reference.
        pkGuessViewModel?.darkState?.value = true

    }

    override fun onDestroy() {
        super.onDestroy()
        // Reset on destroy, not on pause, so darkState stays true while the dialog is only paused.
        pkGuessViewModel?.darkState?.value = false
    }


    private fun initViewModel() {
        activity?.run {
            pkGuessViewModel = ViewModelProviders.of(this).get(PkGuessViewModel::class.java)
        }
    }

    override fun onStart() {
        super.onStart()
        setWindowConfig()
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)  //去黑影
    }

    private fun setWindowConfig() {
        if (dialog?.window == null ) {
            return
        }
        var window: Window? = null
        var wlp: WindowManager.LayoutParams? = null
        window = dialog?.window
        wlp = window!!.attributes
        //底部弹出
        wlp.gravity = Gravity.BOTTOM
        // 15 dp is inset on each side; if dp2px(15f) gives 45 px, a 1080 px screen gets 990 px.
        wlp.width = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(15f) *2
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT
        // With BOTTOM gravity, y lifts the window this far above the screen bottom.
        wlp.y = DensityUtils.dp2px(71f)   //距离底部的距离
        window.attributes = wlp
    }
}
