/*
 * Shows a three-tab score ranking screen in which each tab is a ScoreFragment hosted in a
 * ViewPager, with a MagicIndicator tab strip bound to that pager. onCreate applies fullscreen in
 * landscape before the base setup, then initViews reads the program id from the launching intent,
 * stores it on the shared PlayerViewModel, builds one fragment per title and wires the adapter and
 * indicator. Each close that goes through the finish override returns the activity's own intent as
 * result data, so extras written onto that intent (such as user info from privateMessageView)
 * reach the caller.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.score

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.ViewModelProviders

import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClick
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.common.widgets.ColorFlipPagerTitleView
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel

import java.io.Serializable

import kotlinx.android.synthetic.main.activity_score.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

import org.jetbrains.anko.textSizeDimen

@Deprecated(message = "弃用")
class ScoreActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return com.veldalin.lingmeng.lmcore.R.layout.activity_score
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Android requires requestWindowFeature before the window content is set, which is why
        // this block precedes super.onCreate.
        if (this.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {//全屏播放
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
        super.onCreate(savedInstanceState)
    }


    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // When the activity is recreated with saved state it closes instead of rebuilding; calling
        // super.finish() bypasses this class's finish override, so no result is set in this case.
        if (savedInstanceState != null){
            super.finish()
            return
        }
        if (this.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {//全屏播放
            ivback.hide()
            // The safe cast to FrameLayout.LayoutParams sets the top container's width to
            // ScreenUtils.getScreenHeight() and pins it to the right edge.
            val params = (con_top.layoutParams as? FrameLayout.LayoutParams)?.apply {
                width = ScreenUtils.getScreenHeight()
                gravity = Gravity.RIGHT
            }
            con_top.layoutParams = params
        }
        // playerViewModel is lateinit, so this must run before the programId assignment below or
        // that access throws UninitializedPropertyAccessException.
        initViewModel()
        // A missing extra yields program id 0.
        val programId = intent.getIntExtra(IntentParamKey.PROGRAM_ID.name, 0)
        val roomTheme = intent.getBooleanExtra(IntentParamKey.IS_THEME_ROOM.name, false)
        // Each tab's ScoreFragment queries the program held by this activity's PlayerViewModel.
        playerViewModel.programId = programId
        // The index passed matches the tab position: 0 for 本场, 1 for 本周, 2 for 本月.
        tabTitles.forEachIndexed { index, title -> fragmentList.add(ScoreFragment.newInstance(title, index)) }

        scoreViewPager.adapter = scorePagerAdapter
        // Keeps every page alive while swiping.
        scoreViewPager.offscreenPageLimit = fragmentList.size
        scoreViewPager.currentItem = 0
        ivback.onClick {
            finish()
        }
        header_divide.hide()
        playerViewModel.loginState.run {

        }
        initMagicIndicator()
    }


    private val tabRankIds = arrayListOf(10001, 10002, 10003)
    /**
     * Order here fixes both fragment order and tab label order; the adapter and navigator index
     * into it directly.
     */
    val tabTitles = arrayListOf("本场", "本周", "本月")

    /**
     * Filled in initViews and read by scorePagerAdapter, so it must hold every fragment before the
     * adapter is attached.
     */
    var fragmentList = ArrayList<Fragment>()

    private lateinit var playerViewModel: PlayerViewModel


    /**
     * Lazy creation defers construction until initViews first uses it, when supportFragmentManager
     * is available.
     */
    private val scorePagerAdapter by lazy {
        object : FragmentStatePagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int) = fragmentList[position]
            override fun getCount() = fragmentList.size

            override fun getPageTitle(position: Int): CharSequence? = tabTitles[position]
        }
    }


    private lateinit var mCommonNavigator: CommonNavigator

    private fun initViewModel() {
        playerViewModel = ViewModelProviders.of(this@ScoreActivity).get(PlayerViewModel::class.java)
        // A posted value is stored on the intent under USER_INFO_KEY and the activity closes, so
        // the finish override hands that value back as result data.
        playerViewModel.privateMessageView.observe(this) { bean ->
            intent.putExtra(BusiConstant.USER_INFO_KEY, bean as Serializable?)
            finish()
        }
        // Only a true value calls loginSuccess; null or false is ignored.
        playerViewModel.loginState2.observe(this) { bean ->
            if (bean != null && bean) {
                loginSuccess()
            }
        }
    }

    private fun initMagicIndicator() {
        mCommonNavigator = CommonNavigator(this)
        // With pivot scrolling at 0.65, a scrolling strip keeps the selected title near 65% of its
        // width; adjust mode shares the width evenly among titles.
        mCommonNavigator.isEnablePivotScroll = true
        mCommonNavigator.scrollPivotX = 0.65f
        mCommonNavigator.isAdjustMode = true
        mCommonNavigator.isSkimOver = true
        mCommonNavigator.adapter = object : CommonNavigatorAdapter() {
            // Tracks the pager adapter's count so tabs and pages always match, three with the
            // current titles.
            override fun getCount(): Int = scorePagerAdapter.count

            override fun getTitleView(context: Context, index: Int): IPagerTitleView? {
                val colorTransitionPagerTitleView =
                        ColorFlipPagerTitleView(context)
                colorTransitionPagerTitleView.textSizeDimen = R.dimen.text_size_small
                colorTransitionPagerTitleView.text = tabTitles[index]
                colorTransitionPagerTitleView.normalColor =
                        context.resources.getColor(R.color.dark_white)
                colorTransitionPagerTitleView.selectedColor =
                        context.resources.getColor(R.color.text_highlight)
                // A tapped title switches the pager page; swipes are reflected back onto the strip
                // by ViewPagerHelper.bind below.
                colorTransitionPagerTitleView.setOnClickListener { scoreViewPager.currentItem = index }
                return colorTransitionPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the underline at the fixed 28dp lineWidth rather than the
                // title's width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context, 2.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 28.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(context.resources.getColor(R.color.text_highlight))
                return indicator
            }
        }
        magic_indicator.navigator = mCommonNavigator
        ViewPagerHelper.bind(magic_indicator, scoreViewPager)
    }


    override fun finish() {
        // The result code is always ACTIVITY_DIALOG_CODE, and the data is the current intent,
        // which still carries the extras it was started with.
        setResult(BusiConstant.ACTIVITY_DIALOG_CODE, intent)
        super.finish()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Any touch that no child view consumes closes the screen.
        finish()
        return super.onTouchEvent(event)
    }


    private fun loginSuccess() {
    }
}
