/*
 * Shows one category of store goods in a three-column grid and lets the user buy them. A
 * fragment-scoped StoreViewModel loads the list and performs purchases, and its observers feed the
 * results into the adapter. A second StoreViewModel, scoped to the host activity and shared with
 * sibling pages, receives remaining time, coin balance, the dialog item and the category to
 * refresh. Its refresh value decides whether this page reloads now or sets mShowRefresh so
 * onPageShow reloads later. Data preloaded through newInstance arguments is shown at once and
 * cancels the first lazy load.
 */
package com.veldalin.lingmeng.lmcore.controllers.user.store

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.EventBusCode
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseViewFragment
import com.veldalin.lingmeng.common.bean.beans.StoreFooterInfo
import com.veldalin.lingmeng.common.bean.beans.StoreMengGoodsInfo
import com.veldalin.lingmeng.common.bean.beans.StoreMengInfo
import com.veldalin.lingmeng.common.bean.events.EventAction
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.BusiConstant.UserStoreType
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.StoreViewModel
import org.greenrobot.eventbus.EventBus

class MengGoodsListFragment : BaseViewFragment() {
    /**
     * Item last sent to buyMengGift; the purchase observers read it to choose the category to
     * refresh and the item to show in the dialog.
     */
    private var mBuyGoodsInfo: StoreMengGoodsInfo? = null
    private var mMainViewModel: StoreViewModel? = null
    private var mPosition = 0
    /**
     * Set when a refresh is requested while this page is hidden; onPageShow performs the reload
     * and clears it.
     */
    private var mShowRefresh = false
    private var mViewModel: StoreViewModel? = null
    /**
     * Category title from the arguments; passed to every queryMengData call and matched against
     * the shared refresh value, with "All" handled separately.
     */
    private var mType = ""
    /**
     * Cleared either by the first lazy load or by preloaded arguments, so the list is fetched at
     * most once through lazyLoadData.
     */
    private var mFirstLoad = true

