/*
 * A full-screen guide dialog that walks the user through the live-viewing hints in steps, tracked
 * by mStep. Each skip tap hides the current hint and shows the next one. After the last hint, a
 * further skip tap records that the guide was seen and closes the dialog. showCloseType switches
 * to a shorter variant that can only be closed with iv_get.
 */
package com.veldalin.lingmeng.lmcore.controllers.dialog

import android.app.Activity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView

import com.veldalin.lingmeng.common.base.AppBaseDialog
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.lmcore.R

/**
 * 观看直播的指引
 */
class PlayerGuideDialog(context: Activity) : AppBaseDialog(context, false, R.style.Alert_Dialog) {

    override fun initEvents() {
        findViewById<ImageView>(R.id.iv_skip)?.setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_get)?.setOnClickListener(this)
    }

    override fun initData() {}

    override fun getLayoutId(): Int = R.layout.view_guide_player

    /**
     * Stretches the window to match the parent in both directions, so the guide covers the whole
     * screen.
     */
    override fun initView() {
        val window = this.getWindow()
        val lp = window?.attributes
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.height = WindowManager.LayoutParams.MATCH_PARENT
        getWindow()?.attributes = lp
    }

    /**
     * Leaves mStep unchanged, and because iv_skip is hidden, only iv_get can close this variant.
     */
    fun showCloseType(){
        findViewById<ImageView>(R.id.iv_follow).hide()
        findViewById<ImageView>(R.id.iv_gift).hide()
        findViewById<ImageView>(R.id.iv_gift_2).hide()
        findViewById<ImageView>(R.id.iv_skip).hide()
        findViewById<ImageView>(R.id.iv_gesture).show()
        findViewById<ImageView>(R.id.iv_get).show()
    }

    /**
     * Traced from mStep 1, the first skip tap swaps the follow hint for the gift hint, the second
     * swaps it for gift2 and hides iv_get, and the third records the guide status and dismisses.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_skip -> {
                val follow = findViewById<ImageView>(R.id.iv_follow)
                val gift = findViewById<ImageView>(R.id.iv_gift)
                val gift2 = findViewById<ImageView>(R.id.iv_gift_2)
                val get = findViewById<ImageView>(R.id.iv_get)

                when(mStep){
                    1 ->{
                        follow.hide()
                        gift.show()
                        mStep = 2
                    }
                    2 -> {
                        gift.hide()
                        gift2.show()
                        get.hide()
                        mStep = 3
                    }

                    else -> {
                        SessionUtils.recordUserPlayerGuideStatus(true)
                        dismiss()
                    }
                }
            }
            // Closes without recording the guide status, unlike finishing the skip sequence.
            R.id.iv_get -> {
                dismiss()
            }
        }
    }

    private var mStep = 1
}
