/*
 * Shows a store screen with two tabs, or one tab inside the SDK, on a ViewPager whose pages are
 * created on demand by a state pager adapter and cached by position in a SparseArray. initViews
 * gets the StoreViewModel, observes a guide location to place an overlay hint, then attaches the
 * adapter and, outside the SDK, builds a tab indicator. The adapter and the indicator both take
 * their count and titles from mStoreTabTitles, so the SDK branch must shrink that list before the
 * adapter is attached. The overlay is dismissed by tapping it or by Back, which uses up the first
 * press while the overlay is shown.
 */
package com.veldalin.lingmeng.lmcore.controllers.user

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Context
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.lingmeng.common.FromPager
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseFragment
import com.veldalin.lingmeng.common.happybubble.Util
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.isVisible
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.widgets.ColorFlipPagerTitleView
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.basic.controllers.BaseViewActivity
import com.veldalin.lingmeng.lmcore.controllers.user.fragment.StoreMengFragment
import com.veldalin.lingmeng.lmcore.viewmodel.StoreViewModel
import kotlinx.android.synthetic.main.activity_user_store.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import org.jetbrains.anko.dip
import org.jetbrains.anko.setTextSizeDimen

/**
 * 商城
 */
@Deprecated("弃用，使用新商城页面")
@Route(path = "/lmcore/activity/UserStoreActivity")
class UserStoreActivity : BaseViewActivity() {
    private lateinit var viewModel: StoreViewModel
    /**
     * Created page fragments keyed by tab position; getItem returns the cached one when present,
     * so each position is built at most once per activity instance.
     */
    private var mStoreFragmentList: SparseArray<BaseFragment> = SparseArray()
    /**
     * Lazy, so the adapter is built on its first access in initViews, after the constructor has
     * already initialised mStoreTabTitles even though that field is declared below.
     */
    private val mStorePagerAdapter: FragmentStatePagerAdapter by lazy {
        object : FragmentStatePagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return if (mStoreFragmentList.get(position) != null) {
                    mStoreFragmentList.get(position)
                } else {
                    getFragment(position)
                }
            }

            override fun getCount(): Int {
                return mStoreTabTitles.size
            }

            /**
             * Outside the SDK, position 1 is resolved through a router path; if navigation returns
             * null or something that is not a BaseFragment, the as? cast yields null and a
             * StoreMengFragment is used instead. Other positions, and all positions in the SDK,
             * get a StoreMengFragment. The result is cached before it is returned.
             */
            private fun getFragment(position: Int): BaseFragment {
                if (!CommonInit.instance.inSDK) {
                    val fragment = when (position) {
                        1 -> {
                            val returnFragment = ARouter.getInstance().build("/lmapp/fragment/StoreNumberFragment").navigation()
                            returnFragment as? BaseFragment
                        }
                        else -> StoreMengFragment()
                    }
                    val result = fragment ?: StoreMengFragment()
                    mStoreFragmentList.put(position, result)
                    return result
                } else {
                    val result = StoreMengFragment()
                    mStoreFragmentList.put(position, result)
                    return result
                }
            }

