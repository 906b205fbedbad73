/*
 * Shows a small dialog for an anchor picture with delete, replace and cancel actions. The choice
 * is not returned directly: it is written as "Del" or "Replace" into actionData of the
 * AnchorInfoViewModel scoped to the host activity, so observers on the activity side react, and
 * the dialog then closes.
 */
package com.veldalin.lingmeng.lmapp.controllers.user.fragments

import androidx.lifecycle.ViewModelProviders
import com.veldalin.lingmeng.R
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.lmapp.viewmodel.AnchorInfoViewModel
import kotlinx.android.synthetic.main.fragment_anchor_pic_del.*

/**
 * 主播图片 - 删除或替换
 */
class AnchorPicDelFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(): AnchorPicDelFragment {
            return AnchorPicDelFragment()
        }
    }

    // Stays null if the fragment has no activity when initViews runs; the clicks then only dismiss
    // the dialog.
    private var mViewModel: AnchorInfoViewModel? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_anchor_pic_del
    }

    override fun initViews() {
        initEvents()

        initViewModel()
    }

    private fun initViewModel() {
        activity?.let {
            mViewModel = ViewModelProviders.of(it).get(AnchorInfoViewModel::class.java)
        }
    }

    private fun initEvents() {
        tv_del_pic.onClickNew {
            mViewModel?.actionData?.value = "Del"
            dismiss()
        }
        tv_replace_pic.onClickNew {
            mViewModel?.actionData?.value = "Replace"
            dismiss()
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
