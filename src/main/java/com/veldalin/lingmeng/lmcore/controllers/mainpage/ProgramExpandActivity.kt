/*
 * Shows a two-column grid of program items that supports pull-to-refresh and paging, with the data
 * source chosen by a type string from the launching intent. prepareViews reads the type, sets the
 * title, builds the grid, creates the view model and starts the first load. Results come back
 * through NewProgramViewModel's LiveData to refreshDatas, the error views or finishRefresh.
 * loadData serves the first load, pull-to-refresh, retry and load-more, and the isPull flag it
 * passes comes back on the result to decide between replacing and appending rows. Tapping a cell
 * opens the player route for that item.
 */
package com.veldalin.lingmeng.lmcore.controllers.mainpage

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.basic.gio.GIODataPool
import com.veldalin.lingmeng.common.bean.RootListLiveData
import com.veldalin.lingmeng.common.bean.beans.NewProgramItemBean
import com.veldalin.lingmeng.common.recycler.decoration.GridLayoutSpaceItemDecoration
import com.veldalin.lingmeng.common.suger.getTypeFace
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onAdapterClickNew
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.MixedUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.common.widgets.TagView
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.adapter.ProgramIconAdapter
import com.veldalin.lingmeng.lmcore.basic.controllers.BaseViewActivity
import com.veldalin.lingmeng.lmcore.controllers.mainpage.fragments.ProgramAnimation
import com.veldalin.lingmeng.lmcore.viewmodel.NewProgramViewModel

import kotlinx.android.synthetic.main.activity_program_expand.*

/**
 *  @desc  |节目列表二级页面，按传入的 type 加载对应的列表
 */
class ProgramExpandActivity : BaseViewActivity() {

    // Assigned only in prepareViewModel; every use goes through ?., so a loadData call made before
    // that would silently do nothing.
    private var mViewModel: NewProgramViewModel? =
            null

    // An empty value (missing extra) falls to the else branches, so the title comes from the TITLE
    // extra and loadData raises refreshErrorStatus instead of querying.
    private var mTypeCode = ""

    // Makes only the first loadData call show the full-page loading view; later pulls and pages
    // rely on the swipe indicator and the adapter footer instead.
    private var mIsFirst = true

    override fun getLayoutId(): Int {
        return R.layout.activity_program_expand
    }

    override fun prepareViews(rootView: View, savedInstanceState: Bundle?) {
        mTypeCode = intent.getStringExtra(IntentParamKey.TYPE.name) ?: ""
        val title = intent.getStringExtra(IntentParamKey.TITLE.name)
        // Two types get fixed titles; "School" starts with the TITLE extra and may later be
        // replaced by titleResult.
        when (mTypeCode) {
            "SameProvince" -> {
                tvTitle.text = "同城交友"
            }
            "MaleOnline" -> {
                tvTitle.text = "男神在线"
            }
            else -> {
                tvTitle.text = title
            }
        }

        MixedUtils.setSwipeRefreshStytle(refresh, this)

        rv_list.layoutManager = GridLayoutManager(this, 2)
        // The 5dp gap matches the three 5dp gaps subtracted in mLiveHeight: two cells plus left,
        // middle and right spacing.
        rv_list.addItemDecoration(GridLayoutSpaceItemDecoration(DensityUtils.dp2px(5f)))
        rv_list.adapter = adapter
        adapter.openLoadAnimation(ProgramAnimation())
        // The view model must exist before loadData(true), because the queries are called through
        // mViewModel?. and would be skipped otherwise.
        prepareViewModel()
        loadData(true)
    }

    override fun initEvents(rootView: View) {
        ivBack.onClickNew {
            finish()
        }
        // A pull always restarts from the first page, because isPull = true makes the result
        // replace the rows.
        refresh.setOnRefreshListener {
            loadData(true)
        }
        // Bound to rv_list so the adapter can trigger the next page when scrolled to the end;
        // false makes the result append.
        adapter.setOnLoadMoreListener({
            loadData(false)
        }, rv_list)

        // getItem can return null for a position outside the data, and such taps are ignored.
        adapter.onAdapterClickNew { _, _, position ->
            val bean = adapter.getItem(position)
            if (bean != null) {
                gotoPlayActivity(bean)
            }
        }
    }

    private fun prepareViewModel() {
        mViewModel = ViewModelProviders.of(this).get(NewProgramViewModel::class.java)
        // Each result carries the page list plus its isPull and hasMore flags, which refreshDatas
        // uses to place the rows.
        mViewModel?.expandResult?.observe(this, Observer {
            if (it != null) {
                refreshDatas(it)
            }
        })

        mViewModel?.refreshErrorStatus?.observe(this, Observer {
            if (it != null) {
                // Refresh and load-more failures both pass the rows already shown to the base
                // class; the two extra false arguments mark the load-more case.
                showErrorView(adapter.data, true)
            }
        })

        mViewModel?.loadMoreErrorStatus?.observe(this, Observer {
            if (it != null) {
                showErrorView(adapter.data, true, false, false)
            }
        })

        // Ends a request by clearing both the full-page loading view and the swipe indicator.
        mViewModel?.finalStatus?.observe(this, Observer {
            if (it != null) {
                finishRefresh()
            }
        })
        // Only the "School" list takes its title from the server; other types keep the title set
        // in prepareViews.
        mViewModel?.titleResult?.observe(this, Observer {
            if (it != null) {
                if (mTypeCode == "School") {
                    findViewById<TextView>(R.id.tvTitle).text = it
                }
            }
        })
    }

