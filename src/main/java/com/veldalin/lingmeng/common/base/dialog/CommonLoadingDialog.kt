/*
 * Blocking loading dialog with no enter animation. onStart applies the setDialogParams defaults,
 * and initViews makes it non-cancelable, so the caller must dismiss it.
 */
package com.veldalin.lingmeng.common.base.dialog

import com.veldalin.lingmeng.common.R
import com.veldalin.lingmeng.common.base.BaseDialogFragment

/**
 * 页面加载框：居中的加载圈，返回键和点击外部都不关闭
 */
class CommonLoadingDialog : BaseDialogFragment() {

    override fun getLayoutId() = R.layout.dialog_common_loading

    override fun needEnterAnimation() = false

    override fun onStart() {
        super.onStart()
        setDialogParams()
    }

    override fun initViews() {
        isCancelable = false
    }
}
