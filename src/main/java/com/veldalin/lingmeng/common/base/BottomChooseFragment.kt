/*
 * Shows a bottom dialog listing strings and reports the user's choice to a SelectListener. The
 * caller sets the list and listener on the instance before it is shown. initViews wires the cancel
 * button to onCancel and fills the RecyclerView from contentList. Tapping a row passes its
 * position to onSelected, and both paths then dismiss the dialog.
 */
package com.veldalin.lingmeng.common.base

import android.widget.Button

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.veldalin.lingmeng.common.R
import com.veldalin.lingmeng.common.base.dialog.BottomChooseAdapter
import com.veldalin.lingmeng.common.suger.onClickNew

class BottomChooseFragment : BaseDialogFragment() {


    private var contentList: ArrayList<String>? = null

    private var mAdapter = BottomChooseAdapter()

    private var selectListener: SelectListener? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_bottom_choose
    }

    override fun onStart() {
        super.onStart()
        // Applies the custom dialog size on every start, after the base start has run.
        customDialogSize()
    }

    override fun initViews() {
        requireView().findViewById<Button>(R.id.cancelBtn).onClickNew {
            selectListener?.onCancel()
            dismiss()
        }
        initRecyclerView()

    }

    /**
     * 初始化 列表
     */
    private fun initRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(activity)
        // The list is read only here, so setContentList must come before the view is created;
        // later calls do not update the adapter.
        contentList?.let {
            mAdapter.replaceData(it)
        }
        mAdapter.setOnItemClickListener { adapter, view, position ->
            selectListener?.onSelected(position)
            dismiss()
        }

    }

    open interface SelectListener {
        fun onSelected(position: Int)

        fun onCancel()
    }


    companion object {
        fun newInstance(): BottomChooseFragment {
            return BottomChooseFragment()
        }
    }

    fun setSelectListener(listener: SelectListener) {
        this.selectListener = listener
    }

    fun setContentList(strs: ArrayList<String>) {
        contentList = strs
    }
}
