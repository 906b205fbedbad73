/*
 * Bottom dialog offering man, female and cancel; tapping man or female passes the tapped label's
 * text to the host PersonalInfoActivity's updateSex and closes the dialog. The root view is
 * inflated once and reused on later onCreateView calls. The window is set to full width at the
 * bottom, with slide animations, in onStart.
 */
package com.veldalin.lingmeng.lmapp.controllers.user

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.veldalin.lingmeng.R
import com.veldalin.lingmeng.common.base.dialog.BottomDialog

class SexEditDialog : BottomDialog(),View.OnClickListener {
    
    private var rootContainer :View? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Only the first call inflates the view and wires its clicks; later calls reuse the same
        // view, whose listeners from initViews stay attached.
        if (rootContainer == null){
            rootContainer = inflater.inflate(R.layout.dialog_sex, container)
            initViews()
        }else{
            // A view can have only one parent, so it is detached from the old one before being
            // returned again.
            if (rootContainer!!.parent != null){
                val parent = rootContainer!!.parent as ViewGroup
                parent.removeView(rootContainer)
            }
        }
        return rootContainer
    }
    
    fun initViews(){
        rootContainer!!.findViewById<TextView>(R.id.manTv).setOnClickListener(this)
        rootContainer!!.findViewById<TextView>(R.id.femaleTv).setOnClickListener(this)
        rootContainer!!.findViewById<TextView>(R.id.cancelTv).setOnClickListener {
            dismiss()
        }
    }
    
    /**
     * Returns false; this dialog sets up its own window in setWindowConfig, called from onStart.
     */
    override fun needWindowConfig(): Boolean {
        return false
    }
    
    private fun setWindowConfig() {
        val window = dialog?.window
        if (window != null) {
            val lp = window.attributes
            //设置dialog的高度
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            //设置dialog的宽度
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            val decorView = window.decorView
            // The decor view's padding is cleared so the MATCH_PARENT width reaches the screen
            // edges.
            decorView.setPadding(0, 0, 0, 0)
            window.attributes = lp
            window.setGravity(Gravity.BOTTOM)
            //设置从下向上，从上向下的动画
            window.setWindowAnimations(R.style.dialog_bottom_bottom_style)
        }
    }
    
    override fun onStart() {
        super.onStart()
        // By onStart the dialog's window exists; if dialog or its window were null,
        // setWindowConfig would skip the layout.
        setWindowConfig()
    }
    
    override fun onClick(v: View?) {
        (activity as PersonalInfoActivity).updateSex((v as TextView).text.toString())
        dismiss()
    }
}
