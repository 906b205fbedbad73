/*
 * One recharge page; its role comes from the POSITION argument, where 1 means recharging for
 * someone else. RechargeFragmentViewModel loads the tiers, balance, ads, customer service link and
 * pay types into the grid, banner and pay buttons. A pay tap checks the preconditions, then builds
 * a PayForm from the chosen tier, the target user, the pay type and a selected coupon. Orders go
 * through the activity-scoped RechargeCenterViewModel, which both pages share, so only the self
 * page observes payment, loading and errors.
 */
package com.veldalin.lingmeng.lmcore.controllers.user.fragment

import android.os.Bundle
import android.text.Html
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseFragment
import com.veldalin.lingmeng.common.base.dialog.LoadingDialog
import com.veldalin.lingmeng.common.bean.beans.RechargeRespDto
import com.veldalin.lingmeng.common.bean.beans.RechargeRule
import com.veldalin.lingmeng.common.bean.form.PayForm
import com.veldalin.lingmeng.common.bean.form.RechargeRuleQueryForm
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onAdapterClickNew
import com.veldalin.lingmeng.common.suger.onClick
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.LMUtils
import com.veldalin.lingmeng.common.utils.NetUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.adapter.RechargeDialogAdapter
import com.veldalin.lingmeng.lmcore.basic.utils.PayOrderManager
import com.veldalin.lingmeng.lmcore.controllers.live.player.initiative.OneYuanDialogFragment
import com.veldalin.lingmeng.lmcore.viewmodel.FirstRechargeViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.RechargeCenterViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.RechargeFragmentViewModel
import kotlinx.android.synthetic.main.fragment_recharge_center.*
import org.jetbrains.anko.sdk23.listeners.textChangedListener

/**
 * 充值中心的一页：position 0 为自己充值，1 为他人充值(先输入并确认对方ID)。
 * 档位、余额、广告来自 queryNewAppChannelRule，下单后由 PayOrderManager 调起支付。
 */
class RechargeCenterFragment : BaseFragment() {

    companion object {
        /**
         * The position is kept in the arguments bundle, so it survives the fragment being
         * recreated.
         */
        fun newInstance(position: Int): RechargeCenterFragment {
            val fragment = RechargeCenterFragment()
            fragment.arguments = Bundle().apply { putInt(IntentParamKey.POSITION.name, position) }
            return fragment
        }
    }

    internal val mAdapter: RechargeDialogAdapter by lazy(RechargeDialogAdapterProvider)
    /**
     * -1 until an id is confirmed. Payment for others is refused until mIsCheckUser is true, so -1
     * is never sent.
     */
    internal var mUserIdForRecharge = -1
    internal var mIsCheckUser = false
    internal var mFirstRechargeViewModel: FirstRechargeViewModel? = null
    internal var mOneYuanDialog: OneYuanDialogFragment? = null

    private var mForOthers = false
    private var mSelectItem: RechargeRule? = null
    private var mFragmentViewModel: RechargeFragmentViewModel? = null
    private var mViewModel: RechargeCenterViewModel? = null
    private var loadingDialog: LoadingDialog? = null

    override fun getLayoutId(): Int = R.layout.fragment_recharge_center

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // Missing arguments give null, which is not 1, so the page is the self page.
        mForOthers = arguments?.getInt(IntentParamKey.POSITION.name) == 1
        if (mForOthers) ll_other_root.show() else ll_other_root.hide()
        others_btn.isEnabled = false
        other_count_name.hide()

        // Tiers are shown three to a row.
        rv_list.layoutManager = GridLayoutManager(context, 3)
        rv_list.adapter = mAdapter
        banner.setAdapter(BannerAdapterProvider())
        banner.setDelegate(BannerItemClickFactory(this)())
        tv_recharge_agreement.text = Html.fromHtml("<font color='#333333'>我已阅读并同意</font><font color='#20A9F0'>《用户充值协议》</font>")
        // The agreement tick is read from the session and saved again on each click.
        cb_check_box.isChecked = SessionUtils.getRechargeAgreement()

