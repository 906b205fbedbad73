/*
 * Shows a three-day login reward dialog: it loads lucky bag status through NewLuckyBagViewModel,
 * colours the two-stage progress track and labels from the current day, and either enables the
 * claim button or runs a countdown to the next claim. initViews registers the LiveData observers
 * before calling queryData, so the first result finds them in place. The countdown observer
 * queries again once the remaining time is zero or less. A successful claim sets
 * PlayerViewModel.needRefreshAll and opens TreasureBoxAwardDialog. mSource and mExplainUrl keep
 * the latest result for the countdown check and the rules image.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.initiative

import android.view.WindowManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.base.dialog.ImageDialogFragment
import com.veldalin.lingmeng.common.bean.beans.LuckyBagInfo
import com.veldalin.lingmeng.common.bean.beans.TreasureAward
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClick
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setImageViewToOval
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.live.player.lucky.TreasureBoxAwardDialog
import com.veldalin.lingmeng.lmcore.viewmodel.NewLuckyBagViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import kotlinx.android.synthetic.main.dialog_new_lucky_bag.*
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

/**
 * 新幸运礼袋dialog
 */
class NewLuckyBagDialogFragment : BaseDialogFragment() {
    /**
     * Created on the first rules click and reused on later clicks.
     */
    private var mImageFragment: ImageDialogFragment?=null
    private var mPlayerViewModel: PlayerViewModel? = null
    /**
     * Latest result from the view model; the countdown observer reads its currentDays to stop
     * updating the text from day 3 on.
     */
    private var mSource: LuckyBagInfo? = null
    private var mViewModel: NewLuckyBagViewModel? = null

    override fun getLayoutId(): Int = R.layout.dialog_new_lucky_bag

    /**
     * Stays empty until the first result arrives, and the rules click does nothing while it is
     * empty.
     */
    private var mExplainUrl: String = ""

    override fun setWindowAnimations() {
        dialog?.window?.setWindowAnimations(R.style.dialog_game_result_style)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { win ->
            win.attributes?.dimAmount = 0.4f
            // Assigning the attributes back to the window is what makes it apply the changed
            // dimAmount; editing the returned object alone does not.
            win.attributes = win.attributes
            setDialogParams(width = DensityUtils.dp2px(296F), height = WindowManager.LayoutParams.WRAP_CONTENT)
        }

    }

    override fun initViews() {
        prepareViews()
        prepareEvents()
        prepareViewModel()
        // Stays visible until finalStatus emits a non-null value.
        loading_view.show()
        mViewModel?.queryData()
    }

    private fun prepareViews() {
        view_content_bg.setViewBgDrawable("#1AFFFFFF", 11, ViewOperators.NONE)
        sdv_bag1.setViewBgDrawable("#FF9147", 5, ViewOperators.NONE)
        sdv_bag2.setViewBgDrawable("#FF9147", 5, ViewOperators.NONE)
    }

