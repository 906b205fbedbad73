/*
 * Shows a bottom dialog with a paged ranking for one program id, fetched through
 * AnchorVaultViewModel. initViews reads the id, wires the list and then calls prepareViewModel,
 * prepareEvents and the first query, in that order. Four LiveData observers drive the adapter:
 * rank results replace or extend the list, errors end or fail load-more, and a final status stops
 * the refresh spinner. Pull-to-refresh and the error view's reload button ask for the first page
 * (true), while the adapter's load-more callback asks for the next one (false).
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.vault

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.AnchorVaultRankInfo
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.mergeNoDuplicateNew
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setMyTypeFaceTwo
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.LMUtils
import com.veldalin.lingmeng.common.utils.MixedUtils
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.common.utils.TIBean
import com.veldalin.lingmeng.common.widgets.draweetext.DraweeSpanTextView
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.AnchorVaultViewModel

/**
 * 主播保险柜 - 排行弹出
 */
class AnchorVaultRankDialogFragment : BaseDialogFragment() {
    //节目id
    private var mProgramId = 0

    /**
     * Stays null until prepareViewModel runs, so any earlier ?. call on it is skipped.
     */
    private var mViewModel: AnchorVaultViewModel? = null
    /**
     * Inflated once and reused for both the empty state and the network-error state. It has no
     * parent at inflation so that showErrorViews can attach it as the adapter's empty view.
     */
    private val mErrorView: View by lazy { LayoutInflater.from(context).inflate(R.layout.layout_network_unable, null) }
    private val adapter = AnchorVaultRankAdapter(R.layout.item_anchor_vault_rank_list)

    override fun getLayoutId(): Int {
        return R.layout.dialog_anchor_vault_rank
    }

    override fun setWindowAnimations() {
        dialog?.window?.setWindowAnimations(R.style.dialog_right_style) // 添加动画
    }


