/*
 * Shows a bottom-anchored dialog with two tabs that swap between two lazily created
 * GiftBookTabFragment pages in a child container, plus buttons that open an explanation dialog and
 * a ranking web page. The tab buttons' isSelected flags and mCurrentIndex together track the
 * visible page: a click on an already selected tab is ignored, otherwise selTabView updates the
 * tab images and showFragmentNew hides the old page and shows the new one. initViews must run
 * prepareEvents before its performClick, or the first page would never be shown.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.giftbook

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.lmcore.R
import kotlinx.android.synthetic.main.dialog_gift_book.*
import org.jetbrains.anko.imageResource

class GiftBookDialogFragment : BaseDialogFragment() {
    override fun getLayoutId(): Int = R.layout.dialog_gift_book

    companion object {
        fun newInstance(): GiftBookDialogFragment {
            val args = Bundle()
            val fragment = GiftBookDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }
    /**
     * The window attributes are read after super.onStart so the dialog's window exists. The
     * background is dimmed only lightly (0.1), and the sheet sits at the bottom, full width and
     * 500dp high.
     */
    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        if (window != null) {
            val lp = window.attributes
            lp?.dimAmount = 0.1f
            window.attributes = lp
            setDialogParams(gravity = Gravity.BOTTOM, width = ViewGroup.LayoutParams.MATCH_PARENT, height = DensityUtils.dp2px(500F))
        }

    }

    /**
     * Both tabs are cleared first so the isSelected guard in the anchor handler passes.
     * performClick then selects the anchor tab and shows page 0.
     */
    override fun initViews() {
        prepareEvents()
        btn_tab_anchor.isSelected = false
        btn_tab_mine.isSelected = false
        btn_tab_anchor.performClick()
    }

    private fun prepareEvents() {
        btn_tab_anchor.onClickNew {
            if (btn_tab_anchor.isSelected) return@onClickNew
            selTabView()
            showFragmentNew(0)
        }
        btn_tab_mine.onClickNew {
            if (btn_tab_mine.isSelected) return@onClickNew
            selTabView(true)
            showFragmentNew(1)
        }
        btn_explain.onClickNew {
            val dialog = GiftBookExplainDialogFragment.newInstance()
            dialog.show(childFragmentManager, "GiftBookExplainDialogFragment")
        }
        // The anchor page's rankUrl wins, the mine page's is the fallback, and nothing opens when
        // both are empty. Reading mineFragment here creates it through lazy even if that tab was
        // never opened.
        btn_rank.onClickNew {
            val rankUrl = when {
                anchorFragment.rankUrl.isNotEmpty() -> {
                    anchorFragment.rankUrl
                }
                mineFragment.rankUrl.isNotEmpty() -> {
                    mineFragment.rankUrl
                }
                else -> return@onClickNew
            }
            ARouter.getInstance()
                .build("/lmcore/activity/PushWebActivity")
                .withString(BusiConstant.PUSH_URL, rankUrl)
                .withBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, true)
                .navigation()
        }
    }

    /**
     * false means the anchor tab. Only the selected tab keeps its image; the other's drawable is
     * cleared.
     */
    private fun selTabView(isMine: Boolean = false) {
        if (!isMine) {
            btn_tab_anchor.imageResource = R.mipmap.lm_core_icon_gift_book_tab_anchor
            btn_tab_mine.setImageDrawable(null)
        } else {
            btn_tab_anchor.setImageDrawable(null)
            btn_tab_mine.imageResource = R.mipmap.lm_core_icon_gift_book_tab_mine
        }
        btn_tab_anchor.isSelected = !isMine
        btn_tab_mine.isSelected = isMine
    }

    //region =====================调整Fragment===============================================
    private val anchorFragment by lazy { GiftBookTabFragment.newInstance(0) }
    private val mineFragment by lazy { GiftBookTabFragment.newInstance(1) }
    /**
     * -1 means no page is shown yet. getFragmentByIndex(-1) returns null, so the first switch
     * hides nothing.
     */
    private var mCurrentIndex = -1

    /**
     * A repeated index returns at once. An index other than 0 or 1 also returns, before
     * mCurrentIndex is changed, so the current page stays.
     */
    private fun showFragmentNew(index: Int) {
        val oldIndex = mCurrentIndex
        if (oldIndex == index) {
            return
        }
        val fragmentFrom = getFragmentByIndex(oldIndex)
        val fragmentTo = getFragmentByIndex(index)
        if (fragmentTo == null) return
        mCurrentIndex = index
        val transaction: FragmentTransaction = childFragmentManager.beginTransaction()
        // 隐藏
        if (fragmentFrom != null)
            transaction.hide(fragmentFrom)
        // 显示
        if (!fragmentTo.isAdded) { // 如果未添加，则需要添加
            // The page's tag and its back-stack entry name are both its index as text, for example
            // "1" for the mine page.
            transaction.add(R.id.fragment_container, fragmentTo, index.toString())
            transaction.addToBackStack(index.toString())
        }
        transaction.show(fragmentTo).commitAllowingStateLoss()
        // Runs the commit immediately, so isAdded is already true on the next switch and each page
        // is added only once; later switches only hide and show.
        childFragmentManager.executePendingTransactions()
    }

    private fun getFragmentByIndex(index: Int): Fragment? {
        return when (index) {
            0 -> anchorFragment
            1 -> mineFragment
            else -> null
        }
    }
    //endregion
}
