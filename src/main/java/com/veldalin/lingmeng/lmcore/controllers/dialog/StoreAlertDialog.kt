/*
 * Shows a store notice dialog that builds five numbered rule lines as HTML-styled text views
 * inside its layout root. The dialog closes when its close icon is clicked.
 */
package com.veldalin.lingmeng.lmcore.controllers.dialog

import android.app.Activity
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.veldalin.lingmeng.common.base.AppBaseDialog
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.lmcore.R
import org.jetbrains.anko.textColor

/**
 * 商城提示
 */
class StoreAlertDialog : AppBaseDialog {

    constructor(context: Activity) : super(context, true, R.style.Alert_Dialog)

    private var mClose: ImageView? = null

    override fun getLayoutId(): Int = R.layout.dialog_store

    override fun initView() {
        val root = window?.findViewById<LinearLayout>(R.id.llStoreMsgRoot)
        mClose = window?.findViewById(R.id.ivStoreAlertClose)
        // Indices 0 to 4 map to the five lines, so the else branch is never reached.
        for (index in 0..4) {
            val view = TextView(context)
            view.textSize = 12F
            view.textColor = GlobalUtils.getColor(R.color.black_666)
            val text = when (index) {
                0 -> "1.萌币商城中部分商品会<strong><font color='#000000'>限量供应</font></strong>，如棒棒糖礼物预计每日限量10000个，具体数值由官方调控。"
                1 -> "2.商品每日兑换达到限量数值后，变为售罄状态，其他玩家无法在当日继续进行兑换。"
                2 -> "3.限购为每个玩家每日可兑换某商品的数量上限，如棒棒糖限购5个。玩家a兑换5个棒棒糖后，需等待萌币商城下次刷新才能继续兑换。"
                3 -> "4.萌币商城<strong><font color='#000000'>每日20点</font></strong>被重置，届时限购与限量状态会被刷新。"
                4 -> "5.玩家可以开启重置通知，提前准备抢购商品。"
                else -> ""
            }
            // Html.fromHtml renders the strong and font tags, so the marked phrases show bold in
            // the given color.
            view.setText(Html.fromHtml(text))
            root?.addView(view)
        }

    }

    override fun initData() {
    }

    override fun initEvents() {
        // The dialog itself is the listener, and its onClick dismisses regardless of which view
        // was clicked.
        mClose?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        dismiss()
    }
}
