/*
 * Shows a centered, undimmed loading dialog whose progress bar and percentage label follow the
 * progress LiveData of the activity-scoped PlayerLoadingViewModel. initViews reads the bar width
 * after layout, then subscribes, and each progress value moves the bar and widens the label in
 * proportion. reCoverView subscribes again and resets progress to 0 on a later main-thread pass.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.game.dinosaur.fragment

import android.view.Gravity
import android.view.WindowManager

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.suger.dip
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerLoadingViewModel

import kotlinx.android.synthetic.main.fragment_egg_loading.*

class EggLoadingFragment : BaseDialogFragment() {
    private var pWidth = 0
    private var viewModel: PlayerLoadingViewModel? = null
    override fun getLayoutId(): Int = R.layout.fragment_egg_loading

    override fun initViews() {
        // The width is read in post because it is 0 before layout. Until this runs, setTvWidth
        // computes 0 and falls back to the 40dp minimum.
        progressBar.post {
            pWidth = progressBar.width
        }
        initViewModel()
    }

    private fun initViewModel() {
        // The view model is scoped to the activity, so this dialog shares its instance with other
        // components of that activity. With no attached activity, nothing is observed.
        activity?.let { ac ->
            viewModel = ViewModelProviders.of(ac).get(PlayerLoadingViewModel::class.java)
            viewModel?.progress?.observe(this, Observer {
                progressBar.progress = it ?: 0
                setTvWidth(it ?: 0)
            })
        }
    }

    private fun setTvWidth(progress: Int) {
        //宽度不大于 40dp 时按 40dp 显示
        val nw = pWidth * progress / 100
        tv_progress.text = "$progress%"
        val lw = if (nw <= dip(40)) dip(40) else nw
        tv_progress.layoutParams.width = lw
        tv_progress.requestLayout()

    }

    override fun reCoverView() {
        super.reCoverView()
        initViewModel()
        progressBar.post {
            // The reset is posted to run after the observer above is registered, so both the bar
            // and the label return to 0%.
            viewModel?.progress?.value = 0
        }
    }

    override fun onStart() {
        dialog?.window?.let { window ->
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        super.onStart()
        setDialogSize()
    }

    private fun setDialogSize() {
        dialog?.window?.let { window ->
            val layoutParams = window.attributes
            layoutParams.gravity = Gravity.CENTER
            val point = window.windowManager.defaultDisplay
            // The dialog spans the display width minus 52dp on each side and is a fixed 120dp
            // tall.
            layoutParams.width = point.width - dip(52) * 2
            layoutParams.height = dip(120)
            window.attributes = layoutParams
        }
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    /**
     * 重写false
     */
    override fun needEnterAnimation(): Boolean = false

}
