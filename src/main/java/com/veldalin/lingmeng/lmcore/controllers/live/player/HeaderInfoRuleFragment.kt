/*
 * Shows the rules page for the header info in a bottom dialog of the same size as
 * HeaderInfoFragment. It is opened from that fragment's child fragment manager. The page loads
 * when the views are set up, and the close icon dismisses the dialog.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import android.view.Gravity
import android.view.ViewGroup
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.LMUtils
import com.veldalin.lingmeng.lmcore.R
import kotlinx.android.synthetic.main.fragment_header_info_rule.*

/**
 * 标题信息规则页

 */
class HeaderInfoRuleFragment : BaseDialogFragment() {

    // Returns false to turn off the enter animation, since the dialog opens on top of the header
    // info dialog.
    override fun needEnterAnimation(): Boolean {
        return false
    }

    override fun onStart() {
        super.onStart()
        setDialogParams(0, Gravity.CENTER_VERTICAL or Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(515f))
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_header_info_rule
    }

    override fun initViews() {
        loadRule()
        iv_close.onClickNew {
            dismiss()
        }
    }

    private fun loadRule() {
        // The address is the string resource passed through LMUtils.getDomainName, with no query
        // parameters.
        webview.loadUrl(LMUtils.getDomainName(GlobalUtils.getString(R.string.address_header_info_rule)))
    }
}
