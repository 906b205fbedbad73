/*
 * Shows the current user's PK MVP record in a dialog anchored to the bottom of the screen: avatar,
 * name, badge progress bar, remark, total MVP count and a list of seasons. initViews registers
 * observers on a fragment-scoped PkRankTabViewModel and then calls loadData, which shows the
 * loading view and asks the view model to query. A non-null mvpResult fills the views through
 * refreshData and clears the error state. A refreshErrorStatus value shows the exception layout,
 * and a finalStatus value hides the loading view whatever the outcome. Clicking the exception
 * layout calls loadData again.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.pk

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.PkRankUserMvpInfo
import com.veldalin.lingmeng.common.bean.beans.PkRankUserMvpListInfo
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.inVisiable
import com.veldalin.lingmeng.common.suger.isVisible
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.widgets.bounceview.BounceView
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.PkRankTabViewModel

/**
 *    desc   : PK MVP排行榜
 */
class PkRankMVPDialogFragment : BaseDialogFragment() {

    private var mViewModel: PkRankTabViewModel? = null

    /**
     * Binds one season row as two-line texts, for example "name\n(time)" and "MVP次数\n5", with the
     * divider below each row except the last.
     */
    private val adapter: BaseQuickAdapter<PkRankUserMvpInfo, BaseViewHolder> =
            object : BaseQuickAdapter<PkRankUserMvpInfo, BaseViewHolder>(R.layout.item_pk_rank_mvp_list) {
                override fun convert(helper: BaseViewHolder?, item: PkRankUserMvpInfo?) {
                    if (helper != null && item != null) {
                        helper.setText(R.id.tvItemMvpSeason, "${item.seasonName}\n(${item.seasonTime})")
                                .setText(R.id.tvItemMvpSeasonCount, "MVP次数\n${item.mvpCnt}")

                        // With 3 items, position 2 hides vLine and positions 0 and 1 show it. The
                        // else branch is needed because recycled holders may carry a hidden
                        // divider from an earlier last row.
                        if (data.size - 1 == helper.adapterPosition) {
                            helper.setGone(R.id.vLine, true)
                        } else {
                            helper.setVisible(R.id.vLine, true)
                        }
                    }
                }
            }

    override fun getLayoutId(): Int = R.layout.dialog_pk_rank_mvp

    override fun setWindowAnimations() {
        dialog?.window?.setWindowAnimations(R.style.dialog_right_style)
    }

    override fun onStart() {
        super.onStart()
        // Lowers the background dim to 0.2 so the content behind the dialog stays visible.
        val params: WindowManager.LayoutParams? = dialog?.window?.attributes
        params?.dimAmount = 0.2f
        dialog?.window?.attributes = params

        // Bottom gravity with full width and a fixed height of 346 dp converted to pixels.
        setDialogParams(0, Gravity.BOTTOM, LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(346f))
    }

