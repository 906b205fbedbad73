/*
 * Shows a two-column store grid of purchasable numbers, with banner rows that span the full width,
 * and opens a purchase dialog when a number is tapped. Loading starts from lazyLoadData, the
 * change button or retry, all through changeDatas, which asks the activity-scoped StoreViewModel
 * for data. Results come back only through the LiveData observers set up in initViewModel, which
 * fill the adapter, show error or empty views, hide the loading view, or open the dialog. The
 * isFirst flag picks a first-time query or a refresh, and onClickRetry sets it back so the
 * first-time query runs again.
 */
package com.veldalin.lingmeng.lmapp.controllers.user.fragments

import com.alibaba.android.arouter.facade.annotation.Route
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.veldalin.lingmeng.R
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseViewFragment
import com.veldalin.lingmeng.common.bean.beans.StoreBannerInfo
import com.veldalin.lingmeng.common.bean.beans.StoreItemInfo
import com.veldalin.lingmeng.common.bean.events.RefreshGNEvent
import com.veldalin.lingmeng.common.sdk.interfaces.IStatistics
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.BusiConstant.UserStoreType
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.lmcore.basic.widgets.recycler.StoreSpaceItemDecoration
import com.veldalin.lingmeng.lmcore.controllers.mainpage.PushWebActivity
import com.veldalin.lingmeng.lmcore.viewmodel.StoreViewModel

import kotlinx.android.synthetic.main.fragment_store_number.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColor

@Route(path = "/lmapp/fragment/StoreNumberFragment")
class StoreNumberFragment : BaseViewFragment() {


    /**
     * Scoped to the hosting activity, so every fragment of that activity that asks the same
     * provider shares this instance and its LiveData.
     */
    private lateinit var viewModel: StoreViewModel
    /**
     * Lazy so that ITEM_SPACE, declared below, is already set when this is first read in
     * prepareViews; an eager initializer would run first and read 0.
     */
    private val mStoreItemDeco by lazy {
        StoreSpaceItemDecoration(ITEM_SPACE)
    }
    /**
     * 14dp converted to pixels; this is the gap the item decoration uses between cells.
     */
    private val ITEM_SPACE = DensityUtils.dp2px(14).toInt()
    /**
     * True until the first load is issued; it selects queryFirstData over refreshGoodsList in
     * changeDatas.
     */
    private var isFirst=true
    private var mShopDialogFragment:StoreShopDialogFragment?= null//购买靓号弹窗

    /**
     * 界面重新显示
     */
    override fun onPageShow() {
        super.onPageShow()
        // The safe call skips the statistics event when no IStatistics service is returned.
        LingMengService.getService(IStatistics::class.java)?.onPageShow("商城_靓号页面")
    }

    override fun lazyLoadData() {
        // The first load runs when the base class decides the page should load, not when the view
        // is created.
        changeDatas()
    }

    override fun getLayoutId() = R.layout.fragment_store_number

    override fun prepareViews(rootView: View, savedInstanceState: Bundle?) {
        // Observers must be attached before any load is triggered, or the first results would have
        // no receiver in this view.
        initViewModel()
        flSNRoot.backgroundResource = R.drawable.bg_user_store
        flSNRoot.setPadding(0, DensityUtils.dp2px(14f), 0, 0)
        // Load-more paging is off; the whole list is swapped in at once by replaceData.
        adapter.setEnableLoadMore(false)
        // Two spans per row; the span lookup in initEvents lets banners take both spans.
        rlSNList.layoutManager = GridLayoutManager(activity, 2)
        mStoreItemDeco.setBannerSpace(DensityUtils.dp2px(6).toInt())
        rlSNList.addItemDecoration(mStoreItemDeco)
        rlSNList.adapter = adapter
    }

