/*
 * Shows a program's online players and room managers as two swipeable tabs under a tab bar, plus a
 * separate important list that swaps in over the tabs. initViews reads the program id and user
 * count from the launching intent, builds the fragment list, attaches the pager adapter and then
 * the tab bar, whose tab count is read from that adapter. switchToImportantList and
 * switchToTabList toggle between the pager and the other container, and isTabShow records which
 * one is visible so back() knows whether to finish or return. Every finish passes through the
 * override, which hands the intent back as the result.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.online

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClick
import com.veldalin.lingmeng.common.suger.onTouch
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.common.widgets.ColorFlipPagerTitleView
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import java.io.Serializable
import kotlinx.android.synthetic.main.activity_online.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import org.jetbrains.anko.setTextSizeDimen

class LiveOnlinesActivity : BaseActivity() {

    /**
     * Read from the intent in initViews, 0 when the extra is absent, and passed to each list
     * fragment's setArgument.
     */
    private var programId: Int = 0
    /**
     * User count from the intent, used only for the first title; later titles take their counts
     * from the fragments.
     */
    private var count: Int = 0
    private lateinit var playerViewModel: PlayerViewModel
    private lateinit var mCommonNavigator: CommonNavigator
    /**
     * The first entry is passed to the online list fragment as its list type.
     */
    private val tabTypes = arrayListOf("all","roommgr")
    /**
     * Indexed in parallel with fragmentList; both the pager titles and the tab bar titles read it.
     */
    val tabTitles = arrayListOf("玩家列表", "房管列表")
    var fragmentList = ArrayList<Fragment>()
    /**
     * Created on first access, which is when initViews assigns it to the pager; the tab bar
     * adapter then reads its count.
     */
    private val scorePagerAdapter: FragmentStatePagerAdapter by lazy {
        @Suppress("DEPRECATION")
        object :FragmentStatePagerAdapter(supportFragmentManager){
            override fun getItem(position: Int): Fragment {
                // An index past the list gets a blank Fragment instead of an index error.
                if (fragmentList.size <= position) return Fragment()
                return fragmentList[position]
            }

            override fun getCount(): Int {
                return fragmentList.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                // An index past the titles gets an empty title.
                if (tabTitles.size <= position) return ""
                return tabTitles[position]
            }
        }

    }

    override fun getLayoutId(): Int = R.layout.activity_online

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        logger.info("configuration.orientation=${resources.configuration.orientation}")
        // In landscape the window goes fullscreen, the back arrow is hidden and the panel is sized
        // to the screen height.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val window = this.window
            window?.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
            ivback.hide()
            container_002.layoutParams.width = ScreenUtils.getScreenHeight()
            container_002.requestLayout()
        }
        // A press anywhere on the root content closes the screen; returning false leaves the event
        // unconsumed.
        findViewById<ViewGroup>(android.R.id.content)?.onTouch { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                finish()
            }
            false
        }
        // The empty click listener makes the panel consume its own touches, so the root content's
        // listener never sees presses inside the panel and they do not close the screen.
        container_002.onClick { }
        // Observers are registered before the intent extras are read.
        initViewModel()
        programId = intent.getIntExtra(IntentParamKey.PROGRAM_ID.name, 0)
        count = intent.getIntExtra(IntentParamKey.USER_COUNT.name, 0)
        // Pager order must match tabTitles: online list first, managers second.
        fragmentList.add(OnlineListFragment.newInstance().apply { setArgument(programId,tabTypes[0]) })
        fragmentList.add(MangerListFragment.newInstance().apply { setArgument(programId) })
        // Kept out of the pager; it is shown only through other_fragment_container.
        importantListFragment = ImportantListFragment.newInstance().apply { setArgument(programId,"important") }
        onlineViewPager.adapter = scorePagerAdapter
        // With the limit equal to the page count, both pages stay alive while the user swipes.
        onlineViewPager.offscreenPageLimit = fragmentList.size

        onlineViewPager.currentItem = 0

        header_divide.hide()
        tvTitle.text = "在线玩家($count)"
        playerViewModel.loginState
        // Must run after the pager adapter is set, because the tab bar reads its count from
        // scorePagerAdapter.
        initMagicIndicator()
    }

    /**
     * Assigned in initViews, so switchToImportantList must not run before that.
     */
    private lateinit var importantListFragment: ImportantListFragment

    private fun initViewModel() {
        playerViewModel = ViewModelProviders.of(this).get(PlayerViewModel::class.java)
        // The value is stored in the intent as a Serializable under USER_INFO_KEY, and finish then
        // returns that intent as the result.
        playerViewModel.privateMessageView.observe(this, Observer {
            intent.putExtra(BusiConstant.USER_INFO_KEY, it as Serializable?)
            finish()
        })
        playerViewModel.loginState.observe(this, Observer {
            // Only a true value triggers loginSuccess; null and false are ignored.
            if (it != null && it) {
                loginSuccess()
            }
        })
    }

    private fun loginSuccess() {}

    override fun initEvents(rootView: View) {
        ivback.onClick {
            back()
        }
    }

    override fun onBackPressed() {
        back()
    }

    /**
     * True while the tab pager is shown, false while the important list covers it.
     */
    var isTabShow: Boolean = true
    private fun back() {
        if (isTabShow)
            finish()
        else
            switchToTabList()
    }

    /**
     * The title count comes from the fragment, the pager and tab bar are hidden, and the back
     * arrow is shown even in landscape so the user can return.
     */
    fun switchToImportantList() {
        isTabShow = false
        setImportantTextCount(importantListFragment.totalImpListCount)
        magic_indicator.hide()
        onlineViewPager.hide()
        other_fragment_container.show()
        supportFragmentManager.beginTransaction().replace(R.id.other_fragment_container, importantListFragment).commit()
        ivback.show()
        importantListFragment.onPageShow()
    }

    /**
     * 切换回Tab页
     */
    private fun switchToTabList() {
        isTabShow = true
        // Null when the list is empty or its first item is not an OnlineListFragment; the title
        // count then falls back to 0.
        val onlineListFragment: OnlineListFragment? = if (fragmentList.size > 0) fragmentList[0] as? OnlineListFragment else null
        setOnlineTextCount(onlineListFragment?.totalOnlineCount ?: 0)

        other_fragment_container.hide()
        magic_indicator.show()
        onlineViewPager.show()
        // Restores the landscape rule from initViews, where the back arrow stays hidden; in
        // portrait it stays visible.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ivback.hide()
        }
        onlineListFragment?.onPageShow()
    }

    fun setImportantTextCount(count: Int) {
        tvTitle.text = "贵宾($count)"
    }

    fun setOnlineTextCount(count: Int) {
        tvTitle.text = "在线玩家($count)"
    }


    private fun initMagicIndicator() {
        mCommonNavigator = CommonNavigator(this)
        mCommonNavigator.isEnablePivotScroll = true

        // With pivot scrolling on, the selected title scrolls toward 0.65 of the bar's width.
        mCommonNavigator.scrollPivotX = 0.65f

        mCommonNavigator.isAdjustMode = true

        mCommonNavigator.isSkimOver = true

        mCommonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // Tab count follows the pager, so with two fragments the bar shows two titles.
                return scorePagerAdapter.count
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val colorTransitionPagerTitleView = ColorFlipPagerTitleView(context)
                colorTransitionPagerTitleView.setTextSizeDimen(R.dimen.text_size_small)
                // index stays below fragmentList size, which equals tabTitles size here, so this
                // lookup stays in range.
                colorTransitionPagerTitleView.text = tabTitles[index]
                colorTransitionPagerTitleView.normalColor = context.resources.getColor(R.color.dark_white)
                colorTransitionPagerTitleView.selectedColor = context.resources.getColor(R.color.text_highlight)
                // A tap only changes the pager page; the binding below then moves the indicator.
                colorTransitionPagerTitleView.setOnClickListener { onlineViewPager.currentItem = index }
                return colorTransitionPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed 56dp width set below, rather than the
                // title's width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context, 2.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 56.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(context.resources.getColor(R.color.text_highlight))
                return indicator
            }
        }
        magic_indicator.navigator = mCommonNavigator
        // Forwards the pager's scroll and selection events to the tab bar.
        ViewPagerHelper.bind(magic_indicator, onlineViewPager)


    }

    override fun finish() {
        // Every close returns ACTIVITY_DIALOG_CODE with the intent, including any user info put
        // there by the observer.
        setResult(BusiConstant.ACTIVITY_DIALOG_CODE, intent)
        super.finish()
    }

    override fun onDestroy() {
        super.onDestroy()

        logger.info("onDestroy")
    }

    override fun onResume() {
        super.onResume()

        logger.info("onResume")
    }

    override fun onStop() {
        super.onStop()

        logger.info("onStop")
    }
}
