/*
 * Shows the lucky fans-group explanation as a fixed-size centered dialog, filled from data fetched
 * by an activity-scoped view model. initViews styles the backgrounds, registers the observers
 * through prepareViewModel, shows the loading view and then starts the query. A result is passed
 * to prepareViews to fill the qualifying threshold, the lucky anchor and the award slots. An error
 * shows the error text instead, and finalStatus hides the loading view in either case.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.fans.v3

import android.text.TextUtils
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.FansGroupV3LuckyInfo
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.NewFansExplainViewModel
import kotlinx.android.synthetic.main.dialog_fans_v3_lucky_explain.*

/**
 * 粉团v3 幸运粉团-说明
 */
class FansV3LuckyExplainDialogFragment : BaseDialogFragment() {

    // Stays null until prepareViewModel runs with an attached activity. Because of that, every
    // later call on it is null-safe.
    private var viewModel: NewFansExplainViewModel? = null

    override fun onStart() {
        super.onStart()
        dialog?.window?.setDimAmount(0.6f)
        // Sizes the window to 270 by 417 dp, converted to pixels, and centers it.
        setDialogParams(0, Gravity.CENTER, DensityUtils.dp2px(270f), DensityUtils.dp2px(417f))
    }

    override fun needEnterAnimation(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_fans_v3_lucky_explain
    }

    override fun initViews() {
        val cl_root = requireView().findViewById<ConstraintLayout>(R.id.cl_root)
        cl_root.setViewBgDrawable("#210A35", 10, ViewOperators.NONE, false, 0f)
        val tvExplainError = requireView().findViewById<TextView>(R.id.tvExplainError)
        tvExplainError.setViewBgDrawable("#210A35", 10, ViewOperators.NONE, false, 0f)
        val tv_desc = requireView().findViewById<TextView>(R.id.tv_desc)
        tv_desc.setViewBgDrawable("#2C163F", 13, ViewOperators.NONE, false, 0f)
        val iv_bg_anchor_award = requireView().findViewById<ImageView>(R.id.iv_bg_anchor_award)
        iv_bg_anchor_award.setViewBgDrawable("#2C163F", 2, ViewOperators.NONE, false, 0f)
        val iv_bg_user_award = requireView().findViewById<ImageView>(R.id.iv_bg_user_award)
        iv_bg_user_award.setViewBgDrawable("#2C163F", 2, ViewOperators.NONE, false, 0f)

        // Must run before queryLucky so the observers are registered before any result or error is
        // posted.
        prepareViewModel()
        val iv_close = requireView().findViewById<ImageView>(R.id.iv_close)
        iv_close.onClickNew {
            dismiss()
        }
        // Stays shown until finalStatus emits a non-null value.
        isShowLoading(true)
        viewModel?.queryLucky()
    }


    private fun prepareViewModel() {
        activity?.let {
            // The view model is scoped to the activity, so other screens of the same activity
            // share it. LiveData hands the newest stored value to an observer as soon as that
            // observer becomes active.
            viewModel = ViewModelProviders.of(it).get(NewFansExplainViewModel::class.java)
            // The fragment is the lifecycle owner, so updates stop once it is destroyed.
            viewModel?.luckyResult?.observe(this, Observer { result ->
                result?.let {
                    prepareViews(result)
                }
            })
            viewModel?.errorStatus?.observe(this, Observer { error ->
                //请求失败
                error?.let {
                    // Null info selects the error branch of prepareViews.
                    prepareViews(null, error)
                }
            })
            viewModel?.finalStatus?.observe(this, Observer {//结束加载
                it?.let {
                    isShowLoading(false)
                }
            })
        }
    }

    // A null info means failure. In that case an empty or null error falls back to the generic
    // network message.
    private fun prepareViews(info: FansGroupV3LuckyInfo?, error: String? = "") {
        if (info == null) {//请求失败
            tvExplainError.show()
            if (TextUtils.isEmpty(error)) {
                tvExplainError.text = getString(R.string.network_not_available)
            } else {
                tvExplainError.text = error
            }
            // Returns early, so the error view is shown and none of the content fields are
            // touched.
            return
        }
        tvExplainError.hide()
        // The threshold is interpolated into the text, so a luckyMinLimit of 500 gives
        // "周亲密度500以上…".
        tv_desc.text = "周亲密度${info.luckyMinLimit}以上即可获得幸运粉团资格"
        tv_desc2.text = "每周亲密度增加达到${info.luckyMinLimit}以上的粉丝团，可获得幸运粉团资格，下周系统会随机从资格主播中随机抽取一名主播成为【幸运粉团】，同时获得幸运粉团奖励。"

        //幸运主播信息
        ImageUtils.loadImage(sdv_bg_head, info.luckyAnchorFramePic, 78f, 75f)
        ImageUtils.loadImage(sdv_head, info.headPic, 50f, 50f)
        // A missing sign picture means no anchor has been chosen. The badge is hidden and a
        // placeholder name is shown.
        if (info.fansSignPic.isNullOrEmpty()) {//非幸运主播
            sdv_head_badge.hide()
            tv_nickname.text = "待上榜"
        } else {//幸运主播
            sdv_head_badge.show()
            tv_nickname.text = info.nickname
            ImageUtils.loadImage(sdv_head_badge, info.fansSignPic ?: "", 57f, 16f)
        }

        // Index 0 fills slot 1 and every later index fills slot 2. With three awards, the third
        // overwrites the second. An empty list leaves both slots unchanged.
        info.anchorAwards.forEachIndexed { index, awardInfo ->
            if (index == 0) {
                ImageUtils.loadImage(sdv_anchor_award_1, awardInfo.awardPic, 40f, 40f)
                tv_anchor_award_1.text = awardInfo.awardName
            } else {
                ImageUtils.loadImage(sdv_anchor_award_2, awardInfo.awardPic, 40f, 40f)
                tv_anchor_award_2.text = awardInfo.awardName
            }
        }

        // Uses the same two-slot mapping as the anchor awards.
        info.userAwards.forEachIndexed { index, awardInfo ->
            if (index == 0) {
                ImageUtils.loadImage(sdv_user_award_1, awardInfo.awardPic, 40f, 40f)
                tv_user_award_1.text = awardInfo.awardName
            } else {
                ImageUtils.loadImage(sdv_user_award_2, awardInfo.awardPic, 40f, 40f)
                tv_user_award_2.text = awardInfo.awardName
            }
        }

    }

    private fun isShowLoading(isShow: Boolean) {
        if (isShow) {
            bvExplainLoading.show()
        } else {
            bvExplainLoading.hide()
        }
    }


}
