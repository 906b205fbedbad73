/*
 * Shows a bottom-anchored dialog with the result of either a relaxation round or a lucky-planet
 * award, picked by the type string passed to newInstance. initViews loads images from resource
 * files, wires the grid, reads the type and calls initViewModel, which fetches the activity-scoped
 * PlanetViewModel. A lucky award is read at once from the view model's bean. A relaxation result
 * shows a loading state and then waits for a LiveData result or error, each cleared after use.
 * showView toggles the loading, error and result groups, and closing a relaxation dialog writes a
 * status back to the shared view model.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.game

import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.WindowManager

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager

import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.LuckyPlanetDisappearSingleAward
import com.veldalin.lingmeng.common.bean.beans.RelaxationResultBean
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.inVisiable
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.adapter.RelaxationAwardAdapter
import com.veldalin.lingmeng.lmcore.viewmodel.PlanetViewModel

import java.io.File

import kotlinx.android.synthetic.main.fragment_relaxation_award_result.*

import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.imageURI

class RelaxationAwardFragment : BaseDialogFragment() {

    companion object {
        const val AWARD_TYPE = "AWARD_TYPE"
        const val RELAXATION_AWARD = "RELAXATION_AWARD"
        const val LUCKY_AWARD = "LUCKY_AWARD"
        /**
         * The type is kept in the arguments so it is still there when the fragment is recreated.
         * Only RELAXATION_AWARD and LUCKY_AWARD pick a display path in initViewModel; any other
         * value leaves the view groups as the layout sets them.
         */
        fun newInstance(type: String): RelaxationAwardFragment {
            val fragment = RelaxationAwardFragment()
            val bundle = Bundle()
            bundle.putString(AWARD_TYPE, type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_relaxation_award_result
    }

    private val mAdapter = RelaxationAwardAdapter()
    private val mGridLayoutManager = GridLayoutManager(
        context, 2
    )

    /**
     * Screen width minus 55dp on each side, which becomes the dialog's window width in onStart.
     * For example, a 1080px screen where dp2px(55) is 165 gives 1080 - 330 = 750.
     */
    private val mTempWidth = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(55) * 2).toFloat()

    /**
     * Starts empty but is replaced by the nullable argument before any branch reads it, in both
     * initViews and reCoverView.
     */
    private var mType: String? = ""

    override fun needEnterAnimation(): Boolean {
        return false
    }

    override fun initViews() {
        view_award.backgroundDrawable = Drawable.createFromPath(GlobalUtils.getResourcePath("bg_planet_relaxation_award.png"))
        iv_close.imageURI = Uri.fromFile(File(GlobalUtils.getResourcePath("icon_close_planet_big_prize.png")))
        iv_congratulation.imageURI = Uri.fromFile(File(GlobalUtils.getResourcePath("pic_congratulation_planet.png")))
        iv_bg.imageURI = Uri.fromFile(File(GlobalUtils.getResourcePath("bg_planet_award.png")))
        iv_close.onClickNew {
            // Posts "BUTTON" to the shared view model's audio key before the dialog is dismissed.
            mPlanetViewModel?.mAudioKeyData?.value = "BUTTON"
            dismiss()
        }
        //recyclerView
        initRecyclerView()
        //数据相关
        mType = arguments?.getString(AWARD_TYPE)
        // This must run after mType is read, because every branch inside initViewModel tests it.
        initViewModel()
        // Places the loading view a fixed fraction down the dialog: with a width of 750, 750 * 332
        // / 537 / 2 is about 231.8, which truncates to 231px.
        val topMargin = mTempWidth * 332 / 537 / 2
        bounceView.layoutParams = (bounceView.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            this.topMargin = topMargin.toInt()
        }
        //攻略
        val margin = mTempWidth * 16 / 532
        tv_attention_blaster.layoutParams = (tv_attention_blaster.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            this.bottomMargin = margin.toInt()
        }
        view_award.layoutParams = (view_award.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            this.bottomMargin = margin.toInt()
        }
        logger.info("Planet margin = attentionBottomMargin = $margin")
    }

    /**
     * Runs the same type read and view-model setup as initViews, but without rebuilding images,
     * the grid or the margins.
     */
    override fun reCoverView() {
        mType = arguments?.getString(AWARD_TYPE)
        initViewModel()
    }

    private fun initRecyclerView() {
        recycler_award.layoutManager = mGridLayoutManager
        recycler_award.adapter = mAdapter
    }

    private var mPlanetViewModel: PlanetViewModel? = null
    private fun initViewModel() {
        // Relaxation starts in the loading state until its LiveData delivers a value. Lucky goes
        // straight to the result group because its data is already held in the view model.
        if (mType == RELAXATION_AWARD) {
            showView(true, false, false)
        } else if (mType == LUCKY_AWARD) {
            showView(false, false, true)
        }

        // Clears awards left over from an earlier display before new data arrives.
        mAdapter.setNewData(null)

        // Scoping the view model to the activity means this dialog shares one instance with
        // whatever screen fills it.
        activity?.let {
            mPlanetViewModel = ViewModelProviders.of(it).get(PlanetViewModel::class.java)
        }
        if (mType == LUCKY_AWARD) {
            //彩蛋
            val awards = mPlanetViewModel?.mLuckyPlanetDisappearBean?.luckyPlanetUserInfo
            // Awards are keyed by user id as a string. A missing map or missing entry falls back
            // to a default-constructed award, so showLuckyView always gets a bean.
            val award = awards?.get(SessionUtils.userId.toString())
                ?: LuckyPlanetDisappearSingleAward()

            showLuckyView(award)
        } else if (mType == RELAXATION_AWARD) {
            //解压
            mPlanetViewModel?.relaxationResultBean?.observe(this, Observer {
                // The value is nulled once it has been shown, so a later observer, such as one
                // added again by reCoverView, does not receive the same result twice. The error
                // observer below follows the same pattern.
                if (it != null) {
                    showViewByData(it)
                    mPlanetViewModel?.relaxationResultBean?.value = null
                }
            })
            mPlanetViewModel?.relaxationResultError?.observe(this, Observer {
                if (it == true) {
                    showView(false, true, false)
                    mPlanetViewModel?.relaxationResultError?.value = null
                }
            })
        }

    }

    private fun showViewByData(bean: RelaxationResultBean) {
        showView(false, false, true)
        val awards = bean.awardList
        if (awards.isEmpty()) {
            iv_bg.imageURI = Uri.fromFile(File(GlobalUtils.getResourcePath("bg_planet_award_small.png")))
            iv_congratulation.hide()
            view_award.inVisiable()
            recycler_award.inVisiable()
            tv_attention_blaster.inVisiable()
        } else {
            iv_bg.imageURI = Uri.fromFile(File(GlobalUtils.getResourcePath("bg_planet_award.png")))
            iv_congratulation.show()
            view_award.show()
            recycler_award.show()
            // The adapter and the layout manager both get one span per award, so all awards sit
            // side by side in a single row.
            mAdapter.mSpanCount = awards.size
            mAdapter.replaceData(awards)
            mGridLayoutManager.spanCount = awards.size
        }
        tv_score_content.text = String.format(
            getString(R.string.content_relaxation_score),
            bean.score.toString()
        )
        val beat = bean.beatRate
        val str = String.format(getString(R.string.content_relaxation_ranking), beat)
        val builder = SpannableStringBuilder(str)
        // The colour and 48px size spans cover beat.length characters starting at index 2. This
        // expects the formatted ranking text to place the beat rate right after its first two
        // characters.
        builder.setSpan(ForegroundColorSpan(GlobalUtils.formatColor("#FF004E")), 2, beat.length + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(AbsoluteSizeSpan(48), 2, beat.length + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_ranking.text = builder
        tv_attention_blaster.inVisiable()
        // The hint starts invisible and appears only if some award has a description. When several
        // do, each overwrites the text, so the last one is shown.
        awards.forEach {
            if (it.desc.isNotEmpty()) {
                tv_attention_blaster.show()
                tv_attention_blaster.text =
                    String.format(getString(R.string.content_attention_blaster), it.desc)
            }
        }
    }

    private fun showLuckyView(bean: LuckyPlanetDisappearSingleAward) {
        showView(false, false, true)
        val awards = bean.awardValue
        if (awards.isEmpty()) {
            iv_bg.imageURI = Uri.fromFile(File(GlobalUtils.getResourcePath("bg_planet_award_small.png")))
            iv_congratulation.hide()
            view_award.inVisiable()
            recycler_award.inVisiable()
            tv_attention_blaster.inVisiable()
        } else {
            iv_bg.imageURI = Uri.fromFile(File(GlobalUtils.getResourcePath("bg_planet_award.png")))
            iv_congratulation.show()
            view_award.show()
            recycler_award.show()
            mAdapter.mSpanCount = awards.size
            mAdapter.replaceData(awards)
            mGridLayoutManager.spanCount = awards.size
        }
        tv_score_content.text = "对幸运星球共计产生"
        tv_ranking.text = "${bean.score}霸道值"
        tv_attention_blaster.inVisiable()
    }

    /**
     * The three flags are applied independently. Clearing result also hides the congratulation
     * image, award panel, grid and hint, which the result fillers then show again as needed.
     */
    private fun showView(loading: Boolean, error: Boolean, result: Boolean) {
        if (loading) {
            // Loading and error both switch to the small background. A later showLuckyView or
            // showViewByData call picks the background according to whether there are awards.
            iv_bg.imageURI = Uri.fromFile(File(GlobalUtils.getResourcePath("bg_planet_award_small.png")))
            bounceView.show()
        } else {
            bounceView.inVisiable()
        }
        if (error) {
            iv_bg.imageURI = Uri.fromFile(File(GlobalUtils.getResourcePath("bg_planet_award_small.png")))
            tv_error_title.show()
            tv_error_content.show()
        } else {
            tv_error_title.inVisiable()
            tv_error_content.inVisiable()
        }
        if (result) {
            tv_score_content.show()
            tv_ranking.show()
        } else {
            tv_score_content.inVisiable()
            tv_ranking.inVisiable()
            iv_congratulation.hide()
            view_award.inVisiable()
            recycler_award.inVisiable()
            tv_attention_blaster.inVisiable()
        }
    }

    override fun onStart() {
        super.onStart()
        // Touching outside the dialog does not close it; only the close button does.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.window?.apply {
            val wmLP = this.attributes
            wmLP.gravity = Gravity.BOTTOM
            wmLP.width = mTempWidth.toInt()
            wmLP.height = WindowManager.LayoutParams.WRAP_CONTENT
            // With BOTTOM gravity, y lifts the window 96dp up from the bottom edge. The changed
            // attributes take effect only when they are assigned back to the window.
            wmLP.y = DensityUtils.dp2px(96f)
            this.attributes = wmLP
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (mType == RELAXATION_AWARD) {
            // Only the relaxation type reports back to the shared view model when the view is
            // destroyed. Lucky dialogs write nothing here.
            mPlanetViewModel?.viewStatus?.value = "VIEW_RELAXATION_READY"
        }
    }
}
