/*
 * Shows the user's GoodNumber list in a RecyclerView and lets them put on or take off each entry.
 * It links to a store page when the list is empty. prepareViews creates the view model and starts
 * the first query. The view model's LiveData streams then feed rows into the adapter or trigger
 * error views, and they end the loading and pull-to-refresh indicators. A RefreshGNEvent from the
 * event bus only sets a flag, so the list reloads on the next onResume rather than while the
 * screen is hidden.
 */
package com.veldalin.lingmeng.lmapp.controllers.user

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldalin.lingmeng.R
import com.veldalin.lingmeng.common.FromPager
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.bean.beans.GoodNumber
import com.veldalin.lingmeng.common.bean.events.RefreshGNEvent
import com.veldalin.lingmeng.common.sdk.interfaces.IStatistics
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.inVisiable
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.LMUtils
import com.veldalin.lingmeng.common.utils.MixedUtils
import com.veldalin.lingmeng.lmapp.viewmodel.GoodNumberViewModel
import com.veldalin.lingmeng.lmcore.basic.controllers.BaseViewActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/lmapp/activity/UserGoodNumberActivity")
class UserGoodNumberActivity : BaseViewActivity() {

    /**
     * Set by refreshSource and cleared in onResume, so several events that arrive while the screen
     * is in the background still cause just one reload.
     */
    private var isRefresh = false

    override fun getLayoutId(): Int = R.layout.activity_good_number

    override fun isConfigCommonView(): Boolean = true

    override fun isRegisterEventBus(): Boolean = true

    private lateinit var viewModel: GoodNumberViewModel

    /**
     * Binds one row. Level 6 gets a fixed text color and every other level uses the shared
     * resource color. Level 1 shows a fixed name and other levels show item.beans. The background
     * comes from ImageUtils using the level.
     */
    private val adapter = object : BaseQuickAdapter<GoodNumber, BaseViewHolder>(R.layout.item_goodnumber_list) {
        override fun convert(helper: BaseViewHolder?, item: GoodNumber?) {
            if (helper != null && item != null) {
                val numTV = helper.getView<TextView>(R.id.numberTxt)
                if (item.prettyNumLevel == 6) {
                    numTV.setTextColor(GlobalUtils.formatColor("#B41E00"))
                } else {
                    numTV.setTextColor(GlobalUtils.getColor(R.color.good_num_color))
                }
                numTV.text = item.prettyNum.toString()
                numTV.setBackgroundResource(ImageUtils.getGoodNumberResId(item.prettyNumLevel, true))
                val goodNumNameTV = helper.getView<TextView>(R.id.tvNumberName)
                if (item.prettyNumLevel == 1) {
                    goodNumNameTV.text = "小主靓号"
                } else {
                    goodNumNameTV.text = item.beans
                }
                val goodNumTimeTV = helper.getView<TextView>(R.id.surplusDaysTxt)
                // A null or empty surplusDay makes the view GONE, so that row takes no space for
                // it.
                if (TextUtils.isEmpty(item.surplusDay)) {
                    goodNumTimeTV.visibility = View.GONE
                } else {
                    goodNumTimeTV.visibility = View.VISIBLE
                    goodNumTimeTV.text = item.surplusDay
                }


                val status = helper.getView<TextView>(R.id.tvAdornNumber)
                // useStatus true means the number is currently worn, so the button offers to take
                // it off. The click handler in initEvents sends the opposite state.
                if (item.useStatus) {
                    status.text = "取下"
                    status.setBackgroundResource(R.drawable.bg_unadorn_number)
                } else {
                    status.text = "佩戴"
                    status.setBackgroundResource(R.drawable.bg_adorn_number)
                }

                // Hides the divider on the last row only. With 3 items, position 2 hides it and
                // positions 0 and 1 show it.
                if (data.size - 1 == helper.adapterPosition) {
                    helper.getView<View>(R.id.vLine).inVisiable()
                } else {
                    helper.getView<View>(R.id.vLine).show()
                }

                // Without this registration, taps on the button never reach the
                // OnItemChildClickListener set in initEvents.
                helper.addOnClickListener(R.id.tvAdornNumber)

            }
        }
    }

    override fun getAdapter(): BaseQuickAdapter<*, *> = adapter

    override fun prepareViews(rootView: View, savedInstanceState: Bundle?) {
        // Must run before queryNumberListDatas. viewModel is lateinit, and reading it first would
        // throw UninitializedPropertyAccessException.
        initViewModel()

        findViewById<TextView>(R.id.tvTitle).text = "我的靓号"
        findViewById<View>(R.id.header_divide).hide()

        findViewById<SwipeRefreshLayout>(R.id.refreshView).run {
            MixedUtils.setSwipeRefreshStytle(this, this@UserGoodNumberActivity)
        }
        // The whole list comes back in one query, so paging is turned off.
        adapter.setEnableLoadMore(false)
        findViewById<RecyclerView>(R.id.number_list).run {
            layoutManager = LinearLayoutManager(this@UserGoodNumberActivity, RecyclerView.VERTICAL, false)
        }
        findViewById<RecyclerView>(R.id.number_list).run {
            adapter = this@UserGoodNumberActivity.adapter
        }

        // The loading view stays up until finishRefresh runs from finalState or
        // employNumberErrorStats.
        isShowLoadingView(true)
        queryNumberListDatas()
    }

