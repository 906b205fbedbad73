/*
 * Shows a bottom-sheet popularity ranking for the current program, with the top three in a header
 * view, the remaining entries in a paged list and the viewer's own anchor entry pinned in the
 * bottom bar. initViews wires the list, registers click handlers, subscribes to ScoreViewModel and
 * then fires the first query. Each result flows through refreshData, which splits the list between
 * header and adapter, sets the footer and paging state and fills the bottom bar. Clicks go through
 * goActivity, which either asks the activity-scoped PlayerViewModel to switch rooms or opens the
 * anchor's home page.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.score

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.RootListLiveData
import com.veldalin.lingmeng.common.bean.beans.HotRankingsResult
import com.veldalin.lingmeng.common.suger.getTypeFace
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.isVisible
import com.veldalin.lingmeng.common.suger.onAdapterClickNew
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setMyTypeFaceTwo
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.MixedUtils
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.live.UserHomePageActivity
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.ScoreViewModel
import kotlinx.android.synthetic.main.dialog_hot_rank.*

/**
 * 描述：人气榜弹窗
 *
 */
class HotRankDialogFragment : BaseDialogFragment() {
    override fun getLayoutId(): Int = R.layout.dialog_hot_rank
    private var mViewModel: ScoreViewModel? = null
    // Taken from the host activity, so it shares programId and the showDialog, checkoutRoom and
    // closeDialog values with that screen; it stays null if the fragment has no activity.
    private var mPlayerViewModel: PlayerViewModel? = null

    // Inflated once and reused, so the top-three slots keep their data between refreshes until
    // setHeadViews overwrites or clears them.
    private val mHeadView: View by lazy {
        LayoutInflater.from(context).inflate(R.layout.view_hot_rank_head, null)
    }
    override fun onStart() {
        super.onStart()
        val window = dialog?.window ?: return
        window.apply {
            //背景的透明度
            attributes?.dimAmount = 0.0f
            // Assigning the attributes back to the window is what applies the zero dim amount;
            // changing the returned object alone does not update the window.
            attributes = attributes
        }
        // Anchors the dialog to the bottom edge at full width and a fixed height of 449dp.
        setDialogParams(gravity = Gravity.BOTTOM, width = WindowManager.LayoutParams.MATCH_PARENT, height = DensityUtils.dp2px(449f))
    }

    override fun initViews() {
        (bottom_bg.layoutParams as? ConstraintLayout.LayoutParams)?.height = DensityUtils.dp2px(75f)
        bottom_bg.setBackgroundResource(R.mipmap.lm_core_bg_hot_rank_bottom)
        bottom_line.setBackgroundColor(GlobalUtils.formatColor("#FE595B"))
        tv_rank.setMyTypeFaceTwo()
        tv_gap.show()
        MixedUtils.setSwipeRefreshStytle(refresh_view, context!!)
        list_view.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // The adapter must be attached before the header is added so that the header sits at
        // adapter position 0, which the rank numbering in convert relies on.
        list_view.adapter = adapter
        adapter.addHeaderView(mHeadView)
        //事件
        prepareEvents()
        // Must run before queryData, because queryData calls through mViewModel and the call is
        // skipped silently while it is null.
        prepareViewModel()
        // Shows the loading view for the first load; later pull-to-refresh calls pass no second
        // argument and keep it hidden.
        queryData(true, true)
    }

    private fun prepareViewModel() {
        mViewModel = ViewModelProviders.of(this).get(ScoreViewModel::class.java)
        mViewModel?.result?.observe(this, Observer {
            it?.let { refreshData(it) }
        })
        mViewModel?.refreshErrorStats?.observe(this, Observer {
            if (null != it) {
                // The error view appears only when nothing has loaded yet, so a failed refresh
                // leaves the previous list on screen.
                if (mViewModel?.result?.value == null) {
                    this.isShowErrorView(isShow = true, isError = true)
                }
            }
        })
        mViewModel?.loadMoreErrorStats?.observe(this, Observer {
            if (null != it) {
                adapter.loadMoreFail()
            }
        })

        // Called after each query whatever its outcome, so both the initial loading view and the
        // swipe spinner are cleared here.
        mViewModel?.finalState?.observe(this, Observer {
            if (null != it) {
                loading_view.hide()
                refresh_view.isRefreshing = false
            }
        })

        activity?.let {
            mPlayerViewModel = ViewModelProviders.of(it).get(PlayerViewModel::class.java)
        }
    }

