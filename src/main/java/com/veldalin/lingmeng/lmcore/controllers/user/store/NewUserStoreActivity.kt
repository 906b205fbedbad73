/*
 * Shows a store screen where a tabbed content pager, a background pager and a MagicIndicator tab
 * bar are kept in step, plus a guide overlay placed from coordinates that StoreViewModel
 * publishes. initViews sets both pager adapters, then links the background pager to the content
 * pager's scrolling with BaseLinkPageChangeListener, then builds the indicator, then starts
 * observing the guide location. The length of mTabTitles sets the page count for both adapters and
 * for the indicator. mStoreFragmentList caches fragments by position so the content adapter builds
 * each one only once.
 */
package com.veldalin.lingmeng.lmcore.controllers.user.store

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.base.BaseFragment
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.isVisible
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.common.utils.StatusBarUtil
import com.veldalin.lingmeng.common.widgets.ColorFlipPagerTitleView
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.StoreViewModel
import kotlinx.android.synthetic.main.activity_new_user_store.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import org.jetbrains.anko.dip
import org.jetbrains.anko.setTextSizeDimen
import org.jetbrains.anko.textSizeDimen

@Route(path = "/lmcore/activity/NewUserStoreActivity")
class NewUserStoreActivity : BaseActivity() {
    /**
     * Stays null until initViews fetches it through ViewModelProviders, so it is read with safe
     * calls.
     */
    private var mViewModel: StoreViewModel? = null

    //储存fragment
    var mStoreFragmentList =
        SparseArray<BaseFragment>()

    override fun getLayoutId(): Int {
        return R.layout.activity_new_user_store
    }

    override fun setHeader() {
        // On API 19 and above the status bar is made transparent, so the content root gets a top
        // margin equal to the status bar height to keep it from drawing underneath.
        if (Build.VERSION.SDK_INT >= 19) {
            StatusBarUtil.setTransparent(this)
            //空出状态栏
            val topView = findViewById<LinearLayout>(R.id.llContentRootView)
            val params = topView.layoutParams as ConstraintLayout.LayoutParams
            params.topMargin = ScreenUtils.getStatusBarHeight()
        }
    }


    override fun initViews(rootView: View, savedInstanceState: Bundle?) {

        vpContentPager.adapter = mStorePagerAdapter
        // The background pager cannot be swiped and moves only when the listener attached below
        // scrolls it.
        vpBgPager.setNoScroll(true)
        vpBgPager.adapter = mBgPagerAdapter

        // The listener is attached after both adapters are set, because it reads the widths and
        // current items of both pagers.
        vpContentPager.addOnPageChangeListener(BaseLinkPageChangeListener(vpContentPager,vpBgPager))
        vpContentPager.currentItem = 0
        initMagicIndicator()
        //引导相关
        mViewModel = ViewModelProviders.of(this).get(StoreViewModel::class.java)
        // Every emission hides the overlay first, so a short or non-positive pair leaves the guide
        // hidden.
        mViewModel?.getGuideLocation?.observe(this, Observer { arr ->
            flStoreNoticeGuideRoot.hide()
            arr?.apply {
                if (size < 2)
                    return@Observer
                // The overlay is shown only when the array has at least two values and both are
                // above zero.
                if (arr[0] <= 0 || arr[1] <= 0)
                    return@Observer
                flStoreNoticeGuideRoot.show()
                // For a point of (300, 500), the image is placed at x = 300 - dp2px(13) and y =
                // 500 - dp2px(6), which sets it slightly up and left of the point.
                lavStoreNoticeGuideImage.x = arr[0] - DensityUtils.dp2px(13f).toFloat()
                lavStoreNoticeGuideImage.y = arr[1] - DensityUtils.dp2px(6f).toFloat()
                lavStoreNoticeGuideImage.requestLayout()
                // The message's width is known only after layout, so it is posted. With arr[0] =
                // 300 it goes to x = 300 - width - dp2px(10), putting its right edge 10dp left of
                // the point, level with arr[1].
                ivStoreNoticeGuideMsg.post {
                    ivStoreNoticeGuideMsg.x =
                        (arr[0] - ivStoreNoticeGuideMsg.width - DensityUtils.dp2px(10f)).toFloat()
                    ivStoreNoticeGuideMsg.y = arr[1].toFloat()
                    ivStoreNoticeGuideMsg.requestLayout()
                }
            }
        })
    }

    override fun initEvents(rootView: View) {
        ivback.onClickNew {
            onBackPressed()
        }
        //点击引导图，消失
        flStoreNoticeGuideRoot.onClickNew {
            // Tapping the overlay hides it when it is visible, which dismisses the guide.
            if (flStoreNoticeGuideRoot.isVisible()) {
                flStoreNoticeGuideRoot.hide()
            }
        }
    }
    //fragment适配器
    private val mStorePagerAdapter : FragmentStatePagerAdapter by lazy {
        // getItem checks the mStoreFragmentList cache first and builds a fragment only when that
        // position has none.
        object : FragmentStatePagerAdapter(supportFragmentManager){
            override fun getItem(position: Int): Fragment {
                val fragment = mStoreFragmentList.get(position) ?: getFragment(position)
                return fragment

            }

            override fun getCount(): Int = mTabTitles.size

            /**
             * Position 1 is resolved through ARouter. A null result or a failed cast to
             * BaseFragment falls back to NewStoreMengFragment, and the result is cached under its
             * position before being returned.
             */
            private fun getFragment(position: Int):BaseFragment{
                var fragment: BaseFragment? = when(position){
                    1->{
                        ARouter.getInstance().build("/lmapp/fragment/StoreNumberFragment")
                            .navigation() as? BaseFragment
                    }
                    //默认是萌币
                    else->{
                        NewStoreMengFragment()
                    }
                }

                if(fragment == null){
                    fragment = NewStoreMengFragment()
                }
                mStoreFragmentList.put(position, fragment)
                return fragment
            }

            /**
             * Titles are read by index from mTabTitles, which keeps them matched to getCount.
             */
            override fun getPageTitle(position: Int): CharSequence = mTabTitles[position]

        }

    }