    /**
     * Runs each time the dialog starts, so the dim level and size are reapplied after every
     * restart.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            val wlp = attributes

            wlp?.dimAmount = 0.1f
            attributes = wlp

            // Here -1 is MATCH_PARENT for Android layout params, so the dialog fills the width,
            // sits at the bottom and is 343dp tall.
            setDialogParams(gravity = Gravity.BOTTOM, width = -1, height = DensityUtils.dp2px(343f))
        }
    }


    override fun initViews() {
        // Falls back to 0 when there are no arguments or no PROGRAM_ID key.
        mProgramId = arguments?.getInt(IntentParamKey.PROGRAM_ID.name, 0) ?: 0
        requireView().findViewById<View>(R.id.v_bg).setViewBgDrawable(
            intArrayOf(
                GlobalUtils.formatColor("#FFBB39"),
                GlobalUtils.formatColor("#FDAB43")
            ), 10, topOrLeft = ViewOperators.TOP, orientation = GradientDrawable.Orientation.TOP_BOTTOM
        )

        requireView().findViewById<RecyclerView>(R.id.rv_list).run {
            layoutManager = LinearLayoutManager(this@AnchorVaultRankDialogFragment.context)
        }
        requireView().findViewById<RecyclerView>(R.id.rv_list).adapter = adapter
        context?.also {
            MixedUtils.setSwipeRefreshStytle(requireView().findViewById(R.id.refresh_view), it)
        }

        // The observers are registered before the first query, so its result reaches the list.
        // true asks for the first page.
        prepareViewModel()
        prepareEvents()
        mViewModel?.queryRankList(true, mProgramId)
    }


    private fun prepareViewModel() {
        mViewModel = ViewModelProviders.of(this).get(AnchorVaultViewModel::class.java)

        mViewModel?.rankResult?.observe(this, Observer<AnchorVaultRankInfo> {
            if (it != null) {
                // On a pull, the TOP1 award header is redrawn even when the list is empty. When
                // the list is not empty, it is drawn again below.
                if (it.isPull) {
                    renderTextAndImage(it.top1AwardPic, it.top1AwardName)
                }
                // The viewer's own row sits outside the list and is only updated when myselfInfo
                // is present.
                it.myselfInfo?.apply {
                    requireView().findViewById<TextView>(R.id.tv_rank).text = this.rankStr
                    requireView().findViewById<TextView>(R.id.tv_rank).setMyTypeFaceTwo()

                    ImageUtils.loadImage(requireView().findViewById<SimpleDraweeView>(R.id.sdv_head), this.headPic, 44f, 44f)
                    requireView().findViewById<TextView>(R.id.tv_nickname).text = nickname
                    requireView().findViewById<TextView>(R.id.tv_money).text = "+${if (this.addMoney >= 100) 99.9 else this.addMoney}元"
                }
                if (it.rankList.isNotEmpty()) {
                    // A pull replaces the list. A later page is merged with the current data
                    // through mergeNoDuplicateNew, and the result replaces the list.
                    if (it.isPull) {
                        renderTextAndImage(it.top1AwardPic, it.top1AwardName)
                        adapter.replaceData(it.rankList)
                    } else {
                        adapter.replaceData(adapter.data.mergeNoDuplicateNew(it.rankList))
                    }
                    if (!it.hasMore) {
                        //没有更多
                        adapter.loadMoreEnd()
                    } else {
                        //更多
                        adapter.loadMoreComplete()
                    }
                } else {
                    // 请求得到的数据是空
                    if (it.isPull) {
                        // An empty first page clears any old rows, so the empty check below can
                        // then show the empty-data view.
                        adapter.replaceData(it.rankList)
                    }
                    if (adapter.data.isEmpty()) {
                        showErrorViews(true)
                    } else {
                        adapter.loadMoreEnd()
                    }
                }
            }
        })

        mViewModel?.run {
            // A refresh error shows the network view with a reload button only when there are no
            // rows. Otherwise the rows stay and load-more is ended.
            refreshErrorStatus.observe(this@AnchorVaultRankDialogFragment, Observer {
                it?.let {
                    if (adapter.data.isEmpty()) {
                        showErrorViews(false)
                    } else {
                        adapter.loadMoreEnd()
                    }
                }
            })

            // The load-more footer is marked as failed, and the rows already loaded are kept.
            loadMoreErrorStatus.observe(this@AnchorVaultRankDialogFragment, Observer {
                it?.let {
                    adapter.loadMoreFail()
                }
            })

            // The spinner is cleared on every final status, whether the request succeeded or not.
            finalStatus.observe(this@AnchorVaultRankDialogFragment, Observer {
                //设置刷新状态
                it?.run {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_view)?.isRefreshing = false
                }
            })
        }
    }

    private fun prepareEvents() {
        requireView().findViewById<ImageButton>(R.id.btn_close).onClickNew {
            dismiss()
        }
        //刷新
        requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_view).setOnRefreshListener {
            //刷新状态处理返回结果处理
            mViewModel?.queryRankList(true, mProgramId)
        }

        //加载更多
        adapter.setOnLoadMoreListener({
            // false asks the view model for the next page of the same program.
            mViewModel?.queryRankList(false, mProgramId)
        }, requireView().findViewById<RecyclerView>(R.id.rv_list))
    }

    /**
     * 渲染icon图文
     */
    private fun renderTextAndImage(image: String?, content: String?) {
        // Builds a three-part span: the label text, a 63x18dp image from the OSS URL, and the
        // award name after two spaces. Both text parts are 15dp in the same colour.
        val list = ArrayList<TIBean>()


        val bean = TIBean().apply {
            this.textColor = "#DE5A00"
            textSize = DensityUtils.dp2px(15f)
            text = "TOP1奖励："
        }

        val bean1 = TIBean().apply {
            type = 1
            url = StringHelper.getOssImgUrl(image)
            height = DensityUtils.dp2px(18f)
            width = DensityUtils.dp2px(63f)
        }
        val bean2 = TIBean().apply {
            this.textColor = "#DE5A00"
            textSize = DensityUtils.dp2px(15f)
            text = "  $content"
        }

        list.add(bean)
        list.add(bean1)
        list.add(bean2)

        val retBean = ImageUtils.renderTextAndImage(list)
        // When the renderer returns null, the text is cleared, so an old award does not stay on
        // screen.
        if (retBean == null) {
            requireView().findViewById<DraweeSpanTextView>(R.id.dstv_image_text).text = ""
        } else {
            requireView().findViewById<DraweeSpanTextView>(R.id.dstv_image_text).renderBaseText(retBean)
        }
    }

    /**
     * isEmpty true shows the no-data picture and text with reload hidden. false shows the network
     * picture and a reload button that asks again for the first page.
     */
    private fun showErrorViews(isEmpty: Boolean) {
        mErrorView.setBackgroundColor(GlobalUtils.getColor(R.color.white))
        if (isEmpty) {
            mErrorView.findViewById<ImageView>(R.id.no_data_image)?.setImageResource(R.mipmap.empty_data_03)
            mErrorView.findViewById<TextView>(R.id.emptyText)?.text = GlobalUtils.getString(R.string.data_is_null)
            mErrorView.findViewById<TextView>(R.id.tv_reload)?.hide()
        } else {
            mErrorView.findViewById<ImageView>(R.id.no_data_image)?.setImageResource(R.mipmap.network_unable)
            mErrorView.findViewById<TextView>(R.id.emptyText)?.text = getString(R.string.network_unenable)
            mErrorView.findViewById<TextView>(R.id.tv_reload)?.run {
                show()
                onClickNew {
                    //刷新
                    mViewModel?.queryRankList(true, mProgramId)
                }
            }
        }
        // mErrorView is reused across calls, and a View can only have one parent. It is detached
        // from any previous parent before it is set as the empty view again.
        LMUtils.removeParent(mErrorView)
        adapter.setEmptyView(mErrorView)
    }

    companion object {
        /**
         * Stores programId under the PROGRAM_ID key, which initViews reads back.
         */
        fun newInstance(
                programId: Int
        ) = AnchorVaultRankDialogFragment().apply {
            arguments = Bundle().also {
                it.putInt(IntentParamKey.PROGRAM_ID.name, programId)
            }
        }
    }

}
