/*
 * Shows a bottom-anchored, paged list of coupons and lets the user switch it for a web page of
 * rules. initViews binds the list, then calls queryData(true) to ask DiscountListViewModel for the
 * first page. The view model's result, errorStatus and finalStatus LiveData feed back into
 * refreshDatas, the error text and the loading view. Scrolling to the end calls queryData(false),
 * and refreshDatas appends or replaces rows based on the isPull flag carried back with each
 * result. reCoverView clears the list and repeats the first-page load.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.RootListLiveData
import com.veldalin.lingmeng.common.bean.beans.DiscountItemInfo
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.suger.typeFaceTwo
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.LMUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.DiscountListViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import kotlinx.android.synthetic.main.dialog_discount.*

/**
 * 直播间优惠券弹框
 */
class DiscountListDialogFragment : BaseDialogFragment() {

    // Taken from the host activity's scope so it is shared with the activity; it is set only while
    // the fragment is attached to an activity.
    private var mPlayerViewModel: PlayerViewModel? = null
    private var mViewModel: DiscountListViewModel? = null

    // Row binder; both helper and item are nullable, and a row whose item is null is left as it
    // was.
    private val adapter = object : BaseQuickAdapter<DiscountItemInfo,BaseViewHolder>(R.layout.item_discount_list){
        override fun convert(helper: BaseViewHolder?, item: DiscountItemInfo?) {
            helper?.let {
                item?.let {
                    helper.setTypeface(typeFaceTwo, R.id.ivDiscountCouponRatio)
                        .setText(R.id.ivDiscountCouponRatio,(it.discount/10).toString() + "折")
                        .setTypeface(typeFaceTwo, R.id.ivDiscountCouponRatio)
                        .setText(R.id.tvDiscountGiftName, it.prodName)
                        .setText(R.id.tvDiscountExpTime, it.expTime.toString() + "到期")
                        .setText(R.id.tvDiscountCount, it.count.toString() + "张")

                    // With no picture URL the image URI is cleared, so a recycled row does not
                    // keep the previous coupon's picture.
                    if (!TextUtils.isEmpty(it.prodPic)){
                        helper.getView<SimpleDraweeView>(R.id.sdvDiscountGift)?.let { view ->
                            ImageUtils.loadImage(view, it.prodPic, 80f, 66f)
                        }
                    } else {
                        helper.getView<SimpleDraweeView>(R.id.sdvDiscountGift)?.setImageURI(null as String?)
                    }
                }
            }

        }

    }

    override fun onStart() {
        super.onStart()
        // Pins the dialog to the bottom of the screen, full width and 275dp tall.
        setDialogParams(gravity = Gravity.BOTTOM, width = ViewGroup.LayoutParams.MATCH_PARENT, height = DensityUtils.dp2px(275f))
        // Removes the dimming so the content behind the dialog stays fully visible.
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    override fun getLayoutId(): Int = R.layout.dialog_discount


    override fun initViews() {

        // Must run before queryData, because queryData goes through mViewModel, and a null
        // mViewModel would make the request do nothing.
        prepareViewModel()
        rvList.layoutManager = LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)
        rvList.adapter=adapter

        ivDiscountExplain.onClickNew {
            loadWeb(true)
        }

        ivDiscountWebClose.onClickNew {
            loadWeb(false)
        }

        // Fires when the list scrolls to its end; passing false requests the next page rather than
        // a refresh.
        adapter.setOnLoadMoreListener({
            queryData(false)
        },rvList)
        queryData(true)
    }

    // Returns to the state right after initViews: error text hidden, list emptied, rules page
    // closed and the first page requested again.
    override fun reCoverView() {
        tvNetWorkError.hide()
        adapter.replaceData(mutableListOf())
        prepareViewModel()
        loadWeb(false)
        queryData(true)
    }

    private fun prepareViewModel() {
        activity?.let {
            mPlayerViewModel = ViewModelProviders.of(it).get(PlayerViewModel::class.java)
        }
        mViewModel = ViewModelProviders.of(this).get(DiscountListViewModel::class.java)
        mViewModel?.result?.observe(this, Observer {
            it?.let {
                refreshDatas(it)
            }
        })

        mViewModel?.errorStatus?.observe(this, Observer<Boolean> {
            it?.let {
                // A failure with nothing loaded shows the full-area network message; once rows
                // exist, only the load-more footer reports the failure.
                if (adapter.data.isEmpty()){
                    tvNetWorkError.text = getString(R.string.network_not_available)
                    tvNetWorkError.show()
                }else{
                    adapter.loadMoreFail()
                }
            }
        })

        // Hides the spinner after any outcome, since only a non-null value is checked.
        mViewModel?.finalStatus?.observe(this, Observer<Boolean> {
            it?.let {
                bvLoadingView.hide()
            }
        })
    }

    // true swaps the list group for the web group and loads the rules page from the app domain;
    // false swaps back without clearing the loaded page.
    private fun loadWeb(isLoad:Boolean){
        if (isLoad){
            gpDiscountList.hide()
            gpDiscountWeb.show()
            bwvDiscountWeb.loadUrl(LMUtils.getDomainName("/rules/discountCoupon.html"))
        }else{
            gpDiscountWeb.hide()
            gpDiscountList.show()
        }
    }

    private fun queryData(isPull: Boolean) {
        // Only a first-page pull shows the spinner; later pages rely on the adapter's load-more
        // footer.
        if (isPull){
            bvLoadingView.show()
        }
        mViewModel?.queryDiscount(isPull)
    }

    private fun refreshDatas(datas: RootListLiveData<DiscountItemInfo>) {
        // For a non-empty page, isPull true replaces the rows and false appends them; hasMore
        // false ends paging and hides the footer.
        if (datas.list.isNotEmpty()) {
            tvNetWorkError.hide()
            if (datas.isPull){
                adapter.replaceData(datas.list)
            }else{
                adapter.addData(datas.list)
            }
            if (!datas.hasMore) {
                adapter.loadMoreEnd(true)
            } else {
                adapter.loadMoreComplete()
            }
        } else {
            // For an empty page, an empty list shows the no-data text; otherwise the empty page is
            // treated as the end of paging.
            if (adapter.data.isEmpty()) {
                tvNetWorkError.show()
                tvNetWorkError.text = getString(R.string.no_data)
            } else {
                tvNetWorkError.hide()
                adapter.loadMoreEnd(true)
            }
        }
    }
}
