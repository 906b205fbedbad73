/*
 * Shows an anchor's live-stream statistics: a total duration, a count of valid days, and three
 * blocks of figures for the last session, this week and this month. initViews labels the three
 * blocks and then gets the PublishIncomeViewModel scoped to the host activity, which is the same
 * instance PublishIncomeFragment uses. It then asks that view model to load data. The observer
 * renders each non-null LiveStatBean by filling the top fields and passing each block's layout,
 * with its SinglePublishStat, to the shared fill routine.
 */
package com.veldalin.lingmeng.lmcore.controllers.user

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.veldalin.lingmeng.common.base.BaseFragment
import com.veldalin.lingmeng.common.bean.beans.LiveStatBean
import com.veldalin.lingmeng.common.bean.beans.SinglePublishStat
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.PublishIncomeViewModel

class PublishDataFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_publish_data
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // The three blocks include the same layout, so each TextView is looked up inside its block
        // container; a lookup from the root would only find the first block's copy.
        requireView().findViewById<View>(R.id.layout_last_watch)
                .findViewById<TextView>(R.id.tv_income_last_watch_title).text = "上场收益"

        requireView().findViewById<View>(R.id.layout_week).findViewById<TextView>(R.id.tv_title).text = "本周直播数据"
        requireView().findViewById<View>(R.id.layout_week).findViewById<TextView>(R.id.tv_income_last_watch_title).text = "本周收益"

        requireView().findViewById<View>(R.id.layout_month).findViewById<TextView>(R.id.tv_title).text = "本月直播数据"
        requireView().findViewById<View>(R.id.layout_month).findViewById<TextView>(R.id.tv_income_last_watch_title).text = "本月收益"


        initViewModel()
        // This call comes after initViewModel, so the observer is registered before the load is
        // requested.
        mPublishIncomeViewModel?.getPublishData()
    }

    private var mPublishIncomeViewModel: PublishIncomeViewModel? = null

    private fun initViewModel() {
        mPublishIncomeViewModel = ViewModelProviders.of(requireActivity()).get(PublishIncomeViewModel::class.java)
        // With the fragment as lifecycle owner, updates stop once the fragment is destroyed. Null
        // values are skipped, which leaves the previous figures on screen.
        mPublishIncomeViewModel?.mLiveStatBean?.observe(this, Observer {
            if (it != null) {
                showViewByData(it)
            }
        })
    }

    private fun showViewByData(bean: LiveStatBean) {
        requireView().findViewById<TextView>(R.id.tv_duration).text = bean.liveDuration
        requireView().findViewById<TextView>(R.id.tv_day).text = "${bean.liveValidDays}天"
        val lastWatchLayout = requireView().findViewById<View>(R.id.layout_last_watch)
        showSingleData(lastWatchLayout, bean.lastStat)

        val weekLayout = requireView().findViewById<View>(R.id.layout_week)
        showSingleData(weekLayout, bean.weekStat)

        val monthLayout = requireView().findViewById<View>(R.id.layout_month)
        showSingleData(monthLayout, bean.monthStat)
    }


    /**
     * Fills one block from one period's figures. The view must be that block's container, because
     * the child IDs repeat across all three blocks.
     */
    private fun showSingleData(view: View, singleBean: SinglePublishStat) {
        view.findViewById<TextView>(R.id.tv_watch_count_last_watch).text = "${singleBean.watchUsers}"
        view.findViewById<TextView>(R.id.tv_send_count_last_match).text = "${singleBean.sendGiftUsers}"
        view.findViewById<TextView>(R.id.tv_attention_count_last_match).text = "${singleBean.followUsers}"
        view.findViewById<TextView>(R.id.tv_income_last_watch).text = "${singleBean.totalBeans}"
        view.findViewById<TextView>(R.id.tv_max_hot_last_watch).text = "${singleBean.maxHotValue}"
    }
}
