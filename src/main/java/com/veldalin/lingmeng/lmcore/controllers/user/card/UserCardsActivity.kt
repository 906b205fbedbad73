/*
 * Shows the user's cards and coupon tickets in a list and sends taps on them to the matching
 * screens. On setup the view model is observed, the adapter is attached and a query starts behind
 * a loading view. Result updates replace the adapter data, and finalStatus hides the loading view.
 * Child clicks choose where to go from the tapped view id and the item's tag or cardType, and
 * clear any new or red marker in place. Screens opened for a result start a fresh query when they
 * return the refresh code.
 */
package com.veldalin.lingmeng.lmcore.controllers.user.card

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.veldalin.lingmeng.common.ActivityCodes
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.bean.beans.UserCardsResult
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.basic.controllers.BaseViewActivity
import com.veldalin.lingmeng.lmcore.controllers.mainpage.PushWebActivity
import com.veldalin.lingmeng.lmcore.controllers.user.card.adapter.UserCardsAdapter
import com.veldalin.lingmeng.lmcore.viewmodel.UserCardsViewModel
import kotlinx.android.synthetic.main.activity_user_cards.*

@Route(path = "/lmcore/activity/UserCardsActivity")
class UserCardsActivity:BaseViewActivity(){
    override fun getLayoutId(): Int = R.layout.activity_user_cards

    override fun isConfigCommonView(): Boolean{
        return true
    }
    private var mAdapter:UserCardsAdapter? = null
    private var mViewModel: UserCardsViewModel? = null
    // mAdapter is created before loadData so results from the query have an adapter to fill; the
    // observers reach it only through safe calls, which would skip a null adapter.
    override fun prepareViews(rootView: View, savedInstanceState: Bundle?) {
        prepareViewModel()
        mAdapter = UserCardsAdapter()
        // Load-more is off; the list is filled only by replaceData with a full query result.
        mAdapter?.setEnableLoadMore(false)
        rvList.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))
        rvList.adapter = mAdapter
        loadData()
    }


    private fun prepareViewModel() {
        mViewModel = ViewModelProviders.of(this).get(UserCardsViewModel::class.java)
        mViewModel?.result?.observe(this, Observer {
            // A null result is ignored and the current list stays as it is.
            it ?: return@Observer
            if("" == "A5") {
                val newList = mutableListOf<UserCardsResult>()
                for (item in it) {
                    if (item.type != 2) {
                        newList.add(item)
                    }
                }
                mAdapter?.replaceData(newList)
            }else{
                mAdapter?.replaceData(it)
            }
        })
        mViewModel?.finalStatus?.observe(this, Observer {
            // Any non-null status ends the loading view that loadData shows.
            it ?: return@Observer
            hideLoadingView()
        })
    }

    override fun initEvents(rootView: View) {
        ivBack.onClickNew {
            finish()
        }
        // The tapped child's id picks the branch; items that are not UserCardsResult are ignored.
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position)
            if(item is UserCardsResult){
                if(view.id == R.id.clTicketRootView){
                    when(item.tag){
                        "recharge_coupon_ticket"->{
                            //充值券
                            if(item.couponInfo?.newGet == true){
                                item.couponInfo?.newGet = false
                                mAdapter?.notifyItemChanged(position,1)
                            }
                            // Opened for a result, so a refresh result code from the coupon screen
                            // reloads this list in onActivityResult.
                            startActivityForResult<UserCouponActivity>(ActivityCodes.REQUEST_CODE_NORMAL, Bundle().apply {
                                putString(IntentParamKey.TYPE.name,item.tag)
                            })
                        }
                        "gift_ticket"->{
                            if(item.discountInfo?.newGet == true){
                                item.discountInfo?.newGet = false
                                mAdapter?.notifyItemChanged(position,1)
                            }
                            //礼物券 跳转 到折扣券
                            jump<UserDiscountActivity>()
                        }
                    }
                }else if(view.id == R.id.sdvNormalCard){
                    when(item.cardType){
                        "RoyalHeatCard"->{
                            val p = Bundle().apply {
                                putString(BusiConstant.PUSH_URL, item.url)
                                putString(IntentParamKey.SOURCE.name, "user_royal_hot")
                                putBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name,true)
                            }
                            jump(PushWebActivity::class.java, 0, p)

                            // The red sign is cleared after the page is started, with the same
                            // single-row update the ticket branches use.
                            if(item.showRedSign){
                                item.showRedSign = false
                                mAdapter?.notifyItemChanged(position,1)
                            }

                        }
                        "TmpRoyalCard"->{
                            // A positive upRightValue opens the page; zero or less shows a toast
                            // and leaves the red sign in place.
                            if(item.upRightValue > 0){
                                val p = Bundle().apply {
                                    putString(BusiConstant.PUSH_URL, item.url)
                                    putBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name,true)
                                }
                                jump(PushWebActivity::class.java, 0, p)

                                if(item.showRedSign){
                                    item.showRedSign = false
                                    mAdapter?.notifyItemChanged(position,1)
                                }
                            }else{
                                ToastUtils.show("您还没有贵族体验卡")
                            }
                        }
                    }
                }else if(view.id == R.id.sdvMonthCard){
                    // Opened for a result, like the coupon screen, so a refresh from the month
                    // card screen reloads the cards.
                    startActivityForResult<NewMonthCardActivity>(ActivityCodes.REQUEST_CODE_NORMAL)
                }
            }
        }
    }

    private fun loadData(){
        // The loading view stays up until the finalStatus observer receives a value.
        showLoadingView()
        mViewModel?.queryUserCards()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code is not checked; only the refresh result code triggers a reload.
        if(resultCode == ActivityCodes.RESPONSE_CODE_REFRESH){
            loadData()
        }
    }

}