    private fun loadData(isPull: Boolean) {
        if (mIsFirst) {
            showLoadingView()
            mIsFirst = false
        }
        // "MaleOnline" and "CustomRecom" share one query; any other type makes no request and
        // posts straight to refreshErrorStatus.
        when (mTypeCode) {
            "School" -> {
                mViewModel?.querySchoolList(isPull)
            }
            "SameProvince" -> {
                mViewModel?.querySameCityList(isPull)
            }
            "MaleOnline",
            "CustomRecom" -> {
                mViewModel?.queryMaleList(isPull)
            }
            else -> {
                //未涵盖的
                mViewModel?.refreshErrorStatus?.value = true
            }
        }
    }

    // A non-empty pull replaces all rows and a non-empty page appends. hasMore = false calls
    // loadMoreEnd, which stops further load-more callbacks, while true calls loadMoreComplete so
    // the footer can fire again. An empty list goes to showErrorView with isPull, so an empty
    // first page and an empty later page can be handled differently.
    private fun refreshDatas(data: RootListLiveData<NewProgramItemBean>) {
        if (data.list.isNotEmpty()) {
            if (data.isPull) {
                adapter.replaceData(data.list)
            } else {
                adapter.addData(data.list)
            }
            if (!data.hasMore) {
                adapter.loadMoreEnd()
            } else {
                adapter.loadMoreComplete()
            }
        } else {
            showErrorView(adapter.data, false, true, data.isPull)
        }
    }

    private fun finishRefresh() {
        hideLoadingView()
        refresh?.isRefreshing = false
    }

    // Passes the cover under PICID and the id under PROGRAM_ID, then records the current list type
    // in GIODataPool.
    private fun gotoPlayActivity(item: NewProgramItemBean) {
        val bundle = Bundle()
        bundle.putString(BusiConstant.PICID, item.coverPic)
        bundle.putInt(IntentParamKey.PROGRAM_ID.name, item.programId)
        ARouter.getInstance()
                .build("/lmcore/activity/PlayerActivity")
                .with(bundle).navigation()

        GIODataPool.setTypeCode(mTypeCode)
    }

    // Shows the loading view itself, because mIsFirst is already false after the first load, so
    // loadData would not show it.
    override fun onClickRetry() {
        showLoadingView()
        loadData(true)
    }

    private val adapter =
        object : BaseQuickAdapter<NewProgramItemBean, BaseViewHolder>(R.layout.item_cmp_anchor_list) {

            // Computed once on first bind. For example, with a 1080px screen and 5dp = 15px, the
            // result is (1080 − 45) / 2 = 517px, about one column's width, so the cells come out
            // roughly square.
            private val mLiveHeight by lazy {
                (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(5f) * 3) / 2
            }

            override fun convert(helper: BaseViewHolder?, item: NewProgramItemBean?) {
                if (item != null && helper != null) {
                    setLiveViews(helper, item)
                }
            }