    /**
     * 准备好点击事件
     */
    private fun prepareEvents() {
        refresh_view.setOnRefreshListener {
            queryData(true)
        }
        adapter.onAdapterClickNew { _, _, position ->
            val temp = adapter.getItem(position)
            temp?.let {
                goActivity(it)
            }
        }
        adapter.setOnLoadMoreListener({
            queryData(false)
        }, list_view)
        // Header avatars carry their entry in the view_id tag set by setHeadViews; a cleared slot
        // has a null tag, so the cast fails and the tap does nothing.
        mHeadView?.findViewById<SimpleDraweeView>(R.id.sdv_first_head)?.onClickNew {
            (it?.getTag(R.id.view_id) as? HotRankingsResult)?.let { goActivity(it) }
        }
        mHeadView?.findViewById<SimpleDraweeView>(R.id.sdv_second_head)?.onClickNew {
            (it?.getTag(R.id.view_id) as? HotRankingsResult)?.let { goActivity(it) }
        }
        mHeadView?.findViewById<SimpleDraweeView>(R.id.sdv_third_head)?.onClickNew {
            (it?.getTag(R.id.view_id) as? HotRankingsResult)?.let { goActivity(it) }
        }
        mHeadView?.findViewById<View>(R.id.btn_how_rank)?.onClickNew {
            //如何上榜
            mPlayerViewModel?.showDialog?.value = HowHotRankDialogFragment::class.java
        }
    }

    /**
     * 查询人气榜列表数据
     * @param isPull
     */
    private fun queryData(isPull: Boolean, isShow: Boolean = false) {
        if (isShow)
            loading_view.show()
        // Falls back to program id 0 when the activity-scoped view model is missing.
        mViewModel?.queryHotRank(isPull, mPlayerViewModel?.programId ?: 0)
    }

