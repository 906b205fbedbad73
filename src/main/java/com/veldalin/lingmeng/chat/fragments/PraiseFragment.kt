/*
 * Lists praise messages under the PraiseMsg category, reusing InteractionViewModel for loading,
 * paging and clearing. Observers on the list and on the load-more state are registered before the
 * adapter is set up. Every list emission refills the adapter, updates the count reported by
 * getCount and toggles the host activity's clear control. A tap opens a post or video detail
 * screen depending on the row's social type.
 */
package com.veldalin.lingmeng.chat.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldalin.lingmeng.chat.R
import com.veldalin.lingmeng.chat.activity.InteractionNewActivity
import com.veldalin.lingmeng.chat.adapters.PraiseAdapter
import com.veldalin.lingmeng.chat.viewmodels.InteractionViewModel
import com.veldalin.lingmeng.common.base.BaseLazyFragment
import com.veldalin.lingmeng.common.bean.beans.SingleInteractBean
import kotlinx.android.synthetic.main.layout_empty_data.view.*
import kotlinx.android.synthetic.main.recycler_prise.*

class PraiseFragment : BaseLazyFragment() {
    // Holds the last emitted list size for getCount; it is 0 before any data arrives.
    private var currentCount = 0
    override fun getLayoutId(): Int {
        return R.layout.recycler_prise
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        initViewModel()
        initRecyclerView()
    }

    companion object {
        /**
         * Category key that keeps this list's queries, clears and clear-button state separate from
         * other categories in the host activity.
         */
        const val TYPE = "PraiseMsg"
    }

    override fun lazyLoadData() {
        interactionViewModel?.queryMsgList(TYPE)
    }

    private fun initRecyclerView() {
        recyclerview.layoutManager = LinearLayoutManager(context)
        recyclerview.adapter = mAdapter
        mAdapter?.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, position: Int) {
                val bean = adapter.getItem(position)
                // Rows other than SingleInteractBean are ignored. "Post" opens the post detail
                // with POST_ID, "Video" opens the video screen with VID, and any other socialType
                // does nothing.
                when (bean) {
                    is SingleInteractBean -> {
                        when (bean.socialType) {
                            "Post" -> {
                                ARouter.getInstance().build("/squares/activity/DynamicDetailActivity").withLong("POST_ID", bean.objectId).withString("TYPE", "INTERACTION").navigation()
                            }
                            "Video" -> {
                                ARouter.getInstance().build("/squares/activity/DynamicVideoActivity").withLong("VID", bean.objectId).withString("FROM", "INTERACTION").navigation()
                            }
                        }
                    }
                }
            }
        }
        mAdapter.setEnableLoadMore(true)
        // Uses the same query as the first load; only TYPE is sent, so paging progress lives
        // outside this fragment.
        mAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                interactionViewModel?.queryMsgList(TYPE)
            }
        }, recyclerview)
    }

    private var mAdapter: PraiseAdapter = PraiseAdapter()

    private var interactionViewModel: InteractionViewModel? = null
    fun getCount() = currentCount

    // Delegates the clear to the view model; the adapter is not touched here.
    fun clearData() {
        interactionViewModel?.clearInractionMessage(TYPE)
    }

    private fun getEmptyView(): View {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_empty_data, null)
        view.setBackgroundColor(resources.getColor(R.color.bg_empty))
        view.emptyText.text = getString(R.string.no_prise)
        return view
    }


    private fun initViewModel() {
        interactionViewModel = ViewModelProviders.of(this).get(InteractionViewModel::class.java)
        interactionViewModel?.interactListData?.observe(this, Observer {
            it?.let {
                (activity as? InteractionNewActivity)?.setClearEnable(TYPE, it.isNotEmpty())
                // Emissions overwrite the rows wholesale. For example, 10 items and then 0 items
                // leave an empty list, so getCount returns 0 and setClearEnable receives false.
                this.currentCount = it.size
                val mData = mAdapter.getData()
                mData.clear()
                mData.addAll(it)
                mAdapter.notifyDataSetChanged()
                // Guards against inflating a new empty view on every emission.
                if(mAdapter.emptyViewCount==0){
                    mAdapter.emptyView = getEmptyView()
                }
            }
        })
        interactionViewModel?.moreState?.observe(this, Observer {
            it?.let {
                // true completes this round so more pages may still load; false signals the end
                // and stops load-more requests; a null value skips both.
                if (it!!)
                    mAdapter.loadMoreComplete()
                else
                    mAdapter.loadMoreEnd()
            }
        })
    }
}
