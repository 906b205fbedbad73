/*
 * Shows the user's fan badges and joined fan clubs on one screen: a vertical club list whose
 * header holds a horizontal badge strip. The activity sends queries to MyFansViewModel and reacts
 * to its LiveData. result fills both lists on the first load or a refresh, headMoreResult and
 * moreResult append further pages, and finalStatus ends the loading and refresh indicators.
 * Tapping a badge's button asks the ViewModel to change wearing and marks the screen as changed,
 * so onDestroy posts UpdateFansBadgeEvent with the badge picture the badge adapter last recorded.
 * Tapping a club opens the player for its program id.
 */
package com.veldalin.lingmeng.lmcore.controllers.user

import com.alibaba.android.arouter.facade.annotation.Route
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.bean.beans.MyFansInfo
import com.veldalin.lingmeng.common.bean.beans.MyFansItemInfo
import com.veldalin.lingmeng.common.bean.events.UpdateFansBadgeEvent
import com.veldalin.lingmeng.common.recycler.decoration.HorizontalItemDecoration3
import com.veldalin.lingmeng.common.suger.onAdapterChildClickNew
import com.veldalin.lingmeng.common.suger.onAdapterClickNew
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.suger.typeFace
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.MixedUtils
import com.veldalin.lingmeng.common.widgets.EmptyLoadMoreView
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.basic.controllers.BaseViewActivity
import com.veldalin.lingmeng.lmcore.viewmodel.MyFansViewModel
import kotlinx.android.synthetic.main.activity_my_fans.*
import kotlinx.android.synthetic.main.view_my_fans_head.view.*
import org.greenrobot.eventbus.EventBus

@Route(path = "/lmcore/activity/MyFansActivity")
class MyFansActivity : BaseViewActivity() {

    var mViewModel: MyFansViewModel? = null

    /**
     * Set when any badge operation is requested; only then does onDestroy post the badge update
     * event.
     */
    private var mIsChange = false

    override fun getLayoutId(): Int = R.layout.activity_my_fans

    /**
     * clubAdapter is a property initialised at construction, so it already exists here even though
     * it is declared further down. The ViewModel must be created before queryData, because the
     * safe call on mViewModel would silently drop the first query.
     */
    override fun prepareViews(rootView: View, savedInstanceState: Bundle?) {
        MixedUtils.setSwipeRefreshStytle(srl_refresh, this)
        rv_list.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rv_list.adapter = clubAdapter

        prepareViewModel()
        queryData(true)
    }


