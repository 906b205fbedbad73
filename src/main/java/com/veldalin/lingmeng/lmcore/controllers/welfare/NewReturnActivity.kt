/*
 * Builds a return-welfare screen with three fixed award slots at the top, filled from oneList, and
 * a vertical task list below, filled from twoList. The activity gets a ReturnViewModel and
 * observes three LiveData values: the package data, the result of claiming a top award, and the
 * result of claiming a task award. Tapping a top slot asks the view model to claim only when the
 * slot's tag, written by setFirstBtnViews, reads "NotReceive". A task tap records the row position
 * in mCommitTaskPosition until success arrives, and that row is then marked "Received" locally.
 * Successful claims post RefreshGift, and pay results reload the data.
 */
package com.veldalin.lingmeng.lmcore.controllers.welfare

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.EventBusCode
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.bean.beans.FirstGiftBean
import com.veldalin.lingmeng.common.bean.events.EventAction
import com.veldalin.lingmeng.common.bean.events.PayResultEvent
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onAdapterChildClickNew
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.MixedUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.common.utils.StatusBarUtil
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.ReturnViewModel

import kotlinx.android.synthetic.main.activity_new_return.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NewReturnActivity : BaseActivity() {

    private var mReturnViewModel: ReturnViewModel? = null
    /**
     * Row of the task claim awaiting a reply, or -1 when none is pending; a second tap before the
     * reply replaces it.
     */
    private var mCommitTaskPosition = -1

    override fun getLayoutId(): Int {
        return R.layout.activity_new_return
    }

    override fun setHeader() {
        // On KitKat and later the status bar becomes transparent, so the back button is pushed
        // down by the status-bar height to sit below it; this only happens when its params are
        // FrameLayout.LayoutParams.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setTransparent(this)
            val ivBack =  iv_back
            val lp = ivBack.layoutParams as? FrameLayout.LayoutParams
            if (lp != null) {
                lp.topMargin = ScreenUtils.getStatusBarHeight()
            }
        }
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        rv_welfare_list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rv_welfare_list.adapter = adapter
        // The observers are registered before the first query is sent.
        prepareViewModel()
        mReturnViewModel?.queryPackageData()
    }

    private fun prepareViewModel() {
        mReturnViewModel = ViewModelProviders.of(this).get(ReturnViewModel::class.java)
        mReturnViewModel?.returnBeanData?.observe(this, Observer {
            if (it != null) {
                run {
                    // Entry 0 fills slot 1 and entry 1 fills slot 2; every entry from index 2 on
                    // writes slot 3, so with five entries slot 3 shows entry 4.
                    it.oneList?.forEachIndexed { index, firstGiftBean ->
                        when (index) {
                            0 -> {
                                ImageUtils.loadImage(sdv_award_1, firstGiftBean.pic, 69f, 49f)
                                tv_award_title_1.text = firstGiftBean.tabName
                                // Shows the count with an "x" prefix, e.g. awardCnt 3 becomes
                                // "x3".
                                tv_award_count_1.text = "x${firstGiftBean.awardCnt}"
                                setFirstBtnViews(iv_award_get_1, firstGiftBean.awardStatus)
                            }
                            1 -> {
                                ImageUtils.loadImage(sdv_award_2, firstGiftBean.pic, 69f, 49f)
                                tv_award_title_2.text = firstGiftBean.tabName
                                setFirstBtnViews(iv_award_get_2, firstGiftBean.awardStatus)
                            }
                            else -> {
                                ImageUtils.loadImage(sdv_award_3, firstGiftBean.pic, 69f, 49f)
                                tv_award_title_3.text = firstGiftBean.tabName
                                tv_award_count_3.text = "x${firstGiftBean.awardCnt}"
                                setFirstBtnViews(iv_award_get_3, firstGiftBean.awardStatus)
                                // A count of zero or less swaps the count text for an image view;
                                // a count of 2 shows "x2".
                                if (firstGiftBean.awardCnt <= 0) {
                                    iv_award_count_3.show()
                                    tv_award_count_3.hide()
                                } else {
                                    iv_award_count_3.hide()
                                    tv_award_count_3.show()
                                }
                            }
                        }
                    }
                }
                // Replaces the task list with twoList; this runs even when oneList is null.
                adapter.setNewData(it.twoList)
            }
        })
        // Only a true value reacts; after a top award is claimed, the whole data set is queried
        // again so the slot icons and tags are refreshed from the server.
        mReturnViewModel?.mGetFirstStatus?.observe(this, Observer {
            if (it != null && it) {
                ToastUtils.show("领取成功~！")
                mReturnViewModel?.queryPackageData()
                EventBus.getDefault().post(EventAction(EventBusCode.RefreshGift))
            }
        })
        mReturnViewModel?.saveTaskSuccess?.observe(this, Observer {
            if (it != null && it) {
                // The -1 check skips success values that arrive when no task row is pending.
                if (mCommitTaskPosition != -1) {
                    ToastUtils.show("领取成功~！")
                    // The row is changed in place rather than reloading, so only that row is
                    // redrawn and the rest of the list keeps its state.
                    val item = adapter.getItem(mCommitTaskPosition)
                    item?.let {
                        it.taskStatus = "Received"
                    }
                    adapter.notifyItemChanged(mCommitTaskPosition)
                    mCommitTaskPosition = -1
                    EventBus.getDefault().post(EventAction(EventBusCode.RefreshGift))
                }
            }
        })
    }

    override fun initEvents(rootView: View) {
        iv_back.onClickNew {
            finish()
        }
        // All three slots share save, which decides from the tapped view's own tag.
        iv_award_get_1.onClickNew {
            save(it)
        }
        iv_award_get_2.onClickNew {
            save(it)
        }
        iv_award_get_3.onClickNew {
            save(it)
        }
        adapter.onAdapterChildClickNew { _, view, position ->
            val item = adapter.getItem(position)
            if (item != null) {
                when (view?.id) {
                    R.id.iv_get -> {
                        // This gate reads taskStatus, the same field the row icon and the local
                        // update use.
                        if (item.taskStatus != "Received") {
                            mReturnViewModel?.receiveTaskAward(item.taskCode)
                            // The position is stored after the request is sent; the
                            // saveTaskSuccess observer reads it and then resets it.
                            mCommitTaskPosition = position
                        }
                    }
                }
            }
        }
    }

    /**
     * The tag is the status string stored by setFirstBtnViews; a missing tag or any other status
     * does nothing. saveBackOneWelfare takes no argument, so the tapped slot is not passed along.
     */
    private fun save(it: View) {
        val value = it.getTag(R.id.view_tag_item_value) as? String
        if (value == "NotReceive") {
            mReturnViewModel?.saveBackOneWelfare()
        }
    }

    /**
     * Maps a status to its icon and stores the status as the view's tag, which save later compares
     * against "NotReceive". Unknown statuses get the "other" icon.
     */
    private fun setFirstBtnViews(view: ImageView, status: String) {
        when (status) {
            "NotReceive" -> {
                view.setImageResource(R.mipmap.lm_core_icon_new_return_get)
            }
            "NotFinish" -> {
                view.setImageResource(R.mipmap.lm_core_icon_new_return_unget)
            }
            "Received" -> {
                view.setImageResource(R.mipmap.lm_core_icon_new_return_already_get)
            }
            else -> {
                view.setImageResource(R.mipmap.lm_core_icon_new_return_other)
            }
        }
        view.setTag(R.id.view_tag_item_value, status)
    }

    /**
     * The row adapter binds one FirstGiftBean per row; its child clicks are handled in initEvents.
     */
    private val adapter: BaseQuickAdapter<FirstGiftBean, BaseViewHolder> =
            object : BaseQuickAdapter<FirstGiftBean, BaseViewHolder>(R.layout.item_new_return_welfare) {
                override fun convert(holder: BaseViewHolder?, item: FirstGiftBean?) {
                    if (holder != null && item != null) {
                        ImageUtils.loadImage(holder.getView<SimpleDraweeView>(R.id.sdv_icon), item.awardPic, 60f, 50f)
                        holder.setText(R.id.tv_count, "x${item.awardCount}")
                        holder.setText(R.id.tv_desc, item.taskName)
                        holder.setText(R.id.tv_progress_value, "${item.taskCurrentCount}/${item.taskNeedCount}")
                        val pvProgress = holder.getView<ProgressBar>(R.id.pv_progress)
                        // Integer percent: 3 of 4 gives 3*100/4 = 75. A needed count of 0 gives 0
                        // and avoids division by zero.
                        pvProgress?.progress = if (item.taskNeedCount != 0) (item.taskCurrentCount * 100 / item.taskNeedCount) else 0
                        when (item.taskStatus) {
                            "NotReceive" -> {
                                holder.setImageResource(R.id.iv_get, R.mipmap.lm_core_icon_new_return_get)
                            }
                            "NotFinish" -> {
                                holder.setImageResource(R.id.iv_get, R.mipmap.lm_core_icon_new_return_unget)
                            }
                            "Received" -> {
                                holder.setImageResource(R.id.iv_get, R.mipmap.lm_core_icon_new_return_already_get)
                            }
                            else -> {
                                // Unknown task statuses use the same icon as "Received", unlike
                                // the top slots, which use the "other" icon.
                                holder.setImageResource(R.id.iv_get, R.mipmap.lm_core_icon_new_return_already_get)
                            }
                        }
                        // Registers iv_get so taps reach the child-click handler with the row
                        // position.
                        holder.addOnClickListener(R.id.iv_get)
                    }
                }
            }


    /**
     * Runs on the main thread; when parsePayResult reports the payment finished, the package data
     * is queried again to reflect any new rewards.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRechargeResult(result: PayResultEvent) {
        MixedUtils.parsePayResult(result, MixedUtils.PayResultCallback(
                finished = { mReturnViewModel?.queryPackageData() }
        ))
    }

    /**
     * Returning true lets onRechargeResult receive PayResultEvent through BaseActivity's EventBus
     * registration.
     */
    override fun isRegisterEventBus()=true
}
