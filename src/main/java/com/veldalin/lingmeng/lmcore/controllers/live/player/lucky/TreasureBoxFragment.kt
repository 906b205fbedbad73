/*
 * Shows a dialog-style list of treasure boxes in a grid and a horizontal strip of showcase awards,
 * fed by a TreasureBoxViewModel scoped to the host activity. initViews sets up both lists and the
 * claim click, then initViewModel subscribes to the view model's LiveData and starts the first
 * query. Each TreasureBoxInfo that arrives goes through setViewData, which refills both adapters
 * and restarts a one-second countdown. The countdown changes ttl and status on the same
 * TreasureBox objects the grid adapter holds and redraws each changed position, so a box becomes
 * claimable without a new fetch. A claimed award opens TreasureBoxAwardDialog and sets a refresh
 * flag on the PlayerViewModel.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.lucky

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldalin.lingmeng.common.base.dialog.AbstractLiveFragment
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.ShowAward
import com.veldalin.lingmeng.common.bean.beans.TreasureBox
import com.veldalin.lingmeng.common.bean.beans.TreasureBoxInfo
import com.veldalin.lingmeng.common.recycler.decoration.HorizontalItemDecoration
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onAdapterClickNew
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.TimeUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.TreasureBoxViewModel

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.fragment_treasure_box.*

import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * 描述  宝箱列表
 */
class TreasureBoxFragment : AbstractLiveFragment() {
    companion object {
        fun newInstance(): TreasureBoxFragment {
            return TreasureBoxFragment()
        }
    }

    override fun setWindowConfig() {
        customDialogSize(80, 0, 460)
    }

    private var mViewModel: TreasureBoxViewModel? = null
    private var playerViewModel: PlayerViewModel? = null

    /**
     * Holds the one countdown subscription; startCountDown disposes it before creating a new one,
     * and onDestroy disposes it.
     */
    private var cdDispose: Disposable? = null
    override fun getLayoutId(): Int = R.layout.fragment_treasure_box

    /**
     * Binds one box per cell, with its look chosen by status; any other status string gets only
     * the reset state and the image.
     */
    private val treasureAdapter by lazy {
        object : BaseQuickAdapter<TreasureBox, BaseViewHolder>(R.layout.item_treasure_box) {
            override fun convert(helper: BaseViewHolder?, item: TreasureBox?) {

                helper ?: return
                item ?: return
                val tv_value = helper.getView<TextView>(R.id.tv_value)

                val ani_bg = helper.getView<ImageView>(R.id.ani_bg)
                // Every view property is reset first because a recycled holder still carries the
                // state and spin animation of the item it showed before.
                tv_value.typeface = Typeface.DEFAULT
                tv_value.isEnabled = true
                tv_value.isActivated = false
                ani_bg.hide()
                ani_bg.clearAnimation()
                when (item.status) {
            //未结束
                    "NotFinish" -> {
                        // ttl is the number of seconds left, since startCountDown takes one off
                        // per tick; while it is positive the cell is disabled and shows the
                        // formatted time.
                        if (item.ttl > 0) {
                            tv_value.isEnabled = false
                            tv_value.typeface = Typeface.DEFAULT_BOLD
                            tv_value.text = TimeUtils.countDownTimeFormat1(item.ttl)
                        } else {
                            tv_value.text = "等待中"
                        }

                    }
            //未领取
                    "NotReceive" -> {
                        // playAnim returns early when an animation is already set, so rebinding
                        // this cell on countdown ticks does not restart the spin.
                        tv_value.isActivated = true
                        ani_bg.show()
                        tv_value.text = "可领取"
                        tv_value.typeface = Typeface.DEFAULT_BOLD
                        playAnim(ani_bg)
                    }
            //已领取
                    "Received" -> {
                        tv_value.text = item.awardName
                    }

                }
                // The award picture loads for every status, including unknown ones.
                ImageUtils.loadImage(helper.getView(R.id.sdv), item.awardPic, 60f, 55f)

            }
        }
    }

    /**
     * Maps adapter position to a box that is still counting down; the keys match positions because
     * the same list is given to the adapter.
     */
    private val timeMap = HashMap<Int, TreasureBox>()

    private val awardsAdapter by lazy {
        object : BaseQuickAdapter<ShowAward, BaseViewHolder>(R.layout.item_treasure_award) {
            override fun convert(helper: BaseViewHolder?, item: ShowAward?) {
                helper ?: return
                item ?: return
                ImageUtils.loadImage(helper.getView(R.id.sdv), item.awardPic, 60f, 55f)
                helper.setText(R.id.tv_value, item.awardName)
            }
        }
    }

    @SuppressLint("CheckResult")
    override fun initViews() {
        initViewModel()

        rv_online_box.layoutManager = androidx.recyclerview.widget.GridLayoutManager(context, 3)
        rv_online_box.adapter = treasureAdapter

        rv_award_list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rv_award_list.addItemDecoration(HorizontalItemDecoration( horizontalItemOffset = DensityUtils.dp2px(20F)))
        rv_award_list.adapter = awardsAdapter


        // Only boxes in NotReceive start a claim; taps on the other states are ignored.
        treasureAdapter.onAdapterClickNew { _, _, position ->
            val item = treasureAdapter.getItem(position)
            item ?: return@onAdapterClickNew
            if (item.status == "NotReceive") {
                mViewModel?.saveOnlineTreasure(item.treasureCode)
            }

        }

        right_close.onClickNew {
            dismiss()
        }

    }

