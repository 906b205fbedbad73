/*
 * Dialog fragment with two close-down actions for one program and user, normal and ban, plus a
 * cancel button. newInstance stores both ids in the arguments bundle. initViews reads them back,
 * and each action passes them to CloseDownViewModel as Longs. The view model replies through two
 * LiveData streams: toast text is shown to the user, and a true dismiss state closes the dialog.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manageruser

import android.os.Bundle
import android.view.View
import android.widget.Button

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.dialog.AbstractLiveFragment
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.CloseDownViewModel

class CloseDownFragment : AbstractLiveFragment() {

    companion object {
        fun newInstance(programId: Int, userId: Int) = CloseDownFragment().apply {
            arguments = Bundle().apply {
                putInt(IntentParamKey.PROGRAM_ID.name, programId)
                putInt(IntentParamKey.USER_ID.name, userId)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_closedown

    override fun setWindowConfig() {
        customDialogSize()
    }

    private var programId = 0
    private var userId = 0


    override fun initViews() {
        // The !! assumes arguments were set through newInstance. If a key is missing from the
        // bundle, getInt returns 0.
        programId = arguments!!.getInt(IntentParamKey.PROGRAM_ID.name)
        userId = arguments!!.getInt(IntentParamKey.USER_ID.name)
        initViewModel()
    }

    override fun onStart() {
        super.onStart()
        // initViewModel runs from both initViews and onStart, so it has to cope with being called
        // more than once.
        initViewModel()
    }

    private lateinit var viewModel: CloseDownViewModel

    private fun initViewModel() {
        // Repeated calls get back the same view model for this fragment, so its LiveData and any
        // observers already added are kept.
        viewModel = ViewModelProviders.of(this).get(CloseDownViewModel::class.java)
        // Without the hasObservers checks, each call would add another observer, and every toast
        // or dismiss value would be handled more than once.
        if (!viewModel.toastContent.hasObservers()) {
            viewModel.toastContent.observe(this, Observer<String> {
                it?.let { ToastUtils.show(it) }
            })
        }
        if (!viewModel.dismissState.hasObservers()) {
            viewModel.dismissState.observe(this, Observer<Boolean> {
                // Null and false values are ignored, and only true closes the dialog.
                it?.let { if (it) dismiss() }
            })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        var banBtn = this.view!!.findViewById<Button>(R.id.closeDown_ban)
        banBtn.onClickNew {
            viewModel.closeDownBan(programId.toLong(), userId.toLong())
        }

        var normalBtn = this.view!!.findViewById<Button>(R.id.closeDown_normal)
        normalBtn.onClickNew {
            viewModel.closeDownNormal(programId.toLong(), userId.toLong())
        }
        this.view!!.findViewById<Button>(R.id.cancelBtn).onClickNew {
            dismiss()
        }
    }

    /**
     * Shows a toast directly, without going through the view model.
     */
    fun showToast(content: String) {
        ToastUtils.show(content)
    }

}