    override fun initEvents(rootView: View) {
        srl_refresh.setOnRefreshListener {
            // Pull-to-refresh skips the loading overlay because the swipe indicator is already
            // showing; finalStatus clears both.
            queryData(false)
        }
        ivBack.onClickNew {
            finish()
        }
        badgeAdapter.onAdapterChildClickNew { adapter, view, position ->
            if (view != null && view.id == R.id.tv_adorn) {
                val data = badgeAdapter.getItem(position)
                if (data != null) {
                    showLoadingView()
                    // Passes 1 for a badge that is currently worn and 0 otherwise. This handler
                    // does not change the item, so the row keeps its old look until the adapter's
                    // data is replaced.
                    if (data.equipSign) {
                        mViewModel?.operationUserFansBadge(data.programId, 1)
                    } else {
                        mViewModel?.operationUserFansBadge(data.programId, 0)
                    }
                    // The picture is cleared so that the badge adapter can refill it only from an
                    // equipped row bound after this tap. If no such row is bound, the event in
                    // onDestroy carries an empty picture.
                    mCurBadgePic = ""
                    mIsChange = true
                }
            }
        }
        clubAdapter.onAdapterClickNew { adapter, view, position ->
            val data = clubAdapter.getItem(position)
            if (data != null) {
                val intent = ARouter.getInstance().build("/lmcore/activity/PlayerActivity")
                val bundle = Bundle().apply {
                    putInt(IntentParamKey.PROGRAM_ID.name, data.programId)
                }
                intent.with(bundle).navigation()
            }
        }
        // Each load-more request asks for the next club page, whose data arrives through
        // moreResult.
        clubAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            mViewModel?.queryMyFansClubList()
        }, rv_list)
    }

    private fun prepareViewModel() {
        mViewModel = ViewModelProviders.of(this).get(MyFansViewModel::class.java).apply {
            result.observe(this@MyFansActivity, Observer {
                if (it != null) {
                    // The empty state appears only when both lists are non-null and empty. A null
                    // list fails the == true check, so a null badge list with an empty club list
                    // still builds the header.
                    if (it.fansSignList?.isEmpty() == true && it.fansGroupList?.isEmpty() == true) {
                        showErrorView(clubAdapter.data, false, true, true)
                        return@Observer
                    }
                    setHeadViews(it)

                    // A full result replaces the club data rather than appending to it, so refresh
                    // and retry restart paging; fansGroupHasMore decides whether the list keeps
                    // asking for more.
                    clubAdapter.replaceData(it.fansGroupList ?: arrayListOf())
                    if (!it.fansGroupHasMore) {
                        clubAdapter.loadMoreEnd()
                    } else {
                        clubAdapter.loadMoreComplete()
                    }
                }
            })
            errorStatus.observe(this@MyFansActivity, Observer {
                if (it != null) {
                    showErrorView(clubAdapter.data, true)
                }
            })
            finalStatus.observe(this@MyFansActivity, Observer {
                if (it != null) {
                    hideLoadingView()
                    // Clears both the overlay and the swipe indicator, whichever one the query
                    // used.
                    srl_refresh.isRefreshing = false
                }
            })
            headMoreResult.observe(this@MyFansActivity, Observer {
                if (it != null) {
                    // Badge pages are appended, and an empty or null page ends badge paging.
                    if (!it.fansSignList.isNullOrEmpty()) {
                        badgeAdapter.addData(it.fansSignList ?: arrayListOf())
                        if (!it.fansSignHasMore) {
                            badgeAdapter.loadMoreEnd()
                        } else {
                            badgeAdapter.loadMoreComplete()
                        }
                    } else {
                        badgeAdapter.loadMoreEnd()
                    }
                }
            })
            headMoreErrorStatus.observe(this@MyFansActivity, Observer {
                if (it != null) {
                    // A failed badge page ends paging rather than marking a failure, so the strip
                    // offers no retry until the next full load.
                    badgeAdapter.loadMoreEnd()
                }
            })
            moreResult.observe(this@MyFansActivity, Observer {
                if (it != null) {
                    // Follows the same rule as badge pages: append when the page is non-empty,
                    // otherwise stop paging.
                    if (!it.fansGroupList.isNullOrEmpty()) {
                        clubAdapter.addData(it.fansGroupList ?: arrayListOf())
                        if (!it.fansGroupHasMore) {
                            clubAdapter.loadMoreEnd()
                        } else {
                            clubAdapter.loadMoreComplete()
                        }
                    } else {
                        clubAdapter.loadMoreEnd()
                    }
                }
            })
        }
    }

    /**
     * isShowLoading is true for the first load and for retry, and false for pull-to-refresh.
     */
    private fun queryData(isShowLoading: Boolean) {
        if (isShowLoading) {
            showLoadingView()
        }
        mViewModel?.queryMyFansGroup()
    }

    /**
     * Runs on every full result: it updates both counts, resets the badge strip to its first item
     * with fresh contents, and attaches the header only once.
     */
    private fun setHeadViews(data: MyFansInfo) {
        with(mHeadView) {
            tv_badge_count?.text = "我的粉丝牌子(${data.fansSignCount})"
            tv_fans_count?.text = "我加入的粉丝团(${data.fansGroupCount})"
            // The lazy header setup already adds one decoration, so this check keeps refreshes
            // from stacking extra spacing.
            if (rv_badge_list != null && rv_badge_list.itemDecorationCount <= 0) {
                rv_badge_list.addItemDecoration(
                    HorizontalItemDecoration3(
                        DensityUtils.dp2px(10f)
                    )
                )
            }
            rv_badge_list?.scrollToPosition(0)
            badgeAdapter.replaceData(data.fansSignList ?: arrayListOf())
            // mHeadView is a single lazily inflated instance; adding it only when no header exists
            // keeps repeated results from inserting it twice.
            if (clubAdapter.headerLayoutCount <= 0) {
                clubAdapter.addHeaderView(mHeadView)
            }
            if (!data.fansSignHasMore) {
                badgeAdapter.loadMoreEnd()
            } else {
                badgeAdapter.loadMoreComplete()
            }
        }
    }

    override fun onClickRetry() {
        queryData(true)
    }

    /**
     * These overrides point the base activity at the club list and at its load-more end and
     * failure calls.
     */
    override fun getAdapter(): BaseQuickAdapter<*, *> = clubAdapter

    override fun nextEmpty() {
        clubAdapter.loadMoreEnd()
    }

    override fun nextError() {
        clubAdapter.loadMoreFail()
    }

    override fun isConfigCommonView(): Boolean = true

    override fun getEmptyMsg(): String = "暂无加入的粉丝团"


    /**
     * Two gradient stops, painted left to right on each club's progress bar.
     */
    private val progressColour by lazy {
        intArrayOf(
            GlobalUtils.formatColor("#FFD574"),
            GlobalUtils.formatColor("#FF5497")
        )
    }

    /**
     * Inflated on first use in setHeadViews, which runs after prepareViewModel, so the badge
     * load-more callback finds mViewModel set. EmptyLoadMoreView replaces the default footer for
     * the horizontal strip, and later badge pages arrive through headMoreResult.
     */
    private val mHeadView by lazy {
        LayoutInflater.from(this).inflate(R.layout.view_my_fans_head, null).apply {
            rv_badge_list?.run {
                layoutManager =
                    LinearLayoutManager(this@MyFansActivity, LinearLayoutManager.HORIZONTAL, false)
                if (itemDecorationCount <= 0) {
                    addItemDecoration(
                        HorizontalItemDecoration3(
                            DensityUtils.dp2px(10f)
                        )
                    )
                }
                adapter = badgeAdapter
                badgeAdapter.setLoadMoreView(EmptyLoadMoreView())
                badgeAdapter.setOnLoadMoreListener({
                    mViewModel?.queryMyFansSignList()
                }, this@run)
            }
        }
    }

    /**
     * Written by MyFansBadgeAdapter while it binds an equipped badge, cleared on each badge tap,
     * and posted in onDestroy.
     */
    var mCurBadgePic = ""

    private val badgeAdapter = MyFansBadgeAdapter(
        this, R.layout.item_my_fans_badge_list
    )

    /**
     * Binds one joined club: avatar, live markers, name, level images, experience bar and
     * counters.
     */
    private val clubAdapter = object :
        BaseQuickAdapter<MyFansItemInfo, BaseViewHolder>(R.layout.item_my_fans_club_list) {
        override fun convert(helper: BaseViewHolder?, item: MyFansItemInfo?) {
            if (helper != null && item != null) {
                with(helper) {
                    val rootView = getView<View>(R.id.cl_club_root)
                    rootView.setViewBgDrawable(
                        "#F3F5F9", 10, ViewOperators.NONE
                    )
                    val clubHead = getView<SimpleDraweeView>(R.id.sdv_club_head)
                    ImageUtils.loadImage(clubHead, item.headPic, 60f, 60f)
                    if (item.livingStatus) {
                        setVisible(R.id.iv_living_bg, true).setVisible(
                            R.id.lottie_living, true
                        )
                    } else {
                        // setGone with false hides both live markers with GONE so they take up no
                        // space, whereas setVisible with false would only make them invisible.
                        setGone(R.id.iv_living_bg, false).setGone(
                            R.id.lottie_living, false
                        )
                    }
                    setText(R.id.tv_club_name, "${item.groupName}的粉丝团")
                    val groupType = getView<SimpleDraweeView>(R.id.sdv_group_type)
                    ImageUtils.loadImage(groupType, item.fansGroupTypePic, 40f, 16f)
                    if (item.fansSignPic.isNotEmpty()) {
                        setVisible(R.id.sdv_badge, true)
                        val badge = getView<SimpleDraweeView>(R.id.sdv_badge)
                        ImageUtils.loadImage(badge, item.fansSignPic, 57f, 16f)
                    } else {
                        setGone(R.id.sdv_badge, false)
                    }
                    if (item.fansTitle.isEmpty()) {
                        setGone(R.id.sdv_tag, false)
                    } else {
                        setVisible(R.id.sdv_tag, true)
                        val tag = getView<SimpleDraweeView>(R.id.sdv_tag)
                        ImageUtils.loadImage(tag, item.fansTitle, 40f, 16f)
                    }

                    val progressBg = getView<View>(R.id.bg_progress)
                    val progress = getView<View>(R.id.progress)

                    progressBg.setViewBgDrawable("#D7DEEC", 8, ViewOperators.NONE)

                    progress.setViewBgDrawable(
                        progressColour,
                        8,
                        ViewOperators.NONE,
                        GradientDrawable.Orientation.LEFT_RIGHT
                    )
                    val layoutParams = (progress.layoutParams as? RelativeLayout.LayoutParams)
                    // Both experience values being null is read as the top level: the bar gets a
                    // fixed 100dp width and the full-level label.
                    if (item.currentExp == null && item.nextLevelExp == null) {
                        layoutParams?.width = DensityUtils.dp2px(100f)
                        progress.layoutParams = layoutParams
                        setText(R.id.tv_progress, "已满级")
                    } else {
                        val current = item.currentExp ?: 0
                        val next = item.nextLevelExp ?: 0
                        setText(R.id.tv_progress, "$current/$next")
                        // A current value of zero or below gives an empty bar, and so does a zero
                        // target, which also avoids dividing by zero.
                        if (current <= 0) {
                            layoutParams?.width = 0
                            progress.layoutParams = layoutParams
                        } else {
                            if (next != 0) {
                                // 等背景测量完成后按比例设置进度宽度
                                progressBg.post {
                                    // Example: current 30 and next 120 give a percent of 25, and
                                    // with a 400px background the bar is 100px wide. Integer
                                    // division truncates, so 1 of 3 gives 33.
                                    val percent = current * 100 / next
                                    val fullProgressWidth = percent * (progressBg?.width ?: 0) / 100
                                    layoutParams?.width = fullProgressWidth
                                    progress?.layoutParams = layoutParams
                                }
                            } else {
                                layoutParams?.width = 0
                                progress.layoutParams = layoutParams
                            }
                        }
                    }

                    // 当为 Complete 时，任务一栏显示勾勾
                    setText(R.id.tv_club, "${item.groupMemberCount}")
                        .setTypeface(R.id.tv_club, typeFace)
                        .setText(R.id.tv_intimate, item.intimate)
                        .setTypeface(R.id.tv_intimate, typeFace)
                        .setText(R.id.tv_clock_in, "${item.clockInDayCount}")
                        .setTypeface(R.id.tv_clock_in, typeFace)
                        .setTypeface(R.id.tv_task, typeFace)
                    // Any value other than First, Second or Third shows the completed label, but
                    // only exactly "Complete" gets the check icon below.
                    setText(R.id.tv_task, when (item.hotTaskPeriod) {
                            "First" -> "一星挑战"
                            "Second" -> "两星挑战"
                            "Third" -> "三星挑战"
                            else -> {//"Complete"
                                "已完成"
                            }
                        }
                    )
                    when(item.hotTaskPeriod){
                        "Complete" -> {
                            val taskText = getView<TextView>(R.id.tv_task)
                            val drawable = taskText.context?.resources?.getDrawable(R.mipmap.lm_core_icon_fans_v3_got)
                            // setCompoundDrawables draws with the drawable's own bounds, so they
                            // are set to its minimum size first. The else branch clears the icon
                            // so that a recycled row does not keep it.
                            drawable?.setBounds(0,0,drawable.minimumWidth, drawable.minimumHeight)
                            taskText.setCompoundDrawables(drawable,null,null,null)
                        }
                        else -> {
                            val taskText = getView<TextView>(R.id.tv_task)
                            taskText.setCompoundDrawables(null,null,null, null)
                        }
                    }

                }
            }
        }
    }

    /**
     * Posted only if a badge operation was requested, carrying the last recorded picture, which
     * may be empty.
     */
    override fun onDestroy() {
        super.onDestroy()
        if(mIsChange){
            EventBus.getDefault().post(UpdateFansBadgeEvent(mCurBadgePic))
        }
    }
}
