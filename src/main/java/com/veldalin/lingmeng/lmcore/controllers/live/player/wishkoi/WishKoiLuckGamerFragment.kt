/*
 * Shows a paged list of lucky players, with each row built by an anonymous BaseQuickAdapter.
 * Requests go out through queryData to WishKoiLuckViewModel.queryKoiMoreList. Results come back
 * through LiveData observers that are registered in prepareViewModel: refreshDatas replaces or
 * appends rows, error results switch between the error view and the end footer, and finalStatus
 * hides the loading overlay. A pull (from retry) shows the loading overlay and replaces the data,
 * while a load-more from the adapter appends to it. prepareViews sets up the observers before the
 * RecyclerView gets the adapter, and initEvents ties load-more to that RecyclerView.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.wishkoi

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldalin.lingmeng.common.base.BaseViewFragment
import com.veldalin.lingmeng.common.bean.RootListLiveData
import com.veldalin.lingmeng.common.bean.beans.WishKoiUserInfo
import com.veldalin.lingmeng.common.suger.inVisiable
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.common.utils.TIBean
import com.veldalin.lingmeng.common.widgets.draweetext.DraweeSpanTextView
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.WishKoiLuckViewModel

import kotlinx.android.synthetic.main.fragment_wish_koi_luck_gamer.*

import org.jetbrains.anko.textColor

/**
 * @Description
 *   幸运玩家列表
 *
 */
class WishKoiLuckGamerFragment:BaseViewFragment() {

    /**
     * The adapter is created with the fragment, so it already exists before any view does;
     * getAdapter, the observers and the footer logic all work on this one instance.
     */
    private val adapter: BaseQuickAdapter<WishKoiUserInfo, BaseViewHolder> = object :BaseQuickAdapter<WishKoiUserInfo,BaseViewHolder>(R.layout.item_wish_koi_luck_gamer){
        override fun convert(helper: BaseViewHolder?, item: WishKoiUserInfo?) {
            item?.apply {
                if (helper != null) {
                    renderText(helper.getView(R.id.dstvLuckGamerGift),giftPic,count)
                    helper.setText(R.id.tvLuckGamer,nickname)
                        .setText(R.id.tvLuckGameBeans,awardBeans)
                        .setText(R.id.tvLuckGameDate,createTime)
                    // A null or empty programName hides the room name and award texts and shows
                    // the empty-room placeholder instead; setGone with true makes that placeholder
                    // visible.
                    if (TextUtils.isEmpty(programName)){
                        helper.setVisible(R.id.tvLuckLiveRoom,false)
                            .setVisible(R.id.tvLuckLiveRoomGift,false)
                            .setGone(R.id.tvLuckGameEmptyLiveRoom,true)
                    }else{
                        helper.setVisible(R.id.tvLuckLiveRoom,true)
                            .setVisible(R.id.tvLuckLiveRoomGift,true)
                            .setGone(R.id.tvLuckGameEmptyLiveRoom,false)
                            .setText(R.id.tvLuckLiveRoom,programName)
                            .setText(R.id.tvLuckLiveRoomGift,awardName)
                    }
                    val rootView = helper.getView<ConstraintLayout>(R.id.clLuckGamerItemRootView)
                    // Rows alternate colour by position parity, so rows 0, 2 and 4 get the first
                    // colour and rows 1 and 3 get the second. A position of -1 gives -1 in Kotlin,
                    // matches neither branch and leaves the background as it was.
                    when(helper.adapterPosition%2){
                        0 -> rootView.setBackgroundColor(Color.parseColor("#136DDA"))
                        1 -> rootView.setBackgroundColor(Color.parseColor("#257DE7"))
                    }
                }
            }
        }

        // Builds a span list of an optional 20dp gift icon followed by the text " x<count>"; a
        // count of 3 with a picture gives the icon and then " x3". If rendering returns null, the
        // view is made invisible but keeps its space.
        private fun renderText(textview: DraweeSpanTextView, giftPic:String?,count:Long){
            val tibeans = mutableListOf<TIBean>()
            if (!TextUtils.isEmpty(giftPic)) {
                val iconUrl = StringHelper.getOssImgUrl(giftPic)
                tibeans += TIBean(1, url = iconUrl, width = DensityUtils.dp2px(20f), height = DensityUtils.dp2px(20f))

            }
            tibeans += TIBean(0, " x$count", textColor = "#FCFCC1", textSize = DensityUtils.dp2px(12f))
            val baseText = ImageUtils.renderTextAndImage(tibeans)
            if (baseText != null) {
                textview.visibility = View.VISIBLE
                textview.renderBaseText(baseText)
            } else {
                textview.inVisiable()
            }
        }
    }