        // Must run before the two requests below; otherwise the view models would still be null
        // and the ?. calls would skip both requests.
        prepareViewModel()
        mFragmentViewModel?.queryNewAppChannelRule(RechargeRuleQueryForm())
        mFirstRechargeViewModel?.getFirstRecharge()
    }

    override fun initEvents(rootView: View) {
        et_other_count.textChangedListener(RechargeInputWatcherConfig(this))
        others_btn.onClickNew {
            // toIntOrNull rejects text that is not a number or that is beyond Int range; for
            // example, "abc" and "99999999999" are refused, as are 0 and negative ids.
            val id = et_other_count.text.toString().trim().toIntOrNull()
            if (id == null || id <= 0) {
                ToastUtils.show(R.string.recharge_for_others_hint)
                return@onClickNew
            }
            mUserIdForRecharge = id
            // The id is only checked locally as a positive number and shown; it is not looked up
            // here.
            mIsCheckUser = true
            other_count_name.text = getString(R.string.recharge_for_others_name, id.toString())
            other_count_name.show()
        }
        mAdapter.onAdapterClickNew { _, _, position ->
            mSelectItem = mAdapter.getItem(position)
            mAdapter.setSelection(position)
            // A tier with no discountInfo clears the detail text.
            tv_recharge_detail.text = mSelectItem?.discountInfo ?: ""
        }
        // These pay type strings are the same ones setViews looks for in data.payTypes.
        tv_wxpay.onClickNew { saveAppPay("WXPayApp") }
        tv_alipay.onClickNew { saveAppPay("AlipayApp") }
        tv_oppopay.onClickNew { saveAppPay("OppoPay") }
        // Saved after the toggle, so the stored value is the box's new state.
        cb_check_box.onClick { SessionUtils.recordRechargeAgreement(cb_check_box.isChecked) }
        tv_recharge_agreement.onClickNew {
            openWeb(LMUtils.getDomainName("/rules/recharge-rule.html"))
        }
        tv_customer_service.onClickNew {
            // The link is put on the view as a tag by setViews. Before data arrives, or when
            // customerUrl is empty, a tap only shows a toast.
            val url = tv_customer_service.getTag(R.id.view_tag_item_value) as? String
            if (url.isNullOrEmpty()) {
                ToastUtils.show("客服信息获取失败~！")
                return@onClickNew
            }
            openWeb(url)
        }
    }

    private fun prepareViewModel() {
        mViewModel = ViewModelProviders.of(requireActivity()).get(RechargeCenterViewModel::class.java)
        if (!mForOthers) { // both pages share the activity's view model: one of them answers its orders
            // Each payValue opens payment once; if both pages observed it, one order would open
            // payment twice.
            mViewModel?.payValue?.observe(this, Observer { it?.apply { PayOrderManager.callPay(this, requireActivity()) } })
            mViewModel?.isShowPayLoading?.observe(this, Observer { it?.apply { isShowPayLoading(this) } })
            mViewModel?.errorStatus?.observe(this, Observer { it?.apply { ToastUtils.show(busiMessage) } })
        }

        // Scoped to this fragment, so each page loads its own tiers.
        mFragmentViewModel = ViewModelProviders.of(this).get(RechargeFragmentViewModel::class.java)
        mFragmentViewModel?.data?.observe(this, Observer { it?.apply { setViews(this) } })

        mFirstRechargeViewModel = ViewModelProviders.of(this).get(FirstRechargeViewModel::class.java)
    }

    private fun setViews(data: RechargeRespDto) {
        tv_meng_beans.text = "${data.beans}"
        tv_customer_service.setTag(R.id.view_tag_item_value, data.customerUrl)
        val ads = data.adList
        if (ads.isNullOrEmpty()) {
            banner.hide()
        } else {
            banner.show()
            banner.setData(ads, null)
        }
        // New tiers clear the selection, so a tier from before a reload cannot be paid for; -1
        // selects nothing.
        mAdapter.setNewData(data.tplList)
        mSelectItem = null
        mAdapter.setSelection(-1)
        // When mOppoService is set, only Oppo pay is offered, whatever the server lists in
        // payTypes.
        if (mViewModel?.mOppoService != null) {
            tv_oppopay.show()
            tv_wxpay.hide()
            tv_alipay.hide()
        } else {
            tv_oppopay.hide()
            if (data.payTypes.contains("WXPayApp")) tv_wxpay.show() else tv_wxpay.hide()
            if (data.payTypes.contains("AlipayApp")) tv_alipay.show() else tv_alipay.hide()
        }
    }

    private fun saveAppPay(payType: String) {
        // The checks run in order: network, login, confirmed target, chosen tier, agreement. The
        // first that fails shows a toast and stops the payment.
        if (!NetUtils.isNetConnected) {
            ToastUtils.show(R.string.net_is_down)
            return
        }
        if (!GlobalUtils.checkLoginNoJump()) {
            ToastUtils.show(R.string.not_login)
            return
        }
        if (mForOthers && !mIsCheckUser) {
            ToastUtils.show(R.string.recharge_for_others_hint)
            return
        }
        val item = mSelectItem
        if (item == null) {
            ToastUtils.show(R.string.plz_choose_recharge_count)
            return
        }
        if (!cb_check_box.isChecked) {
            ToastUtils.show("请勾选我已阅读并同意")
            return
        }
        // The self page always pays for the logged-in user.
        val target = if (mForOthers) mUserIdForRecharge else SessionUtils.getUserId()
        mViewModel?.setBuyInfo("recharge_center", item.moneyValue, target.toString())
        val payForm = PayForm().apply {
            this.payType = payType
            this.tplId = item.tplId
            this.targetUserId = target.toLong()
            this.rechargeEntry = BusiConstant.PayEntry.My
            // The coupon is attached only when its isSelector flag is set; otherwise the order is
            // made without it.
            mViewModel?.couponInfo?.value?.let {
                if (it.isSelector) {
                    this.couponRecordId = it.couponRecordId
                }
            }
        }
        // The order result comes back as payValue on the shared view model, which only the self
        // page observes.
        mViewModel?.queryNewCreateAppPay(payForm)
    }

    private fun openWeb(url: String) {
        ARouter.getInstance()
                .build("/lmcore/activity/PushWebActivity")
                .withString(BusiConstant.PUSH_URL, url)
                .withBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, true)
                .navigation()
    }

    private fun isShowPayLoading(isShow: Boolean) {
        if (isShow) {
            if (loadingDialog == null) {
                // If the fragment has no context, nothing is shown. The dialog cannot be
                // cancelled, so it stays up while the order is being queried.
                loadingDialog = LoadingDialog(context ?: return).apply { setCancelable(false) }
            }
            // The isShowing check keeps repeated true values from showing the dialog again.
            loadingDialog?.apply { if (!isShowing) showDialog(R.string.query_order_info) }
        } else {
            loadingDialog?.dismiss()
        }
    }

    override fun onDestroyView() {
        // Dismissed before the view goes, so the dialog does not outlive it.
        loadingDialog?.dismiss()
        super.onDestroyView()
    }
}
