/*
 * Shows a centred dialog of blind-box awards, paging through groups of goods with a ViewPager
 * where each page is a three-column grid. The show helper builds the fragment, and the total value
 * and the nested list travel in its arguments. initViews reads both back, fills the value label,
 * wires the dismiss button, then attaches the pager adapter. The adapter reads the shared list
 * field, so that field must be set before the adapter is attached.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.AwardGood
import com.veldalin.lingmeng.common.recycler.decoration.GridSpaceDecoration
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.adapter.BlindBoxAwardAdapter

import org.jetbrains.anko.matchParent

class BlindBoxAwardDialogFragment2 : BaseDialogFragment() {
    companion object {
        /**
         * Putting the values in the arguments Bundle lets the fragment be recreated with the same
         * data; the nested list goes in as Serializable, which ArrayList is.
         */
        fun newInstance(total: Long = 0L, list: ArrayList<ArrayList<AwardGood>>): BlindBoxAwardDialogFragment2 {
            val args = Bundle()
            args.putLong(IntentParamKey.TOTAL.name, total)
            args.putSerializable(IntentParamKey.LIST.name, list)
            val f = BlindBoxAwardDialogFragment2()
            f.arguments = args
            return f
        }

        fun show(activity: FragmentActivity, total: Long = 0L, list: ArrayList<ArrayList<AwardGood>>) {
            newInstance(total, list).show(activity.supportFragmentManager, "BlindBoxAwardDialogFragment2")
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_blind_box_award_2

    override fun onStart() {
        super.onStart()
        // Reassigning attributes to itself pushes the lowered dimAmount back to the window,
        // because editing the returned params alone does not apply them.
        dialog?.window?.run {
            attributes?.dimAmount = 0.1f
            attributes = attributes
            setDialogParams(width = DensityUtils.dp2px(320f), height = DensityUtils.dp2px(420f), gravity = Gravity.CENTER)
        }
    }

    /**
     * Page width is the 320dp dialog width less 5dp on each side; at a density of 3 that gives 960
     * - 15 * 2 = 930 px.
     */
    private val listMaxWidth = DensityUtils.dp2px(320f) - DensityUtils.dp2px(5f) * 2
    /**
     * Stays null until initViews runs, and the adapter then reports zero pages.
     */
    private var list: ArrayList<ArrayList<AwardGood>>? = null
    override fun initViews() {
        // The safe cast gives null when the argument is absent or of another type, leaving the
        // pager empty.
        list = arguments?.getSerializable(IntentParamKey.LIST.name) as? ArrayList<ArrayList<AwardGood>>
        val total = arguments?.getLong(IntentParamKey.TOTAL.name, 0L)
        requireView().findViewById<TextView>(R.id.tv_value).text = "价值${total}萌豆"
        requireView().findViewById<TextView>(R.id.btn_dismiss).onClickNew { dismiss() }

        // Must come after the list is read, since the adapter's page count comes from it.
        initViewPager()
    }

    // One page per group of awards, each shown as a three-column grid
    private val viewPagerAdapter = object : PagerAdapter() {
        override fun isViewFromObject(view: View, obj: Any): Boolean {
            // The page's RecyclerView is both the view and the key object that instantiateItem
            // returns.
            return view == obj
        }

        override fun getCount(): Int {
            return list?.size ?: 0
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // A new RecyclerView and adapter are built for every page, with no reuse between
            // pages.
            val view = RecyclerView(requireContext()).apply {
                layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
            }
            val adapter = BlindBoxAwardAdapter()
            view.layoutManager = GridLayoutManager(context, 3)
            view.adapter = adapter
            val currentPageList = list?.get(position)
            // The decoration gets this page's item count (0 if the page is missing) and the page
            // width worked out above.
            view.addItemDecoration(GridSpaceDecoration(currentPageList?.size ?: 0, listMaxWidth, DensityUtils.dp2px(90f), DensityUtils.dp2px(10f)))
            adapter.setNewData(currentPageList)
            view.overScrollMode = View.OVER_SCROLL_NEVER
            container.addView(view)
            return view
        }

        override fun getItemPosition(obj: Any): Int {
            // Reporting every page as gone makes notifyDataSetChanged rebuild all pages rather
            // than keep stale ones.
            return POSITION_NONE
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            // Undoes the addView done in instantiateItem.
            container.removeView(obj as View)
        }
    }

    private fun initViewPager() {
        val viewPager = requireView().findViewById<ViewPager>(R.id.pager)
        viewPager.adapter = viewPagerAdapter
    }

    override fun needEnterAnimation(): Boolean = false
}
