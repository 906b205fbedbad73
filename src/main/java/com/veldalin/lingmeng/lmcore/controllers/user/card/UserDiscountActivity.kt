/*
 * Shows the user's discount coupons as a paged list with pull-to-refresh. prepareViews sets up the
 * list, registers the observers on DiscountListViewModel, and then starts the first pull query
 * behind a loading view. Result emissions go to refreshDatas, which either replaces the list or
 * appends to it. Refresh and load-more status emissions show the base class error view, and the
 * final status clears both the loading view and the refresh spinner. prepareViewModel must run
 * before queryData, because mViewModel is null until then and its safe call would quietly do
 * nothing.
 */
package com.veldalin.lingmeng.lmcore.controllers.user.card

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.bean.RootListLiveData
import com.veldalin.lingmeng.common.bean.beans.DiscountItemInfo
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.typeFaceTwo
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.LMUtils
import com.veldalin.lingmeng.common.utils.MixedUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.basic.controllers.BaseViewActivity
import com.veldalin.lingmeng.lmcore.controllers.mainpage.PushWebActivity
import com.veldalin.lingmeng.lmcore.viewmodel.DiscountListViewModel

import kotlinx.android.synthetic.main.activity_user_discount.*

import org.jetbrains.anko.startActivity

/**
 * 用户折扣劵列表
 */
@Route(path = "/lmcore/activity/UserDiscountActivity")
class UserDiscountActivity : BaseViewActivity() {

    override fun getLayoutId() = R.layout.activity_user_discount

    override fun prepareViews(rootView: View, savedInstanceState: Bundle?) {
        MixedUtils.setSwipeRefreshStytle(rlRefreshView, this)

        rvList.layoutManager =
            androidx.recyclerview.widget.LinearLayoutManager(this, androidx.recyclerview.widget.RecyclerView.VERTICAL, false)
        rvList.adapter = adapter
        // Observers must be registered before the first query, so its result has somewhere to go.
        prepareViewModel()
        queryData(true, true)
    }

    /**
     * 折扣券列表item
     */
    private val adapter = object : BaseQuickAdapter<DiscountItemInfo, BaseViewHolder>(R.layout.item_discount_list) {

        // Binds one coupon row only when both the holder and the item are non-null; the ratio
        // label is discount divided by ten followed by 折.
        override fun convert(helper: BaseViewHolder?, item: DiscountItemInfo?) {
            if (helper != null && item != null) {
                helper.run {
                    setTypeface(typeFaceTwo, R.id.ivDiscountCouponRatio)
                        .setText(R.id.ivDiscountCouponRatio, "${item.discount / 10}折")
                        .setTypeface(typeFaceTwo, R.id.ivDiscountCouponRatio)
                        .setText(R.id.tvDiscountGiftName, item.prodName)
                        .setText(R.id.tvDiscountExpTime, "${item.expTime}到期")
                        .setText(R.id.tvDiscountCount, "${item.count}张")

                }
                // The image, sized 80 by 66, is loaded only when prodPic is non-empty.
                if (!TextUtils.isEmpty(item.prodPic)) {
                    helper.getView<SimpleDraweeView>(R.id.sdvDiscountGift)?.let {
                        ImageUtils.loadImage(it, item.prodPic, 80f, 66f)
                    }
                }
            }
        }
    }

    /**
     * Null until prepareViewModel runs; every use goes through a safe call.
     */
    private var mViewModel: DiscountListViewModel? = null

    private fun prepareViewModel() {
        mViewModel = ViewModelProviders.of(this).get(DiscountListViewModel::class.java)
        // Null emissions are ignored, so only a real page reaches refreshDatas.
        mViewModel?.result?.observe(this, Observer {
            if (it != null) {
                refreshDatas(it)
            }
        })

        // Any non-null refresh status shows the error view in pull mode against the rows already
        // shown.
        mViewModel?.refreshStatus?.observe(this, Observer {
            if (it != null) {
                showErrorView(adapter.data, true)
            }
        })
        // The load-more counterpart passes isPull = false, so the error applies to the next page.
        mViewModel?.loadmoreStatus?.observe(this, Observer {
            if (it != null) {
                showErrorView(adapter.data, true, isPull = false)
            }
        })

        mViewModel?.finalStatus?.observe(this, Observer {
            if (it != null) {
                hideLoadingView()
                // Posted to the view's queue and null-checked, so the spinner stops even when this
                // runs mid-layout.
                rlRefreshView.post { rlRefreshView?.isRefreshing = false }
            }
        })
    }


    override fun initEvents(rootView: View) {
        ivBack.onClickNew {
            onBackPressed()
        }
        ivOperation.onClickNew {
            startActivity<PushWebActivity>(
                BusiConstant.PUSH_URL to LMUtils.getDomainName("/rules/discountCoupon.html"),
                IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name to true
            )
        }
        // A pull refresh reloads the list without the full-screen loading view.
        rlRefreshView.setOnRefreshListener {
            queryData(true)
        }
        // A load-more event fetches the next page in append mode.
        adapter.setOnLoadMoreListener({
            queryData(false)
        }, rvList)
    }

    /**
     * A non-empty pull page replaces the rows and a load-more page appends to them. When hasMore
     * is false, loadMoreEnd shows the end footer; otherwise loadMoreComplete allows further
     * paging. An empty page leaves the rows untouched and shows the empty view.
     */
    private fun refreshDatas(datas: RootListLiveData<DiscountItemInfo>) {
        if (datas.list.isNotEmpty()) {
            if (datas.isPull)
                adapter.replaceData(datas.list)
            else
                adapter.addData(datas.list)

            //是否显示FooterView
            if (!datas.hasMore)
                adapter.loadMoreEnd()
            else
                adapter.loadMoreComplete()
        } else {
            showErrorView(adapter.data, isEmptyData = true, isPull = datas.isPull)
        }
    }

    /**
     * isFirst only decides whether the loading view appears, and isPull is passed straight to the
     * view model.
     */
    private fun queryData(isPull: Boolean, isFirst: Boolean = false) {
        if (isFirst) {
            showLoadingView()
        }
        mViewModel?.queryDiscount(isPull, "True")
    }

    /**
     * Exposes the list adapter to the base activity.
     */
    override fun getAdapter(): BaseQuickAdapter<*, *>? {
        return adapter
    }

    /**
     * Base class hooks that end paging or mark a failed page on the adapter's footer.
     */
    override fun nextEmpty() {
        adapter.loadMoreEnd()
    }

    override fun nextError() {
        adapter.loadMoreFail()
    }

    /**
     * A retry repeats the first load, with the loading view.
     */
    override fun onClickRetry() {
        queryData(true, true)
    }

    override fun getEmptyMsg(): String {
        return "你还没有礼物折扣券哦~"
    }

    /**
     * Returning true enables the base class's common error and empty views.
     */
    override fun isConfigCommonView(): Boolean {
        return true
    }
}