    override fun initViews() {
        // Observers and mViewModel are set up before loadData. If loadData ran first,
        // mViewModel?.queryUserMvpList() would be skipped silently while mViewModel is still null.
        prepareViewModel()
        prepareEvents()

        // The list is only ever filled by replaceData in refreshData, so paging is switched off.
        adapter.setEnableLoadMore(false)
        requireView().findViewById<RecyclerView>(R.id.rvMvpList).layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvMvpList).adapter = adapter
        loadData()
    }


    private fun prepareViewModel() {
        // Scoped to this fragment, so the view model and its LiveData last only as long as this
        // dialog.
        mViewModel = ViewModelProviders.of(this).get(PkRankTabViewModel::class.java)
        mViewModel?.mvpResult?.observe(this, Observer {
            it?.let {
                refreshData(it)
                showErrorView(false)
            }
        })

        mViewModel?.refreshErrorStatus?.observe(this, Observer {
            it?.let {
                // 请求失败
                showErrorView(true)
            }
        })

        // Any non-null value ends loading, on success and on failure alike, so the loading view
        // never stays up once the request finishes.
        mViewModel?.finalStatus?.observe(this, Observer {
            it?.let {
                isShowLoading(false)
            }
        })
    }

    private fun prepareEvents() {
        requireView().findViewById<ImageView>(R.id.ivMvpBack).onClickNew {
            dismiss()
        }
    }

    /**
     * Called only with non-null results from mvpResult. It reveals the user block, fills each
     * field and then replaces the season list.
     */
    private fun refreshData(data: PkRankUserMvpListInfo) {
        requireView().findViewById<LinearLayout>(R.id.llUserRootView).show()
        //渲染个人数据
        //头像
        if (!TextUtils.isEmpty(data.headPic)) {
            // An empty headPic leaves the image view as it was, with no load attempted.
            ImageUtils.loadImage(requireView().findViewById<SimpleDraweeView>(R.id.sdvUserIcon),
                    data.headPic, 46f, 46f)
        }

        //名称
        requireView().findViewById<TextView>(R.id.tvUserName).text = data.nickname

        // 默认图标
        requireView().findViewById<TextView>(R.id.tvUserDefaultContent).show()
        requireView().findViewById<ImageView>(R.id.ivUserDefaultIcon).show()

        // 进度条
        requireView().findViewById<ConstraintLayout>(R.id.clUserRankProgressRootView).show()
        requireView().findViewById<ConstraintLayout>(R.id.clUserRankProgressRootView).apply {
            val layoutParam = this.layoutParams as? ConstraintLayout.LayoutParams
            layoutParam?.apply {
                leftMargin = DensityUtils.dp2px(5f)
            }
        }

        // Shown as progress over target, for example "3/10".
        requireView().findViewById<TextView>(R.id.tvUserProgress).text = "${data.nextBadgeMvpCnt}/${data.badgeNeedCnt}"
        requireView().findViewById<View>(R.id.vUserProgress).apply {
            val layoutParams: FrameLayout.LayoutParams? = this.layoutParams as? FrameLayout.LayoutParams

            val pbWidthValue: Int = data.nextBadgeMvpCnt // 当前值
            val pbMaxValue: Int = data.badgeNeedCnt // 最大值
            // A bar of zero width is used when the count is zero or negative, or when the target
            // is 0. This also keeps the division below from ever seeing a zero divisor.
            if (pbWidthValue > 0) {
                if (pbMaxValue != 0) {
                    // Deferred with post so that vUserBgProgress has been laid out and its width
                    // is known. If the fragment view is gone by then, the update is dropped.
                    requireView().findViewById<View>(R.id.vUserBgProgress).post {
                        val rootView = view ?: return@post
                        //重新设置进度
                        val curr = pbWidthValue * 100 / pbMaxValue
                        val width = curr * rootView.findViewById<View>(R.id.vUserBgProgress).width / 100

                        layoutParams?.width = width
                        rootView.findViewById<View>(R.id.vUserProgress).layoutParams = layoutParams
                    }
                } else {
                    layoutParams?.width = 0
                    requireView().findViewById<View>(R.id.vUserProgress).layoutParams = layoutParams
                }

            } else {
                layoutParams?.width = 0
                requireView().findViewById<View>(R.id.vUserProgress).layoutParams = layoutParams
            }
        }

        // Stretches the progress container to the full parent width when its params are of
        // ConstraintLayout type.
        requireView().findViewById<FrameLayout>(R.id.flUserProgressRootView).apply {
            val layoutParam = this.layoutParams as? ConstraintLayout.LayoutParams
            layoutParam?.apply {
                width = ConstraintLayout.LayoutParams.MATCH_PARENT
            }
        }
        requireView().findViewById<TextView>(R.id.tvUserProgress).apply {
            // Replaces the text's params so the progress text sits centred inside the bar's
            // FrameLayout.
            this.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                gravity = Gravity.CENTER
            }
        }
        requireView().findViewById<TextView>(R.id.tvUserMark).gravity = Gravity.LEFT
        requireView().findViewById<TextView>(R.id.tvUserMark).text = data.remark

        requireView().findViewById<TextView>(R.id.tvMvpTotal).text = "MVP总次数：${data.mvpCnt}"

        // Swaps the whole season list for the new response.
        adapter.replaceData(data.mvpList)
    }

    /**
     * Public, and also used as the retry action from the exception layout.
     */
    fun loadData() {
        isShowLoading(true)
        mViewModel?.queryUserMvpList()
    }

    private fun isShowLoading(isShow: Boolean) {
        if (isShow) {
            requireView().findViewById<BounceView>(R.id.bvLoadingView).show()
        } else {
            requireView().findViewById<BounceView>(R.id.bvLoadingView).hide()
        }
    }

    /**
     * true shows the exception layout and hides the MVP content. false shows the content and hides
     * the exception layout if it exists.
     */
    private fun showErrorView(isShow: Boolean) {
        if (isShow) {
            try {
                // On failure this path goes through the ViewStub first. If that throws, the
                // already-present exception root is shown directly instead.
                requireView().findViewById<ViewStub>(R.id.vsExceptionView).show()
            } catch (e: Exception) {
                requireView().findViewById<ConstraintLayout>(R.id.clExceptionRootView).show()
            }
        }

        if (!isShow) {
            requireView().findViewById<LinearLayout>(R.id.llMvpRootView).show()
        }

        // 异常提示布局被 viewStub
        if (requireView().findViewById<ConstraintLayout>(R.id.clExceptionRootView) == null) {
            // Until the stub has been shown, clExceptionRootView is not in the hierarchy, so there
            // is nothing more to adjust here.
            return
        }

        if (!isShow) {
            if (requireView().findViewById<ConstraintLayout>(R.id.clExceptionRootView).isVisible()) {
                requireView().findViewById<ConstraintLayout>(R.id.clExceptionRootView).hide()
            }
            return
        }

        if (isShow) {
            // Invisible rather than gone, so the content keeps its space while the error is shown.
            requireView().findViewById<LinearLayout>(R.id.llMvpRootView).inVisiable()

            // Clears the background, wraps the box to its content and pins it to all four parent
            // edges, which centres it in the dialog.
            requireView().findViewById<ConstraintLayout>(R.id.clExceptionRootView).apply {
                setBackgroundDrawable(null)
                val roomParams = this.layoutParams as ConstraintLayout.LayoutParams
                roomParams.width = ConstraintLayout.LayoutParams.WRAP_CONTENT
                roomParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
                roomParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                roomParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                roomParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                roomParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                this.layoutParams = roomParams
            }

            requireView().findViewById<TextView>(R.id.tvExceptionText).apply {
                text = getString(R.string.network_exception)
            }

            // The click listener is set again on every failure. Each click restarts loading
            // through loadData.
            requireView().findViewById<ConstraintLayout>(R.id.clExceptionRootView).onClickNew {
                // 重新请求
                loadData()
            }
        }
    }
}