    /**
     * Both view models stay null until prepareViewModel runs.
     */
    private var mViewModel:WishKoiLuckViewModel? = null
    private var mPlayerViewModel:PlayerViewModel? = null

    override fun getLayoutId(): Int =R.layout.fragment_wish_koi_luck_gamer

    override fun lazyLoadData() {
    }

    override fun isConfigCommonView(): Boolean =true

    override fun getEmptyMsg(): String = getString(R.string.data_is_null)

    /**
     * Retry reloads as a pull, so the loading overlay shows and the list is replaced.
     */
    override fun onClickRetry() {
        queryData(true)
    }

    override fun getAdapter(): BaseQuickAdapter<WishKoiUserInfo, BaseViewHolder>? =adapter

    override fun prepareViews(rootView: View, savedInstanceState: Bundle?) {
        prepareViewModel()
        rvLuckGamerList.layoutManager= LinearLayoutManager(context,RecyclerView.VERTICAL,false)
        rvLuckGamerList.adapter = adapter
    }

    private fun prepareViewModel(){
        activity?.apply {
            // Scoped to the hosting activity so the instance can be shared with it; this is
            // skipped when the fragment has no activity.
            mPlayerViewModel= ViewModelProviders.of(this).get(PlayerViewModel::class.java)
        }
        mViewModel = ViewModelProviders.of(this).get(WishKoiLuckViewModel::class.java)
        mViewModel?.apply {
            luckedGamerResult?.observe(this@WishKoiLuckGamerFragment, Observer {
                it?.apply {
                    refreshDatas(this)
                }
            })
            // On error, an empty list shows the error view; otherwise the end footer is shown,
            // which also stops further load-more calls.
            luckedListResultError?.observe(this@WishKoiLuckGamerFragment, Observer {
                it?.apply {
                    if (adapter?.data == null || adapter.data.isEmpty()) {
                        showErrorView(adapter?.data, true)
                    } else {
                        setEndFootView()
                    }
                }
            })
            finalStatus?.observe(this@WishKoiLuckGamerFragment, Observer {
                it?.apply {
                  isShowLoading(false)
                }
            })
        }
    }
    override fun initEvents(rootView: View) {
        // Load-more passes isPull false, so new pages are appended rather than replacing the list.
        adapter.setOnLoadMoreListener({
            queryData(false)
        }, rvLuckGamerList)
    }

    private fun queryData(isPull: Boolean) {
        if (isPull) {
            isShowLoading(true)
        }
        mViewModel?.queryKoiMoreList(isPull)
    }

    /**
     * A non-empty page replaces the list on a pull or is appended otherwise. When hasMore is
     * false, the end footer goes in. Otherwise load-more is re-enabled, the footer is removed and
     * loadMoreComplete lets the adapter fire again. An empty page shows the error view in either
     * mode.
     */
    private fun refreshDatas(data: RootListLiveData<WishKoiUserInfo>) {
        if (data.list.isNotEmpty()) {
            if (data.isPull) {
                adapter?.replaceData(data.list)
            } else {
                adapter?.addData(data.list)
            }
            if (!data.hasMore) {
                setEndFootView()
            } else {
                adapter?.setEnableLoadMore(true)
                adapter?.removeAllFooterView()
                adapter?.loadMoreComplete()
            }
        } else {
            showErrorView(adapter.data, false, true, true)
        }
    }

    /**
     *  msg:列表底部显示的提示语
     */
    private fun setEndFootView(msg:String="最近7天获奖信息已加载完毕") {
        // The 40dp-high layout params set the footer's final size in its parent. setFooterView
        // puts this view in the footer, and turning off load-more stops the listener from sending
        // more queries.
        adapter?.apply {
            val view = TextView(activity)
            view.height=DensityUtils.dp2px(12f)
            view.text = msg
            view.textSize = 12f
            activity?.resources?.let { view.textColor = it.getColor(R.color.app_main) }
            view.gravity = Gravity.CENTER
            view.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(40f))
            setFooterView(view)
            adapter.setEnableLoadMore(false)
        }
    }

    /**
     * The overlay is attached to flLuckGamerRootView; finalStatus is what hides it after a pull.
     */
    private fun isShowLoading(isShow: Boolean) {
        if (isShow) {
            showLoadingView(flLuckGamerRootView)
        } else {
            hideLoadingView()
        }

    }

}
