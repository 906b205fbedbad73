/*
 * Shows a fan-group task list in a RecyclerView, and gives the first row a six-segment check-in
 * progress bar drawn from mDataSource. A load starts at onClickRetry, which asks the
 * fragment-scoped FansV3ViewModel for tasks. The taskResult observer stores the result in
 * mDataSource and replaces the adapter data, then convert binds each row. Row clicks act only for
 * logged-in group members on tasks not yet achieved, and they post events to the activity-scoped
 * PlayerViewModel and FansV3ViewModel. A refreshStatus flag shared through the activity either
 * reloads the list at once or defers the reload until the page is shown again.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.fans.v3

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.base.BaseViewFragment
import com.veldalin.lingmeng.common.bean.beans.BottomActionBean
import com.veldalin.lingmeng.common.bean.beans.FansGroupV3TaskInfo
import com.veldalin.lingmeng.common.bean.beans.FansGroupV3TaskItemInfo
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.suger.onAdapterClickNew
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.FansClubViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.FansV3ViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.NewFansClubViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColor

@Deprecated("弃用")
class FansV3GroupTaskFragment : BaseViewFragment() {

    /**
     * Fragment-scoped model that runs the task query and reports the result, error and final
     * (loading-finished) states.
     */
    private var mViewModel: FansV3ViewModel? = null

    /**
     * Holds the check-in calls and results, and is filled with a NewFansClubViewModel, which must
     * therefore be a FansClubViewModel subtype.
     */
    private var mFansClubViewModel: FansClubViewModel? = null

    /**
     * Latest task result, set together with the adapter data, and read later by the first row's
     * posted progress-bar code.
     */
    var mDataSource: FansGroupV3TaskInfo? = null

    /**
     * Set when a refresh arrives while the page is hidden after a first load, and consumed once by
     * onPageShow.
     */
    private var mIsNeedRefresh = false

    override fun lazyLoadData() {
        onClickRetry()
    }

    override fun onPageShow() {
        super.onPageShow()
        if (mIsNeedRefresh) {
            // Cleared only after the reload starts, so one hidden-time refresh request gives
            // exactly one reload on show.
            onClickRetry()
            mIsNeedRefresh = false
        }
    }

    override fun getLayoutId(): Int = R.layout.view_recyclerview

    override fun prepareViews(rootView: View, savedInstanceState: Bundle?) {
        view!!.findViewById<RecyclerView>(R.id.rvList).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        view!!.findViewById<RecyclerView>(R.id.rvList).adapter = adapter

        prepareViewModel()
        prepareEvents()
    }

    /**
     * Every row uses item_fans_v3_task, and only adapter position 0 shows the progress list and
     * heart views.
     */
    private val adapter = object : BaseQuickAdapter<FansGroupV3TaskItemInfo, BaseViewHolder>(R.layout.item_fans_v3_task) {

        override fun convert(helper: BaseViewHolder?, item: FansGroupV3TaskItemInfo?) {
            if (helper != null && item != null) {
                val clTaskRoot = helper.getView<View>(R.id.cl_task_root)
                clTaskRoot.setViewBgDrawable("#2C163F", 10, ViewOperators.NONE)

                if (helper.adapterPosition == 0) {
                    helper.setVisible(R.id.ll_progress_list, true)
                    helper.setVisible(R.id.ladv_heart, true)
                    val bgProgress = helper.getView<View>(R.id.bg_progress)
                    val progress = helper.getView<View>(R.id.progress)
                    bgProgress.setViewBgDrawable("#210A35", 2, ViewOperators.NONE)
                    progress.setViewBgDrawable(FansV3ClubDialogFragment.progressColour, 2, ViewOperators.NONE, GradientDrawable.Orientation.LEFT_RIGHT)

                    //设置进度条 长度
                    bgProgress.post {
                        try {
                            val width = bgProgress.width
                            //每个间隔的宽度
                            val itemWidth = width / 6
                            mDataSource?.let {
                                //进度条结束的index
                                var progressIndex = -1
                                var step = 0
                                var dur = 0
                                var pre = 0
                                // Picks the first title whose threshold is at or above the current
                                // day count, and within it gets step (segment length) and dur
                                // (days into it). Example: thresholds 1,3,7,15,30,60 and count 5
                                // give index 2, pre 3, step 4, dur 2.
                                it.fansTitleList.forEachIndexed { index, bean ->
                                    if (index > 0) {
                                        pre = it.fansTitleList[index - 1].clockInDayCount
                                    }
                                    //第一个时或者 是最后一个 判定
                                    if (progressIndex == -1 && it.clockInDayCount <= bean.clockInDayCount) {
                                        progressIndex = index
                                        step = bean.clockInDayCount - pre
                                        dur = it.clockInDayCount - pre
                                    } else if (progressIndex == -1 && index == it.fansTitleList.size - 1 && it.clockInDayCount > bean.clockInDayCount) {
                                        progressIndex = index
                                        step = bean.clockInDayCount - pre
                                        dur = it.clockInDayCount - pre
                                    }
                                    // Indices 5 and up all write into the sixth slot, so with more
                                    // than six titles the last one wins.
                                    when (index) {
                                        0 -> {
                                            setTextView(helper.getView(R.id.tv_title_1), helper.getView(R.id.tv_day_1), it.clockInDayCount, bean)
                                        }
                                        1 -> {
                                            setTextView(helper.getView(R.id.tv_title_2), helper.getView(R.id.tv_day_2), it.clockInDayCount, bean)
                                        }
                                        2 -> {
                                            setTextView(helper.getView(R.id.tv_title_3), helper.getView(R.id.tv_day_3), it.clockInDayCount, bean)
                                        }
                                        3 -> {
                                            setTextView(helper.getView(R.id.tv_title_4), helper.getView(R.id.tv_day_4), it.clockInDayCount, bean)
                                        }
                                        4 -> {
                                            setTextView(helper.getView(R.id.tv_title_5), helper.getView(R.id.tv_day_5), it.clockInDayCount, bean)
                                        }
                                        else -> {
                                            setTextView(helper.getView(R.id.tv_title_6), helper.getView(R.id.tv_day_6), it.clockInDayCount, bean)
                                        }
                                    }

                                }
                                // An empty title list leaves the index at -1, so it falls back to
                                // 0, and with dur still 0 the bar gets width 0.
                                if (progressIndex == -1) {
                                    progressIndex = 0
                                }
                                // Starts from the full width of every segment before the chosen
                                // one.
                                var fl = progressIndex * itemWidth
                                val params = progress.layoutParams as? FrameLayout.LayoutParams
                                if (dur <= 0) {
                                    params?.width = 0
                                    progress.layoutParams = params
                                } else if (step != 0) {
                                    // Integer percent of the segment. With dur 2, step 4 and
                                    // itemWidth 100 this gives 50, so fl becomes 200 + 50 = 250.
                                    val progressWidth = ((dur * 100 / step) * itemWidth) / 100

                                    fl += progressWidth
                                    //设置 进度条 长度，不超过背景宽度
                                    fl = if (fl > bgProgress.width) {
                                        bgProgress.width
                                    } else {
                                        fl
                                    }

                                    params?.width = fl
                                    progress.layoutParams = params
                                } else {
                                    params?.width = 0
                                    progress.layoutParams = params
                                }

                            }
                        } catch (e: Exception) {
                            // Any exception while building the bar is only printed, and the
                            // progress view keeps its previous width.
                            e.printStackTrace()
                        }
                    }


                } else {
                    // setGone with false hides these views so they take no space in rows after the
                    // first.
                    helper.setGone(R.id.ll_progress_list, false)
                    helper.setGone(R.id.ladv_heart, false)
                }

                // The finished/total suffix appears only when the task has a positive total count.
                helper.setText(R.id.tv_title, if (item.totalTaskCount > 0) {
                    item.description + "(${item.finishTaskCount}/${item.totalTaskCount})"
                } else {
                    item.description
                })
                        .setText(R.id.tv_desc, item.achievedInfo)
                ImageUtils.loadImage(helper.getView(R.id.sdv_image), item.pic, 40f, 40f)

                val ivBg = helper.getView<ImageView>(R.id.iv_bg)
                val ivStatus = helper.getView<TextView>(R.id.btn_status)
                // Membership is read at bind time, so a change in group status shows only after
                // the rows are rebound.
                val groupInfo = mMainViewModel?.groupResult?.value
                // Default button label by task type, and an unknown type gets an empty label. Both
                // may be overwritten below for achieved or check-in states.
                when (item.intimateType) {
                    "ClockIn" -> {
                        ivStatus.setText("打卡")
                    }
                    "ChatTimes" -> {
                        ivStatus.setText("去聊天")
                    }
                    "ShareTimes" -> {
                        ivStatus.setText("去分享")
                    }
                    "SendGift" -> {
                        ivStatus.setText("去打赏")
                    }
                    "WatchTime" -> {
                        ivStatus.setText("去观看")
                    }
                    else -> {
                        ivStatus.setText("")
                    }

                }



                // Logged-out users and non-members get the grey style but keep the type label.
                // This matches the click guard, which ignores them.
                if (!GlobalUtils.checkLoginNoJump() || groupInfo == null || !groupInfo.groupMember) {
                    ivBg.backgroundResource = R.drawable.lm_core_bg_shape_fans_v3_2
                    ivStatus.textColor = GlobalUtils.formatColor("#97969D")
                } else {
                    // Achieved tasks lose the button background and show the completed label,
                    // whatever their type.
                    if (item.achieved) {
                        ivStatus.textColor = GlobalUtils.formatColor("#97969D")
                        ivBg.backgroundDrawable = null
                        ivStatus.setText("已完成")
                    } else {
                        // An open check-in task gets the image button with white text, and other
                        // open tasks get gold text on the shape background.
                        if (item.intimateType == "ClockIn") {
                            ivBg.backgroundResource = R.mipmap.lm_core_bg_fans_v3_button
                            ivStatus.textColor = GlobalUtils.getColor(R.color.white)
                            ivStatus.setText("打卡")
                        } else {
                            ivStatus.textColor = GlobalUtils.formatColor("#D0A94C")
                            ivBg.backgroundResource = R.drawable.lm_core_bg_shape_fans_v3
                        }
                    }
                }


            }
        }

        // Writes the title and its threshold in days. The star and text turn yellow once
        // curDayCount reaches the threshold and stay grey otherwise, and setBounds is required
        // because setCompoundDrawables draws with the drawable's existing bounds.
        fun setTextView(textView: TextView, textView1: TextView, curDayCount: Int, itemInfo: FansGroupV3TaskItemInfo) {
            textView.setText(itemInfo.fansTitle)
            textView1.setText("${itemInfo.clockInDayCount}天")
            if (curDayCount >= itemInfo.clockInDayCount) {
                val yellowStar = CommonInit.getInstance().getApp().resources.getDrawable(R.mipmap.lm_core_icon_fans_v3_task_yellow)
                yellowStar.setBounds(0, 0, yellowStar.minimumWidth, yellowStar.minimumHeight)
                textView.textColor = GlobalUtils.formatColor("#FFF9E0")
                textView.setCompoundDrawables(yellowStar, null, null, null)
            } else {
                val yellowStar = CommonInit.getInstance().getApp().resources.getDrawable(R.mipmap.lm_core_icon_fans_v3_task_gray)
                yellowStar.setBounds(0, 0, yellowStar.minimumWidth, yellowStar.minimumHeight)
                textView.textColor = GlobalUtils.formatColor("#97969D")
                textView.setCompoundDrawables(yellowStar, null, null, null)
            }
        }
    }

    private fun prepareViewModel() {
        mViewModel = ViewModelProviders.of(this).get(FansV3ViewModel::class.java)

        // Null results are ignored, and the list is replaced as a whole while mDataSource is
        // updated, so the progress bar and the rows come from the same result.
        mViewModel?.taskResult?.observe(this, Observer {
            if (it != null) {
                mDataSource = it
                adapter.replaceData(it.intimateList)
            }

        })

        // Shows the error view over whatever data the adapter currently holds.
        mViewModel?.refreshErrorStatus?.observe(this, Observer {
            if (it != null) {
                showErrorView(adapter.data, true)
            }
        })
        // Hides the loading view started in onClickRetry once the query ends, whether it succeeded
        // or failed.
        mViewModel?.finalStatus?.observe(this, Observer {
            if (it != null) {
                hideLoadingView()
            }
        })

        mFansClubViewModel = ViewModelProviders.of(this).get(NewFansClubViewModel::class.java)

        // A successful check-in sets the shared refreshStatus, which this fragment also observes
        // below, so the task list reloads. It also signals fansClubEvent with 1.
        mFansClubViewModel?.dakaSuccess?.observe(this, Observer {
            if (it != null) {
                logger.info("打卡成功")
                mMainViewModel?.refreshStatus?.value = true
                mPlayerViewModel?.fansClubEvent?.value = 1
            }
        })

        // Passes the check-in result to the player model so the dialog shown for it gets the data.
        mFansClubViewModel?.clockInResult?.observe(this, Observer {
            if (it != null) {
                mPlayerViewModel?.showClockInDialog?.value = it
            }
        })



        // Activity-scoped models, which stay null if there is no activity. Every use is null-safe,
        // so the related actions become no-ops, and programId falls back to 0.
        activity?.let {
            mMainViewModel = ViewModelProviders.of(it).get(FansV3ViewModel::class.java)
            // When the page is visible it reloads at once. When hidden it defers the reload, but
            // only after a first load, since the lazy load fetches anyway. The flag is not reset
            // here.
            mMainViewModel?.refreshStatus?.observe(this, Observer {
                if (it == true) {
                    if (isShowPage) {
                        onClickRetry()
                    } else {
                        if (mHasLoadedOnce) {
                            mIsNeedRefresh = true
                        }
                    }
                }

            })
            mPlayerViewModel = ViewModelProviders.of(it).get(PlayerViewModel::class.java)
        }


    }

    private var mMainViewModel: FansV3ViewModel? = null

    private var mPlayerViewModel: PlayerViewModel? = null


    /**
     * The click handler repeats the bind-time guard and also skips achieved tasks. Non-check-in
     * types post a player event and then set dismissStatus, and unknown types do nothing.
     */
    private fun prepareEvents() {

        //点击事件
        adapter.onAdapterClickNew { helper, view, position ->
            val item = adapter.getItem(position)
            val groupInfo = mMainViewModel?.groupResult?.value
            if (item != null && !item.achieved && GlobalUtils.checkLoginNoJump() && groupInfo != null && groupInfo.groupMember) {
                when (item.intimateType) {
                    "ClockIn" -> {
                        // Check-in does not dismiss, and its outcome arrives through dakaSuccess
                        // and clockInResult.
                        mFansClubViewModel?.daka(mPlayerViewModel?.programId ?: 0)
                    }
                    "ChatTimes" -> {
                        val data = BottomActionBean()
                        // Opens the chat input box with an empty preset value.
                        data.type = "CHAT_INPUT_BOX"
                        data.actionValue = ""
                        mPlayerViewModel?.actionBeanData?.value = data
                        mMainViewModel?.dismissStatus?.value = true
                    }
                    "ShareTimes" -> {
                        mPlayerViewModel?.shareView?.value = true
                        mMainViewModel?.dismissStatus?.value = true
                    }
                    "SendGift" -> {
                        mPlayerViewModel?.giftView?.value = true
                        mMainViewModel?.dismissStatus?.value = true
                    }
                    "WatchTime" -> {
                        // Watching needs no player event, so this only dismisses.
                        mMainViewModel?.dismissStatus?.value = true
                    }
                }

            }
        }
    }


    /**
     * Returns the same adapter instance that the list uses.
     */
    override fun getAdapter(): BaseQuickAdapter<*, *> {
        return adapter
    }


    /**
     * Shows loading over flRootView and queries with the player's programId, or 0 when the player
     * model is missing.
     */
    override fun onClickRetry() {
        showLoadingView(view!!.findViewById<FrameLayout>(R.id.flRootView))
        mViewModel?.queryFansGroupTask(mPlayerViewModel?.programId ?: 0)
    }

    override fun isConfigCommonView(): Boolean = true
}
