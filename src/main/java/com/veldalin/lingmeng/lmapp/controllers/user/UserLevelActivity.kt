/*
 * Shows the user's level page. Setup gets a UserCenterViewModel, observes its userLevel data and
 * asks it to load the level info. Each UserLevelType that arrives fills the level labels and
 * animates the progress bar from 0 to the share of experience already earned. It also stores the
 * detail URL that the top-right operation button opens in PushWebActivity. Once the texts are set,
 * a posted reLayout lines the current and next level labels up under the progress bar's two ends.
 */
package com.veldalin.lingmeng.lmapp.controllers.user

import com.alibaba.android.arouter.facade.annotation.Route
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.veldalin.lingmeng.R
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.bean.beans.UserLevelType
import com.veldalin.lingmeng.common.sdk.interfaces.IStatistics
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClick
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.lmapp.viewmodel.UserCenterViewModel
import com.veldalin.lingmeng.lmcore.controllers.mainpage.PushWebActivity

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_my_level.*

import org.jetbrains.anko.internals.AnkoInternals

/**
 * 我的等级页
 */
@Route(path = "/lmapp/activity/UserLevelActivity")
class UserLevelActivity : BaseActivity() {
    private var goDisable: Disposable? = null
    /**
     * Kept so onStop can end a running progress animation.
     */
    private var animator: ValueAnimator? = null

    private lateinit var viewModel: UserCenterViewModel

    override fun getLayoutId(): Int = R.layout.activity_my_level

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        tvOperation.text = "更多"
        tvOperation.setTextColor(ContextCompat.getColor(applicationContext, R.color.black_333))
        tvOperation.show()
        // initViewModel must run first, because viewModel is lateinit and the query on the next
        // line reads it.
        initViewModel()

        viewModel.queryUserLevelInfo()
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this).get(UserCenterViewModel::class.java)

        viewModel.userLevel.observe(this, Observer {
            setUserLevelInfo(it)
        })
    }

    /**
     * Stays empty until level data arrives, and the operation button does nothing while it is
     * empty.
     */
    private var mHtmlUrl = ""
    /**
     * 设置数据
     */
    private fun setUserLevelInfo(user: UserLevelType? = null) {
        // A null result shows a failure toast and leaves the page unchanged.
        user ?: let {
            ToastUtils.show("加载失败")
            return
        }
        tvTitle.text = resources.getString(R.string.user_level)

        user_level.text = "LV." + user.level

        // Replaces the text set just above: a non-empty godLevel shows the prefix and godLevel on
        // two lines, otherwise LV. plus the level.
        user_level.text =
                if (user.godLevel.isNotEmpty()) "${user.godPrefix}\n${user.godLevel}" else "LV.${user.level}"

        current_value.text = "经验值:" + user.exp

        val sum = user.exp + user.sjNeedExp
        upgrade_need.text = "升级差:" + user.sjNeedExp
        //过度动画
        animator = ValueAnimator.ofInt(0, if (sum != 0L) (user.exp * 100 / sum).toInt() else 0)
        animator?.duration = 1500

        animator?.addUpdateListener {
            progress_user.progress = it.animatedValue as? Int ?: 0
        }
        animator?.start()

        current_level_value.text =
                if (user.godLevel.isNotEmpty()) "${user.godPrefix}${user.godLevel}" else "LV.${user.level}"

        next_level_value.text =
                if (user.nextGodLevel.isNotEmpty()) "${user.godPrefix}${user.nextGodLevel}" else "LV.${user.level + 1}"

        // At the top level, the needed value and the next label are overwritten and max_level_tips
        // is shown. reLayout then measures max_level_tips in place of the next label.
        if (user.isTopLevel) {
            upgrade_need.text = "升级差:0"
            next_level_value.text = "新等级"
            max_level_tips.show()
        } else {
            max_level_tips.hide()
        }

        // Posted so that progress_user has been laid out and has a real width when reLayout reads
        // it.
        progress_user.post { reLayout() }
        mHtmlUrl = user.levelDetailUrl
    }

    /**
     * Sets margins so each label's center sits over one end of a progress bar that is centered on
     * screen. For example, a 1080 px screen and an 880 px bar leave a 100 px gap on each side, so
     * a 60 px wide current label gets a left margin of 100 - 30 = 70.
     */
    private fun reLayout() {
        val width = ScreenUtils.getScreenWidth()
        val left2CenterDis = (width - progress_user.width) / 2
        val current_wid = current_level_value.paint.measureText(current_level_value.text.toString())
        val lp = current_level_value.layoutParams as ViewGroup.MarginLayoutParams
        lp.leftMargin = (left2CenterDis - current_wid / 2).toInt()
        current_level_value.requestLayout()

        // Measures whichever of next_level_value or max_level_tips is visible, and truncates the
        // width to Int before halving.
        val next_wid =
                (if (max_level_tips.visibility == View.GONE)
                    next_level_value.paint.measureText(next_level_value.text.toString())
                else
                    max_level_tips.paint.measureText(max_level_tips.text.toString())).toInt()
        val next_lp = ll_next.layoutParams as ViewGroup.MarginLayoutParams
        next_lp.rightMargin = left2CenterDis - next_wid / 2
        ll_next.requestLayout()
    }

    override fun initEvents(rootView: View) {
        ivback.onClick {
            finish()
        }
        tvOperation.onClick {
            if (!mHtmlUrl.isNullOrEmpty()) {
                AnkoInternals.internalStartActivity(this@UserLevelActivity, PushWebActivity::class.java,
                        arrayOf(BusiConstant.PUSH_URL to mHtmlUrl, IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name to true))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        LingMengService.getService(IStatistics::class.java)?.onPageShow("我的等级页")
    }

    override fun onStop() {
        super.onStop()
        // end() jumps the bar to its final value and stops further updates once the page is
        // hidden.
        animator?.end()
    }

    override fun onDestroy() {
        super.onDestroy()
        goDisable?.dispose()
    }
}