    private fun prepareViewModel() {

        mViewModel = ViewModelProviders.of(this).get(NewLuckyBagViewModel::class.java)
        mViewModel?.result?.observe(this, Observer {
            it ?: return@Observer
            mSource = it
            mExplainUrl = it.ruleExplainPic
            ImageUtils.loadImage(sdv_bag1, it.luckyBagPic1, 46F, 46F)
            ImageUtils.loadImage(sdv_bag2, it.luckyBagPic2, 46F, 46F)
            // A value of 2 lights only the first stage, and 3 lights both. Any other value, such
            // as 1, leaves both grey. For example, currentDays 3 with luckyBagIsGet1 true and
            // luckyBagIsGet2 false shows "已领取" under bag 1 and "第三天登陆" under bag 2.
            when (it.currentDays) {
                2 -> {
                    view_bag1_progress.setViewBgDrawable("#FFD630", 1, ViewOperators.LEFT)
                    iv_bag1_dot.setImageViewToOval("#FFD630", 6)
                    view_bag2_progress.setViewBgDrawable("#DEDEDE", 1, ViewOperators.RIGHT)
                    iv_bag2_dot.setImageViewToOval("#DEDEDE", 6)
                    if (it.luckyBagIsGet1) {
                        tv_bag1_desc.text = "已领取"
                        tv_bag2_desc.text = "第三天登陆"
                    } else {
                        tv_bag1_desc.text = "第二天登陆"
                        tv_bag2_desc.text = "第三天登陆"
                    }
                }
                3 -> {
                    view_bag1_progress.setViewBgDrawable("#FFD630", 1, ViewOperators.LEFT)
                    iv_bag1_dot.setImageViewToOval("#FFD630", 6)
                    view_bag2_progress.setViewBgDrawable("#FFD630", 1, ViewOperators.RIGHT)
                    iv_bag2_dot.setImageViewToOval("#FFD630", 6)
                    if (it.luckyBagIsGet1) {
                        tv_bag1_desc.text = "已领取"
                    } else {
                        tv_bag1_desc.text = "第二天登陆"
                    }
                    if (it.luckyBagIsGet2) {
                        tv_bag2_desc.text = "已领取"
                    } else {
                        tv_bag2_desc.text = "第三天登陆"
                    }

                }
                else -> {
                    view_bag1_progress.setViewBgDrawable("#DEDEDE", 1, ViewOperators.LEFT)
                    iv_bag1_dot.setImageViewToOval("#DEDEDE", 6)
                    view_bag2_progress.setViewBgDrawable("#DEDEDE", 1, ViewOperators.RIGHT)
                    iv_bag2_dot.setImageViewToOval("#DEDEDE", 6)
                    tv_bag1_desc.text = "第二天登陆"
                    tv_bag2_desc.text = "第三天登陆"
                }
            }
            ImageUtils.loadImage(sdv_award, it.awardPic, 245F, 156F)
            //是否可领取
            if (it.canGet) {
                // Selecting iv_claimed is the flag its click handler checks before calling
                // getAwards, so only this branch makes the button work.
                tv_claimed_content?.hide()
                iv_claimed.isSelected = true
                mViewModel?.stopCountDown()
            } else {
                tv_claimed_content?.show()
                iv_claimed.isSelected = false
                // Not claimable on day 3 or later means no claim is left, so the countdown stops
                // and the claimed text shows instead.
                if (it.currentDays >= 3) {
                    mViewModel?.stopCountDown()
                    tv_claimed_content.text = "已领取"
                } else {
                    // A missing canGetTime becomes 0.
                    mViewModel?.startCountDown(it.canGetTime ?: 0L)
                }
            }

        })

        mViewModel?.finalStatus?.observe(this, Observer {
            if (it != null) {
                loading_view.hide()
            }
        })
        mViewModel?.countDown?.observe(this, Observer {
            it ?: return@Observer
            // The elvis operator binds tighter than >=, so this reads (currentDays or 0) >= 3. A
            // null mSource counts as day 0, and ticks are still shown.
            if (mSource?.currentDays ?: 0 >= 3) {
                return@Observer
            }
            // Querying at zero refreshes canGet; the text below is still set on this tick.
            if (it <= 0) {
                mViewModel?.queryData()
            }
            // The value is used as milliseconds left. Formatting it in GMT makes Date(ms) read as
            // elapsed time. For example, 3,723,450 ms shows as "01:02:03:450". HH is the hour of
            // the day, so 24 hours or more wraps around.
            val ft = SimpleDateFormat("HH:mm:ss:SS")
            ft.timeZone = TimeZone.getTimeZone("GMT+00:00")
            tv_claimed_content.text = "${ft.format(Date(it))} 后可领取"
        })
        mViewModel?.awardResult?.observe(this, Observer {
            it ?: return@Observer
            //通知刷新
            mPlayerViewModel?.needRefreshAll?.value = true
            val award = TreasureAward()
            award.awardPic = it.pic
            // Name and description are joined with no separator.
            award.awardName = it.name + it.desc
            award.btnText = "我知道了"
            TreasureBoxAwardDialog.newInstance(award).show(
                    childFragmentManager,
                    "TreasureBoxAwardDialog"
            )
        })
        // Scoped to the activity, so it is the same instance other fragments of that activity get.
        // It is only used when an award result arrives.
        activity?.run {
            mPlayerViewModel = ViewModelProviders.of(this).get(PlayerViewModel::class.java)
        }

    }

    private fun prepareEvents() {
        ivClose.onClickNew {
            dismiss()
        }
        iv_explain.onClick {
            if (mExplainUrl.isNotEmpty()) {
                mImageFragment = mImageFragment ?: ImageDialogFragment()
                mImageFragment?.setParams(
                        275F, 316F, mExplainUrl, R.drawable.lm_common_shape_bg_rectangle_white_10, "活动规则说明")
                mImageFragment?.show(childFragmentManager, "ImageDialogFragment")
            }
        }
        iv_claimed.onClickNew {
            // Clicks are ignored unless the last result had canGet set.
            if (iv_claimed.isSelected) {
                mViewModel?.getAwards()
            }
        }
    }


    override fun order(): Int = 9999
}