    /**
     * 刷新数据
     */
    private fun refreshData(hotRankContributors: RootListLiveData<HotRankingsResult>) {
        // An empty list with no pinned anchor counts as "no one ranked"; the bottom bar is then
        // left as it was.
        if (hotRankContributors.list.isEmpty() && null == hotRankContributors.extData?.rankAnchor) {
            isShowErrorView(true, false)
            return
        }
        isShowErrorView(false, false)
        try {
            // The first three entries go to the header and the rest to the list, e.g. 10 entries
            // give header slots 0–2 and 7 list rows; with 3 or fewer the list is emptied.
            if (hotRankContributors.list.size > 3) {
                val headList = hotRankContributors.list.subList(0, 3)
                val bodyList = hotRankContributors.list.subList(3, hotRankContributors.list.size)
                setHeadViews(headList)
                adapter.replaceData(bodyList)
            } else {
                setHeadViews(hotRankContributors.list)
                adapter.replaceData(arrayListOf())
            }
            // Receives the full list size, header entries included, so 99 here means 96 list rows
            // plus the three header slots.
            setFootView(hotRankContributors.hasMore, hotRankContributors.list.size)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Runs even if filling the lists threw, because the exception is caught above.
        hotRankContributors.extData?.rankAnchor?.let {
            setBottomViews(it)
        }
    }

    /**
     * 设置底部
     */
    private fun setBottomViews(info: HotRankingsResult) {
        tv_rank.text = info.ranking
        ImageUtils.loadImage(sdv_head, info.headPic, 50f, 50f)
        // preDiff is shown as given, after a fixed label meaning the gap to the next rank up.
        tv_gap.text = "距上一名差：${info.preDiff}"
        setItemView(info, iv_living_bg, ani_living, tv_nickname, iv_level, tv_hot_value)
    }

    /**
     * 设置头部
     */
    private fun setHeadViews(data: List<HotRankingsResult>) {
        // Indices above 2 are ignored, so passing more than three entries only fills the three
        // slots.
        data.forEachIndexed { index, item ->
            when (index) {
                0 -> {
                    mHeadView.findViewById<SimpleDraweeView>(R.id.sdv_first_head).let {
                        ImageUtils.loadImage(it, item.headPic, 90f, 90f)
                        // The tag stores the entry for the avatar click handlers registered in
                        // prepareEvents.
                        it.setTag(R.id.view_id, item)
                        setItemView(item, mHeadView.findViewById(R.id.iv_living_first_bg),
                                mHeadView.findViewById(R.id.lav_living_first_ani),
                                mHeadView.findViewById(R.id.tv_first_name),
                                mHeadView.findViewById(R.id.iv_first_level),
                                mHeadView.findViewById(R.id.tv_first_value))
                    }
                }
                1 -> {
                    mHeadView.findViewById<SimpleDraweeView>(R.id.sdv_second_head).let {
                        ImageUtils.loadImage(it, item.headPic, 70f, 70f)
                        it.setTag(R.id.view_id, item)
                        setItemView(item, mHeadView.findViewById(R.id.iv_living_second_bg),
                                mHeadView.findViewById(R.id.lav_living_second_ani),
                                mHeadView.findViewById(R.id.tv_second_name),
                                mHeadView.findViewById(R.id.iv_second_level),
                                mHeadView.findViewById(R.id.tv_second_value))
                    }
                }
                2 -> {
                    mHeadView.findViewById<SimpleDraweeView>(R.id.sdv_third_head).let {
                        ImageUtils.loadImage(it, item.headPic, 70f, 70f)
                        it.setTag(R.id.view_id, item)
                        setItemView(item, mHeadView.findViewById(R.id.iv_living_third_bg),
                                mHeadView.findViewById(R.id.lav_living_third_ani),
                                mHeadView.findViewById(R.id.tv_third_name),
                                mHeadView.findViewById(R.id.iv_third_level),
                                mHeadView.findViewById(R.id.tv_third_value))
                    }
                }
            }
        }
        // Slots that have no data are cleared from the bottom up, e.g. a size of 1 clears the
        // third and second slots and keeps the first.
        if (data.size < 3) clearHeadSlot(R.id.sdv_third_head, R.id.iv_living_third_bg, R.id.lav_living_third_ani, R.id.tv_third_name, R.id.iv_third_level, R.id.tv_third_value)
        if (data.size < 2) clearHeadSlot(R.id.sdv_second_head, R.id.iv_living_second_bg, R.id.lav_living_second_ani, R.id.tv_second_name, R.id.iv_second_level, R.id.tv_second_value)
        if (data.size < 1) clearHeadSlot(R.id.sdv_first_head, R.id.iv_living_first_bg, R.id.lav_living_first_ani, R.id.tv_first_name, R.id.iv_first_level, R.id.tv_first_value)
    }

    private fun clearHeadSlot(headId: Int, bgId: Int, aniId: Int, nameId: Int, levelId: Int, valueId: Int) {
        mHeadView.findViewById<SimpleDraweeView>(headId).let {
            // The cast picks the String overload of setImageURI, because a bare null would be
            // ambiguous between the overloads.
            it.setImageURI(null as String?)
            it.setTag(R.id.view_id, null)
        }
        mHeadView.findViewById<View>(bgId).hide()
        mHeadView.findViewById<View>(aniId).hide()
        mHeadView.findViewById<TextView>(nameId).text = ""
        mHeadView.findViewById<ImageView>(levelId).setImageDrawable(null)
        mHeadView.findViewById<TextView>(valueId).text = ""
    }

    /**
     * 设置不同情况下的底部布局
     */
    private fun setFootView(hasMore: Boolean, size: Int) {
        // When nothing more can be loaded and at least 99 entries are present, a fixed "top 99
        // only" footer replaces the end-of-list state and paging is switched off.
        if (!hasMore) {
            if (size >= 99) {
                val textView = TextView(activity)
                textView.height = (DensityUtils.dp2px(12f))
                textView.text = "榜单仅显示前99名"
                textView.textSize = 13f
                activity?.resources?.let {
                    textView.setTextColor(it.getColor(R.color.black_999))
                }
                textView.gravity = Gravity.CENTER
                // The footer is 40dp tall through its layout params, which take over from the 12dp
                // height set above.
                val temp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(40f))
                textView.layoutParams = temp
                adapter.setFooterView(textView)
                if (adapter.isLoadMoreEnable)
                    adapter.setEnableLoadMore(false)
                return
            } else {
                // With fewer than 99 entries and no more pages, any old footer is removed and the
                // adapter shows its end-of-list state.
                adapter.removeAllFooterView()
                adapter.loadMoreEnd()
            }
        } else {
            adapter.removeAllFooterView()
            // Paging may have been turned off by an earlier 99-entry result, so it is switched
            // back on before marking this page complete.
            if (!adapter.isLoadMoreEnable)
                adapter.setEnableLoadMore(true)
            adapter.loadMoreComplete()
        }

    }

