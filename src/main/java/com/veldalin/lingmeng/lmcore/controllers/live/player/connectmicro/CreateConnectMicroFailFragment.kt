/*
 * Shows a centered, frameless dialog whose only control, tv_know, dismisses it. newInstance can
 * store a MicAnchor in the arguments under MICANCHOR. onCreate picks the transparent style and
 * onCreateView inflates the layout. onStart sizes and positions the window each time the dialog
 * becomes visible.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.connectmicro

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.veldalin.lingmeng.common.bean.beans.MicAnchor
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.live.player.RxBaseDialogFragment

class CreateConnectMicroFailFragment : RxBaseDialogFragment() {
    companion object {
        /**
         * Bundle key for the MicAnchor; because it is a var, reassigning it would stop earlier
         * arguments from being found under the new key.
         */
        var MICANCHOR="MICANCHOR"
        fun newInstance(micAnchor: MicAnchor? = null): CreateConnectMicroFailFragment {
            val fragment = CreateConnectMicroFailFragment()
            // With a null anchor no Bundle is attached, so arguments stays null and the later
            // lookup yields null.
            micAnchor?.apply {
                val bung = Bundle()
                bung.putSerializable(MICANCHOR,this)
                fragment.arguments =bung
            }
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.BottomDialogTransparent)//设置透明背景
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_create_connect_micro_fail, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.tv_know).onClickNew {
            dismiss()
        }

        val anchor = arguments?.getSerializable(MICANCHOR) as? MicAnchor
    }

    override fun onStart() {
        super.onStart()
        // Clearing this flag leaves the content behind the dialog undarkened.
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        dialog?.window?.let {
            val wlp = it.attributes
            wlp.gravity = Gravity.CENTER
            // Width is the display width less dp2px(25f) on each side; for a 1080 px display where
            // dp2px(25f) returns 75, that gives 930.
            wlp.width = it.windowManager.defaultDisplay.width - DensityUtils.dp2px(25f) * 2
            wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // Reassigning attributes pushes the edited gravity and size back to the window.
            it.attributes = wlp
            dialog?.window?.setWindowAnimations(R.style.dialog_bottom_bottom_style)

        }
    }
}