    override fun initEvents(rootView: View) {
        // After the first load isFirst is false, so this calls refreshGoodsList to fetch another
        // set.
        tvChange.onClickNew {
            changeDatas()
        }
        // Fires only for views that convert registered with addOnClickListener, which are the
        // three banner views.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val data = adapter.data[position]
            if (data is StoreBannerInfo) {
                val url = when (view.id) {
                    R.id.ivStoreBanner -> data.masterUrl
                    R.id.ivStoreHelper, R.id.tvStoreTitle -> data.prettyUrl
                    else -> ""
                }
                if (TextUtils.isEmpty(url)) return@setOnItemChildClickListener
                val bundle = Bundle()
                bundle.putString(BusiConstant.PUSH_URL, url)
                bundle.putBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, true)
                jump(PushWebActivity::class.java, bundle = bundle)
            }
        }
        // A tap on a number cell only requests its details; the dialog opens later, when
        // queryGoodsDetail emits.
        adapter.setOnItemClickListener { adapter, view, position ->
            adapter ?: return@setOnItemClickListener
            val data = adapter.data[position]
            if (data is StoreItemInfo) {
                // Users who are not registered get a toast, and no detail query is sent.
                if (!SessionUtils.getIsRegUser()) {
                    ToastUtils.show("未登录，请登录!")
                    return@setOnItemClickListener
                }
                viewModel.queryStoreGoodsDetail(
                    data.prettyNum
                )

            }
        }
        // A banner returns 2 spans and fills the row; each StoreItemInfo returns 1, so two items
        // share a row.
        adapter.setSpanSizeLookup { gridLayoutManager, i ->
            if (adapter.data[i] is StoreBannerInfo) {
                2
            } else {
                1
            }
        }
    }

    private fun initViewModel() {
        // The double-bang throws if the fragment is not attached to an activity when prepareViews
        // runs.
        viewModel = ViewModelProviders.of(activity!!).get(
            StoreViewModel::class.java
        )
        // Bound to the view lifecycle, so updates stop after the view is destroyed; null values
        // are ignored.
        viewModel.refreshDatas.observe(viewLifecycleOwner, Observer {
            it?.let {
                refreshDatas(it)
            }
        })
        viewModel.refreshDatasError.observe(viewLifecycleOwner, Observer {
            it?.let {
                // Only a true value shows the error view, which gets the current adapter data.
                if (it)
                    showErrorView(adapter.data, true)
            }
        })
        viewModel.finalState.observe(viewLifecycleOwner, Observer {
            it?.let {
                // Any non-null value hides the loading view, whatever it holds, so success and
                // failure both end the spinner.
                isShowLoadingView(false)
            }
        })
        viewModel.buyGNSuccess.observe(viewLifecycleOwner, Observer {
            it?.let {
                if (it) {
                    // After a purchase the list reloads, and other subscribers get RefreshGNEvent
                    // through EventBus.
                    changeDatas()
                    EventBus.getDefault().post(RefreshGNEvent())
                }
            }
        })
        viewModel.queryGoodsDetail.observe(viewLifecycleOwner, Observer {
            it?.let {
                showShopDialogFragment(it)
            }
        })
    }

    private fun changeDatas() {
        // The loading view stays up until finalState emits.
        isShowLoadingView(true)
        if (isFirst) {
            viewModel.queryFirstData()
            isFirst=false
        } else {
            viewModel.refreshGoodsList()
        }
    }

    private fun refreshDatas(datas: ArrayList<Any>) {
        // A non-empty result shows the change button and replaces the list; an empty one shows the
        // empty-state view.
        if (datas.isNotEmpty()) {
            isShowChangeView(true)
            // Tells the decoration that the banner sits at adapter position 0 before the new data
            // is bound.
            mStoreItemDeco.setBannerPosition(0)
            adapter.replaceData(datas)
        } else {
            showErrorView(isEmptyData = true)
        }

    }

    private fun isShowChangeView(isShow: Boolean) {
        if (isShow) {
            flChangeCNRoot.show()
        } else {
            flChangeCNRoot.hide()
        }
    }

    private fun isShowLoadingView(isShow: Boolean) {
        if (isShow) {
            showLoadingView(flSNRoot)
        } else {
            hideLoadingView()
        }
    }

    /**
     * Hands the adapter to the base fragment, which uses it for its common views.
     */
    override fun getAdapter(): BaseQuickAdapter<*, *> = adapter

    /**
     * Holds a mixed list of StoreBannerInfo and StoreItemInfo; the delegate maps each object to a
     * layout.
     */
    private val adapter =
        object : BaseQuickAdapter<Any, BaseViewHolder>(null) {
            // Scratch value shared by all convert calls; mateNumber resets it before each use.
            private var mFirstIndex = -1

            init {
                multiTypeDelegate = object : MultiTypeDelegate<Any>() {
                    override fun getItemType(t: Any?): Int {
                        return when (t) {
                            is StoreItemInfo -> UserStoreType.ITEM
                            is StoreBannerInfo -> UserStoreType.BANNER
                            else -> UserStoreType.ITEM
                        }
                    }
                }
                multiTypeDelegate
                    .registerItemType(UserStoreType.BANNER, R.layout.view_user_store_list_banner)
                    .registerItemType(UserStoreType.ITEM, R.layout.item_user_store_list)
            }

            override fun convert(helper: BaseViewHolder?, item: Any?) {
                // A null holder or item leaves the cell unbound.
                helper ?: return
                item ?: return
                when (helper.itemViewType) {
                    UserStoreType.BANNER -> when (item) {
                        is StoreBannerInfo -> {
                            // These registrations are what route banner taps to the child-click
                            // listener in initEvents.
                            helper.addOnClickListener(R.id.ivStoreBanner)
                            helper.addOnClickListener(R.id.ivStoreHelper)
                            helper.addOnClickListener(R.id.tvStoreTitle)

                        }
                    }
                    UserStoreType.ITEM -> when (item) {
                        is StoreItemInfo -> {
                            // Price is the formatted beans value followed by the currency suffix.
                            helper.setText(R.id.tvStoreGoodPrice, StringHelper.formatNumber(item.beans) + "萌豆")
                            val goodNum = helper.getView<TextView>(R.id.tvStoreGoodIcon)
                            // Level 6 numbers use a fixed text color; every other level uses the
                            // shared color resource.
                            if (item.prettyNumLevel == 6) {
                                goodNum.textColor =  GlobalUtils.formatColor("#B41E00")
                            } else {
                                goodNum.textColor = GlobalUtils.getColor(R.color.good_num_color)
                            }
                            //确认靓号代币背景
                            ImageUtils.getGoodNumberResId(item.prettyNumLevel, false).let {
                                // -1 means no background for this level; clearing it stops a
                                // recycled view from keeping the previous item's background.
                                if (it == -1) {
                                    goodNum.backgroundDrawable = null
                                } else {
                                    goodNum.backgroundResource = it
                                }
                            }
                            // The plain number is set first, so a recycled view loses old
                            // highlight spans and the span builder below reads the current text.
                            helper.setText(R.id.tvStoreGoodIcon, item.prettyNum.toString())
                            if (!TextUtils.isEmpty(item.keyword)) {
                                // Example: number 1234567 with keyword "345" gives mFirstIndex 2,
                                // so characters 2 to 5 are colored; with no match the text stays
                                // plain.
                                mateNumber(item.prettyNum.toString(), item.keyword!!)
                                // Returning here ends convert; it is safe only because
                                // highlighting is the last step.
                                if (mFirstIndex == -1) return
                                val builder =
                                    SpannableStringBuilder(goodNum.text.toString())
                                builder.setSpan(
                                    ForegroundColorSpan(Color.parseColor("#FFD840")),
                                    mFirstIndex, mFirstIndex + item.keyword!!.length,
                                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                                )
                                goodNum.text = builder
                            }
                        }
                    }
                }
            }

            /**
             * 查询字符串在另一字符串出现的首位置，结果存入 mFirstIndex
             */
            private fun mateNumber(prettNum: String, keyWord: String) {
                // Reset first, so a match from an earlier item never carries over when this
                // keyword is absent.
                mFirstIndex = -1
                if (!prettNum.contains(keyWord)) return
                val index = prettNum.indexOf(keyWord)
                if (index == -1) return
                mFirstIndex = prettNum.indexOf(keyWord, index)
            }
        }

    override fun onClickRetry() {
        // Retry restarts from the first-time query rather than a refresh.
        isFirst=true
        changeDatas()
    }

    override fun getEmptyMsg() = getString(R.string.store_is_null)
    /**
     * Tells the base class to manage the loading, error and empty views for this page.
     */
    override fun isConfigCommonView() = true


    /**
     * 显示购买靓号弹窗
     */
    private fun showShopDialogFragment(item: StoreItemInfo){
        // Does nothing when the fragment has no FragmentManager, for example when it is detached.
        val fragmentManager=fragmentManager?:return
        // One dialog instance is created and reused for every later tap.
        mShopDialogFragment=mShopDialogFragment?:StoreShopDialogFragment()
        // Skips showing while the dialog is already added, so a repeated emission or double tap
        // cannot stack a second copy.
        if (mShopDialogFragment?.isAdded == true) return
        // New item details are passed in before each show, so the reused dialog reflects the
        // tapped number.
        mShopDialogFragment?.setDialogInfo(item.prettyNum,item.prettyNumLevel,item.keyword
                ,item.nickname,item.userId,item.payBeans,item.beans)
        mShopDialogFragment?.show(fragmentManager,"StoreShopDialogFragment")
    }

}