            // Binds one cell. Every optional view is set shown or hidden on each call, because
            // holders are reused across items.
            private fun setLiveViews(helper: BaseViewHolder, item: NewProgramItemBean) {
                val clayout = helper.getView<View>(R.id.clayout)
                clayout.layoutParams = clayout.layoutParams.apply {
                    height = mLiveHeight
                }
                ImageUtils.loadImageLocal(
                        helper.getView(R.id.bg_shadow),
                        R.mipmap.shadow_home_item
                )
                helper.setText(R.id.anchor_nickname, item.programName)
                val coverPic = item.coverPic
                ImageUtils.loadImageInPx(
                        helper.getView(R.id.anchorPicture), coverPic.toString(),
                        mLiveHeight, mLiveHeight
                )
                //加载头像框
                val coverFramePic = item.coverFramePic
                // In this adapter's holder, setGone(id, true) makes the frame visible and false
                // sets it to GONE, so a reused cell drops the previous item's frame.
                if (coverFramePic.isNotEmpty()) {
                    helper.setGone(R.id.coverFramePic, true)
                    ImageUtils.loadImageInPx(
                            helper.getView(R.id.coverFramePic), coverFramePic.toString(),
                            mLiveHeight, mLiveHeight
                    )
                } else {
                    helper.setGone(R.id.coverFramePic, false)
                }
                val isOnlineImage = helper.getView<View>(R.id.isOnlineImage)
                //右上角的tag
                val rightTag = helper.getView<TagView>(R.id.tvRightTag)
                // View holders are recycled, so the corner views are hidden first. Otherwise a
                // cell could keep the tag, online badge or push marker of the item it showed before.
                rightTag.hide()
                isOnlineImage.hide()
                helper.getView<View>(R.id.is_app_push).hide()
                // upRightInfo takes precedence: when it is set, the online badge and push marker
                // stay hidden. The push marker needs living, pcLive exactly false and a non-null
                // onlineUserNum, so a null pcLive does not count.
                if (TextUtils.isEmpty(item.upRightInfo)) {
                    if (item.living) {
                        isOnlineImage.show()
                        val isAppPush = item.pcLive == false && item.onlineUserNum != null
                        if (isAppPush) {
                            helper.getView<View>(R.id.is_app_push).show()
                        } else {
                            helper.getView<View>(R.id.is_app_push).hide()
                        }
                    }
                } else {
                    rightTag.show()
                    rightTag.setProgramTag(true)
                    rightTag.setData(item.upRightInfo)
                }

                val tv_tag = helper.getView<TagView>(R.id.tag_view)
                val rl_star = helper.getView<RelativeLayout>(R.id.rl_star)
                tv_tag.hide()
                rl_star.hide()
                // A positive starCount replaces tag_view with the star row. Counts 2, 3 and 4 get
                // their own images, and 1 or anything above 4 uses the one-star image.
                if (item.starCount > 0) {
                    rl_star.show()
                    tv_tag.hide()
                    val starResId: Int = when (item.starCount) {
                        2 -> R.mipmap.twocontinuousstar
                        3 -> R.mipmap.threecontinuousstar
                        4 -> R.mipmap.forecontinuousstar
                        else -> R.mipmap.onecontinuousstar
                    }

                    val iv = helper.getView<ImageView>(R.id.iv)
                    val sdv = helper.getView<SimpleDraweeView>(R.id.sdv_gift)
                    iv.setImageResource(starResId)
                    // For an image template, the prefix is stripped and the rest is turned into
                    // the image URL; otherwise both star and gift images are hidden.
                    if (item.tagContentTpl.startsWith(BusiConstant.ProgramTagType.IMG))
                    {  //图片
                        iv.show()
                        sdv.show()
                        val imgUrl = item.tagContentTpl.substring(BusiConstant.ProgramTagType.IMG.length)
                        sdv.setImageURI(StringHelper.getOssImgUrl(imgUrl))
                    }else
                    {
                        iv.hide()
                        sdv.hide()
                    }
                } else {
                    rl_star.hide()
                    tv_tag.show()
                    tv_tag.setProgramTag(true)
                    tv_tag.setData(item.tagContentTpl)
                }

                // Looked up as nullable and used through ?., so a layout without this view is
                // tolerated.
                val body_tag_view = helper.getView<TagView?>(R.id.body_tag_view)
                if (item.bodyTagContentTpl.isNotEmpty()) {
                    body_tag_view?.show()
                    body_tag_view?.initReCommTagCTV()
                    body_tag_view?.setData(item.bodyTagContentTpl)
                } else {
                    body_tag_view?.hide()
                }

                val iconList = item.iconList
                val recyclerIcon = helper.getView<RecyclerView>(R.id.recycler_icon)
                if (iconList.isEmpty()) {
                    recyclerIcon.hide()
                } else {
                    recyclerIcon.show()
                    // A new layout manager and adapter are made on each bind; reverseLayout = true
                    // lays the icons out from the right end.
                    recyclerIcon.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, true)
                    val iconAdapter = ProgramIconAdapter()
                    iconAdapter.setNewData(iconList)
                    recyclerIcon.adapter = iconAdapter
                }
                // The same-city list hides the online badge even if it was shown above, and shows
                // the city, or "附近" when cityStr is null.
                if (mTypeCode == "SameProvince") {
                    isOnlineImage.hide()
                    helper.setText(R.id.tv_expand_location, item.cityStr ?: "附近")
                            .setVisible(R.id.tv_expand_location, true)
                    helper.getView<TextView?>(R.id.tv_expand_location)?.apply {
                        setViewBgDrawable(this, "#59000000", 7, ViewOperators.NONE, false, 0f)
                    }
                }

                // The hot count is always visible and shows "0" when hotValue is null.
                helper.setTypeface(R.id.hot_count, getTypeFace()).setVisible(R.id.hot_count, true)
                        .setText(R.id.hot_count, item.hotValue ?: "0")
            }
        }

    // Hands the list adapter to BaseViewActivity.
    override fun getAdapter(): BaseQuickAdapter<*, *> = adapter

    //抽成空数据方法
    override fun getEmptyImage(): Int = R.mipmap.empty_data

    override fun getEmptyMsg(): String = getString(R.string.empty_data)

    override fun isConfigCommonView(): Boolean {
        return true
    }

    // Ends load-more so no further page is requested.
    override fun nextEmpty() {
        adapter.loadMoreEnd()
    }

    // Marks the load-more as failed, so the footer shows its failed state.
    override fun nextError() {
        adapter.loadMoreFail()
    }
}
