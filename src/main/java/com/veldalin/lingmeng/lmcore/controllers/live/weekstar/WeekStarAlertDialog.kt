/*
 * Shows a modal confirmation dialog whose description is one line made of text, a gift image and
 * more text, with cancel and confirm buttons. initView finds the three views and initEvents
 * attaches this dialog as their click listener. showAlert builds the description, stores the
 * callback and shows the dialog. A confirm click runs the stored callback's onConfirm and then
 * dismisses.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.weekstar

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.veldalin.lingmeng.common.base.AppBaseDialog
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.common.utils.TIBean
import com.veldalin.lingmeng.common.widgets.draweetext.DraweeSpanTextView
import com.veldalin.lingmeng.lmcore.R

/**
 *
 * 周星礼物 确认弹框
 *
 */

class WeekStarAlertDialog(context: Activity) : AppBaseDialog(context, false, R.style.Alert_Dialog) {
    /**
     * Replaced on every showAlert call, so a reused dialog fires the callback passed to its latest
     * showAlert; null means confirm only dismisses.
     */
    private var mAlertCallback: WeekStarDialogCallback? = null
    private var mTvDesc: DraweeSpanTextView? = null
    private var mTvBtnCancel: TextView? = null
    private var mTvBtnConfirm: TextView? = null


    override fun initEvents() {
        mTvBtnCancel?.setOnClickListener(this)
        mTvBtnConfirm?.setOnClickListener(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_week_star_alert
    }

    override fun initData() {

    }

    override fun initView() {
        window?.apply {
            // Views stay null until this runs; the safe calls elsewhere then silently do nothing.
            mTvDesc = findViewById(R.id.sdtv_desc)
            mTvBtnCancel = findViewById(R.id.btn_cancel)
            mTvBtnConfirm = findViewById(R.id.btn_confirm)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_cancel -> {
                dismiss()
            }
            R.id.btn_confirm -> {
                // onConfirm runs before dismiss. onCheck is never invoked anywhere in this dialog.
                mAlertCallback?.onConfirm?.invoke()
                dismiss()
            }
        }
    }

    fun showAlert(
        starText: String, giftPic: String, endText: String, callback: WeekStarDialogCallback? = null
    ) {
        // Order matters for rendering: type 0 is a text piece and type 1 an image piece. Sizes are
        // given in dp and converted to pixels.
        val list = arrayListOf<TIBean>()
        // 文字 + 礼物图片 + 文字
        var item = TIBean()
        item.type = 0
        item.textColorInt = GlobalUtils.getColor(R.color.black_333)
        item.textSize = DensityUtils.dp2px(14f)
        item.text = starText
        list.add(item)

        item = TIBean()
        item.type = 1
        // Only the image piece gets the key turned into a full image URL; its box is 14 dp wide
        // and 12 dp high.
        item.url = StringHelper.getOssImgUrl(giftPic)
        item.height = DensityUtils.dp2px(12f)
        item.width = DensityUtils.dp2px(14f)
        list.add(item)

        item = TIBean()
        item.type = 0
        item.textColorInt = GlobalUtils.getColor(R.color.black_333)
        item.textSize = DensityUtils.dp2px(14f)
        item.text = endText
        list.add(item)

        // When renderTextAndImage returns null, the description view is hidden instead of being
        // rendered.
        ImageUtils.renderTextAndImage(list)?.let {
            mTvDesc?.renderBaseText(it)
        } ?: mTvDesc?.hide()


        // Stored before show(), so the confirm button can never run a callback from an earlier
        // call.
        mAlertCallback = callback
        show()
    }


    /**
     * Both lambdas default to no-ops, so callers may pass only onConfirm.
     */
    class WeekStarDialogCallback(
        val onConfirm: () -> Unit = {},
        val onCheck: (Boolean) -> Unit = {}
    )
}