    /**
     * 是否显示错误布局
     */
    private fun isShowErrorView(isShow: Boolean, isError: Boolean) {
        if (isShow) {
            try {
                error_view?.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            linearLayout6.show()
            // Being clickable lets the overlay consume taps so the list underneath cannot be used
            // while it is shown.
            linearLayout6.isClickable = true
            linearLayout6.setViewBgDrawable("#F3F5F9", 10, ViewOperators.TOP)
            if (isError) {
                no_data_image?.setImageResource(R.mipmap.network_unable)
                emptyText?.text = GlobalUtils.getString(R.string.network_unenable)
                tv_reload.show()
                // Retry runs a full refresh with the loading view, the same as the first load.
                tv_reload?.onClickNew {
                    queryData(isPull = true, isShow = true)
                }
            } else {
                no_data_image?.setImageResource(R.mipmap.empty_data_03)
                emptyText?.text = "无人上榜~！"
                tv_reload.hide()
            }
        } else {
            linearLayout6?.let {
                if (it.isVisible()) {
                    linearLayout6.hide()
                }
            }
        }
    }

    // Fills the shared row layout used by the header slots, the list rows and the bottom bar; the
    // live background and animation show only while the anchor is live.
    private fun setItemView(info: HotRankingsResult, livBg: ImageView, livAni: LottieAnimationView, name: TextView, level: ImageView, hotValue: TextView) {
        if (info.isLiving) {
            livBg.show()
            livAni.show()
        } else {
            livBg.hide()
            livAni.hide()
        }
        name.text = info.nickname
        level.setImageResource(ImageUtils.getAnchorLevelResId(info.anchorLevel))
        hotValue.text = StringHelper.formatNumber(info.score)
    }

    /**
     * 点击去往直播间或主播主页
     */
    private fun goActivity(info: HotRankingsResult) {
        // A live anchor is handled by posting its program id for a room switch and closing this
        // dialog through the shared view model; otherwise a logged-out user gets no action.
        if (info.isLiving) {
            mPlayerViewModel?.checkoutRoom?.value = info.programId
            mPlayerViewModel?.closeDialog?.value = javaClass
        } else {
            if (!GlobalUtils.checkLogin())
                return
            activity?.let {
                UserHomePageActivity.newInstance(it,info.anchorId,info.programId.toString())
            }
        }
    }

    private val adapter: BaseQuickAdapter<HotRankingsResult, BaseViewHolder> =
        object : BaseQuickAdapter<HotRankingsResult, BaseViewHolder>(R.layout.item_hot_rank_list) {

            override fun convert(helper: BaseViewHolder?, temp: HotRankingsResult?) {
                helper ?: return
                temp ?: return
                // adapterPosition counts the header at 0, so the first list row is at position 1
                // and shows rank 4, following the three header entries.
                helper.setText(R.id.tv_rank, (helper.adapterPosition + 3).toString()).setTypeface(R.id.tv_rank, getTypeFace())
                ImageUtils.loadImage(helper.getView(R.id.sdv_head), temp.headPic, 50f, 50f)
                setItemView(temp, helper.getView(R.id.iv_living_bg), helper.getView(R.id.ani_living),
                        helper.getView(R.id.tv_nickname), helper.getView(R.id.iv_level), helper.getView(R.id.tv_hot_value))
            }
        }

}
