/*
 * Shows the anchor's own published content as two tabs, video and dynamic, in a ViewPager with a
 * MagicIndicator tab strip kept in step with it. initViews attaches the pager adapter, picks the
 * starting tab from the intent's FORM extra, then builds the indicator. Title clicks move the
 * pager, and ViewPagerHelper sends pager changes back to the indicator. The adapter and the
 * indicator both read mPublicTabTitles, so its size sets the tab count for both. Fragments are
 * created on first request per position and cached in mPublicFragmentList.
 */
package com.veldalin.lingmeng.squares.activity

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldalin.lingmeng.common.FromPager
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.base.BaseViewFragment
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.widgets.ColorFlipPagerTitleView
import com.veldalin.lingmeng.squares.R
import com.veldalin.lingmeng.squares.fragments.AnchorPublicVideoFragment
import com.veldalin.lingmeng.squares.fragments.DynamicFragment
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import org.jetbrains.anko.dip
import org.jetbrains.anko.setTextSizeDimen

/**
 *
 * 描述：主播自己的作品
 *
 */
@Route(path = "/squares/activity/AnchorPublishActivity")
class AnchorPublishActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_anchor_public
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tvTitle).text = "我发布的"
        val from = intent.getStringExtra(IntentParamKey.FORM.name)
        // Any non-empty FORM extra clears donNotGoHome, not only ANCHOR_DYNAMIC.
        if (!TextUtils.isEmpty(from)) {
            donNotGoHome = false
        }
        // The adapter must be attached before currentItem is set, because ViewPager ignores a
        // position while it has no adapter or no pages.
        findViewById<ViewPager>(R.id.vpPublicPager).adapter = mPublicPagerAdapter
        // Opening from ANCHOR_DYNAMIC starts on index 1, the dynamic tab; the indicator is
        // preselected to the same index because bind only forwards later page changes.
        if (from == FromPager.ANCHOR_DYNAMIC) {
            findViewById<ViewPager>(R.id.vpPublicPager).currentItem = 1
            initMagicIndicator(1)
        } else {
            findViewById<ViewPager>(R.id.vpPublicPager).currentItem = 0
            initMagicIndicator()
        }
    }

    override fun initEvents(rootView: View) {
        findViewById<ImageView>(R.id.ivBack).onClickNew {
            onBackPressed()
        }
    }

    //按下标缓存 ViewPager 的 fragment
    var mPublicFragmentList =SparseArray<BaseViewFragment>()
    val mPublicTabTitles = arrayListOf("视频", "动态")
    /**
     * Lazy, so the adapter and its fragment manager are first touched when initViews assigns it to
     * the pager.
     */
    private val mPublicPagerAdapter: FragmentStatePagerAdapter by lazy {
        object : FragmentStatePagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                //返回fragment的时候，根据下标保存对应的fragment对象
                return mPublicFragmentList.get(position) ?: getFragment(position)
            }

            private fun getFragment(position: Int): BaseViewFragment {
                // Only position 1 gets DynamicFragment; any other index gets the video fragment,
                // though with two titles only 0 reaches that branch.
                var fra = if (position != 1) {
                    //其他的一律给作品
                    AnchorPublicVideoFragment.newInstance(position)
                } else {
                    DynamicFragment.newInstance(position, "USER")
                }

                //存储对应的fragment实例
                mPublicFragmentList.put(position, fra)
                return fra
            }

            /**
             * Page count follows the title list, so adding a title adds a page that getFragment
             * fills with a video fragment.
             */
            override fun getCount(): Int {
                return mPublicTabTitles.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return mPublicTabTitles[position]
            }
        }
    }

    private fun initMagicIndicator(needJump: Int = 0) {
        val commonNavigator = CommonNavigator(this)
        // Adjust mode spreads the title views evenly across the strip's width instead of letting
        // it scroll.
        commonNavigator.scrollPivotX = 0.65f
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount() = mPublicPagerAdapter.count
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val tv = ColorFlipPagerTitleView(context)
                tv.setTextSizeDimen(R.dimen.text_size_small)
                tv.text = mPublicTabTitles[index]
                tv.normalColor = GlobalUtils.getColor(R.color.black_666)
                tv.selectedColor = GlobalUtils.getColor(R.color.black_333)
                // A click only moves the pager; the indicator then updates through the
                // ViewPagerHelper binding.
                tv.setOnClickListener {
                    findViewById<ViewPager>(R.id.vpPublicPager).currentItem = index
                }
                return tv
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed lineWidth of 10dp instead of the
                // title's width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = dip(3f).toFloat()
                indicator.lineWidth = dip(10f).toFloat()
                indicator.roundRadius = dip(2f).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.yOffset = dip(4f).toFloat()
                indicator.setColors(GlobalUtils.getColor(R.color.primary_color))
                return indicator
            }
        }

        findViewById<MagicIndicator>(R.id.miStoreIndicator).navigator = commonNavigator
        // The range check keeps a needJump outside 0 until the last title index from being passed
        // on; with the default 0 the first tab is marked.
        if (needJump >= 0 && needJump < mPublicTabTitles.size) {
            findViewById<MagicIndicator>(R.id.miStoreIndicator).onPageSelected(needJump)
        }
        // Bind goes last, once the navigator is set, so pager scroll and selection events drive
        // the indicator from then on.
        ViewPagerHelper.bind(findViewById<MagicIndicator>(R.id.miStoreIndicator), findViewById<ViewPager>(R.id.vpPublicPager))
    }
}