    private fun initViewModel() {
        activity?.let {
            // Scoped to the activity, so this fragment shares its instance with anything else in
            // the same activity that asks for it.
            mViewModel = ViewModelProviders.of(it).get(TreasureBoxViewModel::class.java)

            activity?.let {
                playerViewModel = ViewModelProviders.of(it).get(PlayerViewModel::class.java)

                //订阅数据
                mViewModel?.mTreasureBoxInfo?.observe(this, Observer {
                    setViewData(it)
                })

                mViewModel?.mDetailError?.observe(this, Observer {
                    it ?: return@Observer
                    if (it is ResponseError) {
                        ToastUtils.show(it.busiMessage)
                    }
                    // After the error is shown it is set back to null so it is not shown again on
                    // a later observe; the null check above skips that reset emission.
                    mViewModel?.mDetailError?.value = null
                })
                //奖励领取
                mViewModel?.mTreasureBoxAward?.observe(this, Observer {
                    it ?: return@Observer
                    // The button text is set on the award before it goes to the dialog.
                    it.btnText = "我知道了"
                    TreasureBoxAwardDialog.newInstance(it).show(childFragmentManager, "TreasureBoxAwardDialog")
                    // The award is then cleared to null so the dialog opens once per result.
                    playerViewModel?.needRefreshAll?.value = true
                    mViewModel?.mTreasureBoxAward?.value = null
                })
                mViewModel?.getAwardError?.observe(this, Observer {
                    it ?: return@Observer
                    if (it is ResponseError) {
                        ToastUtils.show(it.busiMessage)
                    }
                    mViewModel?.getAwardError?.value = null
                })
                // The first fetch starts once all four observers are attached.
                mViewModel?.queryOnlineTreasure(true)
            }
        }

    }


    private fun setViewData(detail: TreasureBoxInfo) {
        // Each log entry is followed by two spaces, so ["a","b"] becomes "a  b  " with a trailing
        // gap.
        val sb = StringBuilder()
        detail.awardLogList.forEach {
            sb.append(it).append("  ")
        }
        text_award_list.text = sb.toString()
        treasureAdapter.setNewData(detail.treasureList)
        awardsAdapter.setNewData(detail.showAwardList)

        // Every new data set restarts the countdown from the fresh ttl values.
        startCountDown(detail.treasureList)
    }

    private fun startCountDown(treasureList: List<TreasureBox>) {
        timeMap.clear()
        cdDispose?.dispose()
        // Only the first box with a positive ttl is reduced by getMCurrentTimeForNextTreasure();
        // for example ttl 300 and a value of 120 leave 180, and later boxes keep their ttl. If the
        // reduction takes ttl to zero or below, the box still enters timeMap and is removed on the
        // first tick without a status change.
        var isFirst = true
        treasureList.forEachIndexed { index, treasureBox ->
            if (treasureBox.ttl > 0) {
                if (isFirst) {
                    isFirst = false
                    treasureBox.ttl = treasureBox.ttl - (mViewModel?.getMCurrentTimeForNextTreasure() ?: 0L)
                }
                timeMap[index] = treasureBox
            }
        }
        // No timer is started when no box is counting down.
        if (timeMap.isNotEmpty()) {
            cdDispose = Observable.interval(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        // The subscription disposes itself once every entry has run out.
                        if (timeMap.isEmpty()) {
                            cdDispose?.dispose()
                        } else {
                            // The explicit iterator lets finished entries be removed during the
                            // loop.
                            val iterator = timeMap.entries.iterator()
                            while (iterator.hasNext()) {
                                val entry = iterator.next()
                                val value = entry.value
                                val left = value.ttl - 1
                                // For example, ttl 2 becomes 1 on one tick; on the next tick left
                                // is 0, so ttl is set to 0, the status becomes NotReceive and the
                                // entry is removed.
                                if (left > 0) {
                                    value.ttl = left
                                } else {
                                    //已经消耗完了，做处理
                                    if (value.ttl > 0) {
                                        value.ttl = 0
                                        value.status = "NotReceive"
                                    }
                                    iterator.remove()
                                }
                                // Runs for removed entries too, so the cell redraws with its final
                                // state.
                                treasureAdapter.notifyItemChanged(entry.key, value)
                            }
                        }
                    }
        }
    }

    /**
     * Spins the view endlessly around its centre, one turn every two seconds at constant speed; a
     * view that already has an animation is left as it is.
     */
    fun playAnim(view: View) {
        if (view.animation != null)
            return
        val rotateAnimation = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        rotateAnimation.repeatCount = Animation.INFINITE
        rotateAnimation.duration = 2000L
        rotateAnimation.interpolator = LinearInterpolator()
        view.startAnimation(rotateAnimation)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the ticks so they no longer change boxes or notify the adapter after the fragment
        // is gone.
        cdDispose?.dispose()
    }

}
