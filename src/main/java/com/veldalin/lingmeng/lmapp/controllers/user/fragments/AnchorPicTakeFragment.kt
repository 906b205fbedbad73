/*
 * Shows a dialog for an anchor picture that offers taking a photo or picking an existing picture.
 * The choice is reported as "TakePic" or "Photo" through actionData of the activity-scoped
 * AnchorInfoViewModel.
 */
package com.veldalin.lingmeng.lmapp.controllers.user.fragments

import androidx.lifecycle.ViewModelProviders
import com.veldalin.lingmeng.R
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.lmapp.viewmodel.AnchorInfoViewModel
import kotlinx.android.synthetic.main.fragment_anchor_pic_take.*

/**
 * 主播图片 - 拍照或选择图片
 */
class AnchorPicTakeFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(): AnchorPicTakeFragment {
            return AnchorPicTakeFragment()
        }
    }

    private var mViewModel: AnchorInfoViewModel? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_anchor_pic_take
    }

    override fun initViews() {
        initEvents()

        // The handlers are registered before the ViewModel is fetched, which works because they
        // read mViewModel only when clicked.
        initViewModel()
    }

    private fun initViewModel() {
        activity?.let {
            mViewModel = ViewModelProviders.of(it).get(AnchorInfoViewModel::class.java)
        }
    }

    // Unlike the delete dialog, these two actions leave the dialog open; only cancel dismisses it
    // here.
    private fun initEvents() {
        tv_take_pic.onClickNew {
            mViewModel?.actionData?.value = "TakePic"
        }
        tv_pics.onClickNew {
            mViewModel?.actionData?.value = "Photo"
        }
        tv_cancel.onClickNew {
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        setDialogSize(80, -1, -2)
    }

}
