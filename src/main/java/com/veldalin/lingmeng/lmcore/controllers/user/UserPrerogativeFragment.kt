/*
 * Shows a user's level privileges as a vertical list of cards, each with a count, a title, a
 * description and a horizontal strip of icons. An optional user id in the arguments decides
 * whether the page shows the viewer's own privileges or another user's. A ViewModel shared with
 * the host activity fetches the data, and its result, error and final LiveData drive refreshData,
 * the error view and hiding the loader. Each onPageShow and each retry shows the loader and
 * queries again, and tapping a card opens one reused detail dialog.
 */
package com.veldalin.lingmeng.lmcore.controllers.user

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseViewFragment
import com.veldalin.lingmeng.common.bean.beans.PrerogativeItemInfo
import com.veldalin.lingmeng.common.bean.beans.UserPrerogativeInfo
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.dialog.PrerogativeDetailDialogFragment
import com.veldalin.lingmeng.lmcore.viewmodel.UserPrerogativeViewModel
import kotlinx.android.synthetic.main.activity_user_prerogative.*

/**
 * @Desc 用户等级特权
 */
class UserPrerogativeFragment : BaseViewFragment() {

    companion object {
        /**
         * A null userId puts no key in the arguments, so prepareViews reads 0 and the page is
         * treated as the viewer's own.
         */
        fun newInstance(userId: Int? = null): UserPrerogativeFragment {
            return UserPrerogativeFragment().apply {
                arguments = Bundle().apply {
                    userId?.let { putInt(IntentParamKey.USER_ID.name, it) }
                }
            }
        }
    }

    override fun onPageShow() {
        super.onPageShow()
        onClickRetry()
    }

    override fun prepareViews(rootView: View, savedInstanceState: Bundle?) {
        prepareViewModel()
        mUserId = arguments?.getInt(IntentParamKey.USER_ID.name, 0) ?: 0
        // When the id is 0, mIsSelf keeps its initial true, so a missing id and the viewer's own
        // id both give the own-page title and query.
        if (mUserId != 0) {
            mIsSelf = mUserId == SessionUtils.getUserId()
        }
        if (mIsSelf) {
            tvTitle.text = GlobalUtils.getString(R.string.user_prerogative)
        } else {
            tvTitle.text = GlobalUtils.getString(R.string.ta_prerogative)
        }
        adapter.setEnableLoadMore(false)
        rvListView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        rvListView.adapter = adapter
    }

    override fun initEvents(rootView: View) {
        ivBack.onClickNew {
            mViewModel?.apply {
                // Only sets the shared dismiss flag, so closing the page is left to whoever
                // observes dismiss.
                dismiss?.value = true
            }
        }

        adapter.setOnItemClickListener { _, _, position ->
            adapter.getItem(position)?.let {
                // The dialog is created on the first tap and reused on later taps, getting the
                // tapped item through setParams before each show.
                mDetailDialog = mDetailDialog ?: PrerogativeDetailDialogFragment()
                mDetailDialog?.setParams(it)
                mDetailDialog?.show(childFragmentManager, "PrerogativeDetailDialogFragment")
            }
        }
    }

    private fun prepareViewModel() {
        activity?.let {
            // The ViewModel is scoped to the activity, so other fragments of that activity share
            // it, while these observers are tied to this fragment's lifecycle.
            mViewModel = ViewModelProviders.of(it).get(UserPrerogativeViewModel::class.java)
            mViewModel?.result?.observe(this, Observer { result ->
                result?.apply {
                    refreshData(this)
                }
            })
            mViewModel?.errorStatus?.observe(this, Observer { error ->
                error?.apply {
                    // A failed query keeps the adapter's current data and passes it to the error
                    // view.
                    showErrorView(adapter.data, true)
                }
            })
            mViewModel?.finalStatus?.observe(this, Observer { status ->
                status?.apply {
                    hideLoadingView()
                }
            })
        }
    }

    private fun refreshData(result: UserPrerogativeInfo) {
        // A null or empty list is not an error from the ViewModel, but it also goes to
        // showErrorView, with different flags than the error path.
        if (result.list.isNullOrEmpty()) {
            showErrorView(adapter.data, false, true, true)
        } else {
            // The whole list arrives in one response, so the data is replaced and load-more is
            // ended at once.
            adapter.replaceData(result.list!!)
            nextEmpty()
        }
    }

    override fun getEmptyMsg() = getString(R.string.default_msg)
    override fun onClickRetry() {
        showLoadingView(rlPrerogativeRootView)
        // The own page passes null instead of its id, and any other user's page passes mUserId.
        mViewModel?.queryPrerogative(if (mIsSelf) null else mUserId)
    }

