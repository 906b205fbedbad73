/*
 * Shows an anchor's earnings: total, last-session, weekly and monthly bean counts above a list of
 * income records with a fixed footer. It shares the activity-scoped PublishIncomeViewModel with
 * PublishDataFragment. It observes that view model's income data before requesting it, and on each
 * non-null result it writes the totals and replaces the list contents.
 */
package com.veldalin.lingmeng.lmcore.controllers.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.veldalin.lingmeng.common.base.BaseFragment
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.adapter.PublishIncomeAdapter
import com.veldalin.lingmeng.lmcore.viewmodel.PublishIncomeViewModel

class PublishIncomeFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_publish_income
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        initRecyclerView()
        // The recycler is set up first, so the adapter is already attached when the observer first
        // fills it.
        initViewModel()
        mPublishIncomeViewModel?.getMyIncome()
    }


    private var mPublishIncomeViewModel: PublishIncomeViewModel? = null
    private val mAdapter = PublishIncomeAdapter()

    private fun initRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
        // The footer is inflated with no parent, so layout_ attributes on its root element are not
        // applied.
        val footerView = LayoutInflater.from(requireContext()).inflate(R.layout.footer_publish_income, null)
        mAdapter.addFooterView(footerView)
    }

    private fun initViewModel() {
        mPublishIncomeViewModel = ViewModelProviders.of(requireActivity()).get(PublishIncomeViewModel::class.java)
        mPublishIncomeViewModel?.myIncomeBean?.observe(this, Observer {
            if (it != null) {
                requireView().findViewById<TextView>(R.id.tv_meng).text = it.totalBeans.toString()
                requireView().findViewById<TextView>(R.id.tv_income_last).text = it.lastBeans.toString()
                requireView().findViewById<TextView>(R.id.tv_income_week).text = it.weekBeans.toString()
                requireView().findViewById<TextView>(R.id.tv_income_month).text = it.monthBeans.toString()
                // setNewData replaces the list rather than appending to it, so each result shows
                // only the latest records.
                mAdapter.setNewData(it.incomeList)
            }
        })
    }
}
