/*
 * Shows one tab of a gift book, either the anchor tab or the user tab, chosen by the index passed
 * in the fragment arguments. On setup it binds the list, registers observers on its own
 * GiftBookTabViewModel, and then queries with the program id taken from the activity-wide
 * PlayerViewModel. A result fills the header and the adapter and switches the empty and error
 * overlays. Taps on rows either go back to the shared PlayerViewModel or open child dialogs. An
 * award dialog's success callback patches the matching row in place.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.giftbook

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.GiftBookType
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseViewFragment
import com.veldalin.lingmeng.common.bean.beans.GiftBookAtlasInfo
import com.veldalin.lingmeng.common.bean.beans.GiftBookDetail
import com.veldalin.lingmeng.common.bean.beans.GiftBookInfo
import com.veldalin.lingmeng.common.interfaces.ChildOnItemClick
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onAdapterChildClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.LMUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.GiftBookTabViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel

/**
 * 图鉴tab
 */
class GiftBookTabFragment : BaseViewFragment() {
    companion object {
        /**
         * The index is stored in the arguments bundle under the TARGET_INDEX key, so it outlives
         * fragment recreation. prepareViews reads it back, and index 0 makes this the anchor tab.
         */
        fun newInstance(index: Int): GiftBookTabFragment {
            val bundle = Bundle()
            bundle.putInt(IntentParamKey.TARGET_INDEX.name, index)
            val fragment = GiftBookTabFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * This is scoped to the hosting activity, so this fragment shares one PlayerViewModel instance
     * with the activity's other fragments. It supplies the program id and receives the giftView
     * and closeDialog posts.
     */
    private val mPlayerViewModel by lazy {
        ViewModelProviders.of(this.requireActivity())
                .get(PlayerViewModel::class.java)
    }

    private var mTabIndex = 0
    /**
     * This is true only for tab index 0. It selects the query, the best-wealthy header, the rank
     * label, the adapter mode and whether the award dialog may open.
     */
    internal var mIsAnchorTab = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_gift_book_tab
    }

    /**
     * This is scoped to this fragment, so each tab instance keeps its own query result and error
     * state.
     */
    private val mViewModel by lazy { ViewModelProviders.of(this).get(GiftBookTabViewModel::class.java) }

    internal val mAdapter by lazy { GiftBookTabAdapter() }

    private var mProgramId = 0


    override fun prepareViews(rootView: View, savedInstanceState: Bundle?) {
        // If there are no arguments, the index falls back to 0, which makes the tab an anchor tab.
        mTabIndex = arguments?.getInt(IntentParamKey.TARGET_INDEX.name, 0) ?: 0
        mIsAnchorTab = mTabIndex == 0
        requireView().findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rv_list).adapter = mAdapter

        // The observers are registered before queryData issues the request.
        prepareViewModel()

        // The program id is copied once here, so later changes to PlayerViewModel.programId do not
        // re-query this tab.
        mProgramId = mPlayerViewModel.programId
        queryData()


    }

    var rankUrl = ""
    private fun prepareViewModel() {
        // A null result is ignored, leaving the previous views and overlays as they were.
        mViewModel.result.observe(this, Observer<GiftBookInfo> {
            it?.let { info ->
                rankUrl = info.rankUrl
                if (mIsAnchorTab) {
                    // The best-wealthy views are only ever shown here, on the anchor tab when that
                    // info is present; nothing in this observer hides them.
                    info.bestGoldMasterInfo?.let {
                        requireView().findViewById<SimpleDraweeView>(R.id.sdv_image_wealthy).show()
                        requireView().findViewById<ImageView>(R.id.iv_best_wealthy).show()
                        requireView().findViewById<TextView>(R.id.tv_wealthy_nickname).show()
                        ImageUtils.loadImage(requireView().findViewById<SimpleDraweeView>(R.id.sdv_image_wealthy), info.bestGoldMasterInfo?.headPic ?: "", 36f, 36f)
                        // A nickname longer than 6 characters keeps its first 6 and gains "...".
                        // For example, an 8-character name shows as 6 characters plus "...", while
                        // a 6-character name is shown whole.
                        requireView().findViewById<TextView>(R.id.tv_wealthy_nickname).text = if ((info.bestGoldMasterInfo?.nickname
                                        ?: "").length > 6) {
                            "${info.bestGoldMasterInfo?.nickname?.substring(0, 6) ?: ""}..."
                        } else {
                            info.bestGoldMasterInfo?.nickname ?: ""
                        }
                    }
                }

                ImageUtils.loadImage(requireView().findViewById<SimpleDraweeView>(R.id.sdv_image), info.userInfo.headPic, 60f, 60f)
                requireView().findViewById<TextView>(R.id.tv_nickname).text = if (info.userInfo.nickname.length > 6) {
                    "${info.userInfo.nickname.substring(0, 6)}..."
                } else {
                    info.userInfo.nickname
                }
                requireView().findViewById<TextView>(R.id.tv_collect).text = "收藏值：${info.userInfo.colValue}"
                requireView().findViewById<TextView>(R.id.tv_gift).text = "解锁礼物：${info.userInfo.giftCount}/${info.userInfo.giftAllCount}"
                // The label prefix reads anchor or user depending on the tab.
                requireView().findViewById<TextView>(R.id.tv_rank).text = "${if (mIsAnchorTab) "主播" else "用户"}排名：${info.userInfo.rank}"
                // The mode is set before setNewData so the new rows are bound with the right tab
                // mode.
                mAdapter.isAnchorTab = mIsAnchorTab
                mAdapter.setNewData(info.atlasInfoList)
                // A successful result hides the error overlay. The empty overlay shows when
                // atlasInfoList is null or empty.
                showNetWorkErrorView(false)
                showEmptyView(info.atlasInfoList.isNullOrEmpty())
            }
        })
        // A null or false value hides the error overlay; only true shows it.
        mViewModel.errorStatus.observe(this, Observer { showNetWorkErrorView(it == true) })
    }

