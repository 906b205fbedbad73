/*
 * Shows a purchase dialog for one number item, then either buys it or sends the user to recharge.
 * setDialogInfo stores the item and balance in the arguments bundle before the dialog is shown.
 * initViews or reCoverView then runs prepare, which wires the ViewModel observers, copies the
 * bundle into fields and fills the views. The confirm click either calls
 * StoreShopViewModel.buyGoods with a loading view shown, or opens RechargeCenterActivityNew when
 * the balance is below the price. Results return through LiveData: success updates the
 * activity-scoped StoreViewModel and dismisses, failure shows a toast, and finalState hides the
 * loading view.
 */
package com.veldalin.lingmeng.lmapp.controllers.user.fragments

import android.content.Intent
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.veldalin.lingmeng.R
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.common.widgets.bounceview.BounceView
import com.veldalin.lingmeng.lmapp.viewmodel.StoreShopViewModel
import com.veldalin.lingmeng.lmcore.controllers.user.RechargeCenterActivityNew
import com.veldalin.lingmeng.lmcore.viewmodel.StoreViewModel

/**
 * 商店商品购买的Dialog
 */
class StoreShopDialogFragment : BaseDialogFragment() {
    //靓号
    private var mPrettyNum: Long = 0
    //收费靓号级别
    private var mPrettyNumLevel: Int = 0
    //高亮关键词
    private var mKeyword: String = ""
    //昵称
    private var mNickname: String = ""
    //用户的ID
    private var mUserId: Long = 0
    //Renb 销售靓号的价格
    private var mPayBeans: Long = 0
    //用户自己的Renb 总额
    private var mBeans: Long = 0
    //采用集合来存储 高亮文字的位置
    private val mIndexList = arrayListOf<Int>()

    private lateinit var mViewModel: StoreShopViewModel
    private lateinit var mStoreViewModel: StoreViewModel

    override fun onStart() {
        super.onStart()
        customDialogSize(17, 33)
    }

    /**
     * Must run before the views are initialised, because getBundleDatas reads these keys there.
     * Reusing an existing arguments bundle keeps any other entries already stored in it.
     */
    fun setDialogInfo(prettyNum : Long,prettyNumLevel : Int,keyWord : String,nickname : String,userId : Long,payBeans : Long,beans : Long){
        val bundle = arguments ?: Bundle()
        arguments = bundle
        bundle.putLong(BusiConstant.UserStoreType.PRETTY_NUM,prettyNum)
        bundle.putInt(BusiConstant.UserStoreType.PRETTY_NUM_LEVEL,prettyNumLevel)
        bundle.putString(BusiConstant.UserStoreType.KEYWORD,keyWord)
        bundle.putString(BusiConstant.UserStoreType.NICKNAME,nickname)
        bundle.putLong(BusiConstant.UserStoreType.USER_ID,userId)
        bundle.putLong(BusiConstant.UserStoreType.PAY_BEAS,payBeans)
        bundle.putLong(BusiConstant.UserStoreType.BEAS,beans)
    }

    override fun getLayoutId(): Int = R.layout.dialog_store_shopping

    override fun reCoverView() {
        prepare()
    }

    override fun initViews() {
        prepare()
    }

    /**
     * The order matters: fields must be loaded from the bundle before setDialogViews reads them.
     * Both first creation and view recovery come through here, so both paths build the dialog the
     * same way.
     */
    private fun prepare(){
        initViewModel()
        getBundleDatas()
        setDialogViews()

        val ivBack : ImageView = requireView().findViewById(R.id.ivBack)
        ivBack.onClickNew {
            dismiss()
        }

    }

    private fun initViewModel(){
        mViewModel = ViewModelProviders.of(this).get(StoreShopViewModel::class.java)
        // Scoped to the host activity, so the purchase result reaches other observers of that
        // activity's StoreViewModel. Throws if the fragment has no activity yet.
        mStoreViewModel = ViewModelProviders.of(activity ?: throw NullPointerException()).get(StoreViewModel::class.java)

        // Null and false values are ignored, and only true starts the success flow. That flow
        // reports mPayBeans to the shared model before dismissing.
        mViewModel.buyGoodsSuccess.observe(this, Observer {
            it?.let {

                if (it) {

                    ToastUtils.show("购买成功!")

                    //用于刷新购买靓号的数量
                    mStoreViewModel.buyGNSuccess.value = true
                    mStoreViewModel.buyNumberSuccess(mPayBeans)
                    dismiss()

                }
            }
        })

        //购买商品失败
        mViewModel.buyGoodsError.observe(this, Observer {

            it?.let {
                if (it){
                    ToastUtils.show("购买失败，请检查网络!")
                }
            }
        })

        // Hides the loading view that loadDatas showed. Neither the success observer nor the error
        // observer hides it.
        mViewModel.finalState.observe(this, Observer {

            it?.let {

                if (it) {
                    isShowLoadingView(false)
                }
            }

        })
    }

    /**
     * Missing keys fall back to 0 for numbers and "" for strings, so a dialog shown without
     * setDialogInfo displays zeros.
     */
    private fun getBundleDatas(){

        arguments?.let {

            mPrettyNum = it.getLong(BusiConstant.UserStoreType.PRETTY_NUM)
            mPrettyNumLevel = it.getInt(BusiConstant.UserStoreType.PRETTY_NUM_LEVEL)
            mKeyword = it.getString(BusiConstant.UserStoreType.KEYWORD) ?: ""
            mNickname = it.getString(BusiConstant.UserStoreType.NICKNAME) ?: ""
            mUserId = it.getLong(BusiConstant.UserStoreType.USER_ID)
            mPayBeans = it.getLong(BusiConstant.UserStoreType.PAY_BEAS)
            mBeans = it.getLong(BusiConstant.UserStoreType.BEAS)
        }
        logger.info("传递过来的参数：prettyNum = ${mPrettyNum}，prettyNumLevel = ${mPrettyNumLevel}，keyword = ${mKeyword}，" +
                "nickname = ${mNickname}，userId = ${mUserId}，payBeans = ${mPayBeans}，beans = ${mBeans}")
    }

