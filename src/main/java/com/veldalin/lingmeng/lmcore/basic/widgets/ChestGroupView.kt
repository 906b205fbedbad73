/*
 * Shows a chest widget on the player screen, driven by view models shared with the hosting
 * PlayerActivity. It observes PlayerChestViewModel's LiveData to show or hide itself, update the
 * count badge, countdown and icon, forward dialog state to PlayerViewModel, run a two-second
 * loading bar and show error toasts. A tap from a registered user requests a box, and incoming
 * chest content strings are parsed into PlayerBoxBean items and pushed to the view model. The
 * animator's running state gates both taps and the countdown display.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets

import android.animation.ValueAnimator
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.LinearInterpolator

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.veldalin.lingmeng.common.bean.beans.PlayerBoxBean
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.TimeUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.common.utils.ULog
import com.veldalin.lingmeng.common.utils.showLoginDialogFragment
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerChestViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel

import kotlinx.android.synthetic.main.view_chest.view.*

import org.jetbrains.anko.imageResource

class ChestGroupView @JvmOverloads
constructor(
        context: Context,
        attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    // Created on the first loading animation and reused after that, then dropped on detach. While
    // it runs, taps are ignored and time updates leave the wait view in place.
    private var mAnimator: ValueAnimator? = null

    private val logger = ULog.getLogger("ChestGroupView")

    // Both view models are activity-scoped and stay null unless the context is a PlayerActivity,
    // so every call on them is a safe call that does nothing otherwise.
    private var viewmodel: PlayerChestViewModel? = null

    private var playerViewModel: PlayerViewModel? = null

    init {
        initViewModel()

        if (!isInEditMode && context != null) {
            LayoutInflater.from(context).inflate(R.layout.view_chest, this)

            // The countdown and the wait group both start hidden; setCurrentBoxTime or the
            // animation reveals them later.
            tvChestTime.hide()
            gpChestWaitView.hide()
            onClickNew {
                //首先确保已登录
                if (!SessionUtils.getIsRegUser()) {
                    // Unregistered users only get the login dialog and no box request is made.
                    showLoginDialogFragment()
                    return@onClickNew
                }

                if (mAnimator?.isRunning == true)
                    return@onClickNew

                // In a theme room the request carries the programId from themeRoomVO; otherwise
                // the no-argument request is used.
                if (playerViewModel?.isThemeRoom() == true) {
                    viewmodel?.getBoxRequest(playerViewModel?.themeRoomVO?.value?.programId)
                } else {
                    viewmodel?.getBoxRequest()
                }
            }
        }
    }

    private fun initViewModel() {
        val context = context

        // Using the activity as the owner means these are the same view model instances the rest
        // of the activity sees, and observers live as long as the activity's lifecycle.
        if (context is PlayerActivity) {
            //获得
            playerViewModel = ViewModelProviders.of(context).get(PlayerViewModel::class.java)
            viewmodel = ViewModelProviders.of(context).get(PlayerChestViewModel::class.java)

            viewmodel?.apply {
                //是否显示View
                isShowGroupView.apply {
                    observe(context, Observer {
                        it?.let {
                            // Null values are skipped; true shows the view and false runs
                            // clearAll, which also hides it.
                            if (it == true) {
                                logger.info("展现宝箱浮层View")
                                show()
                            } else if (it == false) {
                                logger.info("隐藏宝箱浮层View")
                                clearAll()
                            }
                        }
                    })
                }
                //当前存储宝箱的数量变化
                changeBoxCount.apply {
                    observe(context, Observer {
                        it?.let {
                            setCurrentBoxCount(it)
                        }
                    })
                }
                changeBoxTime.apply {
                    observe(context, Observer {
                        it?.let {
                            setCurrentBoxTime(it)
                        }
                    })
                }
                syncBoxDialogView.apply {
                    observe(context, Observer {
                        it?.let {
                            // Forwards the value to openBoxFragment, so the box dialog is driven
                            // from the player-level view model.
                            playerViewModel?.openBoxFragment?.apply {
                                value = it
                            }
                        }
                    })
                }
                startAnimation.apply {
                    observe(context, Observer {
                        it?.let {
                            // Only true starts the animation; false is ignored because the
                            // animation ends on its own.
                            if (it) {
                                startLoadingAnimation()
                            }
                        }
                    })
                }
                errorToast.apply {
                    observe(context, Observer {
                        it?.let {
                            // Empty messages produce no toast.
                            if(it.isNotEmpty())
                                ToastUtils.show(it)
                        }
                    })
                }
            }
        }
    }

    /**
     * 设置当前的房间ID
     */
    fun setProgramId(pid: Int) {
        viewmodel?.programId = pid
    }

    /**
     * 设置默认宝箱
     */
    fun setBox(info: PlayerBoxBean) {
        viewmodel?.pushBoxData(info)
    }

    // Entries are separated by commas, for example "3_60_120,4_30_90" gives two boxes pushed
    // together through setBoxList, while a single entry goes through setBox. Entries that parse to
    // null are dropped, and if none survive nothing is pushed.
    fun handleChestContent(content: String) {
        if (TextUtils.isEmpty(content)) {
            logger.info("chest content is empty")
            return
        }
        try {
            if (content.contains(",")) {
                val boxList = arrayListOf<PlayerBoxBean>()
                //包含有","时 说明是多个宝箱
                val spiltList = content.split(",")
                if (spiltList.isNotEmpty()) {
                    spiltList.forEach {
                        val box = handleOneBox(it)
                        box?.apply {
                            boxList.add(this)
                        }
                    }
                }
                if (boxList.isNotEmpty()) {
                    setBoxList(boxList)
                }
            } else {
                val box = handleOneBox(content)
                box?.apply {
                    setBox(this)
                }
            }

        } catch (e: Exception) {
            // A non-numeric field thrown from handleOneBox ends up here, so one bad entry discards
            // the whole list.
            logger.info("chest content 解析异常：content = $content")
        }

    }

    // Expects "id_seconds_existSeconds"; "3_60_120" gives boxId 3, seconds 60 and existSeconds
    // 120. Parts beyond the third are ignored, and no underscore or fewer than three parts returns
    // null.
    private fun handleOneBox(content: String): PlayerBoxBean? {
        if (TextUtils.isEmpty(content)) {
            return null
        }
        if (content.contains("_")) {
            val infoSplit = content.split("_")
            return if (infoSplit.size > 2) {
                val box = PlayerBoxBean()
                box.boxId = infoSplit[0].toInt()
                box.seconds = infoSplit[1].toLong()
                box.existSeconds = infoSplit[2].toLong()
                return box
            } else {
                logger.info("当前解析的宝箱信息异常 infoContent = $content size = ${infoSplit.size}")
                return null
            }
        }
        return null
    }

    /**
     *
     * 设置当前房间的宝箱列表
     */
    fun setBoxList(list: ArrayList<PlayerBoxBean>) {
        viewmodel?.pushBoxList(list)
    }

    /**宝箱数量变化*/
    private fun setCurrentBoxCount(count: Int) {
        // The badge appears only for two or more stored boxes; a count of 1 or less hides it.
        if (count <= 1) {
            tvChestPointMsg.hide()
        } else {
            tvChestPointMsg.show()
            tvChestPointMsg.text = count.toString()
        }
    }

    /**宝箱时间变化*/
    private fun setCurrentBoxTime(time: Long) {
        // Time is in seconds; zero or less means the box can be collected, and a positive value
        // such as 90 is formatted from 90000 ms.
        if (time <= 0) {
            tvChestTime.text = "领取"
            ivChestView.imageResource = R.mipmap.lm_icon_chest_collect
        } else {
            tvChestTime.text = TimeUtils.formatTime(time * 1000)
            ivChestView.imageResource = R.mipmap.lm_icon_chest_uncollect
        }

        // Text and icon still update during the animation, but the swap back from the wait view
        // waits for the animation to finish.
        if (mAnimator?.isRunning == true)
            return
        tvChestTime.show()
        gpChestWaitView.hide()
    }

    private fun startLoadingAnimation() {
        if (mAnimator?.isRunning == true) {
            return
        }
        tvChestTime.hide()
        gpChestWaitView.show()
        // Reusing the existing animator means a later start restarts the same 0 to 100 run.
        if (null == mAnimator) {
            mAnimator = ValueAnimator.ofInt(0, 100)
        }
        mAnimator?.duration = 2000
        mAnimator?.interpolator = LinearInterpolator()
        // Values run linearly from 0 to 100 over 2000 ms; below 100 they fill the progress bar,
        // and the final value of 100 swaps the wait view back to the countdown.
        mAnimator?.addUpdateListener { animation ->
            val value = animation.animatedValue as? Int
            value?.let {
                if (it < 100) {
                    pbChestLoadingView.progress = it
                } else {
                    this@ChestGroupView.tvChestTime.show()
                    this@ChestGroupView.gpChestWaitView.hide()
                }
            }
        }
        mAnimator?.start()
    }

    // Runs when isShowGroupView becomes false: it clears the view model, cancels the animation,
    // resets the text and icon, and hides the whole view.
    fun clearAll() {
        viewmodel?.clear()
        mAnimator?.cancel()

        tvChestTime.hide()
        tvChestTime.text = ""
        ivChestView.imageResource = R.mipmap.lm_icon_chest_uncollect

        hide()
    }


    override fun onDetachedFromWindow() {
        viewmodel?.clear()
        mAnimator?.cancel()
        // Nulling the animator makes startLoadingAnimation build a new one if the view is attached
        // again.
        mAnimator = null
        super.onDetachedFromWindow()
    }
}
