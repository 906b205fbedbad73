/*
 * Shows a floating red-packet badge in the live player with a countdown, an optional sender
 * nickname and avatar, and a count badge. All of this is driven by LiveData from a
 * YearRedPackageViewModel scoped to the hosting PlayerActivity. Callers push results through
 * showViews, and the observers registered in initViewModel update the widgets and show or hide the
 * whole view. A tap asks unregistered users to log in and otherwise opens the view model's dialog,
 * while an open request coming back from the view model is relayed to the PlayerViewModel. Queued
 * layout data is cleared whenever the view hides, is cleared or leaves the window.
 */
package com.veldalin.lingmeng.lmcore.basic.utils.grandceremony

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.bean.beans.YearRedPackageResult
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.TimeUtils
import com.veldalin.lingmeng.common.utils.ULog
import com.veldalin.lingmeng.common.utils.showLoginDialogFragment
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.basic.utils.grandceremony.viewmodel.YearRedPackageViewModel
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel

import kotlinx.android.synthetic.main.view_rp.view.*

class YearRedPackageGroupView : ConstraintLayout {

    // If the context is not a PlayerActivity, initViewModel leaves both view models null, so every
    // later call made through them does nothing.
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViewModel()
        LayoutInflater.from(context).inflate(R.layout.view_rp, this)

        tv_nickname.setViewBgDrawable("#FFCC00", 8, ViewOperators.NONE)

        this.onClickNew {
            // Unregistered users get the login dialog instead of the red-packet dialog.
            if (SessionUtils.isRegUser.not()) {
                showLoginDialogFragment()
                return@onClickNew
            }
            viewmodel?.openDialog()
        }
    }

    private var playerViewModel: PlayerViewModel? = null
    private var viewmodel: YearRedPackageViewModel? = null
    private val logger = ULog.getLogger("YearRedPackageGroupView")

    private var mResult: YearRedPackageResult? = null

    private fun initViewModel() {
        (context as? PlayerActivity)?.run {
            playerViewModel = ViewModelProviders.of(this@run).get(PlayerViewModel::class.java)
            viewmodel = ViewModelProviders.of(this@run).get(YearRedPackageViewModel::class.java)
            viewmodel?.changeRPLayoutTime?.observe(this, Observer {
                it?.run {
                    setTime(this)
                    // An empty nickname hides the label entirely.
                    if (this.nickname.length == 0) {
                        tv_nickname.hide()
                    } else {
                        tv_nickname.show()
                        // Names of five or more characters are cut to their first four plus an
                        // ellipsis, so "abcdef" becomes "abcd...", while a four-character name is
                        // shown whole.
                        tv_nickname.text = if (this.nickname.length >= 5) {
                            this.nickname.substring(0, 4) + "..."
                        } else {
                            this.nickname
                        }
                    }
                    // An empty headPic hides the avatar; otherwise it is loaded at a 14 by 14
                    // size.
                    if (this.headPic.length == 0) {
                        sdv_head.hide()
                    } else {
                        sdv_head.show()
                        ImageUtils.loadImage(sdv_head, this.headPic, 14f, 14f)
                    }
                }
            })
            viewmodel?.changeRPCount?.observe(this, Observer {
                it?.run {
                    setCount(this)
                }
            })
            viewmodel?.isShowRPLayoutView?.observe(this, Observer {
                it?.run {
                    // True marks the red packet as open in the view model and shows this view;
                    // false drops the queued layout data before hiding.
                    if (this) {
                        viewmodel?.isOpenRP = true
                        logger.info("展现View")
                        this@YearRedPackageGroupView.show()
                    } else {
                        viewmodel?.clearLayoutDatas()
                        logger.info("隐藏View")
                        this@YearRedPackageGroupView.hide()
                    }
                }
            })
            viewmodel?.syncRPInfo?.observe(this, Observer {
                it?.run {
                    logger.info("当前浮层红包信息 -> ${it.redId}")
                    // The synced info is handed back to the view model through syncLayoutResult.
                    viewmodel?.syncLayoutResult(this)
                }
            })
            viewmodel?.openRPFragment?.observe(this, Observer {
                it?.run {
                    // Only true is relayed to the player's view model; false is ignored.
                    if (this) {
                        playerViewModel?.openRPFragment?.value = this
                    }
                }
            })
        }
    }


    private fun setTime(result: YearRedPackageResult) {
        mResult = result
        // Zero or negative seconds show a fixed 00:00; otherwise the seconds are converted to
        // milliseconds for formatTime, so 90 becomes 90000.
        if (result.seconds <= 0) {
            tvRPTime.text = "00:00"
        } else {
            tvRPTime.text = TimeUtils.formatTime((result.seconds) * 1000)
        }
    }

    private fun setCount(count: Int) {
        // The badge is shown first and hidden again for counts of 0 or 1, so it stays visible only
        // for 2 or more; for example, a count of 3 shows "3".
        tvRPPointMsg.show()
        if (count <= 1) {
            tvRPPointMsg.hide()
        } else {
            tvRPPointMsg.text = count.toString()
        }
    }


    fun setProgramId(pid: Int) {
        viewmodel?.setProgramId(pid)
    }

    fun showViews(result: YearRedPackageResult) {
        // Registered anchors never get the red-packet layout, and the result is dropped.
        if (SessionUtils.isRegUser && SessionUtils.userType == BusiConstant.UserType.anchor) {
            return
        }
        viewmodel?.pushYearLayoutData(result)
    }

    fun showViews(results: ArrayList<YearRedPackageResult>) {
        if (SessionUtils.isRegUser && SessionUtils.userType == BusiConstant.UserType.anchor) {
            return
        }
        // An empty list is not pushed to the view model.
        if (results.isEmpty()) {
            return
        }
        viewmodel?.pushYearLayoutDatas(results)
    }

    fun clearAll() {
        viewmodel?.clearLayoutDatas()
        this.hide()
    }

    override fun onDetachedFromWindow() {
        // Queued layout data is dropped whenever the view leaves the window.
        viewmodel?.clearLayoutDatas()
        super.onDetachedFromWindow()
    }
}