    override fun initEvents(rootView: View) {

        findViewById<ImageView>(R.id.ivback).onClickNew { finish() }
        findViewById<SwipeRefreshLayout>(R.id.refreshView).run {
            setOnRefreshListener {
                //加载数据
                queryNumberListDatas()
            }
        }

        // getItem can return null for a stale position, so the item is null- and type-checked
        // before it is used. The request asks for the inverse of useStatus, so a worn number is
        // taken off and an unworn one is put on.
        adapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                if (view.id == R.id.tvAdornNumber) {
                    val goodNum = adapter.getItem(i)
                    if (goodNum != null && goodNum is GoodNumber) {
                        isShowLoadingView(true)
                        if (goodNum.useStatus) {
                            viewModel.isEmployNumber(false, goodNum.bagId)
                        } else {
                            viewModel.isEmployNumber(true, goodNum.bagId)
                        }
                    }
                }
            }

        })
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this).get(GoodNumberViewModel::class.java)
        // Observers are bound to this activity's lifecycle. Null emissions are ignored in every
        // stream.
        viewModel.refreshData.observe(this, Observer<ArrayList<GoodNumber>> {
            if (it != null) {
                refreshDatas(it)
            }
        })
        viewModel.refreshErrorStats.observe(this, Observer<Boolean> {
            if (it != null) {
                // Passes the rows already shown so that showErrorView can take the existing data
                // into account.
                showErrorView(adapter.data, true, isPull = true)
            }
        })
        viewModel.finalState.observe(this, Observer<Boolean> {
            if (it != null) {
                finishRefresh()
            }
        })

        viewModel.employNumberErrorStats.observe(this, Observer<Boolean> {
            if (it != null) {
                finishRefresh()
            }
        })
    }

    private fun refreshDatas(datas: ArrayList<GoodNumber>) {
        // An empty result does not call replaceData here and is handed to showErrorView flagged as
        // empty data instead.
        if (datas.isNotEmpty()) {
            adapter.replaceData(datas)
        } else {
            showErrorView(isEmptyData = true, isPull = true)
        }
    }

    private fun queryNumberListDatas() {
        viewModel.queryUserGoodNumbers()
    }

    private fun finishRefresh() {
        isShowLoadingView(false)
        // post defers the reset until after the view's pending work. The safe call covers
        // findViewById returning null.
        findViewById<SwipeRefreshLayout>(R.id.refreshView).post {
            findViewById<SwipeRefreshLayout>(R.id.refreshView)?.run {
                isRefreshing = false
            }
        }
    }

    private fun isShowLoadingView(isShow: Boolean) {
        if (isShow) {
            showLoadingView()
        } else {
            hideLoadingView()
        }
    }

    override fun onClickRetry() {
        isShowLoadingView(true)
        queryNumberListDatas()
    }

    override fun showEmptyView() {
        // Clearing the rows lets the adapter display its empty view instead of old items.
        adapter.replaceData(ArrayList<GoodNumber>())
        uiUtil?.run {
            // The empty view is built once and then reused on later empty results.
            if (null == emptyView) {
                setEmptyView(this@UserGoodNumberActivity, 0, getString(R.string.good_number_is_null), R.mipmap.empty_data_03)
            }
            // A View can have only one parent, and adding one that is still attached elsewhere
            // throws IllegalStateException, so it is detached first.
            LMUtils.removeParent(emptyView)
            emptyView?.let {
                adapter.emptyView = emptyView
                it.findViewById<View>(R.id.tv_other)?.show()
                it.findViewById<TextView>(R.id.tv_other)?.text = "靓号商城"
                it.findViewById<TextView>(R.id.tv_other)?.onClickNew {
                    val bundle = Bundle()
                    // Tells the store screen that it was opened from this page.
                    bundle.putString(IntentParamKey.FORM.name, FromPager.GOODNUMBER_PAGE)
                    ARouter.getInstance().build("/lmcore/activity/NewUserStoreActivity")
                            .with(bundle)
                            .navigation()
                }
            }
        }
    }


    /**
     * MAIN thread mode means the flag is written on the same thread that onResume reads it from.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshSource(event: RefreshGNEvent) {
        isRefresh = true
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before querying, so a later resume without a new event does not
        // reload again.
        if (isRefresh) {
            isRefresh = false
            isShowLoadingView(true)
            queryNumberListDatas()
        }
        // Records the page view on every resume, whether or not a reload happened. If the
        // statistics service is absent, the call is skipped.
        LingMengService.getService(IStatistics::class.java)?.onPageShow("靓号页")
    }
}
