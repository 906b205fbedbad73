/*
 * Fills the dialog from the gift that SendGiftFragment stored in the activity-scoped
 * EggSettingViewModel. The dialog is then placed by the screen rectangle stored next to it.
 * initViews copies the name, tips and expiry into the views; reCoverView repeats this when the
 * dialog is reused, and onStart moves the window.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import android.view.Gravity
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.EggSettingViewModel

/**
 * 背包里再次点击已选中的道具时，在格子上方显示它的名称、说明和有效期
 */
class GiftExplainFragment : BaseDialogFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_gift_explain

    override fun needEnterAnimation(): Boolean = false

    override fun initViews() {
        val viewModel = ViewModelProviders.of(requireActivity()).get(EggSettingViewModel::class.java)
        // With no gift, the name and explanation stay empty and the expiry row is hidden.
        val gift = viewModel.mSelectGiftData?.value
        requireView().findViewById<TextView>(R.id.tv_gift_name).text = gift?.giftName ?: ""
        requireView().findViewById<TextView>(R.id.tv_gift_explain).text = gift?.tips ?: ""
        val expTime = requireView().findViewById<TextView>(R.id.tv_gift_exp_time)
        if (gift?.expTime.isNullOrEmpty()) {
            expTime.hide()
        } else {
            expTime.show()
            expTime.text = gift?.expTime
        }
    }

    // 复用时（主播背包一直留着这个弹窗）显示这次点的道具
    override fun reCoverView() {
        initViews()
    }

    override fun onStart() {
        super.onStart()
        // 显示在被点击的格子上方：locationData 为 x、y、宽、高
        val location = ViewModelProviders.of(requireActivity()).get(EggSettingViewModel::class.java).locationData?.value
        dialog?.window?.let { window ->
            val params = window.attributes
            params.gravity = Gravity.TOP or Gravity.START
            if (location != null && location.size >= 4) {
                params.x = location[0]
                // With top-start gravity, x and y are offsets from the top-left corner, and
                // subtracting the cell height lifts the dialog one cell above the tapped cell. For
                // example, [100, 800, 120, 150] gives x 100 and y 650. With fewer than four
                // values, the default position stays.
                params.y = location[1] - location[3]
            }
            window.attributes = params
        }
    }
}
