/*
 * A configurable alert dialog with up to two prompt lines, a cancel button, a right button and an
 * optional checkbox. The chained setters only store text, size, color and bold settings in
 * nullable fields. showAlert then pushes them into the views that initView cached, picks defaults
 * for unset values, stores the callback and shows the dialog. onClick sends button and checkbox
 * clicks to that callback and dismisses unless showAlert was told to keep the dialog. clearAll
 * resets the stored settings so the dialog can be reused.
 */
package com.veldalin.lingmeng.common.base.dialog

import android.app.Activity
import android.text.Spanned
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat

import com.veldalin.lingmeng.common.R
import com.veldalin.lingmeng.common.base.AppBaseDialog
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.isVisible
import com.veldalin.lingmeng.common.suger.show

/**
 * A null themeResId falls back to R.style.Alert_Dialog, so callers may pass null to mean the
 * default theme.
 */
class NewAlertDialog constructor(
    context: Activity,
    @StyleRes themeResId: Int? = R.style.Alert_Dialog,
    dissmissWhenTouchOutSide: Boolean = true
) :
    AppBaseDialog(context, dissmissWhenTouchOutSide, themeResId ?: R.style.Alert_Dialog) {

    /**
     * First prompt line; initView assigns it, and it stays null until then.
     */
    private var mTvPromptFirst: TextView? = null
    /**
     * 提示2
     */
    private var mTvPromptSecond: TextView? = null
    /**
     * 取消
     */
    private var mTvBtnCancel: TextView? = null
    /**
     * 确定 or 知道了
     */
    private var mTvBtnRight: TextView? = null
    private var mCheckBox: CheckBox? = null
    private var mVLine: View? = null

    /**
     * Its background is set on every showAlert call, from mRootViewBg or the default drawable.
     */
    private var mLlRootView: LinearLayout? = null

    /*** 根布局的背景 */
    private var mRootViewBg: Int? = null
    /** 第一行 */
    private var mPromptFirstMsg: Any? = null
    /**
     * Null or 0f both mean unset; setFirstViews then uses 18sp.
     */
    private var mPromptFirstSize: Float? = null
    @ColorRes
    private var mPromptFirstColor: Int? = null
    /**
     * A null value counts as bold for the first line, while the second line treats null as normal
     * weight.
     */
    private var mPromptFirstBold: Boolean? = null
    /** 第二行*/
    private var mPromptSecondMsg: Any? = null
    private var mPromptSecondSize: Float? = null
    @ColorRes
    private var mPromptSecondColor: Int? = null
    private var mPromptSecondBold: Boolean? = null
    /** 按钮*/
    private var mPromptCancelMsg: String? = null
    private var mPromptCancelSize: Float? = null
    @ColorRes
    private var mPromptCancelColor: Int? = null
    private var mPromptCancelBold: Boolean? = null

    private var mPromptRightMsg: String? = null
    private var mPromptRightSize: Float? = null
    @ColorRes
    private var mPromptRightColor: Int? = null
    private var mPromptRightBold: Boolean? = null
    /*** 是否要保持对话框 */
    private var mIsNeed = false
    /*** 是否显示checkbox */
    private var mPromptCheckMsg: String? = null
    private var mPromptCheckSize: Float? = null
    @ColorRes
    private var mPromptCheckColor: Int? = null
    private var mPromptCheckBold: Boolean? = null
    /**
     * Initial checkbox state applied in showAlert; null means unchecked.
     */
    private var mPromtpChecked: Boolean? = null
    /**
     * Assigned only by showAlert and left untouched by clearAll, so a reused dialog keeps the last
     * callback until showAlert replaces it.
     */
    private var mAlertCallback: NewAlertDialogCallback? = null


    /**
     * A one-argument call resolves here rather than to the primary constructor's defaults, so it
     * passes false for touch-outside dismissal instead of true.
     */
    constructor(context: Activity)
        : this(context, R.style.Alert_Dialog, false)

    /**
     * All three views share onClick as their listener; any view field that is still null simply
     * gets no listener.
     */
    override fun initEvents() {
        mTvBtnCancel?.setOnClickListener(this)
        mTvBtnRight?.setOnClickListener(this)
        mCheckBox?.setOnClickListener(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_new_alert
    }

    override fun initData() {

    }

    override fun initView() {
        mLlRootView = window?.findViewById(R.id.llNewAlertRootView)
        mTvPromptFirst = window?.findViewById(R.id.tvNewAlertFirst)
        mTvPromptSecond = window?.findViewById(R.id.tvNewAlertSecond)
        mTvBtnCancel = window?.findViewById(R.id.tvNewAlertBtnCancel)
        mTvBtnRight = window?.findViewById(R.id.tvNewAlertBtnRight)
        mVLine = window?.findViewById(R.id.vLine)
        mCheckBox = window?.findViewById(R.id.cbNewAlertCheck)
    }

    /**
     * Routes clicks by view id; clicks from any other view are ignored.
     */
    override fun onClick(v: View?) {
        val id = v?.id
        when (id) {
            R.id.tvNewAlertBtnCancel -> {
                mAlertCallback?.onCancel?.invoke()
                // mIsNeed comes from showAlert's isNeed; when true, the dialog stays open after
                // the callback runs.
                if (!mIsNeed) {
                    dismiss()
                }
            }
            R.id.tvNewAlertBtnRight -> {
                // onRight gets the checked state only while the checkbox is visible, which
                // showAlert arranges only for a non-empty check message; otherwise it gets null.
                if (mCheckBox?.isVisible() == true) {
                    mAlertCallback?.onRight?.invoke(mCheckBox?.isChecked ?: false)
                } else {
                    mAlertCallback?.onRight?.invoke(null)
                }
                if (!mIsNeed) {
                    dismiss()
                }
            }
            // Reports the new state after the toggle and leaves the dialog open.
            R.id.cbNewAlertCheck -> {
                mAlertCallback?.onCheck?.invoke(mCheckBox?.isChecked ?: false)
            }
        }
    }

    /**
     * Zero is treated like unset, and showAlert then uses the default background drawable.
     */
    fun setDialogBg(@DrawableRes resId: Int): NewAlertDialog {
        mRootViewBg = resId
        return this
    }

    /**
     * Only a String or a Spanned msg is displayed; null or any other type hides this line. Each
     * setter overwrites all four fields, so omitted arguments reset earlier values to null.
     */
    fun setPromptFirstText(
        msg: Any? = null,
        size: Float? = null,
        @ColorRes color: Int? = null,
        isBold: Boolean? = null
    ): NewAlertDialog {
        mPromptFirstMsg = msg
        mPromptFirstSize = size
        mPromptFirstColor = color
        mPromptFirstBold = isBold
        return this
    }

    fun setPromptSecondText(
        msg: Any? = null,
        size: Float? = null,
        @ColorRes color: Int? = null,
        isBold: Boolean? = null
    ): NewAlertDialog {
        mPromptSecondMsg = msg
        mPromptSecondSize = size
        mPromptSecondColor = color
        mPromptSecondBold = isBold
        return this
    }

    fun setPromptBtnCancel(
        msg: String? = null,
        size: Float? = null,
        @ColorRes color: Int? = null,
        isBold: Boolean? = null
    ): NewAlertDialog {
        mPromptCancelMsg = msg
        mPromptCancelSize = size
        mPromptCancelColor = color
        mPromptCancelBold = isBold
        return this
    }

    fun setPromptBtnRight(
        msg: String? = null,
        size: Float? = null,
        @ColorRes color: Int? = null,
        isBold: Boolean? = null
    ): NewAlertDialog {
        mPromptRightMsg = msg
        mPromptRightSize = size
        mPromptRightColor = color
        mPromptRightBold = isBold
        return this
    }

    /**
     * The checkbox is shown only when msg is non-empty.
     */
    fun setPromptCheckView(
        msg: String? = null,
        size: Float? = null,
        @ColorRes color: Int? = null,
        isBold: Boolean? = null,
        isChecked: Boolean? = null
    ): NewAlertDialog {
        mPromptCheckMsg = msg
        mPromptCheckSize = size
        mPromptCheckColor = color
        mPromptCheckBold = isBold
        mPromtpChecked = isChecked
        return this
    }

    /**
     * Defaults are 18sp and black_333. For example, size 0f gives 18sp, while size 20f is applied
     * as is.
     */
    private fun setFirstViews() {
        if (mPromptFirstSize == null || mPromptFirstSize == 0f) {
            mTvPromptFirst?.textSize = 18F
        } else {
            mTvPromptFirst?.textSize = mPromptFirstSize!!
        }
        if (mPromptFirstColor == null || mPromptFirstColor == 0) {
            mTvPromptFirst?.setTextColor(ContextCompat.getColor(context, R.color.black_333))
        } else {
            mTvPromptFirst?.setTextColor(ContextCompat.getColor(context, mPromptFirstColor!!))
        }
        // Only an explicit false turns bold off.
        mTvPromptFirst?.paint?.isFakeBoldText = mPromptFirstBold == null || mPromptFirstBold == true
    }

    private fun setSecondViews() {
        if (mPromptSecondSize == null || mPromptSecondSize == 0f) {
            mTvPromptSecond?.textSize = 14F
        } else {
            mTvPromptSecond?.textSize = mPromptSecondSize!!
        }
        if (mPromptSecondColor == null || mPromptSecondColor == 0) {
            mTvPromptSecond?.setTextColor(ContextCompat.getColor(context, R.color.black_666))
        } else {
            mTvPromptSecond?.setTextColor(ContextCompat.getColor(context, mPromptSecondColor!!))
        }
        // Bold only when explicitly true.
        mTvPromptSecond?.paint?.isFakeBoldText = mPromptSecondBold != null && mPromptSecondBold == true
    }

    /**
     * With both labels empty, only the right button remains, with a fixed label. If just one label
     * is given, the other button gets its default label; for example, a cancel label of null with
     * a right label set still shows cancel with its default text.
     */
    private fun setButtonViews() {
        /*** 判断按钮 */
        if (TextUtils.isEmpty(mPromptCancelMsg) && TextUtils.isEmpty(mPromptRightMsg)) {
            //只显示mTvBtnRight
            mTvBtnCancel?.hide()
            // The right label is empty in this branch, so the fixed label takes its place, and the
            // button is always bold here.
            mTvBtnRight?.text = "知道了"
            mTvBtnRight?.paint?.isFakeBoldText = true
        } else {
            mTvBtnCancel?.show()
            if (TextUtils.isEmpty(mPromptCancelMsg)) {
                mTvBtnCancel?.text = "取消"
            } else {
                mTvBtnCancel?.text = mPromptCancelMsg
            }
            if (TextUtils.isEmpty(mPromptRightMsg)) {
                mTvBtnRight?.text = "确定"
            } else {
                mTvBtnRight?.text = mPromptRightMsg
            }
            // Cancel is normal weight unless explicitly bold, and right is bold unless explicitly
            // false.
            mTvBtnCancel?.paint?.isFakeBoldText = mPromptCancelBold != null && mPromptCancelBold == true
            mTvBtnRight?.paint?.isFakeBoldText = mPromptRightBold == null || mPromptRightBold == true
        }
        // Cancel size and color are applied only when the first branch above did not hide the
        // button.
        if (mTvBtnCancel?.isVisible() == true) {
            if (mPromptCancelSize == null || mPromptCancelSize == 0f) {
                mTvBtnCancel?.textSize = 16f
            } else {
                mTvBtnCancel?.textSize = mPromptCancelSize!!
            }
            if (mPromptCancelColor == null || mPromptCancelColor == 0) {
                // Colors are loaded as ColorStateList, so the resource may be a selector with
                // pressed states.
                mTvBtnCancel?.setTextColor(
                    AppCompatResources.getColorStateList(
                        context,
                        R.color.btn_bg_sel_gray
                    )
                )
            } else {
                mTvBtnCancel?.setTextColor(
                    AppCompatResources.getColorStateList(
                        context,
                        mPromptCancelColor!!
                    )
                )
            }
        }
        // Right button size and color are always applied, even in the single-button case.
        if (mPromptRightSize == null || mPromptRightSize == 0f) {
            mTvBtnRight?.textSize = 16f
        } else {
            mTvBtnRight?.textSize = mPromptRightSize!!
        }
        if (mPromptRightColor == null || mPromptRightColor == 0) {
            mTvBtnRight?.setTextColor(
                AppCompatResources.getColorStateList(
                    context,
                    R.color.btn_bg_sel_black
                )
            )
        } else {
            mTvBtnRight?.setTextColor(
                AppCompatResources.getColorStateList(
                    context,
                    mPromptRightColor!!
                )
            )
        }
    }

    /**
     * @param callback 按钮点击后执行
     * @param isNeed 是否保持对话框
     */
    fun showAlert(
        callback: NewAlertDialogCallback? = null,
        isNeed: Boolean = false
    ) {
        // Settings are read at call time, so setters called after showAlert take effect only on
        // the next call.
        mIsNeed = isNeed
        /*** 设置根视图背景 */
        if (mRootViewBg == null || mRootViewBg == 0) {
            mLlRootView?.setBackgroundResource(R.drawable.bg_new_alertview)
        } else {
            mLlRootView?.setBackgroundResource(mRootViewBg!!)
        }
        // The divider is shown first, and any empty or unsupported prompt line hides it again. It
        // therefore ends up visible only when both lines have content.
        findViewById<View>(R.id.vLine)?.show()
        /*** 第一行内容 */
        mTvPromptFirst?.show()
        when (mPromptFirstMsg) {
            is String -> {
                // TextUtils.isEmpty catches an empty string, which hides the line just as null
                // does.
                mPromptFirstMsg?.toString().run {
                    if (TextUtils.isEmpty(this)) {
                        mTvPromptFirst?.hide()
                        findViewById<View>(R.id.vLine)?.hide()
                    } else {
                        mTvPromptFirst?.text = this
                        setFirstViews()
                    }
                }
            }
            is Spanned -> {
                ((mPromptFirstMsg) as Spanned).let {
                    if (TextUtils.isEmpty(it)) {
                        mTvPromptFirst?.hide()
                        findViewById<View>(R.id.vLine)?.hide()
                    } else {
                        mTvPromptFirst?.text = it
                        setFirstViews()
                    }
                }
            }
            else -> {
                // Null and non-text types land here.
                mTvPromptFirst?.hide()
                findViewById<View>(R.id.vLine)?.hide()
            }
        }
        /*** 第二行内容 */
        mTvPromptSecond?.show()
        when (mPromptSecondMsg) {
            is String -> {
                mPromptSecondMsg?.toString().run {
                    if (TextUtils.isEmpty(this)) {
                        mTvPromptSecond?.hide()
                        findViewById<View>(R.id.vLine)?.hide()
                    } else {
                        mTvPromptSecond?.text = this
                        setSecondViews()
                    }
                }
            }
            is Spanned -> {
                ((mPromptSecondMsg) as Spanned).let {
                    if (TextUtils.isEmpty(it)) {
                        mTvPromptSecond?.hide()
                        findViewById<View>(R.id.vLine)?.hide()
                    } else {
                        mTvPromptSecond?.text = it
                        setSecondViews()
                    }
                }
            }
            else -> {
                mTvPromptSecond?.hide()
                findViewById<View>(R.id.vLine)?.hide()
            }
        }
        // Buttons are configured after the prompts and independently of them.
        setButtonViews()
        /*** 设置CheckBox */

        if (TextUtils.isEmpty(mPromptCheckMsg)) {
            // A hidden checkbox also makes onClick pass null to onRight.
            mCheckBox?.hide()
        } else {
            mCheckBox?.show()
            mCheckBox?.text = mPromptCheckMsg

            if (mPromptCheckSize == null || mPromptCheckSize == 0f) {
                mCheckBox?.textSize = 14F
            } else {
                mCheckBox?.textSize = mPromptCheckSize!!
            }

            if (mPromptCheckColor == null || mPromptCheckColor == 0) {
                mCheckBox?.setTextColor(
                    AppCompatResources.getColorStateList(
                        context,
                        R.color.black_999
                    )
                )
            } else {
                mCheckBox?.setTextColor(
                    AppCompatResources.getColorStateList(
                        context,
                        mPromptCheckColor!!
                    )
                )
            }

            mCheckBox?.paint?.isFakeBoldText = mPromptCheckBold != null && mPromptCheckBold == true
            // Applied after the text so the configured state wins over any state left from an
            // earlier show.
            mCheckBox?.isChecked = mPromtpChecked ?: false
        }

        // Assigned just before show(), which replaces any callback from a previous showAlert.
        mAlertCallback = callback
        show()
    }

    /**
     * Only resets stored settings. The views keep their current look until the next showAlert, and
     * mIsNeed and the callback are unchanged.
     */
    fun clearAll() {
        mRootViewBg = null
        mPromptFirstMsg = null
        mPromptFirstSize = null
        mPromptFirstColor = null
        mPromptFirstBold = null
        mPromptSecondMsg = null
        mPromptSecondSize = null
        mPromptSecondColor = null
        mPromptSecondBold = null
        mPromptCancelMsg = null
        mPromptCancelSize = null
        mPromptCancelColor = null
        mPromptCancelBold = null
        mPromptRightMsg = null
        mPromptRightSize = null
        mPromptRightColor = null
        mPromptRightBold = null
        mPromptCheckMsg = null
        mPromptCheckSize = null
        mPromptCheckColor = null
        mPromptCheckBold = null
        mPromtpChecked = null
    }

    /**
     * Every handler defaults to a no-op, so callers pass only the ones they need and onClick can
     * invoke any of them without checks.
     */
    class NewAlertDialogCallback constructor(
        val onCancel: () -> Unit = {},
        val onRight: (Boolean?) -> Unit = {},
        val onCheck: (Boolean) -> Unit = {}
    )
}
