/*
 * Shows a monthly-card dialog that holds either a rules web page or a detail panel built from a
 * MonthCardPrivilege. Callers store size, gravity, type and bean in the fragment arguments through
 * setViewParams. Both initViews and reCoverView run prepare, which copies those arguments into the
 * fields, fills the views and wires the close buttons. onStart then reads the same fields to size
 * and place the window, so the arguments must be set before the dialog is shown.
 */
package com.veldalin.lingmeng.lmcore.controllers.dialog

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.MonthCardPrivilege
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setMyTypeface
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.LMUtils
import com.veldalin.lingmeng.lmcore.R
import kotlinx.android.synthetic.main.dialog_month_card.*

class MonthCardDialogFragment : BaseDialogFragment() {

    // Width and height are in dp; 0 means onStart falls back to MATCH_PARENT and WRAP_CONTENT.
    private var mWidth = 0f
    private var mHeight = 0f
    private var mGravity = Gravity.BOTTOM
    // Type 0 selects the rules web page and the enter animation; any other value selects the
    // detail panel.
    private var mTYPE = 0
    private var mBean: MonthCardPrivilege? = null

    override fun needEnterAnimation(): Boolean {
        return mTYPE == 0
    }

    override fun onStart() {
        super.onStart()
        // For example, mWidth 300f becomes dp2px(300), while 0f keeps full width.
        val width: Int = if (mWidth != 0f) DensityUtils.dp2px(mWidth) else ViewGroup.LayoutParams.MATCH_PARENT
        val height: Int = if (mHeight != 0f) DensityUtils.dp2px(mHeight) else ViewGroup.LayoutParams.WRAP_CONTENT
        // Any gravity other than BOTTOM is forced to CENTER, so Gravity.TOP also ends up centered.
        val gravity = if (mGravity != Gravity.BOTTOM) Gravity.CENTER else mGravity
        val dialogWindow = dialog?.window
        val lp: WindowManager.LayoutParams? = dialogWindow?.attributes
        //设置背景弱化
        lp?.dimAmount = 0.1f
        // Assigning the attributes back to the window makes it apply the changed dim amount.
        dialog?.window?.attributes = lp
        setDialogParams(gravity = gravity, width = width, height = height)
    }

    /**
     * @param width dp
     * @param height dp
     * @param gravity Gravity.Center/Gravity.BOTTOM
     */
    fun setViewParams(width: Float, height: Float, gravity: Int, type: Int = 0, content: String? = null, bean: MonthCardPrivilege? = null) {
        // The existing bundle is reused, so the one attached by newInstance and any keys already
        // in it are kept.
        var bundle: Bundle? = arguments
        if (bundle == null) {
            bundle = Bundle()
            arguments = bundle
        }
        bundle.putFloat(IntentParamKey.WIDTH.name, width)
        bundle.putFloat(IntentParamKey.HEIGHT.name, height)
        bundle.putInt(IntentParamKey.GRAVITY.name, gravity)
        bundle.putInt(IntentParamKey.TYPE.name, type)
        bundle.putSerializable(IntentParamKey.BEAN.name, bean)
    }

    // Only the fields are reset; the arguments stay, so the next prepare loads the stored values
    // again.
    fun clearParams(){
        mWidth =0f
        mHeight = 0f
        mGravity = Gravity.BOTTOM
        mTYPE = 0
        mBean = null
    }

    override fun getLayoutId(): Int = R.layout.dialog_month_card

    override fun initViews() {
        prepare()
    }

    override fun reCoverView() {
        prepare()
    }

    private fun prepare() {
        prepareData()
        prepareViews()
        prepareEvents()
    }

    private fun prepareViews() {

        // Both roots are hidden first so that, when views are reused through reCoverView, only the
        // branch chosen below stays visible.
        clMCDialogWebRootView.hide()
        llMCDialogRootView.hide()
        tvMCDialogDetailContent.setMyTypeface()

        if (mTYPE != 0) { //补领失败/领光弹窗
            llMCDialogRootView.show()
            llMCDialogHornDetailRootView.hide()
            tvMCDialogHorn.hide()
            tvMCDialogDetailContentText.hide()

            mBean?.let {
                tvMCDialogTitle.text = it.description
                tvMCDialogContent.text = it.popMsg

                // leftReGetTimes takes priority over gotTotalBeans; if both are null, the detail
                // row stays hidden and only the title and content show.
                if (it.leftReGetTimes != null) { //补领失败

                    llMCDialogHornDetailRootView.show()
                    //刷新补领机会
                    tvMCDialogDetailContent.setCompoundDrawables(null, null, null, null)
                    tvMCDialogDetailContent.text = it.leftReGetTimes.toString()
                    tvMCDialogDetailText.text = "剩余补领机会"
                    tvMCDialogDetailContentText.show()

                } else if (it.gotTotalBeans != null) { //累计红包领光
                    llMCDialogHornDetailRootView.show()
                    tvMCDialogHorn.show()
                    tvMCDialogHorn.text = "昨日月卡用户平均抢到 ${it.averageBeans}萌豆"
                    //萌豆图片
                    val drawable: Drawable = resources.getDrawable(R.mipmap.meng_bean)
                    /// 这一步必须要做,否则不会显示.
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    tvMCDialogDetailContent.setCompoundDrawables(drawable, null, null, null)
                    tvMCDialogDetailContent.text = "${it.gotTotalBeans.toString()}"
                    tvMCDialogDetailText.text = "累计抢到红包金额"

                }
            }


        } else { //规则页

            clMCDialogWebRootView.show()

            // Loads the rules page through LMUtils.getDomainName each time prepare runs.
            bwvMCDialogWebView.loadUrl(LMUtils.getDomainName("/rules/royalMonthlyCard.html"))
        }
    }

    private fun prepareData() {
        // Missing arguments fall back to the same defaults that clearParams sets.
        mWidth = arguments?.getFloat(IntentParamKey.WIDTH.name, 0f) ?: 0f
        mHeight = arguments?.getFloat(IntentParamKey.HEIGHT.name, 0f) ?: 0f
        mGravity = arguments?.getInt(IntentParamKey.GRAVITY.name, Gravity.BOTTOM) ?: Gravity.BOTTOM
        mTYPE = arguments?.getInt(IntentParamKey.TYPE.name, 0) ?: 0
        // A missing bean, or one of another type, becomes null, so the panel title and content are
        // left unchanged.
        mBean = (arguments?.getSerializable(IntentParamKey.BEAN.name) as? MonthCardPrivilege)
    }

    private fun prepareEvents() {
        // Both buttons only dismiss the dialog, one on each layout.
        btnMCDialog.onClickNew {
            dismiss()
        }
        ivMCDialogWebClose.onClickNew {
            dismiss()
        }
    }

    // Sets the title to the text before the first '#' and the content to the text after it, so
    // "A#B#C" gives title A and content B. Text without '#' leaves both views untouched.
    private fun splitString(str: String?, titleView: TextView, contentView: TextView) {
        if (TextUtils.isEmpty(str)) {
            return
        }

        if (str!!.contains("#")) {
            val strings = str.split("#")
            for ((index, item) in strings.withIndex()) {
                when (index) {
                    0 -> {
                        titleView.text = item
                    }
                    1 -> {
                        contentView.text = item
                    }
                }
            }
        }

    }

    companion object {
        /**
         * Attaches an empty bundle so that setViewParams has arguments to fill.
         */
        fun newInstance(): MonthCardDialogFragment {
            val fragment =
                MonthCardDialogFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}