    override fun lazyLoadData() {

    }

    private val adapter = object : BaseQuickAdapter<PrerogativeItemInfo, BaseViewHolder>
        (R.layout.item_prerogative_list) {

        // The smallest width each icon may take before the strip switches to smaller,
        // start-aligned icons.
        private val mIconMixWidth = DensityUtils.dp2px(50f)
        // The usable row width is the screen width minus 15dp twice and 10dp twice, for example
        // 360dp - 30dp - 20dp = 310dp.
        private val mIconUsableWidth = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(15f) * 2 - DensityUtils.dp2px(10f) * 2

        override fun convert(helper: BaseViewHolder?, item: PrerogativeItemInfo?) {
            item ?: return
            helper ?: return
            helper.getView<ConstraintLayout>(R.id.clPrerogativeRootView).apply {
                when (item.skipCode) {
                    "showMyLevel" -> setBackgroundResource(R.drawable.lm_core_bg_shape_prerogative_level)
                    "programWithGuard" -> setBackgroundResource(R.drawable.lm_core_bg_shape_prerogative_guard)
                    "showRoyal" -> setBackgroundResource(R.drawable.lm_core_bg_shape_prerogative_royal)
                    else -> setBackgroundResource(R.drawable.lm_core_bg_shape_prerogative_fans)
                }
            }
            helper.setText(R.id.tvPrerogativeCount, "${item.haveNum}/${item.allNum}")
                    .setText(R.id.tvPrerogativeTitle, item.title)
                    .setText(R.id.tvPrerogativeContent, item.desc)
            helper.getView<HorizontalScrollView>(R.id.hsvScroll).apply {
                // Holders are recycled, so the previous icon strip is removed before a new one is
                // built for this item.
                if (childCount > 0) {
                    removeAllViews()
                }
                addView(
                        LinearLayout(this@UserPrerogativeFragment.context).apply {
                            orientation = LinearLayout.HORIZONTAL
                            val params = FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                            )

                            when {
                                // No icons leaves an empty horizontal row with no gravity set.
                                item.detailVOList.isNullOrEmpty() -> {
                                }
                                // The usable width is split evenly across the icons, in whole
                                // pixels. With 310dp and 5 icons each gets 62dp > 50dp, so the
                                // icons are centred in 54dp slots. With 7 icons each gets 44dp, so
                                // the icons are start-aligned in 50dp slots and the row scrolls.
                                mIconUsableWidth / (item.detailVOList?.size ?: 1)> mIconMixWidth  -> {
                                    params.gravity = Gravity.CENTER
                                    item.detailVOList?.forEach {
                                        addView(getIconView(it.icon, DensityUtils.dp2px(54f)))
                                    }
                                }
                                else -> {
                                    params.gravity = Gravity.START
                                    item.detailVOList?.forEach {
                                        addView(getIconView(it.icon, DensityUtils.dp2px(50f)))
                                    }
                                }
                            }
                            layoutParams = params
                        }
                )
            }
        }

        private fun getIconView(icon: String?, size: Int): View {
            // The view is inflated without a parent, so its LinearLayout slot size is set
            // explicitly here.
            return LayoutInflater.from(context).inflate(R.layout.view_prerogative_icon, null)
                    .apply {
                        layoutParams = LinearLayout.LayoutParams(size, size)
                        // The image stays 40dp in both the 54dp and the 50dp slots, and only the
                        // space around it changes.
                        findViewById<SimpleDraweeView>(R.id.sdvIcon)?.apply {
                            (layoutParams as? LinearLayout.LayoutParams)?.apply {
                                width = DensityUtils.dp2px(40f)
                                height = DensityUtils.dp2px(40f)
                            }
                            ImageUtils.loadImage(this, icon, 40f, 40f)
                        }
                    }
        }
    }

    override fun getAdapter() = adapter

    override fun getLayoutId() = R.layout.activity_user_prerogative

    override fun isConfigCommonView() = true

    override fun nextEmpty() {
        // Load-more is already disabled in prepareViews; this only marks the list as complete
        // after each refresh.
        adapter.loadMoreEnd()
    }

    override fun nextError() {
        adapter.loadMoreFail()
    }

    private var mDetailDialog: PrerogativeDetailDialogFragment? = null
    private var mViewModel: UserPrerogativeViewModel? = null
    private var mUserId: Int = 0
    // Starts true so that a fragment created without a user id shows the viewer's own privileges.
    private var mIsSelf: Boolean = true
}
