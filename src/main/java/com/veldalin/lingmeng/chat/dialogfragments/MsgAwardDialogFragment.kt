/*
 * Shows a single message award passed in as a serialized MsgAwardBean: its picture, a
 * name-times-count line and usage text. The close icon and the get button both only dismiss the
 * dialog; neither triggers anything else.
 */
package com.veldalin.lingmeng.chat.dialogfragments

import android.os.Bundle
import android.text.TextUtils
import com.veldalin.lingmeng.chat.R
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.MsgAwardBean
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import kotlinx.android.synthetic.main.dialog_msg_award.view.*

class MsgAwardDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(bean: MsgAwardBean): MsgAwardDialogFragment {
            val instance = MsgAwardDialogFragment()
            val args = Bundle()
            args.putSerializable(IntentParamKey.BEAN.name, bean)
            instance.arguments = args
            return instance
        }
    }

    override fun getLayoutId() = R.layout.dialog_msg_award

    private var mAwardBean: MsgAwardBean? = null

    override fun setWindowAnimations() {
        dialog?.window?.apply {
            setWindowAnimations(R.style.dialog_game_result_style) //添加动画
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            attributes?.apply { dimAmount = 0.3f }
            attributes = attributes
            // Fixed at 251dp by 270dp, converted to pixels, with a lighter 0.3 dim set just above.
            setDialogParams(height = DensityUtils.dp2px(251f), width = DensityUtils.dp2px(270f))
        }
    }

    override fun initViews() {
        // A missing or non-MsgAwardBean argument gives null, and the fields below keep their
        // layout defaults.
        mAwardBean = arguments?.getSerializable(IntentParamKey.BEAN.name) as? MsgAwardBean
        mAwardBean?.let {
            requireView().sdvImage.apply {
                ImageUtils.loadImage(this, it.pic, 72f, 72f)
            }
            requireView().tvName.apply {
                // The unit is appended only when non-empty: name Coin, count 5, unit pcs gives
                // Coin*5pcs; with no unit it gives Coin*5.
                val count = if (!TextUtils.isEmpty(it.unit)) {
                    it.count.toString() + it.unit
                } else {
                    it.count.toString()
                }
                text = "${it.name}*$count"
            }
            requireView().tvDesc.apply {
                text = it.useInfo
            }
        }

        requireView().ivClose.onClickNew {
            dismiss()
        }
        requireView().tvGet.onClickNew {
            // Same as the close icon: no request is made, and the dialog just closes.
            dismiss()
        }
    }
}
