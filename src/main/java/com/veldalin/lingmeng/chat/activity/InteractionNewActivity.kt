/*
 * Shows a two-page screen that pairs a comment-interaction list with a praise list, topped by a
 * tab strip whose titles can carry red-dot badges, plus close and clear-all buttons. initViews
 * reads the requested tab, subscribes to the view model, builds the pager and navigator, wires the
 * buttons, asks for the counts and then jumps to the requested tab. When counts arrive, they set
 * hasComment and hasPraise, the navigator rebuilds its titles to show badges, and the screen may
 * switch to the praise page. Fragments call setClearEnable, and page changes re-check item counts,
 * to decide whether the clear-all button is enabled for the visible page.
 */
package com.veldalin.lingmeng.chat.activity

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldalin.lingmeng.chat.R
import com.veldalin.lingmeng.chat.fragments.InteractionFragment
import com.veldalin.lingmeng.chat.fragments.PraiseFragment
import com.veldalin.lingmeng.chat.viewmodels.InteractionViewModel
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.base.dialog.MyAlertDialog
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.widgets.ColorFlipPagerTitleView
import kotlinx.android.synthetic.main.activity_new_interaction.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule
import org.jetbrains.anko.setTextSizeDimen

/**
 * <pre>
 *     desc   : 互动消息
 * </pre>
 */
@Route(path = "/chat//activity/InteractionNewActivity")
class InteractionNewActivity : BaseActivity() {
    /**
     * Assigned only in initViewPagerAndIndicator, which must run before the count observer first
     * delivers, or reading this lateinit field throws.
     */
    private lateinit var navigator: CommonNavigator

    private var viewModel: InteractionViewModel? = null

    /**
     * Read by getTitleView each time the navigator rebuilds, to decide whether the first tab gets
     * a badge.
     */
    @JvmField
    var hasComment = false
    @JvmField
    var hasPraise = false
    /**
     * Tab index taken from the launching intent.
     */
    private var tabPosition = 0

    /**
     * Reuses any InteractionFragment the fragment manager already holds, such as one restored with
     * saved state, so that clearData and getCount reach the instance on screen; a new one is made
     * only when none exists.
     */
    private val mInteractionFragment: InteractionFragment by lazy {
        supportFragmentManager.fragments.filterIsInstance<InteractionFragment>().firstOrNull()
            ?: InteractionFragment()
    }
    private val mPraiseFragment: PraiseFragment by lazy {
        supportFragmentManager.fragments.filterIsInstance<PraiseFragment>().firstOrNull()
            ?: PraiseFragment()
    }

    /**
     * Order fixes the page mapping (0 is the speak tab, 1 the praise tab), and the list size
     * drives the page and title counts of both adapters.
     */
    val tabs = mutableListOf(
        CommonInit.getInstance().getApp().resources.getString(com.veldalin.lingmeng.common.R.string.do_speak),
        CommonInit.getInstance().getApp().resources.getString(R.string.do_prise)
    )

