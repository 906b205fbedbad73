/*
 * Shows a publish menu with three choices: post a dynamic, post a video, or start a live
 * broadcast. The first two open ARouter paths and close the dialog. Starting live instead sets
 * startLive on the activity-scoped MainViewModel and leaves the dialog open, so whatever observes
 * that value decides what happens next.
 */
package com.veldalin.lingmeng.lmcore.controllers.dialog

import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders

import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.commonviewmodel.MainViewModel
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.lmcore.R

/**
 *@description:发布界面
 **/
class PublishDialogFragment : BaseDialogFragment() {

    override fun getLayoutId(): Int = R.layout.dialog_publish


    override fun onStart() {
        super.onStart()
        customDialogSize()
    }

    override fun reCoverView() {
        super.reCoverView()
        initViewModel()
    }

    override fun initViews() {
        initViewModel()
        initEvents()
    }

    /**
     * lateinit, so initViewModel must run before the start-live click. initViews ensures this by
     * calling it ahead of initEvents, and reCoverView runs it again.
     */
    private lateinit var viewModel: MainViewModel

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(activity!!).get(MainViewModel::class.java)
    }

    private fun initEvents() {
        requireView().findViewById<ImageView>(R.id.ivClose).onClickNew { dismiss() }
        //发布动态
        requireView().findViewById<TextView>(R.id.tvPublicDynamic).onClickNew {
            ARouter.getInstance().build("/squares/activity/PublishStateActivity").navigation()
            dismiss()
        }
        //发布视频
        requireView().findViewById<TextView>(R.id.tvPublicVideo).onClickNew {
            ARouter.getInstance().build("/squares/activity/PublishVideoActivity").navigation()
            dismiss()
        }
        //开播
        requireView().findViewById<TextView>(R.id.tvStartLive).onClickNew {
            viewModel.startLive.value = true
        }
    }
}
