/*
 * Shows a fixed-size dialog explaining an experience buff, built from an ExpBuffVO passed as a
 * serializable argument. newInstance stores the bean in the arguments bundle under
 * IntentParamKey.BEAN, and initViews reads it back from there. initViews also styles the
 * description background and wires both close controls to dismiss. onStart sizes the window and
 * dims the screen behind it. If the argument is missing or of another type, the texts keep the
 * layout's defaults.
 */
package com.veldalin.lingmeng.lmcore.controllers.dialog

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.ExpBuffVO
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.lmcore.R

/**
 * @Description  彩蛋buff讲解
 */
class BuffUpExplainDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(info: ExpBuffVO): BuffUpExplainDialogFragment {
            val args = Bundle().apply {
                putSerializable(IntentParamKey.BEAN.name, info)
            }
            val fragment = BuffUpExplainDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_buffup_explain

    override fun onStart() {
        super.onStart()
        //设置窗体
        val window = dialog?.window
        if (window != null) {
            val layoutParams = window.attributes
            // Darkens the content behind the dialog to 40 percent.
            layoutParams.dimAmount = 0.4f
            window.attributes = layoutParams

            // Size is given in dp and converted to pixels so the dialog keeps the same physical
            // size on any screen density.
            val width = DensityUtils.dp2px(270f)
            val height = DensityUtils.dp2px(222f)
            setDialogParams(width = width, height = height)
        }
    }

    override fun initViews() {
        requireView().findViewById<TextView>(R.id.tv_desc).setViewBgDrawable("#F9FAFC", 4, ViewOperators.NONE)
        requireView().findViewById<ImageView>(R.id.iv_close).onClickNew {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_close).onClickNew {
            dismiss()
        }

        //信息
        val info = arguments?.getSerializable(IntentParamKey.BEAN.name) as? ExpBuffVO
        if (info != null) {
            // Nicknames longer than 10 characters are cut to their first 8 plus "...". For
            // example, a 12-character name shows 8 characters and an ellipsis, while a
            // 10-character name is shown whole.
            requireView().findViewById<TextView>(R.id.nickname).text = "恭喜${if (info.nickname.length > 10) "${info.nickname.substring(0, 8)}..." else info.nickname}触发"
            requireView().findViewById<TextView>(R.id.tv_desc).text = info.eggExpBuffRemark
        }
    }
}
