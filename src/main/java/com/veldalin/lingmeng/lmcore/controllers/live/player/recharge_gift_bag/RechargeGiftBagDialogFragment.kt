/*
 * Shows the live-room recharge gift bag dialog, where the user browses up to three bags with star
 * buttons, picks WeChat or Alipay and starts a purchase. initViews registers LiveData observers,
 * wires the click handlers, asks the gift bag view model to query bag info and preselects WeChat.
 * A query result goes to selGiftBagViews, which picks a bag, stores it in mViewModel.mSelResult
 * and redraws the picture, pay buttons, buy button and stars. Buying builds a PayForm for
 * RechargeCenterViewModel; its payValue launches PayOrderManager.callPay, and its loading flag
 * drives the loading dialog and re-enables the buy button.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.recharge_gift_bag

import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.base.dialog.LoadingDialog
import com.veldalin.lingmeng.common.bean.beans.RechargeGiftBagItemInfo
import com.veldalin.lingmeng.common.bean.form.PayForm
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.common.utils.TimeUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.basic.utils.PayOrderManager
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.RechargeCenterViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.RechargeGiftBagViewModel

import org.jetbrains.anko.textColor

/**
 * 直播间弹出:充值礼包
 */
class RechargeGiftBagDialogFragment:BaseDialogFragment(){

    /**
     * Shared with the hosting activity; only its programId is read, when the pay form is built.
     */
    private var mPlayerViewModel: PlayerViewModel? = null
    /**
     * Scoped to this fragment, unlike the other two view models; it creates the order and reports
     * payValue and the loading state.
     */
    private var mRechargeCenterViewModel: RechargeCenterViewModel? = null
    /**
     * Activity-scoped, so its result and mSelResult outlive this dialog; onDestroyView clears the
     * result.
     */
    private var mViewModel: RechargeGiftBagViewModel? = null

    override fun needEnterAnimation(): Boolean = false

    override fun getLayoutId(): Int  = R.layout.dialog_recharge_gift_bag

