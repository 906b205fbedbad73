/*
 * A bottom-anchored, full-width dialog that shows the app-payment buttons allowed for one order
 * and starts the chosen payment through the activity-scoped RechargeCenterViewModel. setOrderInfo
 * stores the pay types string and order ID in the fragment arguments, so it must be called before
 * the dialog is shown. prepare reads those arguments back whenever the view is built or recovered,
 * picks which buttons to show and wires their clicks. Each click runs saveAppPay, which validates
 * the request, fills a PayForm and hands it to the view model. The view model's mIsBuying flag is
 * set while the dialog is resumed and cleared when its view is destroyed.
 */
package com.veldalin.lingmeng.lmcore.controllers.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders

import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.form.PayForm
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.NetUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.RechargeCenterViewModel

/**
 *  充值列表框
 */
class PayListViewDialogFragment : BaseDialogFragment() {

    override fun getLayoutId(): Int = R.layout.dialog_pay_list_view

    private var mViewModel: RechargeCenterViewModel? = null

    private var mOrderId: Int = 0

    /**
     * A dim amount of 0.1 keeps the screen behind the sheet only slightly darkened.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.attributes?.apply {
            dimAmount = 0.1f
        }
        setDialogParams(gravity = Gravity.BOTTOM, width = WindowManager.LayoutParams.MATCH_PARENT, height = WindowManager.LayoutParams.WRAP_CONTENT)
    }

    /**
     * 设置支付方式和订单ID,控制图标的展示
     */
    fun setOrderInfo(payTypes: String, orderId: Int) {
        // Reuses an existing arguments bundle so values already stored in it are kept rather than
        // replaced.
        var bundle = arguments
        if (bundle == null) {
            bundle = Bundle()
            arguments = bundle
        }
        bundle.putString(IntentParamKey.STRING.name, payTypes)
        bundle.putInt(IntentParamKey.ID.name, orderId)
    }

    override fun initViews() {
        prepare()
    }

    override fun reCoverView() {
        prepare()
    }

    /**
     * Runs only when the fragment is attached to an activity; the view model comes from that
     * activity, so its state is shared with the activity and any other fragment of it.
     */
    private fun prepare() {
        activity?.also {
            mViewModel = ViewModelProviders.of(it).get(RechargeCenterViewModel::class.java)

            // Missing arguments give an empty pay type and order ID 0, so both pay buttons stay
            // hidden and any click stops at the order check.
            val payType = arguments?.getString(IntentParamKey.STRING.name) ?: ""
            mOrderId = arguments?.getInt(IntentParamKey.ID.name, 0) ?: 0
            // A non-null mOppoService overrides the pay types string, so only the tv_oppo button
            // is shown.
            if (mViewModel?.mOppoService != null) {
                requireView().findViewById<TextView>(R.id.tvWechatPay).hide()
                requireView().findViewById<TextView>(R.id.tvAliPay).hide()
                requireView().findViewById<TextView>(R.id.tv_oppo).show()
            } else {
                requireView().findViewById<TextView>(R.id.tv_oppo).hide()
                // Matching is by substring: for example, "WXPayApp,AlipayApp" shows both buttons,
                // while "AlipayApp" shows only the Alipay one.
                if (payType.contains("WXPayApp")) {
                    requireView().findViewById<TextView>(R.id.tvWechatPay).show()
                } else {
                    requireView().findViewById<TextView>(R.id.tvWechatPay).hide()
                }
                if (payType.contains("AlipayApp")) {
                    requireView().findViewById<TextView>(R.id.tvAliPay).show()
                } else {
                    requireView().findViewById<TextView>(R.id.tvAliPay).hide()
                }
            }


            // Listeners are attached to all three buttons, including hidden ones.
            requireView().findViewById<TextView>(R.id.tvAliPay).onClickNew {
                saveAppPay("AlipayApp")
            }
            requireView().findViewById<TextView>(R.id.tvWechatPay).onClickNew {
                saveAppPay("WXPayApp")
            }
            requireView().findViewById<TextView>(R.id.tv_oppo).onClickNew {
                saveAppPay("OppoPay")
            }
        }

    }

    /**
     * Checks run in order, and the first that fails shows its toast and stops the payment.
     */
    private fun saveAppPay(payType: String) {
        if (!NetUtils.isNetConnected()) {
            ToastUtils.show(R.string.net_is_down)
            return
        }
        if (!GlobalUtils.checkLoginNoJump()) {
            ToastUtils.show(R.string.not_login)
            return
        }
        // Zero is the default from prepare and means no order was set.
        if (mOrderId == 0) {
            ToastUtils.show(R.string.plz_choose_recharge_count)
            return
        }
        val data = PayForm()
        data.payType = payType
        data.tplId = mOrderId
        data.targetUserId = SessionUtils.getUserId().toLong()
        data.rechargeEntry = BusiConstant.PayEntry.My
        mViewModel?.queryNewCreateAppPay(data)

    }

    override fun onDestroyView() {
        mViewModel?.mIsBuying = false
        super.onDestroyView()
    }

    override fun onResume() {
        // Set before the superclass call, so the flag is already true whenever the dialog is in
        // the foreground.
        mViewModel?.mIsBuying = true
        super.onResume()
    }


}
