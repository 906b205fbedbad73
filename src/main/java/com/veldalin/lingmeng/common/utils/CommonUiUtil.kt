package com.veldalin.lingmeng.common.utils

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldalin.lingmeng.common.R
import com.veldalin.lingmeng.common.suger.show

/**
 * A page's state views: loading over its root, and the error and empty views its list shows.
 * Each is built once and kept.
 */
class CommonUiUtil {

    var loadingView: View? = null
        private set
    var errorView: View? = null
        private set
    var emptyView: View? = null
        private set
    /** The default error view's reload button and text (null on another layout). */
    val errorBtnView: View? get() = errorView?.findViewById(R.id.tv_reload)
    val errorTextView: TextView? get() = errorView?.findViewById(R.id.lm_common_tv_error)

    fun showLoadingView(context: Context?, rootView: ViewGroup) {
        val view = loadingView ?: LayoutInflater.from(context ?: rootView.context)
            .inflate(R.layout.lm_common_view_loading, rootView, false).also { loadingView = it }
        if (view.parent == null) rootView.addView(view)
        view.show()
    }

    /**
     * The error view from [layoutRes], or the default one (with its reload button, tv_reload)
     * for 0; [msg] replaces its text when not empty.
     */
    fun setErrorView(context: Context?, layoutRes: Int = 0, msg: String = "") {
        val ctx = context ?: return
        val view = LayoutInflater.from(ctx).inflate(if (layoutRes == 0) R.layout.lm_common_view_error else layoutRes, null, false)
        if (msg.isNotEmpty()) view.findViewById<TextView>(R.id.lm_common_tv_error)?.text = msg
        errorView = view
    }

    /**
     * The empty view from [layoutRes], or the default one for 0, with [msg] and [imgRes].
     */
    fun setEmptyView(context: Context?, layoutRes: Int, msg: String, imgRes: Int) {
        val ctx = context ?: return
        val view = LayoutInflater.from(ctx).inflate(if (layoutRes == 0) R.layout.lm_common_view_empty else layoutRes, null, false)
        view.findViewById<TextView>(R.id.lm_common_tv_empty)?.text = msg
        if (imgRes != 0) view.findViewById<ImageView>(R.id.lm_common_iv_empty)?.setImageResource(imgRes)
        emptyView = view
    }

    fun clearAll() {
        (loadingView?.parent as? ViewGroup)?.removeView(loadingView)
        loadingView = null
        errorView = null
        emptyView = null
    }
}
