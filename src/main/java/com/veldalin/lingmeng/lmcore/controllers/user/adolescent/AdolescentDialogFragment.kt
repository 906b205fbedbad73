/*
 * Shows a fixed-size dialog about the adolescent mode. One button only closes it; the other routes
 * to the mode's setup screen through ARouter and then closes it. The description text takes the
 * app name from the string resource.
 */
package com.veldalin.lingmeng.lmcore.controllers.user.adolescent

import com.alibaba.android.arouter.facade.annotation.Route
import android.view.WindowManager
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.lmcore.R

/**
 * 未成年人开启弹框
 */
@Route(path = "/lmcore/fragment/AdolescentDialogFragment")
class AdolescentDialogFragment : BaseDialogFragment(){
    override fun getLayoutId(): Int {
        return R.layout.dialog_adolescent
    }

    override fun initViews() {
        // Views are looked up from requireView(), so the fragment's view must already exist when
        // initViews runs.
        val tvGet = requireView().findViewById<TextView>(R.id.tvGet)
        tvGet.onClickNew {
            dismiss()
        }
        val tvOpenAdolescent = requireView().findViewById<TextView>(R.id.tvOpenAdolescent)
        tvOpenAdolescent.onClickNew {
            ARouter.getInstance().build("/lmcore/activity/AdolescentModelActivity").navigation()
            dismiss()
        }
        val tvDesc = requireView().findViewById<TextView>(R.id.tvDesc)
        tvDesc.text = "为呵护未成年人健康成长，${GlobalUtils.getString(R.string.app_name)}特别推出青少年模式，该模式下部分功能无法正常使用，请监护人主动选择，并设置监护密码。"
    }

    override fun onStart() {
        super.onStart()
        var params: WindowManager.LayoutParams? = null
        val window = dialog?.window
        // The window is null until the dialog has one. In that case params stays null and the safe
        // calls below skip the dim change.
        if (null!=window)
            params = window.attributes
        params?.dimAmount = 0.1f
        window?.attributes = params
        // 270 by 344 dp is converted to pixels for the current screen density before sizing the
        // dialog.
        setDialogParams(width = DensityUtils.dp2px(270f), height = DensityUtils.dp2px(344f))
    }

    override fun order():Int =2

}
