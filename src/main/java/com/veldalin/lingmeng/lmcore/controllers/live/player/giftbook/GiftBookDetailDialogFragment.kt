/*
 * Shows the details of one gift book entry in a dialog. newInstance puts the GiftBookDetail and an
 * anchor flag into the arguments. initViews reads them back and fills the views. An anchor sees
 * the earliest and the most-frequent sender, while any other viewer sees a status button instead.
 * Tapping that button tells the activity-scoped PlayerViewModel to close GiftBookDialogFragment
 * and open the gift view, then this dialog closes itself.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.giftbook

import android.os.Bundle
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProviders

import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.GiftBookDetail
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel

/**
 * @desc 礼物详情
 */
class GiftBookDetailDialogFragment : BaseDialogFragment() {

    companion object {
        /**
         * Build the dialog only through this method, because initViews reads its data from exactly
         * these two argument keys.
         */
        fun newInstance(info: GiftBookDetail, isAnchor: Boolean): GiftBookDetailDialogFragment {
            return GiftBookDetailDialogFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(IntentParamKey.BEAN.name, info)
                    putBoolean(IntentParamKey.IS_ANCHOR.name, isAnchor)
                }
            }
        }
    }

    /**
     * The ViewModel is scoped to the activity, not this fragment, so the LiveData posted here
     * reaches the other fragments of the same activity.
     */
    private val playerViewModel by lazy { ViewModelProviders.of(requireActivity()).get(PlayerViewModel::class.java) }

    /**
     * Stays null if the arguments hold no GiftBookDetail, and in that case initViews fills no
     * views and only wires the click events.
     */
    private var mSource: GiftBookDetail? = null
    private var mIsAnchor: Boolean = false


    override fun getLayoutId(): Int {
        return R.layout.dialog_gift_book_detail
    }

    override fun onStart() {
        super.onStart()
        // Back presses and outside taps cannot dismiss the dialog, so it closes only through
        // btn_close or btn_status.
        isCancelable = false
        dialog?.let {
            it.window?.let { window ->
                window.attributes?.let { lp ->
                    lp.dimAmount = 0.6F
                }
                // Writing the attributes back to the window is what makes the changed dimAmount
                // take effect.
                window.attributes = window.attributes
                val h = DensityUtils.dp2px(37F)
                setDialogParams(h, 0, WindowManager.LayoutParams.MATCH_PARENT)
            }
        }
    }

    override fun initViews() {
        mSource = arguments?.getSerializable(IntentParamKey.BEAN.name) as? GiftBookDetail
        // The elvis operator covers null arguments, and getBoolean already returns false when the
        // key is missing.
        mIsAnchor = arguments?.getBoolean(IntentParamKey.IS_ANCHOR.name) ?: false
        mSource?.let {
            requireView().findViewById<TextView>(R.id.tv_title).text = it.bookTitle
            val sdvImage = requireView().findViewById<SimpleDraweeView>(R.id.sdv_image)
            ImageUtils.loadImage(sdvImage, it.giftPic, 192F, 156F)
            requireView().findViewById<TextView>(R.id.tv_gift_name).text = it.giftName
            requireView().findViewById<TextView>(R.id.tv_price).text = "价值：${it.giftBeans}萌豆"
            if (mIsAnchor) {
                //主播身份
                val group = requireView().findViewById<Group>(R.id.group)
                group.show()
                val btnStatus = requireView().findViewById<ImageView>(R.id.btn_status)
                btnStatus.hide()
                if (it.isLight) {
                    //最早送出
                    val sdvEarlyHead = requireView().findViewById<SimpleDraweeView>(R.id.sdv_early_head)
                    // Missing senders fall back to an empty image URL and, further down, an empty
                    // nickname.
                    ImageUtils.loadImage(sdvEarlyHead, it.earliestUser?.headPic ?: "", 60F, 60F)
                    //最多送出
                    val sdvMuchHead = requireView().findViewById<SimpleDraweeView>(R.id.sdv_much_head)
                    ImageUtils.loadImage(sdvMuchHead, it.mostUser?.headPic ?: "", 60F, 60F)
                    // The count tag is shown only for a positive count, and it is never hidden
                    // here otherwise, so it keeps its layout visibility.
                    if ((it.mostUser?.giftCount ?: 0) > 0) {
                        requireView().findViewById<TextView>(R.id.tv_much_tag).show()
                        requireView().findViewById<TextView>(R.id.tv_much_tag).text = "x${it.mostUser?.giftCount ?: 0}"
                    }
                    requireView().findViewById<TextView>(R.id.tv_early_nickname).text = it.earliestUser?.nickname ?: ""
                    requireView().findViewById<TextView>(R.id.tv_much_nickname).text = it.mostUser?.nickname ?: ""
                } else {
                    // When isLight is false, both head images stay unloaded and only the
                    // placeholder nickname text is shown.
                    requireView().findViewById<TextView>(R.id.tv_early_nickname).text = "虚位以待"
                    requireView().findViewById<TextView>(R.id.tv_much_nickname).text = "虚位以待"
                }
            } else {
                //其他用户
                val group = requireView().findViewById<Group>(R.id.group)
                group.hide()
                val btnStatus = requireView().findViewById<ImageView>(R.id.btn_status)
                btnStatus.show()
                // For other viewers, isLight selects which of two send icons the status button
                // shows.
                if (it.isLight) {
                    requireView().findViewById<ImageView>(R.id.btn_status).setImageResource(R.mipmap.lm_core_icon_gift_book_send_3)
                } else {
                    requireView().findViewById<ImageView>(R.id.btn_status).setImageResource(R.mipmap.lm_core_icon_gift_book_send_2)
                }
            }
        }

        // Runs even when mSource is null, so the close button always works.
        prepareEvents()
    }

    /**
     * 各种事件监听
     */
    private fun prepareEvents() {
        requireView().findViewById<ImageView>(R.id.btn_close).onClickNew {
            dismiss()
        }
        requireView().findViewById<ImageView>(R.id.btn_status).onClickNew {
            // Both values go out through postValue, so observers get them on the main thread after
            // this click handler returns.
            playerViewModel.closeDialog.postValue(GiftBookDialogFragment::class.java)
            //打开礼物弹窗
            playerViewModel.giftView.postValue(true)
            // Closing is routed through the close button's own handler, so it dismisses in the
            // same way.
            requireView().findViewById<ImageView>(R.id.btn_close).performClick()
        }
    }

    override fun needEnterAnimation(): Boolean {
        return false
    }
}
