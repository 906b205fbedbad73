/*
 * Shows an image loaded from a URL under a title, in a dialog whose size, gravity and close button
 * follow its creation arguments. newInstance packs title, width, height, gravity and URL into the
 * arguments Bundle, and onCreate reads them back into the fields. initViews then fills the views
 * and loads the image, and onStart sizes the window and picks the background. Only Gravity.CENTER
 * and Gravity.BOTTOM change which close button shows and which background is used.
 */
package com.veldalin.lingmeng.lmcore.controllers.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.lmcore.R
import kotlinx.android.synthetic.main.fragment_image_introduce.*
import org.jetbrains.anko.backgroundResource

/**
 * 简介
 */
class IntroduceImageFragment : BaseDialogFragment() {

    companion object {
        /**
         * A width of -1 equals ViewGroup.LayoutParams.MATCH_PARENT, while a positive width is read
         * as dp when the image is sized.
         */
        fun newInstance(
            url: String,
            title: String = "",
            width: Int = -1,
            height: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
            gravity:Int = Gravity.BOTTOM
        ): IntroduceImageFragment {
            return IntroduceImageFragment().apply {
                val bundle = Bundle()
                bundle.putString(IntentParamKey.STRING.name, title)
                bundle.putInt(IntentParamKey.WIDTH.name, width)
                bundle.putInt(IntentParamKey.HEIGHT.name, height)
                bundle.putInt(IntentParamKey.GRAVITY.name, gravity)
                bundle.putString(IntentParamKey.URL.name, url)
                arguments = bundle
            }
        }
    }

    private var mUrl: String = ""
    private var mTitle: String = ""
    private var mWidth: Int = -1
    private var mHeight: Int = ViewGroup.LayoutParams.WRAP_CONTENT
    private var mGravity:Int = Gravity.BOTTOM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        // Bundle.getInt yields 0 for a missing key, so these fallbacks only apply when arguments
        // is null. The title falls back to 说明 only when getString returns null; newInstance's
        // default stores an empty title instead.
        mWidth = arguments?.getInt(IntentParamKey.WIDTH.name) ?: mWidth
        mHeight = arguments?.getInt(IntentParamKey.HEIGHT.name) ?: mHeight
        mUrl = arguments?.getString(IntentParamKey.URL.name) ?: ""
        mGravity = arguments?.getInt(IntentParamKey.GRAVITY.name) ?: mGravity
        mTitle = arguments?.getString(IntentParamKey.STRING.name) ?: "说明"
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_image_introduce
    }

    override fun initViews() {
        tv_title.text = mTitle
        setDialogSize()
        // With -1 the image is the screen width less 30dp: on a 1080px screen at density 3 that is
        // 1080 - 90 = 990px. A positive width W loads at W - 30 dp, so 300 gives 270dp. Zero or
        // any other negative width loads no image.
        if (mWidth == -1) {
            ImageUtils.loadImageWithWidth(sdw_introduce, mUrl, ScreenUtils.screenWidth - DensityUtils.dp2px(
                    30f
                )
            )
        } else if (mWidth > 0) {
            ImageUtils.loadImageWithWidth(sdw_introduce, mUrl, DensityUtils.dp2px(mWidth - 30f))
        }
        // Center shows the right close button and bottom shows the left one; other gravities keep
        // the layout's visibility, and both buttons dismiss.
        when (mGravity) {
            Gravity.CENTER -> {
                rightClose.show()
                leftClose.hide()
            }
            Gravity.BOTTOM -> {
                rightClose.hide()
                leftClose.show()
            }
        }
        rightClose.onClickNew {
            dismiss()
        }
        leftClose.onClickNew {
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // Cleared again here, where the dialog window exists, so the screen behind is not dimmed.
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        setDialogSize(mGravity,mWidth,mHeight)
        dialog?.window?.setWindowAnimations(R.style.dialog_bottom_bottom_style)
        when (mGravity) {
            Gravity.CENTER -> {
                introduceContainer.backgroundResource = R.drawable.lm_common_shape_bg_rectangle_white_10
            }
            Gravity.BOTTOM -> {
                introduceContainer.backgroundResource = R.drawable.lm_common_shape_bg_top_rectangle_white_10
            }
        }

    }
}