    private fun setDialogViews(){
        val tvNumber : TextView = requireView().findViewById(R.id.tvNumberId)
        tvNumber.text = mPrettyNum.toString()

        // Level 6 gets a fixed colour, and every other level uses the resource colour.
        if(mPrettyNumLevel == 6) {
            tvNumber.setTextColor(GlobalUtils.formatColor("#B41E00"))
        } else {

            tvNumber.setTextColor(GlobalUtils.getColor(R.color.good_num_color))
        }

        val resId = ImageUtils.getGoodNumberResId(mPrettyNumLevel, false)
        // A result of -1 means there is no badge resource, so any existing background is cleared.
        if (resId == -1) {
            tvNumber.background = null
        } else {
            tvNumber.setBackgroundResource(resId)
        }

        // Highlighting works on the same string that tvNumber shows, so the offsets from
        // mateNumber line up with the displayed text. An empty keyword skips matching entirely.
        if (!TextUtils.isEmpty(mKeyword)) {
            mateNumber(mPrettyNum.toString(), mKeyword)
            if (mIndexList.isNotEmpty()) {
                val value = tvNumber.text.toString()
                val styleNormal = SpannableStringBuilder(value)
                // Each stored index starts one span that is one keyword long. For example,
                // "1688688" with keyword "88" gives [2, 5], colouring characters 2–3 and 5–6.
                mIndexList.forEach { index ->
                    styleNormal.setSpan(ForegroundColorSpan(Color.parseColor("#FFD840")), index, index + mKeyword.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                }

                tvNumber.text = styleNormal
            }

        }

        val tvNickname : TextView = requireView().findViewById(R.id.tvNickname)
        tvNickname.text = mNickname

        val tvUserId : TextView = requireView().findViewById(R.id.tvUserId)
        tvUserId.text = "($mUserId)"

        // A zero or negative price shows as "0萌豆" instead of a formatted figure.
        if (mPayBeans > 0){
            val tvNumberMoney : TextView = requireView().findViewById(R.id.tvHowMoney)
            tvNumberMoney.text = "${StringHelper.formatNumber(mPayBeans)}萌豆"
        }else {
            val tvNumberMoney : TextView = requireView().findViewById(R.id.tvHowMoney)
            tvNumberMoney.text = "0萌豆"
        }

        if (mBeans > 0){
            val tvUserMoney : TextView = requireView().findViewById(R.id.tvUserMoney)
            tvUserMoney.text = "${StringHelper.formatNumber(mBeans)}萌豆"
        }else {
            val tvUserMoney : TextView = requireView().findViewById(R.id.tvUserMoney)
            tvUserMoney.text = "0萌豆"
        }

        // An equal balance and price counts as affordable, so a zero price with a zero balance
        // shows the buy label. The click handler below tests the same condition, which keeps the
        // label and the action matched.
        if (mBeans >= mPayBeans){
            val btnConfirm : TextView = requireView().findViewById(R.id.btnConfirm)
            btnConfirm.text = "立即购买"
        }else {
            val btnConfirm : TextView = requireView().findViewById(R.id.btnConfirm)
            btnConfirm.text = "余额不足，去充值"
        }

        val btnConfirm : TextView = requireView().findViewById(R.id.btnConfirm)
        btnConfirm.onClickNew {
            if (mBeans >= mPayBeans){
                //调用网络请求购买商品
                loadDatas()
            }else {

                //去充值，进入充值页面
                activity?.startActivity(Intent(activity, RechargeCenterActivityNew::class.java))
                dismiss()
            }
        }
    }

    /**
     * 匹配查找文字的位置
     */
    private fun mateNumber(text: String, keyword: String) {
        // Clears matches left by an earlier call, so rebuilding the view does not reuse stale
        // offsets.
        if (mIndexList.isNotEmpty()) {
            mIndexList.clear()
        }

        // When there is no match, the list stays empty and the caller skips all span work.
        if (!text.contains(keyword)) {
            return
        }
        val index = text.indexOf(keyword)
        if (index == -1) {
            return
        }
        getLightIndex(text, keyword, index)

    }

    /**
     * 采用递归的方式 返回关键词出现的位置
     * @param text 匹配的文本
     * @param keyword 要匹配的关键词
     * @param fromIndex 开始的下标
     */
    private fun getLightIndex(text: String, keyword: String, fromIndex: Int) {
        // Each search starts past the whole previous match, so overlapping occurrences are not
        // recorded. For example, "888" with "88" yields only 0. Recursion depth grows with the
        // number of matches.
        val index = text.indexOf(keyword, fromIndex)
        if (index != -1) {
            mIndexList.add(index)
            getLightIndex(text, keyword, index + keyword.length)
        }
    }

    private fun loadDatas(){

        // The loading view stays visible until finalState reports true.
        isShowLoadingView(true)
        mViewModel.buyGoods(mPrettyNum)
    }

    private fun isShowLoadingView(isShow : Boolean){

        if (isShow){
            val bvStoreShopping : BounceView = requireView().findViewById(R.id.bounceView)
            bvStoreShopping.show()
        }else {

            val bvStoreShopping : BounceView = requireView().findViewById(R.id.bounceView)
            bvStoreShopping.hide()
        }
    }

    override fun needEnterAnimation() = false
}
