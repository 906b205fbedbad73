/*
 * Bottom sheet offering gallery, camera or cancel that reports the choice through an
 * AvatarListener given to setCallback. It inflates its view once and reuses it each time the view
 * is recreated. mIsGotBtn records whether gallery or camera was tapped, so onDestroyView calls
 * onGotHide only when the dialog closes without such a choice.
 */
package com.veldalin.lingmeng.common.base.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.veldalin.lingmeng.common.R
import com.veldalin.lingmeng.common.suger.onClickNew

class AvatarDialog : BottomDialog() {

    //是否有点击按钮
    private var mIsGotBtn = false

    private var rootContainer: View? = null

    private var mAvatarCallback: AvatarListener? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Reset on each view creation so a choice from an earlier showing cannot suppress
        // onGotHide.
        mIsGotBtn = false
        // Inflates and wires the click handlers only on first creation; later calls reuse the same
        // view and its handlers.
        if (rootContainer == null) {
            rootContainer = inflater.inflate(R.layout.dialog_avatar, container)
            initViews()
        } else {
            //缓存的rootContainer需要移除
            if ((rootContainer?.parent) != null) {
                (rootContainer?.parent!! as ViewGroup).removeView(rootContainer)
            }
        }
        return rootContainer!!
    }

    private fun initViews() {
        rootContainer?.findViewById<TextView>(R.id.galleryTv)?.onClickNew {
            mIsGotBtn = true
            mAvatarCallback?.onPhoto()
        }
        rootContainer?.findViewById<TextView>(R.id.captureTv)?.onClickNew {
            mIsGotBtn = true
            mAvatarCallback?.onCamera()
        }
        rootContainer?.findViewById<TextView>(R.id.cancelTv)?.onClickNew {
            // Cancel counts as no choice, so onDestroyView still reports onGotHide.
            mIsGotBtn = false
            dismiss()
        }
    }

    /** 设置窗口大小  */
    private fun setWindowConfig() {
        val config = dialog ?: return //dialog如果为空就返回
        val window = config.window ?: return
        //获取对话框当前的参数值
        val p = window.attributes
        // Full-width, content-height window anchored to the bottom edge.
        p.height = FrameLayout.LayoutParams.WRAP_CONTENT
        p.width = FrameLayout.LayoutParams.MATCH_PARENT
        val d = window!!.decorView
        // Clears the decor padding so the sheet reaches the screen edges.
        d.setPadding(0, 0, 0, 0)
        window.attributes = p //设置生效
        window.setGravity(Gravity.BOTTOM) //设置对话框位置
        window.setWindowAnimations(R.style.dialog_bottom_bottom_style) //设置动画
    }


    override fun onStart() {
        super.onStart()
        setWindowConfig()
    }

    fun setCallback(callback: AvatarListener?) {
        mAvatarCallback = callback
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Fires on back press, outside tap or cancel, but not after gallery or camera.
        if (!mIsGotBtn) {
            mAvatarCallback?.onGotHide()
        }
    }

    /**
     * Returns false, while this class sets up its own window in onStart.
     */
    override fun needWindowConfig(): Boolean {
        return false
    }
}
