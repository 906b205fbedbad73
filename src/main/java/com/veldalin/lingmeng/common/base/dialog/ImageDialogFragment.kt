/*
 * Shows a titled picture dialog. setParams stores its size, picture, background and title in the
 * arguments, so they survive recreation. prepare reads them back on first setup and in
 * reCoverView, sizes the picture view in dp and loads the image.
 */
package com.veldalin.lingmeng.common.base.dialog

import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.R
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils

/**
 * 带标题的图片说明弹框
 */
class ImageDialogFragment : BaseDialogFragment() {
    override fun getLayoutId() = R.layout.dialog_image

    override fun setWindowAnimations() {
        dialog?.window?.setWindowAnimations(R.style.dialog_game_result_style)
    }

    /**
     * Width and height are the picture's size in dp; the values are kept in the arguments.
     */
    fun setParams(width: Float, height: Float, pic: String, @DrawableRes bgId: Int, title: String = "") {
        // Existing arguments are reused, so other keys already in them stay.
        val argu = arguments ?: Bundle()
        argu.putFloat(IntentParamKey.WIDTH.name, width)
        argu.putFloat(IntentParamKey.HEIGHT.name, height)
        argu.putString(IntentParamKey.IMAGE.name, pic)
        argu.putInt(IntentParamKey.BG.name, bgId)
        argu.putString(IntentParamKey.TITLE.name, title)
        arguments = argu
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window ?: return
        val params = window.attributes
        // A light dim of 0.2 behind the centred dialog.
        params.dimAmount = 0.2f
        params.gravity = Gravity.CENTER
        window.attributes = params
    }

    override fun initViews() {
        prepare()
        requireView().findViewById<ImageView>(R.id.btn_close).onClickNew {
            dismiss()
        }
    }

    /**
     * A recreated view gets the same setup from the stored arguments.
     */
    override fun reCoverView() {
        prepare()
    }

    private fun prepare() {
        val width = arguments?.getFloat(IntentParamKey.WIDTH.name) ?: 0f
        val height = arguments?.getFloat(IntentParamKey.HEIGHT.name) ?: 0f
        val pic = arguments?.getString(IntentParamKey.IMAGE.name) ?: ""
        // Bundle.getInt gives 0 for a missing key, so the white shape fallback applies only when
        // arguments are null. A 0 result leaves the layout background as it is.
        val bg = arguments?.getInt(IntentParamKey.BG.name) ?: R.drawable.lm_common_shape_bg_rectangle_white_10
        requireView().findViewById<TextView>(R.id.tv_title).text = arguments?.getString(IntentParamKey.TITLE.name) ?: ""
        val sdvPicture = requireView().findViewById<SimpleDraweeView>(R.id.sdv_picture)
        val params = sdvPicture.layoutParams as? ConstraintLayout.LayoutParams
        // Sizes convert from dp, so 120f becomes 120dp in pixels; a width never set gives 0.
        params?.width = DensityUtils.dp2px(width)
        params?.height = DensityUtils.dp2px(height)
        sdvPicture.layoutParams = params
        // The same dp values are passed to the image loader.
        ImageUtils.loadImage(sdvPicture, pic, width, height)
        if (bg != 0) requireView().findViewById<ConstraintLayout>(R.id.cl_root).setBackgroundResource(bg)
    }
}