    override fun lazyLoadData() {
    }

    override fun initEvents(rootView: View) {
        mAdapter.setOnItemClickListener(object : ChildOnItemClick {
            // Only GiftBookDetail items react to a tap; other item types are ignored.
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, position: Int, item: Any) {
                if (item is GiftBookDetail) {
                    // postValue delivers these to the shared view model's observers later on the
                    // main thread. It asks for the gift view and for GiftBookDialogFragment to be
                    // closed.
                    if (item.isShowGiftDialog) {
                        mPlayerViewModel.giftView.postValue(true)
                        mPlayerViewModel.closeDialog.postValue(GiftBookDialogFragment::class.java)
                    } else {
                        // Otherwise the detail dialog is hosted by childFragmentManager, so it
                        // belongs to this fragment.
                        val fragment = GiftBookDetailDialogFragment.newInstance(item, mIsAnchorTab)
                        fragment.show(childFragmentManager, "GiftBookDetailDialogFragment")
                    }
                }
            }
        })
        mAdapter.onAdapterChildClickNew { adapter, view, position ->
            when (view?.id) {
                R.id.iv_book_status -> {
                    val item = mAdapter.getItem(position)
                    item?.let {
                        // The award dialog opens only on the user tab, and only when recStatus is
                        // non-empty and differs from GiftBookType.Unlocked.
                        if (!mIsAnchorTab && !it.recStatus.isNullOrEmpty() && it.recStatus != GiftBookType.Unlocked) {
                            val fragment = GiftBookAwardDialogFragment.newInstance(it)
                            fragment.callbackListener(object : AwardCallback{
                                override fun onSuccess(info: GiftBookAtlasInfo) {
                                    // The callback scans for the first row with the same atlasId,
                                    // copies the new recStatus into it and refreshes just that
                                    // row. If no row matches, nothing is refreshed.
                                    val list = mAdapter.data
                                    var finIndex = -1
                                    for (i in list.indices) {
                                        val atlasInfo = list[i] as GiftBookAtlasInfo
                                        if (atlasInfo.atlasId == info.atlasId){
                                            atlasInfo.recStatus = info.recStatus
                                            finIndex = i
                                            break
                                        }
                                    }
                                    if (finIndex != -1){
                                        mAdapter.notifyItemChanged(finIndex)
                                    }
                                }
                            })
                            fragment.show(childFragmentManager, "GiftBookAwardDialogFragment")
                        }
                    }

                }
            }
        }

    }


    /**
     * The anchor flag picks which ranking the view model loads for mProgramId.
     */
    private fun queryData() {
        mViewModel.queryData(mIsAnchorTab, mProgramId)
    }


    override fun isConfigCommonView(): Boolean {
        return true
    }

    /**
     * 空白页
     */
    fun showEmptyView(isShow: Boolean) {
        // If uiUtil is null, nothing happens. The empty view is built once, on its first show, and
        // is added to cl_root. Later calls only toggle its visibility.
        uiUtil?.let {
            if (isShow) {
                if (it.emptyView == null) {
                    it.setEmptyView(activity, 0, getEmptyMsg(), getEmptyImage())
                    // The view is detached first because ViewGroup.addView rejects a child that
                    // already has a parent.
                    LMUtils.removeParent(it.emptyView)
                    it.emptyView?.apply {
                        // A clickable overlay consumes touches, so taps do not reach the list
                        // underneath.
                        isClickable = true
                        show()
                        requireView().findViewById<ConstraintLayout>(R.id.cl_root).addView(this)
                    }
                } else {
                    it.emptyView?.show()
                }
            } else {
                it.emptyView?.hide()
            }
        }
    }


    /**
     * 网络异常页面的显示
     */
    fun showNetWorkErrorView(isShow: Boolean) {
        // This follows the same lazy create-once pattern as showEmptyView. The error view is built
        // with an empty message and, after its first show, is only shown or hidden.
        uiUtil?.let {
            if (isShow) {
                if (it.errorView == null) {
                    it.setErrorView(activity, 0, "")
                    LMUtils.removeParent(it.errorView)
                    it.errorView?.apply {
                        isClickable = true
                        show()
                        requireView().findViewById<ConstraintLayout>(R.id.cl_root).addView(this)
                    }
                } else {
                    it.errorView?.show()
                }
            } else {
                it.errorView?.hide()
            }
        }
    }
}