    /**
     * With two tabs, only indexes 0 and 1 occur, so the else branch is never taken.
     */
    private val mChatAdapter = object : FragmentStatePagerAdapter(supportFragmentManager) {
        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> {
                    mInteractionFragment
                }
                1 -> mPraiseFragment
                else -> mInteractionFragment
            }
        }

        override fun getCount(): Int = tabs.size
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_new_interaction
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // Falls back to 0, the first tab, when the extra is absent.
        val position = intent.getIntExtra(IntentParamKey.POSITION.name, 0)
        tabPosition = position

        initViewModel()
        initViewPagerAndIndicator()
        iv_close.onClickNew {
            onBackPressed()
        }

        tv_editor.onClickNew {
            MyAlertDialog(this).showAlertWithOKAndCancel(
                resources.getString(R.string.sure_clear),
                MyAlertDialog.MyDialogCallback(onRight = {
                    when (pager.currentItem) {
                        0 -> {
                            mInteractionFragment.clearData()
                        }
                        1 -> {
                            mPraiseFragment.clearData()
                        }
                    }
                })
            )
        }

        // Keeps both pages created while switching between them.
        pager.offscreenPageLimit = 2
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Re-evaluates the clear button for the page just shown; for example, moving to page 1
            // while the praise list is empty disables it.
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    tv_editor.isEnabled = mInteractionFragment.getCount() > 0
                } else if (position == 1) {
                    tv_editor.isEnabled = mPraiseFragment.getCount() > 0
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        // The result comes back through the interactCountData observer set up in initViewModel.
        viewModel?.getInteractAndPraiseCount()

        // With two tabs, only 1 actually moves the pager; 0 is already current, and out-of-range
        // values are ignored.
        if (tabPosition > 0 && tabPosition < tabs.size) {//指定到那个tab
            pager.currentItem = tabPosition
        }
    }

    /**
     * 更新 全部清除
     */
    fun setClearEnable(type: String, enable: Boolean) {
        logger.info("type=${type} enable=$enable")
        // A report from a fragment whose page is not showing is dropped; onPageSelected recomputes
        // the state when that page is later shown.
        if (type == "CommentMsg" && pager.currentItem == 0) {
            tv_editor.isEnabled = enable
        } else if (type == "PraiseMsg" && pager.currentItem == 1)
            tv_editor.isEnabled = enable
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this).get(InteractionViewModel::class.java)

        // Null emissions are skipped.
        viewModel?.interactCountData?.observe(this, androidx.lifecycle.Observer {
            if (it != null) {
                hasComment = it.replyCount > 0
                hasPraise = it.praiseCount > 0
                // Rebuilds every title view so getTitleView re-reads the two flags and adds or
                // omits badges.
                navigator.notifyDataSetChanged()

                // Switches to praise only when praise is new and replies are not; for example,
                // replyCount 0 with praiseCount 3 selects page 1, overriding the intent's tab
                // choice.
                if (hasPraise && !hasComment)
                    pager.currentItem = 1
            }
        })
    }

    private fun initViewPagerAndIndicator() {
        pager.adapter = mChatAdapter
        pager.offscreenPageLimit = 2
        navigator = CommonNavigator(this)
        navigator.scrollPivotX = 0.65f
        // Adjust mode spreads the titles evenly across the strip instead of letting it scroll.
        navigator.isAdjustMode = true
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mChatAdapter.count
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = ColorFlipPagerTitleView(context).apply {
                    setTextSizeDimen(R.dimen.text_size_big)
                    text = tabs[index]
                    normalColor = context.resources.getColor(R.color.black_999)
                    selectedColor = context.resources.getColor(R.color.black_333)
                    // Tapping a title selects its page; the pager listener then updates the clear
                    // button.
                    setOnClickListener {
                        pager.currentItem = index
                    }
                }
                val badgeTitleView = BadgePagerTitleView(context).apply {
                    innerPagerTitleView = titleView
                    // A badge is attached only when the count behind that tab was above zero at
                    // the last rebuild.
                    if ((index == 0 && hasComment) || (index == 1 && hasPraise)) {
                        val badgeView =
                            LayoutInflater.from(context)
                                .inflate(com.veldalin.lingmeng.common.R.layout.tab_red_dot_badge_layout, null) as ImageView
                        setBadgeView(badgeView)
                    }
                    // Zero offsets pin the dot to the top-right corner of the title text.
                    xBadgeRule = BadgeRule(BadgeAnchor.CONTENT_RIGHT, UIUtil.dip2px(context, 0.0))
                    yBadgeRule = BadgeRule(BadgeAnchor.CONTENT_TOP, UIUtil.dip2px(context, 0.0))
                    // The badge is removed once its tab is selected.
                    isAutoCancelBadge = true
                }
                return badgeTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                return LinePagerIndicator(context).apply {
                    // Exact mode draws the line at the fixed 29dp width rather than the width of
                    // the title.
                    mode = LinePagerIndicator.MODE_EXACTLY
                    lineHeight = UIUtil.dip2px(context, 3.0).toFloat()//线高
                    lineWidth = UIUtil.dip2px(context, 29.0).toFloat()//线宽
                    roundRadius = UIUtil.dip2px(context, 3.0).toFloat()//线的圆角度
                    startInterpolator = AccelerateInterpolator()
                    endInterpolator = DecelerateInterpolator(2.0f)
                    yOffset = DensityUtils.dp2px(4f).toFloat()
                    setColors(context.resources.getColor(R.color.primary_color))//线的颜色
                }
            }
        }
        magic_indicator.navigator = navigator
        // Binding makes the indicator follow pager scrolling and selection in both directions.
        ViewPagerHelper.bind(magic_indicator, pager)
    }
}
