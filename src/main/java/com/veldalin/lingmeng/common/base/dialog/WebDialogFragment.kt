/*
 * Shows a web page in a dialog configured by chained setters that return this. The setters must
 * run before the dialog starts, since onStart and prepare read the fields. The page path is
 * resolved by LMUtils.getDomainName when the view is first set up. A recreated view only
 * re-applies the background, title and left icon.
 */
package com.veldalin.lingmeng.common.base.dialog

import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.veldalin.lingmeng.common.R
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.LMUtils
import com.veldalin.lingmeng.common.widgets.BaseWebView

/**
 * 网页弹框：标题栏(左侧按钮、标题)加网页，url 为 H5 域名下的路径
 */
class WebDialogFragment(private val url: String = "") : BaseDialogFragment() {

    /**
     * 0 keeps the layout's own background.
     */
    @DrawableRes
    private var mBgId: Int = 0
    private var mTitle: String = ""
    /**
     * 0 keeps the layout's icon.
     */
    @DrawableRes
    private var mLeftId: Int = 0
    private var mWidth = 0f
    private var mHeight = 0f
    private var mGravity = Gravity.CENTER
    /**
     * Top corner radius in dp, applied as top padding in prepare.
     */
    private var mRadius = 0
    private var mNeedAnimator = false
    private var mCallback: WebCallback? = null

    override fun getLayoutId() = R.layout.dialog_web

    /**
     * The enter animation follows isNeedAnimator and is off by default.
     */
    override fun needEnterAnimation() = mNeedAnimator

    fun setDialogBg(@DrawableRes bgId: Int): WebDialogFragment {
        mBgId = bgId
        return this
    }

    fun setDialogTitle(title: String): WebDialogFragment {
        mTitle = title
        return this
    }

    fun setLeftView(@DrawableRes leftId: Int): WebDialogFragment {
        mLeftId = leftId
        return this
    }

    /**
     * Width and height are dp; 0 width fills the screen and 0 height wraps the content.
     */
    fun setViewParams(width: Float, height: Float, gravity: Int, radius: Int = 0): WebDialogFragment {
        mWidth = width
        mHeight = height
        mGravity = gravity
        mRadius = radius
        return this
    }

    fun isNeedAnimator(need: Boolean): WebDialogFragment {
        mNeedAnimator = need
        return this
    }

    fun setListener(callback: WebCallback?): WebDialogFragment {
        mCallback = callback
        return this
    }

    override fun onStart() {
        super.onStart()
        // For example, mWidth 300f gives 300dp in pixels, while 0f gives MATCH_PARENT; a height of
        // 0f gives WRAP_CONTENT.
        val width = if (mWidth > 0f) DensityUtils.dp2px(mWidth) else ViewGroup.LayoutParams.MATCH_PARENT
        val height = if (mHeight > 0f) DensityUtils.dp2px(mHeight) else ViewGroup.LayoutParams.WRAP_CONTENT
        setDialogParams(gravity = mGravity, width = width, height = height)
    }

    override fun initViews() {
        prepare()
        // The page loads only here, not in reCoverView, so a recreated view does not reload it.
        requireView().findViewById<BaseWebView>(R.id.webView).loadUrl(LMUtils.getDomainName(url))
    }

    override fun reCoverView() {
        prepare()
    }

    private fun prepare() {
        val root = requireView().findViewById<ConstraintLayout>(R.id.cl_root)
        if (mBgId != 0) root.setBackgroundResource(mBgId)
        // The page sits below the rounded top corners.
        root.setPadding(0, DensityUtils.dp2px(mRadius.toFloat()), 0, 0)
        requireView().findViewById<TextView>(R.id.tv_title).text = mTitle
        val left = requireView().findViewById<ImageView>(R.id.iv_left)
        if (mLeftId != 0) left.setImageResource(mLeftId)
        // The click listener is set each time prepare runs; with no callback, a tap does nothing.
        left.onClickNew {
            mCallback?.onLeftClick?.invoke()
        }
    }

    /**
     * Defaults to a left click handler that does nothing.
     */
    class WebCallback(val onLeftClick: () -> Unit = {})
}
