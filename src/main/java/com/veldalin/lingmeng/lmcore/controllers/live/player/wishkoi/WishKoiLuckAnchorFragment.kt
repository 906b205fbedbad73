/*
 * Shows a ranked list of lucky anchors and last week's lucky anchor, driven by LiveData from a
 * fragment-scoped WishKoiLuckViewModel. prepareViews registers the observers first and then
 * attaches the list adapter. A result fills the last-week header group and replaces the list rows.
 * An error hides that header only if no anchor was shown before, and a finalStatus value ends the
 * loading overlay. Tapping an avatar either switches room through the activity-scoped
 * PlayerViewModel or, after a login check, opens the user's home page.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.wishkoi

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.base.BaseViewFragment
import com.veldalin.lingmeng.common.bean.beans.WishKoiLuckAnchorInfo
import com.veldalin.lingmeng.common.bean.beans.WishKoiLuckAnchorItemBean
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.live.UserHomePageActivity
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.WishKoiLuckViewModel

class WishKoiLuckAnchorFragment : BaseViewFragment() {
    /**
     * Set only by setLastWeekViews and read by the header click and the error observer; null means
     * the last-week group is hidden.
     */
    private var mLastWeekLuckedAnchor: WishKoiLuckAnchorItemBean? = null
    /**
     * Scoped to the host activity, so other screens in that activity share it; it stays null if
     * the fragment has no activity when prepareViewModel runs.
     */
    private var mPlayerViewModel: PlayerViewModel? = null
    private var mViewModel: WishKoiLuckViewModel? = null

    override fun getLayoutId(): Int = R.layout.fragment_wish_koi_luck_anchor

    override fun prepareViews(rootView: View, savedInstanceState: Bundle?) {
        prepareViewModel()
        // The whole ranking arrives in one response, so paging is switched off.
        adapter.setEnableLoadMore(false)
        requireView().findViewById<RecyclerView>(R.id.rvLuckAnchorList).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvLuckAnchorList).adapter = adapter
    }

    private fun prepareViewModel() {
        activity?.let {
            mPlayerViewModel = ViewModelProviders.of(it).get(PlayerViewModel::class.java)
        }
        mViewModel = ViewModelProviders.of(this).get(WishKoiLuckViewModel::class.java)
        mViewModel?.luckedAnchorResult
            ?.observe(this,
                Observer<WishKoiLuckAnchorInfo> {
                    // A null rankList becomes an empty list, which refreshDatas turns into the
                    // empty-state view.
                    it?.let {
                        setLastWeekViews(it.lastLuckyProgram)
                        refreshDatas(it.rankList ?: arrayListOf())
                    }
                })
        mViewModel?.luckedListResultError
            ?.observe(this,
                Observer<Boolean> {
                    it?.apply {
                        // A header already filled by an earlier success stays visible when a later
                        // query fails.
                        if (null == mLastWeekLuckedAnchor) {
                            requireView().findViewById<Group>(R.id.gpLuckAnchorLastWeekRootView).hide()
                        }
                        showErrorView(adapter.data, true)
                    }
                })
        mViewModel?.finalStatus
            ?.observe(this,
                Observer<Boolean> {
                    // This runs for any non-null value, false as well as true, so every
                    // finalStatus emission hides the loading overlay.
                    it?.apply {
                        isShowLoading(false)
                    }
                })
    }

    override fun initEvents(rootView: View) {
        // Only avatar taps reach this listener, because convert registers just sdvLuckAnchorHeader
        // with addOnClickListener.
        adapter.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.sdvLuckAnchorHeader) {
                adapter.getItem(position)?.let {
                    if (it is WishKoiLuckAnchorItemBean) {
                        goLivePageOrUserMainPage(it)
                    }
                }
            }
        })
        // This tap does nothing while no last-week anchor is stored.
        requireView().findViewById<SimpleDraweeView>(R.id.sdvLuckAnchorLaseWeekHeader).onClickNew {
            mLastWeekLuckedAnchor?.apply {
                goLivePageOrUserMainPage(this)
            }
        }
    }

    private fun queryData() {
        // The overlay covers clLuckAnchorRootView until the finalStatus observer hides it.
        isShowLoading(true)
        mViewModel?.queryLuckyRankList()
    }

    private fun setLastWeekViews(lastWeekLuckedResult: WishKoiLuckAnchorItemBean?) {
        mLastWeekLuckedAnchor = lastWeekLuckedResult
        if (null == lastWeekLuckedResult) {
            requireView().findViewById<Group>(R.id.gpLuckAnchorLastWeekRootView).hide()
        } else {
            requireView().findViewById<Group>(R.id.gpLuckAnchorLastWeekRootView).show()
            // With no picture, the image is cleared so that no earlier avatar stays on screen.
            if (!lastWeekLuckedResult.headPic.isNullOrEmpty()) {
                ImageUtils.loadImage(
                    requireView().findViewById<SimpleDraweeView>(R.id.sdvLuckAnchorLaseWeekHeader),
                    lastWeekLuckedResult.headPic,
                    40f,
                    40f
                )
            } else {
                requireView().findViewById<SimpleDraweeView>(R.id.sdvLuckAnchorLaseWeekHeader).setImageURI(null as String?)
            }
            requireView().findViewById<TextView>(R.id.tvLuckAnchorLastWeekNickname).text =
                lastWeekLuckedResult.nickname
            requireView().findViewById<TextView>(R.id.tvLuckAnchorLastWeekCount).text =
                "${lastWeekLuckedResult.score}"
            // isLiving is nullable, and both null and false count as not living.
            if (lastWeekLuckedResult.isLiving == true) {
                requireView().findViewById<FrameLayout>(R.id.flLuckAnchorLivingLastWeekRootView).show()
                ImageUtils.setLivingView(requireView().findViewById<SimpleDraweeView>(R.id.sdvLuckAnchorLastWeekLiving))
            } else {
                requireView().findViewById<FrameLayout>(R.id.flLuckAnchorLivingLastWeekRootView).hide()
            }
        }
    }

    private fun refreshDatas(datas: ArrayList<WishKoiLuckAnchorItemBean>) {
        // An empty list does not clear the adapter, so rows from an earlier result stay in
        // adapter.data beneath the empty-state view.
        if (datas.isNotEmpty()) {
            adapter.replaceData(datas)
            // This marks the list as complete, in line with paging being off.
            adapter.loadMoreEnd()
        } else {
            showErrorView(adapter.data, false, true, true)
        }
    }

    override fun lazyLoadData() {

    }

    override fun isConfigCommonView(): Boolean = true
    override fun getEmptyMsg(): String = getString(R.string.data_is_null)

    private val adapter =
        object : BaseQuickAdapter<WishKoiLuckAnchorItemBean, BaseViewHolder>(R.layout.item_wish_koi_luck_anchor) {
            override fun convert(helper: BaseViewHolder?, item: WishKoiLuckAnchorItemBean?) {
                helper ?: return
                item ?: return

                // Positions 0 to 2 show a medal image and hide the text rank. Any later position
                // shows its 1-based number, so position 4 shows "5".
                if (helper.adapterPosition < 3) {
                    helper.setVisible(R.id.ivLuckAnchorRank, true)
                        .setImageResource(R.id.ivLuckAnchorRank, getRankResId(helper.adapterPosition))
                        .setGone(R.id.tvLuckAnchorRank, false)
                } else {
                    helper.setVisible(R.id.tvLuckAnchorRank, true).setText(R.id.tvLuckAnchorRank, "${helper.adapterPosition + 1}")
                        .setGone(R.id.ivLuckAnchorRank, false)
                }

                // Rows are recycled, so the avatar is either loaded or explicitly cleared on every
                // bind.
                if (!item.headPic.isNullOrEmpty()) {
                    ImageUtils.loadImage(helper.getView<SimpleDraweeView>(R.id.sdvLuckAnchorHeader), item.headPic, 36f, 36f)
                } else {
                    helper.getView<SimpleDraweeView>(R.id.sdvLuckAnchorHeader).setImageURI(null as String?)
                }
                helper.setText(R.id.tvLuckAnchorNickname, item.nickname)
                    .setText(R.id.tvLuckAnchorCount, "${item.score}次")
                // The living badge is hidden with setGone rather than made invisible, so it takes
                // no space in rows that are not live.
                if (item.isLiving == true) {
                    helper.setVisible(R.id.flLuckAnchorLivingRootView, true)
                    ImageUtils.setLivingView(helper.getView<SimpleDraweeView>(R.id.sdvLuckAnchorLiving))
                } else {
                    helper.setGone(R.id.flLuckAnchorLivingRootView, false)
                }
                val wishLuckItemRootView = helper.getView<ConstraintLayout>(R.id.clLuckAnchorItemRootView)
                // Even positions get one background and odd positions the other. The empty else
                // branch is reached only by a negative position, such as -1 (NO_POSITION), because
                // Kotlin's % keeps the sign: -1 % 2 is -1.
                when (helper.adapterPosition % 2) {
                    0 -> {
                        wishLuckItemRootView.setBackgroundColor(Color.parseColor("#136DDA"))
                    }
                    1 -> {
                        wishLuckItemRootView.setBackgroundColor(Color.parseColor("#257DE7"))
                    }
                    else -> {
                    }
                }
                // Without this registration, the adapter's OnItemChildClickListener never receives
                // avatar taps.
                helper.addOnClickListener(R.id.sdvLuckAnchorHeader)
            }

            // Rank 0 maps to the first medal and rank 1 to the second. Every other value maps to
            // the third, but convert only calls this for positions below 3.
            private fun getRankResId(rank: Int): Int {
                return when (rank) {
                    0 -> {
                        R.mipmap.lm_core_icon_wish_luck_rank_1
                    }
                    1 -> {
                        R.mipmap.lm_core_icon_wish_luck_rank_2
                    }
                    else -> {
                        R.mipmap.lm_core_icon_wish_luck_rank_3
                    }
                }
            }
        }

    /**
     * The base fragment uses this adapter for its shared error and empty views.
     */
    override fun getAdapter(): BaseQuickAdapter<WishKoiLuckAnchorItemBean, BaseViewHolder> {
        return adapter
    }

    /**
     * Retry is the only shown caller of queryData, because lazyLoadData is empty.
     */
    override fun onClickRetry() {
        queryData()
    }

    /**
     * True shows the overlay on the fragment's root layout, and false removes it.
     */
    private fun isShowLoading(isShow: Boolean) {
        if (isShow) {
            showLoadingView(requireView().findViewById<ConstraintLayout>(R.id.clLuckAnchorRootView))
        } else {
            hideLoadingView()
        }
    }

    private fun goLivePageOrUserMainPage(luckyAnchor: WishKoiLuckAnchorItemBean?) {
        luckyAnchor?.let { item ->
            if (item.isLiving == true) {
                mPlayerViewModel?.checkoutRoom?.value = item.programId
                mPlayerViewModel?.closeDialog?.value = WishKoiDialogFragment::class.java
            } else {
                // The home page needs a signed-in user, so the tap is dropped when checkLogin
                // returns false.
                if (!GlobalUtils.checkLogin()) {
                    return
                }
                activity?.let {
                    // programId is passed to the home page as its string form.
                    UserHomePageActivity.newInstance(
                        it, item.userId,
                        "${item.programId}"
                    )
                }
            }
        }
    }
}