    override fun lazyLoadData() {
        if (mFirstLoad) {
            onClickRetry()
            mFirstLoad = false
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.view_recyclerview
    }

    override fun onPageShow() {
        super.onPageShow()
        if (mShowRefresh) {
            onClickRetry()
            mShowRefresh = false
        }
    }

    override fun prepareViews(rootView: View, savedInstanceState: Bundle?) {
        prepareViewModel()
        // The whole list arrives in one response, so load-more paging stays off.
        adapter?.setEnableLoadMore(false)
        requireView().findViewById<RecyclerView>(R.id.rvList).apply {
            layoutManager = GridLayoutManager(this@MengGoodsListFragment.context, 3)
            adapter = this@MengGoodsListFragment.adapter
        }
        mPosition = arguments?.getInt(IntentParamKey.POSITION.name) ?: 0
        mType = arguments?.getString(IntentParamKey.TYPE.name) ?: ""
        // A missing or mistyped bean gives null, and the data is then fetched by lazyLoadData
        // instead.
        val bean = arguments?.getSerializable(IntentParamKey.BEAN.name) as? StoreMengInfo
        if (bean != null) {
            mFirstLoad = false
            refreshViews(bean.goodsList)
        }
    }

    override fun initEvents(rootView: View) {
        // Goods cells take one of three spans, while the footer takes a full row; for example,
        // seven goods plus the footer fill rows of 3, 3 and 1, and the footer gets a row of its
        // own.
        adapter.setSpanSizeLookup(object : BaseQuickAdapter.SpanSizeLookup {
            override fun getSpanSize(gridLayoutManager: GridLayoutManager?, position: Int): Int {
                return if (adapter.data[position] is StoreMengGoodsInfo && adapter.getItemViewType(position) == UserStoreType.ITEM) {
                    1
                } else 3
            }
        })
        // The only child click registered in convert is the buy button, so this starts a purchase;
        // the loading view stays until finalGiftState fires.
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position)
            if (item != null && item is StoreMengGoodsInfo) {
                showLoadingView(requireView().findViewById<FrameLayout>(R.id.flRootView))
                mViewModel?.buyMengGift(item.cfgId)
                mBuyGoodsInfo = item
            }
        }
    }

    private fun prepareViewModel() {
        mViewModel = ViewModelProviders.of(this)[StoreViewModel::class.java].apply {
            refreshGiftDatas?.observe(this@MengGoodsListFragment, Observer {
                if (it != null) {
                    // The flags decide whether seconds and mecoins are pushed to the shared model
                    // for other views to read.
                    if (it.isUpdateTime) {
                        mMainViewModel?.updateTime?.value = it.seconds
                    }
                    if (it.isUpdateMoney) {
                        mMainViewModel?.updateMoney?.value = it.mecoins
                    }
                    refreshViews(it.goodsList)
                }
            })
            refreshGiftDatasError?.observe(this@MengGoodsListFragment, Observer {
                if (it != null) {
                    showErrorView(adapter.data, true)
                }
            })
            finalGiftState?.observe(this@MengGoodsListFragment, Observer {
                if (it != null) {
                    hideLoadingView()
                }
            })
            // Writing the bought category into the shared refresh value runs the refresh observer
            // of every page in this activity, including this one.
            buyGiftSuccess?.observe(this@MengGoodsListFragment, Observer {
                if (it != null && it) {
                    mMainViewModel?.refresh?.value = mBuyGoodsInfo?.category
                    EventBus.getDefault().post(EventAction(EventBusCode.RefreshGift))
                    mMainViewModel?.showGoodsDialog?.value = mBuyGoodsInfo
                }
            })
            buyGiftError?.observe(this@MengGoodsListFragment, Observer {
                if (it != null) {
                    // Only error code 1801 triggers a category refresh; other codes leave the list
                    // as it is.
                    if (it == 1801) {
                        mMainViewModel?.refresh?.value = mBuyGoodsInfo?.category
                    }
                }
            })
        }
        activity?.let {
            // Activity scope makes this the same instance for all sibling pages, so values written
            // here reach them too.
            mMainViewModel = ViewModelProviders.of(it)[StoreViewModel::class.java].apply {
                refresh?.observe(this@MengGoodsListFragment, Observer {
                    // "time_out" reloads every page: the "All" page reloads at once, even when
                    // hidden; other pages reload if shown, or defer only if already loaded,
                    // because a page not yet loaded fetches fresh data on its first lazy load
                    // anyway.
                    if (it == "time_out") {
                        if (mType == "All") {
                            showLoadingView(requireView().findViewById<FrameLayout>(R.id.flRootView))
                            mViewModel?.queryMengData(mType, true, true)
                        } else {
                            if (isShowPage) {
                                onClickRetry()
                            } else {
                                if (mHasLoadedOnce) {
                                    mShowRefresh = true
                                }
                            }
                        }
                    } else {
                        // Substring match: a value of "Hats,Toys" refreshes the pages typed "Hats"
                        // and "Toys". A hidden page sets the deferred flag here even if it has
                        // never loaded.
                        if (!TextUtils.isEmpty(it) && it!!.contains(mType)) {
                            if (isShowPage) {
                                mViewModel?.queryMengData(mType, true)
                            } else {
                                mShowRefresh = true
                            }
                        } else {
                            // A non-matching category still refreshes the "All" page, since that
                            // page lists every category.
                            if (mType == "All") {
                                if (isShowPage) {
                                    mViewModel?.queryMengData(mType, true)
                                } else {
                                    if (mHasLoadedOnce) {
                                        mShowRefresh = true
                                    }
                                }
                            }
                        }
                    }
                })
            }
        }
    }

    private fun refreshViews(list: ArrayList<StoreMengGoodsInfo>?) {
        // A null or empty list shows the empty state and leaves the adapter data unchanged;
        // otherwise a StoreFooterInfo is appended so the footer layout closes the grid.
        if (list == null || list!!.isEmpty()) {
            showErrorView(adapter.data, false, true, true)
        } else {
            val ary = ArrayList<Any>()
            ary.addAll(list)
            ary.add(StoreFooterInfo())
            adapter.replaceData(ary)
        }
    }

    private val adapter = object : BaseQuickAdapter<Any, BaseViewHolder>(null) {
        init {
            setMultiTypeDelegate(object : MultiTypeDelegate<Any>() {
                // Any item that is neither goods nor footer falls back to the ITEM type, but
                // convert binds only StoreMengGoodsInfo.
                override fun getItemType(t: Any?): Int {
                    var type = UserStoreType.ITEM
                    if (t != null) {
                        if (t is StoreMengGoodsInfo) {
                            type = UserStoreType.ITEM
                        } else if (t is StoreFooterInfo) {
                            type = UserStoreType.FOOTER
                        }
                    }
                    return type
                }
            })
            multiTypeDelegate
                .registerItemType(BusiConstant.UserStoreType.FOOTER, R.layout.view_store_meng_footer)
                .registerItemType(BusiConstant.UserStoreType.ITEM, R.layout.item_new_meng_goods_list)
        }

        override fun convert(helper: BaseViewHolder?, item: Any?) {
            if (helper == null || item == null) {
                return
            }
            if (helper.itemViewType == BusiConstant.UserStoreType.ITEM && item is StoreMengGoodsInfo) {
                ImageUtils.loadImage(helper.getView<SimpleDraweeView>(R.id.sdwGiftImage), item.pic, 75f, 75f)
                helper.setText(R.id.tvGoodsName, item.name)
                    .setText(R.id.tvMengCount, item.moecoins)
                // An empty limitCount displays a fixed stock of 999.
                if (TextUtils.isEmpty(item.limitCount)) {
                    helper.setText(R.id.tvStoreCount, "库存：999")
                } else {
                    helper.setText(R.id.tvStoreCount, "库存：" + item.limitCount)
                }
                // An empty limitUser hides the per-user limit badge and its text; otherwise both
                // are shown with the limit.
                if (TextUtils.isEmpty(item.limitUser)) {
                    helper.setGone(R.id.ivBgLimit, false)
                    helper.setGone(R.id.tvLimitCount, false)
                } else {
                    helper.setVisible(R.id.ivBgLimit, true)
                    helper.setVisible(R.id.tvLimitCount, true)
                    helper.setText(R.id.tvLimitCount, "可购：" + item.limitUser)
                }
                val bgStore = helper.getView<LinearLayout>(R.id.llBtnGiftBuy)
                // The buy button is enabled only when status equals 2.
                bgStore.isEnabled = item.status == 2
                helper.addOnClickListener(R.id.llBtnGiftBuy)
            }
        }
    }

    override fun getAdapter(): BaseQuickAdapter<*, *> = adapter

    override fun nextEmpty() {
        adapter?.loadMoreEnd()
    }

    override fun nextError() {
        adapter?.loadMoreFail()
    }

    override fun getEmptyMsg(): String {
        return this.resources.getString(R.string.data_is_null)
    }

    /**
     * Used by the first lazy load, by deferred refreshes in onPageShow and by retry; unlike the
     * refresh observer, it queries with only the type.
     */
    override fun onClickRetry() {
        showLoadingView(requireView().findViewById<FrameLayout>(R.id.flRootView))
        mViewModel?.queryMengData(mType)
    }

    override fun isConfigCommonView(): Boolean = true

    companion object {

        /**
         * title becomes mType, so it must match the category strings carried by the shared refresh
         * value.
         */
        fun newInstance(position: Int, title: String, info: StoreMengInfo? = null): MengGoodsListFragment {
            return MengGoodsListFragment().apply {
                arguments = Bundle().apply {
                    putInt(IntentParamKey.POSITION.name, position)
                    putString(IntentParamKey.TYPE.name, title)
                    if (info != null) {
                        putSerializable(IntentParamKey.BEAN.name, info)
                    }
                }
            }
        }
    }
}
