/*
 * A confirmation dialog for logging out that is anchored to the bottom of the screen. Its layout
 * is inflated once and then reused. Each time the dialog starts, its window is made full-width and
 * pinned to the bottom. Tapping the confirm text calls logout on the hosting SettingActivity and
 * then dismisses the dialog.
 */
package com.veldalin.lingmeng.lmapp.controllers.user

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.veldalin.lingmeng.R
import com.veldalin.lingmeng.common.base.dialog.BottomDialog

class LogoutDialog: BottomDialog(), View.OnClickListener {

    /**
     * This view is inflated only on the first onCreateView call and then kept, so later calls
     * return the same view.
     */
    private lateinit var rootContainer: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (!::rootContainer.isInitialized) {
            rootContainer = inflater.inflate(R.layout.dialog_logout, container)
            initViews()
        } else {
            // A view can have only one parent, so the cached root is detached from its old parent
            // before it is returned again.
            if (rootContainer.parent != null) {
                val viewGroup = rootContainer.parent as ViewGroup
                viewGroup.removeView(rootContainer)
            }
        }
        return rootContainer
    }
    fun initViews(){
        // Only the confirm text uses this class as its click listener, so onClick is reached from
        // it alone.
        rootContainer.findViewById<TextView>(R.id.loggouTv).setOnClickListener(this)
        rootContainer.findViewById<TextView>(R.id.cancelTv).setOnClickListener { dismiss() }
    }

    private fun setWindowConfig() {
        // If there is no dialog or window yet, the method returns and the window keeps its
        // defaults.
        val dialog = dialog ?: return
        // 设置宽高
        val window = dialog.window ?: return
        val attributes = window.attributes
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        val decorView = window.decorView
        decorView.setPadding(0, 0, 0, 0)
        // Reassigning the attributes is what applies the new width and height to the window.
        window.attributes = attributes
        // 设置dialog弹出位置
        window.setGravity(Gravity.BOTTOM)
        // 设置弹出动画
        window.setWindowAnimations(R.style.dialog_bottom_bottom_style)
    }

    override fun onStart() {
        super.onStart()
        // The dialog's window exists by the time onStart runs, so the size, position and animation
        // are applied here on every start.
        setWindowConfig()
    }

    /**
     * The host must be a SettingActivity, or the cast fails. Logout runs before dismiss.
     */
    override fun onClick(v: View) {
        (activity as SettingActivity).logout()
        dismiss()
    }

    override fun needWindowConfig(): Boolean = false
}