    override fun onStart() {
        super.onStart()
        // Dims the background to 40% and fixes the width at 309dp while the height wraps the
        // content.
        dialog?.window?.let {
            val params = it.attributes
            params.dimAmount = 0.4f
            it.attributes = params
            setDialogParams(width = DensityUtils.dp2px(309f), height = ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view model belongs to the activity, and LiveData hands its last value to each new
        // observer. Clearing it here keeps a reopened dialog from redrawing stale bags before its
        // own query returns.
        mViewModel?.result?.value = null
    }

    /**
     * Observers are registered before the query is sent so the response is caught; WeChat is
     * preselected so mPayType is not left empty.
     */
    override fun initViews() {

        prepareViewModel()
        prepareEvents()
        mViewModel?.queryRechargeGiftBagInfo()
        selWeChatPayView()
    }

    private fun prepareViewModel(){
        mRechargeCenterViewModel = ViewModelProviders.of(this)[RechargeCenterViewModel::class.java]
        // If there is no activity, setup stops here: no observers are registered, and the later
        // query call becomes a no-op because mViewModel stays null.
        mPlayerViewModel = activity?.let { ViewModelProviders.of(it)[PlayerViewModel::class.java] } ?: return

        mViewModel = activity?.let { ViewModelProviders.of(it)[RechargeGiftBagViewModel::class.java] } ?: return
        mViewModel?.result?.observe(this,Observer{
            it?.let {
                // Called without a position, so the first purchasable bag is chosen automatically.
                selGiftBagViews(it.bagList)
            }
        })

        mViewModel?.rechargeGiftBagCountDown?.observe(this, Observer {
            it?.let {
                val secondsInDay = StringHelper.SECONDS_IN_DAY
                // Over one day the text shows whole days rounded up, so a day and a half of
                // seconds gives ceil(1.5) = 2, shown as "2天". At one day or less it uses
                // TimeUtils' countdown format.
                requireView().findViewById<TextView>(R.id.tv_time).text = "礼包剩余时间："+if(it.leftSeconds > secondsInDay){
                    "${Math.ceil((it.leftSeconds.toDouble()/secondsInDay.toDouble())).toInt()}天"
                }else{
                    TimeUtils.countDownTimeFormat(it.leftSeconds)
                }
            }
        })

        mRechargeCenterViewModel?.payValue?.observe(this, Observer {
            if (it != null) {
                // After the payment SDK is launched the value is reset to null. The null check
                // then skips that reset emission, so the same order is not paid twice.
                PayOrderManager.callPay(it, requireActivity())
                mRechargeCenterViewModel?.payValue?.value = null
            }
        })
        mRechargeCenterViewModel?.isShowPayLoading?.observe(this, Observer {
            if (it != null) {
                if (it) {
                    mLoadingDialog.showDialog(R.string.query_order_info)
                } else {
                    mLoadingDialog.dismiss()
                    // Re-enables the buy button that the click handler disabled before sending the
                    // order request.
                    requireView().findViewById<TextView>(R.id.btn_buy).isEnabled = true
                }
            }
        })
    }

    private fun prepareEvents(){

        requireView().findViewById<ImageView>(R.id.btn_close).onClickNew {
            dismiss()
        }

        requireView().findViewById<LinearLayout>(R.id.btn_wechat_pay).onClickNew {
            selWeChatPayView(true)
        }
        requireView().findViewById<LinearLayout>(R.id.btn_ali_pay).onClickNew {
            selWeChatPayView(false)
        }

        // Stars map to list indexes 0, 1 and 2. Before any result has arrived the tap does
        // nothing.
        requireView().findViewById<ImageView>(R.id.btn_first_star).onClickNew {
            mViewModel?.result?.value?.bagList?.let {
                selGiftBagViews(it,0)
            }

        }
        requireView().findViewById<ImageView>(R.id.btn_second_star).onClickNew {
            mViewModel?.result?.value?.bagList?.let {
                selGiftBagViews(it,1)
            }
        }
        requireView().findViewById<ImageView>(R.id.btn_third_star).onClickNew {
            mViewModel?.result?.value?.bagList?.let {
                selGiftBagViews(it,2)
            }
        }

        requireView().findViewById<TextView>(R.id.btn_buy).onClickNew {
            // Nothing happens without a selected bag that has tplInfo, or when that bag's status
            // is anything but "CanBuy".
            if(mViewModel?.mSelResult == null ||mViewModel?.mSelResult?.tplInfo == null){}
            else{
                if(mViewModel?.mSelResult?.bagStatus == "CanBuy") {

                }else{
                    return@onClickNew
                }
                // The selected state of the pay containers is set by selWeChatPayView, so this
                // check passes once either button has been highlighted.
                if(requireView().findViewById<LinearLayout>(R.id.btn_wechat_pay).isSelected
                    || requireView().findViewById<LinearLayout>(R.id.btn_ali_pay).isSelected){

                }else{
                    ToastUtils.show("请选择支付方式")
                    return@onClickNew
                }

                // Disabled to block repeat taps while the order is requested; the loading observer
                // or selecting a CanBuy bag turns it back on.
                requireView().findViewById<TextView>(R.id.btn_buy).isEnabled = false
                val form = PayForm()
                form.payType = mPayType
                mViewModel?.mSelResult?.tplInfo?.let {
                    form.tplId = it.tplId
                    form.rechargeEntry = BusiConstant.PayEntry.Room
                    // The room's programId goes with the order so the server can tie it to this
                    // live entry.
                    form.programId = mPlayerViewModel?.programId
                    mRechargeCenterViewModel?.queryNewCreateAppPay(form)
                }
            }
        }
    }


    /**
     * Pay channel code sent in PayForm.payType; it is either "WXPayApp" or "AlipayApp" once
     * selWeChatPayView has run.
     */
    private var mPayType: String = ""
    /**
     * Highlights the chosen channel in yellow and the other in white, then mirrors the choice into
     * the containers' selected state (which the buy handler reads) and the two check boxes.
     */
    private fun selWeChatPayView(selWechatPay: Boolean = true) {
        if (selWechatPay) {
            requireView().findViewById<LinearLayout>(R.id.btn_wechat_pay).setViewBgDrawable("#FFE300", 6, ViewOperators.NONE,true,0.5f)
            requireView().findViewById<LinearLayout>(R.id.btn_ali_pay).setViewBgDrawable("#FFFFFFFF", 6, ViewOperators.NONE,true,0.5f)
            mPayType = "WXPayApp"
        } else {//支付宝支付
            requireView().findViewById<LinearLayout>(R.id.btn_ali_pay).setViewBgDrawable("#FFE300", 6, ViewOperators.NONE,true,0.5f)
            requireView().findViewById<LinearLayout>(R.id.btn_wechat_pay).setViewBgDrawable("#FFFFFFFF", 6, ViewOperators.NONE,true,0.5f)
            mPayType = "AlipayApp"
        }
        requireView().findViewById<LinearLayout>(R.id.btn_wechat_pay).isSelected = selWechatPay
        requireView().findViewById<LinearLayout>(R.id.btn_ali_pay).isSelected = !selWechatPay

        requireView().findViewById<CheckBox>(R.id.cb_wechat_check_box).isChecked = selWechatPay
        requireView().findViewById<CheckBox>(R.id.cb_alipay_check_box).isChecked = !selWechatPay
    }

    /**
     * With the default -1 it auto-selects the first bag whose status is "CanBuy". For statuses
     * [Bought, CanBuy, CantBuy] that is position 1. With no CanBuy bag, or an out-of-range index,
     * nothing is redrawn and the previous selection is kept.
     */
    private fun selGiftBagViews(list:List<RechargeGiftBagItemInfo>,initialPosition:Int = -1){
        if(list.isEmpty()){

        }else{
            var position = initialPosition
            var selInfo :RechargeGiftBagItemInfo?
            if(initialPosition == -1){
                val result = list.withIndex().find { it.value.bagStatus == "CanBuy" }
                position = result?.index ?: -1
                selInfo = result?.value
            }else{
                selInfo =  if(list.size > position) list[position] else  null
            }
            if(selInfo != null) {

                // The buy handler reads this field, so it must match what is shown.
                mViewModel?.mSelResult = selInfo
                ImageUtils.loadImage(requireView().findViewById<SimpleDraweeView>(R.id.sdv_image),
                    selInfo.showPic, 240f, 174f)

                // Each pay button is shown only if the bag lists that channel. Hiding one does not
                // change mPayType or its selected state.
                if (selInfo.payTypes.contains("WXPayApp")) {
                    requireView().findViewById<LinearLayout>(R.id.btn_wechat_pay).show()
                } else {
                    requireView().findViewById<LinearLayout>(R.id.btn_wechat_pay).hide()
                }

                if (selInfo.payTypes.contains("AlipayApp")) {
                    requireView().findViewById<LinearLayout>(R.id.btn_ali_pay).show()
                } else {
                    requireView().findViewById<LinearLayout>(R.id.btn_ali_pay).hide()
                }

                // "CanBuy" shows the price and enables buying. "Bought" and "CantBuy" grey out and
                // disable the button, and "CantBuy" shows the unlock condition instead. Any other
                // status leaves the button as it was.
                when(selInfo.bagStatus){
                    "CanBuy" -> {
                        requireView().findViewById<TextView>(R.id.btn_buy).textColor =
                                GlobalUtils.formatColor("#E80B00")
                        requireView().findViewById<TextView>(R.id.btn_buy).isSelected = true
                        requireView().findViewById<TextView>(R.id.btn_buy).text = "${selInfo.tplInfo?.moneyValue?:""}元购买"
                        requireView().findViewById<TextView>(R.id.btn_buy).isEnabled = true
                    }
                    "Bought" -> {
                        requireView().findViewById<TextView>(R.id.btn_buy).textColor =
                                GlobalUtils.formatColor("#555555")
                        requireView().findViewById<TextView>(R.id.btn_buy).isSelected = false
                        requireView().findViewById<TextView>(R.id.btn_buy).text = "已购买"
                        requireView().findViewById<TextView>(R.id.btn_buy).isEnabled = false
                    }
                    "CantBuy" -> {
                        requireView().findViewById<TextView>(R.id.btn_buy).textColor =
                                GlobalUtils.formatColor("#555555")
                        requireView().findViewById<TextView>(R.id.btn_buy).isSelected = false
                        requireView().findViewById<TextView>(R.id.btn_buy).text = selInfo.unLockCondition
                        requireView().findViewById<TextView>(R.id.btn_buy).isEnabled = false
                    }
                }

                // Position can't be -1 here, because selInfo would then be null. The else branch
                // covers index 2 and any higher auto-picked index.
                when(position){
                    0 -> {
                        // A single bag needs no switcher, so all three stars are hidden.
                        if(list.size == 1){
                            requireView().findViewById<ImageView>(R.id.btn_first_star).hide()
                            requireView().findViewById<ImageView>(R.id.btn_second_star).hide()
                            requireView().findViewById<ImageView>(R.id.btn_third_star).hide()
                        }else {
                            requireView().findViewById<ImageView>(R.id.btn_first_star).isSelected =
                                    true
                            requireView().findViewById<ImageView>(R.id.btn_second_star).isSelected =
                                    false
                            requireView().findViewById<ImageView>(R.id.btn_third_star).isSelected =
                                    false
                        }
                    }
                    1 -> {
                        requireView().findViewById<ImageView>(R.id.btn_first_star).isSelected =
                                false
                        requireView().findViewById<ImageView>(R.id.btn_second_star).isSelected =
                                true
                        requireView().findViewById<ImageView>(R.id.btn_third_star).isSelected =
                                false
                    }
                    else -> {
                        requireView().findViewById<ImageView>(R.id.btn_first_star).isSelected =
                                false
                        requireView().findViewById<ImageView>(R.id.btn_second_star).isSelected =
                                false
                        requireView().findViewById<ImageView>(R.id.btn_third_star).isSelected =
                                true
                    }
                }
            }
        }
    }


    /**
     * Created on first use with the fragment's context. Its initializer also sets isCancelable on
     * this dialog fragment, not on the loading dialog, so the gift bag dialog stops being
     * cancelable from the first loading show onward.
     */
    private val mLoadingDialog :LoadingDialog by lazy {
        val dialog = LoadingDialog(context)
        isCancelable = false
        dialog
    }

}
