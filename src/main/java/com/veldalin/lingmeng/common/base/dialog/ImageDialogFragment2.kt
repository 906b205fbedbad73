/*
 * Shows one picture in a centered, dimmed dialog whose size, image and background come from the
 * fragment arguments. setParams writes those values into the arguments, so it has to be called
 * before the dialog starts. onStart reads the width and height to size the window, and prepare
 * reads all four values to size the image view, load the picture and set the root background.
 * prepare runs from both initViews and reCoverView, so a rebuilt view gets the same setup.
 */
package com.veldalin.lingmeng.common.base.dialog

import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.R
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils

/**
 * 图片弹框
 */
class ImageDialogFragment2 : BaseDialogFragment() {
    override fun getLayoutId() = R.layout.dialog_image2

    override fun setWindowAnimations() {
        dialog?.window?.setWindowAnimations(R.style.dialog_game_result_style)
    }


    /**
     * Width and height are in dp and pic is passed as given to ImageUtils.loadImage. Any existing
     * arguments Bundle is reused, so keys already in it are kept.
     */
    fun setParams(width: Float, height: Float, pic: String, @DrawableRes bgId: Int) {
        val argu = arguments ?: Bundle()
        argu.putFloat(IntentParamKey.WIDTH.name, width)
        argu.putFloat(IntentParamKey.HEIGHT.name, height)
        argu.putString(IntentParamKey.IMAGE.name, pic)
        argu.putInt(IntentParamKey.BG.name, bgId)
        arguments = argu
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog ?: return
        val window = dialog.window ?: return
        val width = arguments?.getFloat(IntentParamKey.WIDTH.name) ?: 0f
        val height = arguments?.getFloat(IntentParamKey.HEIGHT.name) ?: 0f
        val params = window.attributes
        params.dimAmount = 0.2f
        params.gravity = Gravity.CENTER
        // A missing or non-positive size falls back to 300 x 346 dp. For example, width 0 gives
        // dp2px(300f), and width 280 gives dp2px(280f).
        val w = if (width > 0f) DensityUtils.dp2px(width) else DensityUtils.dp2px(300f)
        val h = if (height > 0f) DensityUtils.dp2px(height) else DensityUtils.dp2px(346f)
        // Clamping keeps the window within the screen even when large dp values are passed.
        params.width = w.coerceAtMost(ScreenUtils.getScreenWidth())
        params.height = h.coerceAtMost(ScreenUtils.getScreenHeight())
        window.attributes = params
    }

    override fun initViews() {
        prepare()
        val btnClose = requireView().findViewById<ImageView>(R.id.btn_close)
        btnClose.onClickNew {
            dismiss()
        }
    }

    override fun reCoverView() {
        prepare()
    }

    private fun prepare() {
        val width = arguments?.getFloat(IntentParamKey.WIDTH.name) ?: 0f
        val height = arguments?.getFloat(IntentParamKey.HEIGHT.name) ?: 0f
        val pic = arguments?.getString(IntentParamKey.IMAGE.name) ?: ""
        // The default background is used only when arguments is null. setParams always writes BG.
        val bg = arguments?.getInt(IntentParamKey.BG.name)?:R.drawable.lm_common_shape_bg_rectangle_white_20
        val sdvPicture = requireView().findViewById<SimpleDraweeView>(R.id.sdv_picture)
        val params = sdvPicture.layoutParams as? ConstraintLayout.LayoutParams
        // Here width and height are used as given, without the 300/346 dp fallback that onStart
        // applies to the window.
        params?.width = DensityUtils.dp2px(width)
        params?.height = DensityUtils.dp2px(height)
        sdvPicture.layoutParams = params
        ImageUtils.loadImage(sdvPicture, pic, width, height)
        val clRoot = requireView().findViewById<ConstraintLayout>(R.id.cl_root)
        clRoot.setBackgroundResource(bg)
    }
}
