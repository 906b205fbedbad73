/*
 * Shows an award result dialog built from a serialized bean passed in its arguments. newInstance
 * stores the bean, and initViews reads it back to fill the bean count and a coloured HTML message.
 * It also wires a button that switches the player to the anchor's room. The activity-scoped
 * PlayerViewModel is fetched last in initViews. The click handler reads it only when clicked, so
 * it is set by then.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.snatch_treasure

import android.os.Bundle
import android.text.Html
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.SnatchTreasureAwardToUserInfo
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setMoneyTypeFace
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel

class SnatchTreasureAwardDialogFragment : BaseDialogFragment() {

    companion object {
        /**
         * Use this rather than the constructor so that initViews finds the bean under
         * IntentParamKey.BEAN.
         */
        fun newInstance(data: SnatchTreasureAwardToUserInfo): SnatchTreasureAwardDialogFragment {
            val args = Bundle()
            args.putSerializable(IntentParamKey.BEAN.name, data)
            val fragment = SnatchTreasureAwardDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.dialog_snatch_treasure_award
    }

    override fun setWindowAnimations() {
        dialog?.window?.setWindowAnimations(com.veldalin.lingmeng.lmcore.R.style.dialog_game_result_style)
    }

    override fun onStart() {
        super.onStart()
        // There is no window before the dialog exists, so nothing is adjusted in that case.
        val window = dialog?.window ?: return
        val params = window.attributes
        // A dim amount of zero leaves whatever is behind the dialog undimmed.
        params?.dimAmount = 0.0f
        window.attributes = params
        // The base class receives MATCH_PARENT and 426 dp converted to pixels.
        setDialogParams(0, 0, WindowManager.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(426.0f))
    }

    //播放器的vm
    var mPlayerViewModel: PlayerViewModel? = null

    override fun initViews() {
        // The safe cast gives null when the argument is missing or of another type. In that case
        // only the close button is wired.
        val data = arguments?.getSerializable(IntentParamKey.BEAN.name) as? SnatchTreasureAwardToUserInfo
        if (data != null) {
            requireView().findViewById<TextView>(R.id.tv_bean).setMoneyTypeFace()
            requireView().findViewById<TextView>(R.id.tv_bean).text = data.userBeans
            // Anchor names longer than six characters show the first six plus "...", e.g. "ABCDEFG"
            // becomes "ABCDEF...".
            requireView().findViewById<TextView>(R.id.tv_content).text =
                Html.fromHtml("<font color='#664511'>您的幸运主播</font><font color='#BD2400'>${if (data.anchorName.length > 6) {
                    data.anchorName.substring(0, 6) + "..."
                } else {
                    data.anchorName
                }}</font>" +
                        "<font color='#664511'>与你共享喜悦 系统以您的名义送TA</font><font color='#BD2400'>${data.anchorBeans}</font><font color='#664511'>萌豆礼物</font>")

            requireView().findViewById<ImageView>(R.id.btn_go_player).onClickNew {
                //跳转主播直播间
                mPlayerViewModel?.checkoutRoom?.value = data.programId
                dismiss()
            }
        }
        requireView().findViewById<ImageView>(R.id.btn_close).onClickNew {
            dismiss()
        }

        activity?.let {
            // Scoping to the activity returns the same view model instance that other fragments of
            // that activity obtain.
            mPlayerViewModel = ViewModelProviders.of(it).get(PlayerViewModel::class.java)
        }
    }
}