            override fun getPageTitle(position: Int): CharSequence {
                return mStoreTabTitles[position]
            }
        }
    }

    /**
     * Tab titles in page order. The list is mutable because the SDK branch removes index 1.
     */
    private val mStoreTabTitles = arrayListOf("萌币", "靓号")

    override fun getLayoutId(): Int = R.layout.activity_user_store

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tvTitle).setText("商城")

        viewModel = ViewModelProviders.of(this).get(StoreViewModel::class.java)

        viewModel.getGuideLocation.observe(this, Observer { location ->
            flStoreNoticeGuideRoot.hide()
            // The overlay is hidden on every emission, so a null location, one with fewer than two
            // values, or one with a non-positive coordinate leaves it hidden.
            if (location == null || location.size < 2) {
                return@Observer
            }
            if (location[0] > 0 && location[1] > 0) {
                flStoreNoticeGuideRoot.show()
                // Offset subtracted from the raw y. For example, location [300, 500] with a 60px
                // status bar and 7dp = 21px places the image at x 300, y 419.
                val statusHeight = Util.getStatusHeight(this) + DensityUtils.dp2px(7f)
                lavStoreNoticeGuideImage.x = location[0].toFloat()
                lavStoreNoticeGuideImage.y = (location[1] - statusHeight).toFloat()
                lavStoreNoticeGuideImage.requestLayout()

                // Posted so the message view has been measured. It is placed with its right edge
                // at the location's x and its bottom aligned with the bottom of the image view.
                ivStoreNoticeGuideMsg.post {
                    ivStoreNoticeGuideMsg.x = (location[0] - ivStoreNoticeGuideMsg.width).toFloat()
                    ivStoreNoticeGuideMsg.y = (location[1] - statusHeight + lavStoreNoticeGuideImage.height - ivStoreNoticeGuideMsg.height).toFloat()
                    ivStoreNoticeGuideMsg.requestLayout()
                }

            }
        })


        if (!CommonInit.instance.inSDK) {
            // The FORM extra picks the first tab: FromPager.GOODNUMBER_PAGE opens position 1, and
            // any other value, including a missing extra, opens position 0. The indicator gets the
            // same position so that its highlight matches.
            val from = intent.getStringExtra(IntentParamKey.FORM.name)

            vpStorePager.adapter = mStorePagerAdapter

            if (from == FromPager.GOODNUMBER_PAGE) {
                vpStorePager.currentItem = 1
                initMagicIndicator(1)
            } else {
                vpStorePager.currentItem = 0
                initMagicIndicator()
            }
        } else {
            //SDK 中商城只显示萌币充值即可
            mStoreTabTitles.removeAt(1)

            vpStorePager.adapter = mStorePagerAdapter

            // The indicator is never built in this branch, only hidden.
            miStoreIndicator.hide()
        }
    }

    override fun initEvents(rootView: View) {
        ivBack.onClickNew {
            onBackPressed()
        }

        // A tap anywhere on the overlay closes it.
        flStoreNoticeGuideRoot.onClickNew {
            if (flStoreNoticeGuideRoot.isVisible()) {
                flStoreNoticeGuideRoot.hide()
            }
        }
    }

    /**
     * Builds the tab strip over the pager adapter's count, taking titles by index from
     * mStoreTabTitles. Tapping a title switches the pager to that index.
     */
    private fun initMagicIndicator(position: Int = 0) {
        val commonNavigator = CommonNavigator(this)
        commonNavigator.scrollPivotX = 0.65f
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = mStorePagerAdapter.count


            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val colorTransitionPagerTitleView = ColorFlipPagerTitleView(context)
                colorTransitionPagerTitleView.setTextSizeDimen(R.dimen.text_size_big)
                colorTransitionPagerTitleView.text = mStoreTabTitles[index]
                colorTransitionPagerTitleView.normalColor = context.resources.getColor(R.color.gray_border)
                colorTransitionPagerTitleView.selectedColor = context.resources.getColor(R.color.world_cup_title)
                colorTransitionPagerTitleView.setOnClickListener {
                    //切换
                    vpStorePager.currentItem = index
                }
                return colorTransitionPagerTitleView
            }

            // Draws a fixed 24dp by 3dp rounded line, 4dp off the bottom edge. Its start
            // accelerates and its end decelerates while it slides between tabs.
            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = dip(3f).toFloat()
                indicator.lineWidth = dip(24f).toFloat()
                indicator.roundRadius = dip(4f).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.yOffset = dip(4f).toFloat()
                indicator.setColors(context.resources.getColor(R.color.primary_color))
                return indicator
            }
        }

        miStoreIndicator.navigator = commonNavigator

        // The starting selection is applied only when the position is a valid tab index; otherwise
        // the indicator keeps its default. The bind call then keeps the indicator in step with
        // pager swipes.
        if (position in 0..(mStoreTabTitles.size - 1)) {
            miStoreIndicator.onPageSelected(position)
        }
        ViewPagerHelper.bind(miStoreIndicator, vpStorePager)
    }

    /**
     * While the overlay is visible, Back only closes it, so the activity's default handling needs
     * a second press.
     */
    override fun onBackPressed() {
        if (flStoreNoticeGuideRoot.isVisible()) {
            flStoreNoticeGuideRoot.hide()
            return
        }
        super.onBackPressed()
    }
}