    //背景适配器
    private val mBgPagerAdapter by lazy {
        // Supplies one plain view per tab, with the same count as the content pager, so the linked
        // scrolling lines up page for page.
        object : PagerAdapter(){
            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                return view == `object`
            }

            override fun getCount(): Int {
                return mTabTitles.size
            }

            /**
             * Page 0 gets the new-user image at half the screen height (960px on a 1920px screen),
             * and other pages fill the parent. The height is changed only when ivBg's params are
             * LinearLayout params, because the cast yields null otherwise.
             */
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val item = View.inflate(this@NewUserStoreActivity,R.layout.view_bg_new_store,null)
                val ivBg = item.findViewById<ImageView>(R.id.ivBg)
                val param = ivBg.layoutParams
                var realParam = param as? LinearLayout.LayoutParams
                val bgRes = if(position == 0){
                    //背景图高度为半屏
                    realParam?.height = ScreenUtils.getScreenHeight()/2
                    R.mipmap.lm_core_bg_new_user_store
                }else
                {
                    realParam?.height = ViewGroup.LayoutParams.MATCH_PARENT
                    R.drawable.bg_user_store
                }
                ivBg.setBackgroundResource(bgRes)
                container.addView(item)
                return item
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                // The removed object is the inflated view that instantiateItem returned, which is
                // why isViewFromObject compares them by equality.
                container.removeView(`object` as View)
            }


        }
    }



    /**
     * Adding a title here adds a page to the content pager, the background pager and the indicator
     * together.
     */
    val mTabTitles = arrayListOf<String>(
        "萌币商城"
    )

    /**
     * 初始化 MagicIndicator
     */
    private fun initMagicIndicator(position: Int = 0) {
        // The content adapter is captured so the navigator's count always matches the pager's.
        val adapter: FragmentStatePagerAdapter = mStorePagerAdapter
        val commonNavigator = CommonNavigator(this)
        commonNavigator.scrollPivotX = 0.65f
        // adjustMode makes the navigator lay the titles out to share its width instead of
        // scrolling.
        commonNavigator.adjustMode = true

        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return adapter.count
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                return ColorFlipPagerTitleView(context).apply {
                    textSizeDimen = R.dimen.sp_16
                    text = mTabTitles[index]
                    normalColor = GlobalUtils.formatColor("#c5c5c5")
                    selectedColor = GlobalUtils.getColor(R.color.white)
                    // A tap only changes the content pager page, and ViewPagerHelper.bind then
                    // moves the indicator to match.
                    setOnClickListener {
                        vpContentPager.currentItem = index
                    }
                }
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // In MODE_EXACTLY the line is drawn at exactly lineWidth, giving a 6dp by 2dp bar
                // with 1dp rounded corners, 6dp up from the bottom.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = this@NewUserStoreActivity.dip(2).toFloat()
                indicator.lineWidth = this@NewUserStoreActivity.dip(6).toFloat()
                indicator.roundRadius = this@NewUserStoreActivity.dip(1).toFloat()
                indicator.setStartInterpolator(AccelerateInterpolator())
                indicator.setEndInterpolator(DecelerateInterpolator(2.0f))
                indicator.yOffset = this@NewUserStoreActivity.dip(6).toFloat()
                indicator.setColors(GlobalUtils.formatColor("#FFD630"))
                return indicator
            }
        }
        miIndicator.setNavigator(commonNavigator)
        // The initial selection is applied only when the index is within the titles, so the
        // default of 0 is valid whenever at least one title exists.
        if (position in 0 until mTabTitles.size) {
            commonNavigator.onPageSelected(position)
        }

        // Binding makes scroll and selection events on the content pager drive the indicator.
        ViewPagerHelper.bind(miIndicator, vpContentPager)
    }

    /**
     * Maps the scroll position of selfViewPager onto linkViewPager in proportion to their page
     * widths.
     */
    inner class BaseLinkPageChangeListener(private val selfViewPager: ViewPager, private val linkViewPager: ViewPager) : ViewPager.OnPageChangeListener {
        private var pos:Int=0;
        override fun onPageScrollStateChanged(state: Int) {
            when (state) {
                ViewPager.SCROLL_STATE_IDLE -> {
                    // When scrolling settles, the linked pager snaps to the last selected page,
                    // correcting any drift left by the integer scroll math.
                    linkViewPager.setCurrentItem(pos)
                }
            }
        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
            // Converts the pixel offset into the linked pager's scale. With self pages 1080px
            // wide, linked pages 540px wide and zero margins, position 1 at offset 540 gives (1080
            // + 540) * 540 / 1080 = 810.
            val scrollX:Int = ((selfViewPager.width + selfViewPager.pageMargin) * position + positionOffsetPixels) * (linkViewPager.width + linkViewPager.pageMargin) / (selfViewPager.width + selfViewPager.pageMargin)
            // scrollTo is called only when the offset changes, which avoids redundant scroll calls
            // while dragging.
            if(linkViewPager.scrollX != scrollX) {
                linkViewPager.scrollTo(scrollX, 0)
            }
        }

        override fun onPageSelected(position: Int) {
            // Remembers the selection so the idle callback can snap the linked pager to it.
            pos=position;
        }
    }
}
