/*
 * Previews the rewards of a download pack in a centered dialog. newInstance stores the
 * BFDownloadPackBean in the arguments, and initViews reads it back. It then fills a three-column
 * grid through BFAwardAdapter and joins the pack descriptions into one text. The close icon and
 * the confirm button both just dismiss.
 */
package com.veldalin.lingmeng.lmapp.controllers.mainpage

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.veldalin.lingmeng.R
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.BFDownloadPackBean
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.lmapp.app.BFAwardAdapter
import com.luck.picture.lib.tools.ScreenUtils

/**
 * @描述 游戏奖励预览
 */
class BFAwardFragment : BaseDialogFragment() {
    companion object {
        /**
         * Bundle key for the pack; it shares the class name, so in newInstance the parameter type
         * is the bean class and the key is this string.
         */
        const val BFDownloadPackBean = "BFDownloadPackBean"

        fun newInstance(bean: BFDownloadPackBean): BFAwardFragment {
            val fragment = BFAwardFragment()
            val args = Bundle()
            args.putSerializable(BFDownloadPackBean, bean)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Created on first use, which is when initViews hands it the pack list.
     */
    private val mAdapter: BFAwardAdapter by lazy {
        BFAwardAdapter()
    }

    override fun initViews() {
        // Close handlers are wired before the bean check, so the dialog can still be dismissed
        // when the argument is missing or of another type.
        initEvents()
        val bean = arguments?.getSerializable(BFDownloadPackBean) as? BFDownloadPackBean
        bean?.also {
            initRecyclerView()
            mAdapter.setNewData(it.packList)
            // Entries are joined with a newline between them and none at the start, e.g. [a, b]
            // gives "a\nb".
            val sb = StringBuilder()
            bean.packDescList.forEach {
                if (sb.isNotEmpty()) {
                    sb.append("\n")
                }
                sb.append(it)
            }
            requireView().findViewById<TextView>(R.id.tv_desc).text = sb.toString()
        }
    }

    private fun initEvents() {
        requireView().findViewById<ImageView>(R.id.iv_close).onClickNew {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_confirm).onClickNew {
            dismiss()

        }
    }

    private fun initRecyclerView() {
        val width = 362
        val margin = 40
        // Half the gap between screen width and a 362 dp block; negative when the screen is
        // narrower, e.g. 1080 px with 362 dp at 1086 px gives -3.
        val dividerWidth = ((ScreenUtils.getScreenWidth(requireContext()) - DensityUtils.dp2px(width)) / 2).toFloat()
        logger.info("BFAward dividerWidth = $dividerWidth")
        (requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            // Left margin is 20 dp; right margin is 20 dp minus dividerWidth, so in the example
            // above at density 3 it is 60 + 3 = 63 px.
            this.setMargins(DensityUtils.dp2px(margin / 2f), 0, (DensityUtils.dp2px(margin / 2f) - dividerWidth.toInt()), 0)
        }.also {
            // Setting the params back makes the view lay out again with the new margins.
            requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutParams = it
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_view).apply {
            // Three columns per row of rewards.
            layoutManager = GridLayoutManager(requireContext(), 3)
            adapter = mAdapter
        }
    }

    override fun onStart() {
        super.onStart()
        customDialogSize(Gravity.CENTER, 53, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun getLayoutId() = R.layout.frag_bf_award


}
