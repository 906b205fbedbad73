/*
 * Shows a one-yuan first-recharge offer as a fixed-width dialog, driven by the OneYuanInfo passed
 * in its arguments. When the status is "Unclaimed" it lists up to three packs, a pay-type switch
 * and a scrolling list of claimers, and paying runs saveAppPay, then
 * RechargeCenterViewModel.payValue, then callPay. Any other status shows the award page with a
 * coupon card and gift grid; unless the status is "Confirmed", the close and get buttons run
 * checkConfirm. FirstRechargeViewModel is shared with the hosting activity, and its LiveData
 * closes the dialog or marks the offer confirmed. prepare must run after the layout is inflated,
 * since every step looks views up through requireView().
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.initiative

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.DialogInterface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.StrikethroughSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.base.dialog.ImageDialogFragment
import com.veldalin.lingmeng.common.bean.beans.CouponItemInfo
import com.veldalin.lingmeng.common.bean.beans.GiftIcon
import com.veldalin.lingmeng.common.bean.beans.OneYuanInfo
import com.veldalin.lingmeng.common.bean.beans.PayResultInfo
import com.veldalin.lingmeng.common.bean.beans.SinglePack
import com.veldalin.lingmeng.common.bean.form.PayForm
import com.veldalin.lingmeng.common.recycler.decoration.GridLayoutSpaceItemDecoration
import com.veldalin.lingmeng.common.recycler.decoration.HorizontalItemDecoration3
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setMyTypeface
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.NetUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.basic.utils.PayOrderManager
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity
import com.veldalin.lingmeng.lmcore.viewmodel.FirstRechargeViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.RechargeCenterViewModel

@Route(path = "/lmcore/fragment/OneYuanDialogFragment")
class OneYuanDialogFragment : BaseDialogFragment() {

    /**
     * Read from the arguments in initViews; it is null only if the argument is missing or not a
     * OneYuanInfo, and in that case the dialog dismisses itself.
     */
    private var oneYuanInfo: OneYuanInfo? = null
    /**
     * Three gradient stops, shared by the unclaimed and award backgrounds and drawn top to bottom;
     * built lazily on first use.
     */
    private val mSchoolColors by lazy {
        intArrayOf(GlobalUtils.formatColor("#6A07C7"),GlobalUtils.formatColor("#FF2D65"),
            GlobalUtils.formatColor("#FF4470"))
    }

    private lateinit var viewModel: FirstRechargeViewModel
    /**
     * Becomes true once callPay hands a payment to PayOrderManager.
     */
    private var isPay = false
    /**
     * Set by setViews on the award page to the last award whose awardType is "Coupon";
     * tvCouponUsed reads it, and each missing value falls back to 0.
     */
    private var mCouponInfo: GiftIcon? = null
    /**
     * Created on the first tap of ivExplain and reused on later taps.
     */
    private var mImageDialog: ImageDialogFragment? = null
    private var mPlayerViewModel: PlayerViewModel? = null//主播房间ViewModel
    /**
     * Starts empty; prepareViews sets it to "WXPayApp" on the unclaimed page, and it is sent as
     * PayForm.payType.
     */
    var currentPayType = ""

    //充值中心ViewModel
    private lateinit var mRechargeCenterViewModel: RechargeCenterViewModel

    /**
     * tplId of the last pack chosen in selSingleTemplate; it stays 0 if no pack was ever selected,
     * and saveAppPay then sends 0.
     */
    private var mRechargeId = 0

    override fun getLayoutId(): Int = R.layout.dialog_one_yuan_bag_third

    companion object {
        const val ONEYUANINFO = "OneYuanInfo"

        /**
         * The info is put into the arguments as a Serializable, so initViews can read it back
         * under the same key.
         */
        fun newInstance(oneYuanInfo: OneYuanInfo) = OneYuanDialogFragment().apply {
            arguments = Bundle().apply {
                putSerializable(ONEYUANINFO, oneYuanInfo)
            }
        }
    }

    override fun needEnterAnimation(): Boolean = false


    override fun onStart() {
        super.onStart()
        dialog?.setCanceledOnTouchOutside(false)
        // dimAmount is changed on the window's own attributes object; assigning attributes back to
        // itself pushes that change to the window.
        dialog?.window?.apply {
            attributes?.dimAmount = 0.4f
            attributes = attributes
            setDialogParams(width = DensityUtils.dp2px(275f))
        }
    }

    override fun initViews() {
        // as? gives null for a missing argument or a different type, and both cases lead to the
        // dismiss below.
        oneYuanInfo = arguments?.getSerializable(ONEYUANINFO) as? OneYuanInfo
        if (oneYuanInfo == null) {
            // Returns before prepare, so viewModel stays uninitialised for a dialog that is
            // already closing.
            dismiss()
            return
        }

        requireView().findViewById<LinearLayout>(R.id.ll_unclaimed_root).setViewBgDrawable(mSchoolColors, 20, ViewOperators.NONE, GradientDrawable.Orientation.TOP_BOTTOM)
        requireView().findViewById<FrameLayout>(R.id.fl_award_root).setViewBgDrawable(mSchoolColors, 20, ViewOperators.NONE, GradientDrawable.Orientation.TOP_BOTTOM)
        requireView().findViewById<RecyclerView>(R.id.rvNewUserGift).setViewBgDrawable("#1AFFFFFF", 10, ViewOperators.NONE)
        requireView().findViewById<View>(R.id.viewAttention).setViewBgDrawable("#66000000", 12, ViewOperators.NONE)
        (requireView().findViewById<SimpleDraweeView>(R.id.sdv_title).layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            width = DensityUtils.dp2px(275f)
            height = DensityUtils.dp2px(145f)
            requireView().findViewById<SimpleDraweeView>(R.id.sdv_title).layoutParams = this
        }
        requireView().findViewById<TextView>(R.id.tvCouponMoney).setMyTypeface()
        // The same giftAdapter is attached to this list and to rv_award_list; setViews shows only
        // one of their parent roots at a time.
        requireView().findViewById<RecyclerView>(R.id.rvNewUserGift).run {
            layoutManager = LinearLayoutManager(this@OneYuanDialogFragment.context, LinearLayoutManager.HORIZONTAL, false)
            addItemDecoration(HorizontalItemDecoration3(DensityUtils.dp2px(10f)))
            adapter = giftAdapter
        }
        requireView().findViewById<RecyclerView>(R.id.rv_award_list).run {
            // Award gifts are laid out four per row.
            layoutManager = GridLayoutManager(this@OneYuanDialogFragment.context, 4)
            addItemDecoration(GridLayoutSpaceItemDecoration(DensityUtils.dp2px(5f)))
            adapter = giftAdapter
        }

        requireView().findViewById<TextView>(R.id.weixinPay).onClickNew {
            switchPayType("WXPayApp")
        }

        requireView().findViewById<TextView>(R.id.aliPay).onClickNew {
            switchPayType("AlipayApp")
        }

        // All three pack slots share selSingleTemplate, which works out the slot from the clicked
        // view.
        requireView().findViewById<LinearLayout>(R.id.ll_left_root).onClickNew {
            selSingleTemplate(it)
        }

        requireView().findViewById<LinearLayout>(R.id.ll_middle_root).onClickNew {
            selSingleTemplate(it)
        }

        requireView().findViewById<LinearLayout>(R.id.ll_right_root).onClickNew {
            selSingleTemplate(it)
        }

        requireView().findViewById<ImageView>(R.id.ivExplain).onClickNew {
            mImageDialog = mImageDialog ?: ImageDialogFragment()
            // A missing explain text falls back to an empty string.
            mImageDialog?.setParams(275f, 225f, oneYuanInfo?.explain ?: "", R.drawable.lm_common_shape_bg_rectangle_white_10, "首充说明")
            mImageDialog?.show(childFragmentManager, "ImageDialogFragment")
        }
        // Runs after every listener is attached, so prepareViews can add the status-specific
        // handlers on top.
        prepare()
    }

    /**
     * Rebuilds the ViewModel observers and the status-dependent views whenever the base class
     * restores the view.
     */
    override fun reCoverView() {
        prepare()
    }

    private fun prepare() {
        // Both ViewModel fields are lateinit and are set here before prepareViews installs the
        // click handlers that use them.
        initViewModel()
        prepareViews()
    }

    private fun initViewModel() {
        activity?.run {
            // Scoped to the activity, so this state is shared with anything else in that activity
            // that uses FirstRechargeViewModel.
            viewModel = ViewModelProviders.of(this).get(FirstRechargeViewModel::class.java)
            if (activity is PlayerActivity) {
                // Set only inside PlayerActivity; saveAppPay reads programId from it only in that
                // same case.
                mPlayerViewModel = ViewModelProviders.of(this).get(PlayerViewModel::class.java)
            }
        }

        // Scoped to this fragment, not to the activity, so the pay-order state belongs to this
        // dialog.
        mRechargeCenterViewModel = ViewModelProviders.of(this).get(RechargeCenterViewModel::class.java)

        // Registers only when the LiveData has no observer at all, from any owner, so repeated
        // prepare calls add no second dismiss observer.
        if(!viewModel.dismissDialog.hasObservers()){
            viewModel.dismissDialog.observe(this, Observer {
                it?.let {
                    if(it){
                        dismiss()
                    }
                }
            })
        }

        viewModel.finalStatus.observe(this, Observer {
            it?.let {
                if(it){
                    dismiss()
                }
            }
        })

        // Runs on a confirmation result: it clears firstOneYuanRecharge and sets the status to
        // "Confirmed" in place. It then reassigns the same OneYuanInfo so observers are notified
        // of the change, and asks for a full refresh.
        viewModel.confirmOk.observe(this, Observer {
            it?.let {
                if(it){
                    viewModel?.firstOneYuanRecharge?.value = false
                    viewModel?.oneYuanInfo?.value?.status = "Confirmed"
                    viewModel?.oneYuanInfo?.value = viewModel?.oneYuanInfo?.value
                    viewModel?.needRefreshAll?.value = true
                }
            }
        })

        mRechargeCenterViewModel.payValue.observe(this, Observer {
            it?.let {
                // Clears the value after paying, so an observer that gets the latest value again
                // does not start the same payment twice.
                callPay(it)
                mRechargeCenterViewModel.payValue.value = null
            }
        })

        mRechargeCenterViewModel.isShowPayLoading.observe(this, Observer<Boolean> {
                // Only an explicit false re-enables the get button that saveAppPay disabled; null
                // or true leave it as it is.
                if(it==false){
                    requireView().findViewById<ImageView>(R.id.ivNewUserProptlyGet).isEnabled = true
                }

        })
    }


    private val giftAdapter: BaseQuickAdapter<GiftIcon, BaseViewHolder> by lazy {
        object : BaseQuickAdapter<GiftIcon, BaseViewHolder>(R.layout.view_one_yuan_gift) {
            override fun convert(helper: BaseViewHolder?, item: GiftIcon?) {
                helper ?: return
                item ?: return
                val giftImage = helper.getView<SimpleDraweeView>(R.id.sdvGiftImage)
                // Gift pictures load at 55 x 45, and name and desc fill the two text rows.
                ImageUtils.loadImage(giftImage, item.pic, 55f, 45f)
                helper.getView<TextView>(R.id.tvGiftMsg).text = item.name
                helper.getView<TextView>(R.id.tv_desc).text = item.desc
            }
        }
    }

    private fun prepareViews() {
        oneYuanInfo?.also { oneYuanInfo ->
            if (oneYuanInfo.status == "Unclaimed") {
                requireView().findViewById<ImageView>(R.id.ivClose).onClickNew {
                    dismiss()
                }

                requireView().findViewById<ImageView>(R.id.ivNewUserProptlyGet).onClickNew {
                    //领取套餐，进行调起支付操作
                    if (!GlobalUtils.checkLogin()) return@onClickNew
                    // Sends whatever pay type and pack id are current when tapped; these default
                    // to "WXPayApp" and 0.
                    saveAppPay(currentPayType, mRechargeId)
                }
                setViews(true, oneYuanInfo)
                requireView().findViewById<LinearLayout>(R.id.ll_pay_root).show()

                // Selects WeChat as the default pay type each time the unclaimed page is prepared.
                switchPayType("WXPayApp")

                // Adds one TextView per claimer to the ViewFlipper.
                oneYuanInfo.users.forEach {
                    context?.run {
                        val textView = TextView(this)
                        textView.width = ViewGroup.LayoutParams.MATCH_PARENT
                        textView.height = ViewGroup.LayoutParams.MATCH_PARENT
                        textView.gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                        textView.textSize = 12f
                        // Nicknames longer than 5 characters are cut to 5 plus "...", for example
                        // a 7-character name shows its first 5 characters. The text is
                        // HTML-escaped before it goes into the font markup, and a leading space is
                        // kept in both cases.
                        textView.text = Html.fromHtml("<font color='#FFD630'>" + (if (it.nickname.length > 5) " ${TextUtils.htmlEncode(it.nickname.substring(0, 5))}..." else " ${TextUtils.htmlEncode(it.nickname)}") + "</font><font color='#FFFFFF'>领取了超值大礼包</font>")
                        requireView().findViewById<ViewFlipper>(R.id.vf).addView(textView)
                    }
                }
            } else {
                setViews(false, oneYuanInfo)
                // A "Confirmed" offer gets no handlers on close, get or coupon in this branch.
                if (oneYuanInfo.status != "Confirmed") {
                    
                    requireView().findViewById<ImageView>(R.id.ivClose).onClickNew {
                        checkConfirm()
                    }

                    requireView().findViewById<ImageView>(R.id.ivNewUserProptlyGet).onClickNew {
                        checkConfirm()
                    }

                    // Copies the award coupon into a preselected CouponItemInfo, using 0 for any
                    // missing field, and opens the recharge center with it.
                    requireView().findViewById<TextView>(R.id.tvCouponUsed).onClickNew {
                        val bean = CouponItemInfo()
                        bean.isSelector = true
                        bean.couponRecordId = mCouponInfo?.prodId ?: 0L
                        bean.typeValue = mCouponInfo?.subtract ?: 0
                        bean.couponType = "MJ"//todo 默认MJ类型
                        bean.useValue = mCouponInfo?.meet ?: 0
                        bean.total = 1
                        bean.useCount = 1
                        ARouter.getInstance().build("/lmcore/activity/RechargeCenterActivityNew")
                            .withSerializable(IntentParamKey.BEAN.name, bean)
                            .navigation()
                        // In this branch the get button's handler is checkConfirm, so using the
                        // coupon also asks to confirm the offer.
                        requireView().findViewById<ImageView>(R.id.ivNewUserProptlyGet).performClick()
                    }
                }
            }
        }
    }

    /**
     * 支付
     */
    private fun saveAppPay(payType: String, rechargeId: Int) {
        //检测网络
        if (!NetUtils.isNetConnected()) {
            // Both guards return before the button is disabled, so a failed check leaves it
            // tappable.
            ToastUtils.show(R.string.net_is_down)
            return
        }
        //未登录
        if (TextUtils.isEmpty(SessionUtils.getSessionId())) {
            ToastUtils.show(R.string.not_login)
            return
        }
        // Disabled until isShowPayLoading reports false, which blocks repeat taps while the order
        // is being created.
        requireView().findViewById<ImageView>(R.id.ivNewUserProptlyGet).isEnabled = false
        val form = PayForm().apply {
            this.payType = payType
            tplId = rechargeId
        }
        // The pay entry is Room with the room's programId when hosted by PlayerActivity, and My
        // everywhere else.
        if (activity is PlayerActivity) {//主播房间
            form.rechargeEntry = BusiConstant.PayEntry.Room
            form.programId = mPlayerViewModel?.programId
        } else {
            form.rechargeEntry = BusiConstant.PayEntry.My
        }
        // The result comes back through payValue, whose observer in initViewModel calls callPay.
        mRechargeCenterViewModel.queryNewCreateAppPay(form)
    }

    //调起支付
    private fun callPay(pay:PayResultInfo){
        isPay = true
        PayOrderManager.callPay(pay, requireActivity())
    }


    private fun checkConfirm() {
        logger.info("checkConfirm")
        // Confirmation is requested only for "Paid" or "Granted"; any other status makes a tap do
        // nothing.
        if (oneYuanInfo?.status == "Paid" || oneYuanInfo?.status == "Granted") {
            viewModel.oneYuanConfirm()
        }
    }

    /**
     * dialog dismiss回调
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        sendTips()
    }

    private fun setViews(isShow: Boolean = true, info: OneYuanInfo? = null) {
        if (isShow) {
            requireView().findViewById<ConstraintLayout>(R.id.cl_unclaimed_root).show()
            requireView().findViewById<FrameLayout>(R.id.fl_award_root).hide()
            // Controls which slots are visible: 1 pack hides all three slots, 2 packs show left
            // and right, and any other count (including 0 or null packs) shows all three.
            when (info?.packs?.size) {
                1 -> {
                    requireView().findViewById<LinearLayout>(R.id.ll_left_root).hide()
                    requireView().findViewById<LinearLayout>(R.id.ll_middle_root).hide()
                    requireView().findViewById<LinearLayout>(R.id.ll_right_root).hide()
                }
                2 -> {
                    requireView().findViewById<LinearLayout>(R.id.ll_left_root).show()
                    requireView().findViewById<LinearLayout>(R.id.ll_middle_root).hide()
                    requireView().findViewById<LinearLayout>(R.id.ll_right_root).show()
                }
                else -> {
                    requireView().findViewById<LinearLayout>(R.id.ll_left_root).show()
                    requireView().findViewById<LinearLayout>(R.id.ll_middle_root).show()
                    requireView().findViewById<LinearLayout>(R.id.ll_right_root).show()
                }
            }

            if (info?.packs?.isEmpty() == true) {
                return
            }
            var item1 : SinglePack? = null
            var item2 : SinglePack? = null
            var item3 : SinglePack? = null
            // Fewer than three packs make a later get throw; the catch leaves the remaining items
            // null. With 2 packs, item1 and item2 are set and item3 stays null.
            try {
                item1 = info?.packs?.get(0)
                item2 = info?.packs?.get(1)
                item3 = info?.packs?.get(2)
            }catch (e:IndexOutOfBoundsException){
                e.printStackTrace()
            }

            item1?.apply {
                setTableView(requireView().findViewById(R.id.ll_left_root), requireView().findViewById(R.id.tv_left), requireView().findViewById(R.id.tv_left_origin), this)
            }

            // With three packs, pack 1 goes to the middle slot and pack 2 to the right. With two,
            // pack 1 goes to the right slot, which is the same mapping selSingleTemplate uses.
            if (item2 != null && item3 != null) {
                setTableView(requireView().findViewById(R.id.ll_middle_root), requireView().findViewById(R.id.tv_middle), requireView().findViewById(R.id.tv_middle_origin), item2)
                setTableView(requireView().findViewById(R.id.ll_right_root), requireView().findViewById(R.id.tv_right), requireView().findViewById(R.id.tv_right_origin), item3)
            } else if (item2 != null ) {
                setTableView(requireView().findViewById(R.id.ll_right_root), requireView().findViewById(R.id.tv_right), requireView().findViewById(R.id.tv_right_origin), item2)
            }

        } else {//领取礼包页面
            requireView().findViewById<FrameLayout>(R.id.fl_award_root).show()
            requireView().findViewById<ConstraintLayout>(R.id.cl_unclaimed_root).hide()

            // Every award that is not a coupon goes to the gift grid; a coupon award fills the
            // coupon card instead.
            val giftList = arrayListOf<GiftIcon>()
            info?.awards?.forEach {
                if (it.awardType == "Coupon") {
                    mCouponInfo = it
                } else {
                    giftList.add(it)
                }
            }
            requireView().findViewById<TextView>(R.id.tvCouponText).text = mCouponInfo?.name ?: ""
            requireView().findViewById<TextView>(R.id.tvCouponTime).text = "${mCouponInfo?.expTime ?: ""} 到期"
            requireView().findViewById<TextView>(R.id.tvCouponRange).text = mCouponInfo?.desc ?: ""
            // A missing coupon leaves the amount blank and the surrounding labels with no values.
            requireView().findViewById<TextView>(R.id.tvCouponMoney).text = "${mCouponInfo?.subtract ?: ""}"
            requireView().findViewById<TextView>(R.id.tvMoneyContent).text = "满${mCouponInfo?.meet ?: ""}可用"

            giftAdapter.setNewData(giftList)
        }
    }

    /**
     * 设置左中右textview
     */
    private fun setTableView(rootview: View, view1: TextView, view2: TextView, info: SinglePack) {
        // A selected pack clicks its slot, so selSingleTemplate fills the texts and also sets the
        // theme image, gifts and mRechargeId. An unselected pack only gets its money and popText.
        if (info.selected){
            rootview.performClick()
        }else {
            view1.text = info.money
            val textString = if(info.popText.isNotEmpty()){
                val spanString = SpannableString(info.popText)
                // The strikethrough starts at index 0 and ends before the last character; an empty
                // popText is replaced by an empty string instead of a span.
                spanString.setSpan(StrikethroughSpan(),0,spanString.length-1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spanString
            } else{
                ""
            }
            view2.text = textString
        }
    }


    private fun selSingleTemplate(tv:View){
        // Exactly one slot, the clicked view, ends up selected, and its two TextViews follow its
        // state. A view that is none of the three leaves all three unselected.
        requireView().findViewById<LinearLayout>(R.id.ll_left_root).isSelected = requireView().findViewById<LinearLayout>(R.id.ll_left_root) == tv
        requireView().findViewById<TextView>(R.id.tv_left).isSelected = requireView().findViewById<LinearLayout>(R.id.ll_left_root).isSelected
        requireView().findViewById<TextView>(R.id.tv_left_origin).isSelected = requireView().findViewById<LinearLayout>(R.id.ll_left_root).isSelected

        requireView().findViewById<LinearLayout>(R.id.ll_middle_root).isSelected = requireView().findViewById<LinearLayout>(R.id.ll_middle_root) == tv
        requireView().findViewById<TextView>(R.id.tv_middle).isSelected = requireView().findViewById<LinearLayout>(R.id.ll_middle_root).isSelected
        requireView().findViewById<TextView>(R.id.tv_middle_origin).isSelected = requireView().findViewById<LinearLayout>(R.id.ll_middle_root).isSelected
        requireView().findViewById<LinearLayout>(R.id.ll_right_root).isSelected = requireView().findViewById<LinearLayout>(R.id.ll_right_root) == tv
        requireView().findViewById<TextView>(R.id.tv_right).isSelected = requireView().findViewById<LinearLayout>(R.id.ll_right_root).isSelected
        requireView().findViewById<TextView>(R.id.tv_right_origin).isSelected = requireView().findViewById<LinearLayout>(R.id.ll_right_root).isSelected

        var textView:TextView? = null
        var tvOrigin:TextView? = null
        // Left maps to pack 0 and middle to pack 1; -1 means no slot is selected.
        val index = when{
            requireView().findViewById<LinearLayout>(R.id.ll_left_root).isSelected -> {
                textView = requireView().findViewById<TextView>(R.id.tv_left)
                tvOrigin = requireView().findViewById<TextView>(R.id.tv_left_origin)
                0
            }

            requireView().findViewById<LinearLayout>(R.id.ll_middle_root).isSelected -> {
                textView = requireView().findViewById<TextView>(R.id.tv_middle)
                tvOrigin = requireView().findViewById<TextView>(R.id.tv_middle_origin)
                1
            }

            requireView().findViewById<LinearLayout>(R.id.ll_right_root).isSelected -> {
                textView = requireView().findViewById<TextView>(R.id.tv_right)
                tvOrigin = requireView().findViewById<TextView>(R.id.tv_right_origin)
                // The right slot shows the third pack when there are three or more (always index
                // 2). With fewer it shows pack 1, matching setViews, which puts the second
                // of two packs on the right root. For example, with 2 packs the right slot maps to
                // index 1.
                val rightIndex = when{
                    (oneYuanInfo?.packs?.size?:0) > 2 -> 2
                    else -> 1
                }
                rightIndex
            }

            else -> -1
        }

        // Returns with nothing selected, so the texts, theme image, recharge id and gift list stay
        // unchanged.
        if (index < 0) {
            return
        }
        val pack = oneYuanInfo?.packs?.get(index)
        pack ?: return
        val gifts = pack.icons
        textView?.text = pack.money
        val spanString = if(pack.popText.isNotEmpty()){
            val spanString = SpannableString(pack.popText)
            spanString.setSpan(StrikethroughSpan(),0,spanString.length-1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spanString
        } else{
            ""
        }
        tvOrigin?.text = spanString
        // Loads the pack's theme at the same 275 x 145 size that initViews sets on the title view.
        ImageUtils.loadImage(requireView().findViewById<SimpleDraweeView>(R.id.sdv_title),pack.themePic,275f,145f)
        // This tplId is what the get button later sends through saveAppPay.
        mRechargeId = pack.tplId
        giftAdapter.setNewData(gifts)
    }

    private fun switchPayType(type: String) {
        // Any other string is still stored, but it leaves both pay buttons' selection unchanged.
        currentPayType = type
        when (type) {
            "WXPayApp" -> {
                requireView().findViewById<TextView>(R.id.weixinPay).isSelected = true
                requireView().findViewById<TextView>(R.id.aliPay).isSelected = false
            }
            "AlipayApp" -> {
                requireView().findViewById<TextView>(R.id.weixinPay).isSelected = false
                requireView().findViewById<TextView>(R.id.aliPay).isSelected = true
            }
        }
    }

    private fun sendTips() {
    }

    override fun order(): Int {
        return 9999
    }

}
