/*
 * Shows a dialog whose close button dismisses it and whose action button calls getExperienceGuard
 * on the activity-scoped PlayerViewModel, which is fetched in initViews or reCoverView.
 */
package com.veldalin.lingmeng.lmcore.controllers.dialog

import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import kotlinx.android.synthetic.main.dialog_lucky_guard.*

class LuckyGuardDialogFragment : BaseDialogFragment() {

    private var mPlayerViewModel: PlayerViewModel? = null

    override fun getLayoutId(): Int = R.layout.dialog_lucky_guard

    override fun needEnterAnimation() = false

    override fun onStart() {
        super.onStart()
        // Without a window nothing is configured. Otherwise outside taps don't cancel, the
        // background dims to 0.4, and the dialog is 315dp wide with wrapped height.
        val window = dialog?.window ?: return
        dialog?.setCanceledOnTouchOutside(false)

        val windowsParam = window.attributes
        windowsParam.dimAmount = 0.4f
        window.attributes = windowsParam
        setDialogParams(width = DensityUtils.dp2px(315f), height = ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun initViews() {
        prepareViewModel()
        prepareEvents()
    }

    override fun reCoverView() {
        prepareViewModel()
    }

    /**
     * 准备vm
     */
    private fun prepareViewModel() {
        // Taken from the host activity, so the request goes to the activity's PlayerViewModel
        // instance. With no activity it stays null and the action button does nothing.
        activity?.also {
            mPlayerViewModel = ViewModelProviders.of(it).get(PlayerViewModel::class.java)
        }
    }

    /**
     * 准备事件
     */
    private fun prepareEvents() {
        ivLuckyGuardClose.onClickNew {
            dismiss()
        }
        ivBtnLuckyGuard.onClickNew {
            mPlayerViewModel?.getExperienceGuard()
        }
    }
}
