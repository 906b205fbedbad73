/*
 * An alert dialog whose background, title, body text and single button are set through chainable
 * setters that only store values; showAlert then writes them into the views found by initView,
 * with fallback sizes, colors and texts, and shows the dialog. Until initView has run, the view
 * references are null and the safe calls skip them. Stored settings persist across shows until
 * clearAll sets them back to null, so a reused instance keeps its earlier setup. Tapping the
 * button runs the callback from showAlert, and any handled click dismisses.
 */
package com.veldalin.lingmeng.common.base.dialog

import android.app.Activity
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.veldalin.lingmeng.common.R
import com.veldalin.lingmeng.common.base.AppBaseDialog
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.show

/*
* 可配置标题、内容和按钮的提示对话框
*/
class NewGenerationAlert(context: Activity, themeResId: Int? = R.style.Alert_Dialog, dwto: Boolean = true) :
    AppBaseDialog(context, dwto, themeResId!!) {

    /**
     * The primary constructor unwraps themeResId with !!, so an explicit null there throws; this
     * overload always passes Alert_Dialog.
     */
    constructor(context: Activity, dissmissWhenTouchOutSide: Boolean = true) : this(context, R.style.Alert_Dialog, dissmissWhenTouchOutSide)

    private var mIvClose: ImageView? = null
    private var mTvTitle: TextView? = null
    private var mTvContent: TextView? = null
    private var mBotton: TextView? = null

    /**
     * Drawable resource id for the root background; null or 0 makes showAlert use the white
     * rounded shape.
     */
    private var mRootViewBg: Int? = null
    //第一行的值,主体
    private var mPromptFirstMsg: String? = null
    /**
     * Null or 0 counts as unset for sizes and color ids, and the view gets the fixed default
     * instead.
     */
    private var mPromptFirstSize: Float? = null //sp
    private var mPromptFirstColor: Int? = null  //资源id
    private var mPromptFirstBold: Boolean? = null

    //第二行的值,说明
    private var mPromptSecondMsg: String? = null
    private var mPromptSecondSize: Float? = null
    private var mPromptSecondColor: Int? = null
    private var mPromptSecondBold: Boolean? = null

    //按钮
    private var mPromptBottonMsg: String? = null
    private var mPromptBottonSize: Float? = null
    private var mPromptBottonColor: Int? = null
    private var mPromptBottonBold: Boolean? = null

    override fun getLayoutId(): Int {
        return R.layout.alert_dialog_new_generation
    }

    override fun initView() {
        mClRootView = window?.findViewById(R.id.clNewGenerationRootView)
        mIvClose = window?.findViewById(R.id.ivNewGenerationClose)
        mTvTitle = window?.findViewById(R.id.tvNewGenerationTitle)
        mTvContent = window?.findViewById(R.id.tvNewGenerationContent)
        mBotton = window?.findViewById(R.id.tvNewGenerationBotton)
    }

    override fun initData() {
    }

    override fun initEvents() {
        mIvClose?.setOnClickListener(this)
        mBotton?.setOnClickListener(this)
    }

    /**
     * Only the button runs the callback, before the dismiss; the close icon just dismisses.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.tvNewGenerationBotton) {
            mCallback?.onClick?.invoke()
        }
        dismiss()
    }

    /**
     * Returns the base type, so the prompt setters can't be chained after this call without a
     * cast.
     */
    fun setDialogBg(@DrawableRes resId:Int):AppBaseDialog{
        this.mRootViewBg = resId
        return this
    }

    /**
     * Every argument is overwritten, so omitted ones become null: after setPromptFirstText("A",
     * 20F), a later setPromptFirstText("B") shows "B" at the 14sp default.
     */
    fun setPromptFirstText(msg: String? = null, size: Float? = null, @ColorRes mPromptFirstColor: Int? = null, isBold: Boolean? = null): NewGenerationAlert {
        this.mPromptFirstMsg = msg
        this.mPromptFirstSize = size
        this.mPromptFirstColor = mPromptFirstColor
        this.mPromptFirstBold = isBold
        return this
    }

    fun setPromptSecondText(msg: String? = null, size: Float? = null, @ColorRes mPromptSecondColor: Int? = null, isBold: Boolean? = null): NewGenerationAlert {
        this.mPromptSecondMsg = msg
        this.mPromptSecondSize = size
        this.mPromptSecondColor = mPromptSecondColor
        this.mPromptSecondBold = isBold
        return this
    }

    fun setPromptBtn(msg: String? = null, size: Float? = null, @ColorRes mPromptBottonColor: Int? = null, isBold: Boolean? = null):NewGenerationAlert{
        this.mPromptBottonMsg = msg
        this.mPromptBottonSize = size
        this.mPromptBottonColor = mPromptBottonColor
        this.mPromptBottonBold = isBold
        return this
    }

    private fun setFirstViews() {
        // The title defaults to 14sp and black_333, while the content defaults to 16sp.
        if (mPromptFirstSize != null && mPromptFirstSize != 0F) {
            mTvTitle?.setTextSize(TypedValue.COMPLEX_UNIT_SP, mPromptFirstSize!!)
        } else {
            mTvTitle?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
        }

        if (mPromptFirstColor != null && mPromptFirstColor != 0) {
            mTvTitle?.setTextColor(ContextCompat.getColor(context, mPromptFirstColor!!))
        } else {
            mTvTitle?.setTextColor(ContextCompat.getColor(context, R.color.black_333))
        }

        // Assigned on every call, so bold is on only when true was passed and a previous bold
        // setting does not stay on the view.
        mTvTitle?.paint?.isFakeBoldText = (mPromptFirstBold != null && mPromptFirstBold!!)
    }

    private fun setSecondViews() {
        if (mPromptSecondSize != null && mPromptSecondSize != 0F) {
            mTvContent?.setTextSize(TypedValue.COMPLEX_UNIT_SP, mPromptSecondSize!!)
        } else {
            mTvContent?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
        }

        if (mPromptSecondColor != null && mPromptSecondColor != 0) {
            mTvContent?.setTextColor(ContextCompat.getColor(context, mPromptSecondColor!!))
        } else {
            mTvContent?.setTextColor(ContextCompat.getColor(context, R.color.black_333))
        }

        mTvContent?.paint?.isFakeBoldText = (mPromptSecondBold != null && mPromptSecondBold!!)
    }

    private var mCallback: DialogCallback? = null
    private var mClRootView: ConstraintLayout? = null

    /**
     * Background, text, sizes and colors are applied here rather than in the setters, so setter
     * calls made after showAlert do not change an open dialog.
     */
    fun showAlert(callback: DialogCallback? = null) {
        if (this.mRootViewBg != null && this.mRootViewBg != 0) {
            mClRootView?.setBackgroundResource(this.mRootViewBg!!)
        } else {
            mClRootView?.setBackgroundResource(R.drawable.lm_common_shape_bg_rectangle_white_10)
        }

        // The title is hidden first and shown only for non-empty text, so a null or empty message
        // leaves it hidden and its styling unapplied; the content works the same way.
        mTvTitle?.hide()
        if (!TextUtils.isEmpty(this.mPromptFirstMsg)) {
            mTvTitle?.show()
            mTvTitle?.text = this.mPromptFirstMsg
            setFirstViews()
        }
        mTvContent?.hide()
        if (!TextUtils.isEmpty(this.mPromptSecondMsg)) {
            mTvContent?.show()
            mTvContent?.text = this.mPromptSecondMsg
            setSecondViews()
        }

        // Unlike the title and content, the button is never hidden and falls back to the fixed
        // default text.
        if (!TextUtils.isEmpty(this.mPromptBottonMsg)) {
            mBotton?.text = this.mPromptBottonMsg
        } else {
            mBotton?.text = "去看看"
        }

        if (mPromptBottonSize != null && mPromptBottonSize != 0F) {
            mBotton?.setTextSize(TypedValue.COMPLEX_UNIT_SP, mPromptBottonSize!!)
        } else {
            mBotton?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
        }

        if (mPromptBottonColor != null && mPromptBottonColor != 0) {
            // A color state list is read here, unlike the single color used for the title and
            // content, so a selector color resource can give the button state-dependent colors.
            mBotton?.setTextColor(AppCompatResources.getColorStateList(context, mPromptBottonColor!!))
        } else {
            mBotton?.setTextColor(AppCompatResources.getColorStateList(context, R.color.black_333))
        }
        mBotton?.paint?.isFakeBoldText = (mPromptBottonBold != null && mPromptBottonBold!!)

        // Replaced on each show; passing null makes the button only dismiss.
        this.mCallback = callback
        this.show()
    }

    /**
     * Leaves the callback and the current views untouched; the reset takes effect at the next
     * showAlert.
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
        mPromptBottonMsg = null
        mPromptBottonSize = null
        mPromptBottonColor = null
        mPromptBottonBold = null
    }

    /**
     * The default onClick does nothing, so a callback made without arguments only lets the dialog
     * dismiss.
     */
    class DialogCallback(val onClick: () -> Unit = {})
}
