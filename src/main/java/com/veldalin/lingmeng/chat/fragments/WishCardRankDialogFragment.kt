/*
 * Shows a dialog with a two-tab ranking of wish cards for one chat room, where each tab is a child
 * list page and the tab bar is a MagicIndicator bound to a ViewPager. The card type and room id
 * travel through the fragment arguments: newInstance creates them, setParams fills them, and
 * prepareData reads them back when initViews runs. The card type then decides the tab titles, the
 * heading and whether the rules link is shown. The rules link swaps the list for a web view
 * showing a rules page, and the back button swaps them back.
 */
package com.veldalin.lingmeng.chat.fragments

import android.graphics.Typeface
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.veldalin.lingmeng.chat.R
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.base.BaseViewFragment
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.LMUtils
import com.veldalin.lingmeng.common.widgets.BaseWebView
import com.veldalin.lingmeng.common.widgets.WebViewAdapter
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import java.util.ArrayList

/**
 * 祝福卡榜
 */
class WishCardRankDialogFragment : BaseDialogFragment() {

    /**
     * Filled from the arguments in prepareData, defaulting to 0 when absent; it is passed
     * unchanged to every list page.
     */
    private var mChatRoomId: Long = 0L
    /**
     * One flag shared by every tab title view: onSelected sets it and onDeselected clears it;
     * each title view bolds or un-bolds according to its own typeface.
     */
    private var mSel = false
    /**
     * Caches the list page made for each tab position so the pager adapter builds each page at
     * most once; prepareViews empties it before rebuilding.
     */
    private var mWishCardFragmentList = SparseArray<BaseViewFragment>()
    /**
     * Holds the tab labels in display order; its size is the page count for both the pager adapter
     * and the indicator.
     */
    private val mWishCardTabTitles = ArrayList<String>()
    /**
     * Remembers the last non-empty title reported by the web view, so reopening the rules shows it
     * at once instead of the default rules heading.
     */
    private var mWebTitle: String = ""
    //榜单类型
    private var mCardType: Int = 1

    /**
     * Writes into the Bundle set by newInstance, so it only has an effect when arguments already
     * exist. It must run before initViews, because prepareData reads the values only once.
     */
    fun setParams(cardType: Int, chatRoomId: Long) {
        val bundle = arguments
        if (bundle != null) {
            bundle.putInt(IntentParamKey.TYPE.name, cardType)
            bundle.putLong(IntentParamKey.CHAT_ROOM_ID.name, chatRoomId)
        }
    }

    companion object {

        /**
         * Attaches an empty argument Bundle so that setParams has somewhere to store the card type
         * and room id.
         */
        fun newInstance(): WishCardRankDialogFragment {
            val args = Bundle()
            val fragment = WishCardRankDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onStart() {
        super.onStart()
        customDialogSize(80, 0, 430)
        val window = dialog?.window
        // Clearing the dim flag leaves the screen behind the dialog undimmed.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    override fun getLayoutId() = R.layout.dialog_wish_page

    override fun initViews() {
        prepare()
    }

    /**
     * Data must be read first, because prepareViews branches on mCardType; event handlers are
     * wired last, after the views they toggle are set up.
     */
    private fun prepare() {
        prepareData()
        prepareViews()
        prepareEvents()
    }

    private fun prepareData() {
        // A missing key or missing arguments both fall back to type 1 and room 0.
        mCardType = arguments?.getInt(IntentParamKey.TYPE.name, 1) ?: 1
        mChatRoomId = arguments?.getLong(IntentParamKey.CHAT_ROOM_ID.name, 0) ?: 0L
    }

    private fun prepareViews() {
        mWishCardFragmentList.clear()
        mWishCardTabTitles.clear()
        // Type 1 gives "本周/本月" tabs with the rules link hidden, and type 2 gives "本月/上月" tabs with
        // the rules link shown. Any other value adds no titles, so the pager and the tab bar end
        // up with no pages.
        when (mCardType) {
            1 -> {
                mWishCardTabTitles.add("本周")
                mWishCardTabTitles.add("本月")
                requireView().findViewById<TextView>(R.id.tvWishCardTitle).text = "祝福卡榜"
                requireView().findViewById<TextView>(R.id.tvWishCardRule).hide()

            }
            2 -> {
                mWishCardTabTitles.add("本月")
                mWishCardTabTitles.add("上月")
                requireView().findViewById<TextView>(R.id.tvWishCardTitle).text = "上神祝福卡榜"
                requireView().findViewById<TextView>(R.id.tvWishCardRule).show()

            }
        }

        // This first access creates the lazy adapter, which needs childFragmentManager, so it only
        // works once the fragment is attached.
        requireView().findViewById<ViewPager>(R.id.vpWishCardPager).adapter = mFollowPagerAdapter
        // 当前 Fragment 中的 嵌套 Fragment 的缓冲数量
        requireView().findViewById<ViewPager>(R.id.vpWishCardPager).offscreenPageLimit = mWishCardTabTitles.size
        requireView().findViewById<ViewPager>(R.id.vpWishCardPager).currentItem = 0

        initMagicIndicator()
    }

    private fun prepareEvents() {
        // Undoes the rules click: the list comes back and the heading returns to the fixed type-2
        // title, since the rules link is only shown for type 2.
        requireView().findViewById<ImageView>(R.id.ivWishCardBack).onClickNew {
            requireView().findViewById<TextView>(R.id.tvWishCardRule).show()
            requireView().findViewById<BaseWebView>(R.id.bWishCardWebView).hide()
            requireView().findViewById<LinearLayout>(R.id.llWishCardListRootView).show()
            requireView().findViewById<ImageView>(R.id.ivWishCardBack).hide()
            requireView().findViewById<TextView>(R.id.tvWishCardTitle).text = "上神祝福卡榜"

        }
        // Loads the rules page again on every click. The heading shows the cached web title if
        // there is one, otherwise the default rules heading, and titleChange may replace it later.
        requireView().findViewById<TextView>(R.id.tvWishCardRule).onClickNew {
            requireView().findViewById<TextView>(R.id.tvWishCardRule).hide()
            requireView().findViewById<ImageView>(R.id.ivWishCardBack).show()
            requireView().findViewById<LinearLayout>(R.id.llWishCardListRootView).hide()
            requireView().findViewById<BaseWebView>(R.id.bWishCardWebView).show()
            if (!TextUtils.isEmpty(mWebTitle)) {
                requireView().findViewById<TextView>(R.id.tvWishCardTitle).text = mWebTitle
            } else {
                requireView().findViewById<TextView>(R.id.tvWishCardTitle).text = "祝福卡月榜规则"
            }
            requireView().findViewById<BaseWebView>(R.id.bWishCardWebView).loadUrl(LMUtils.getDomainName("/rules/blessingCardRules.html"))
        }
        requireView().findViewById<BaseWebView>(R.id.bWishCardWebView).setWebViewListener(object : WebViewAdapter() {
            /**
             * 当标题变化时触发
             * @param title String
             */
            override fun titleChange(title: String) {
                // Empty titles are ignored, so mWebTitle and the heading keep the last non-empty
                // value.
                if (!TextUtils.isEmpty(title)) {
                    requireView().findViewById<TextView>(R.id.tvWishCardTitle)?.run {
                        text = title
                    }
                    mWebTitle = title
                }
            }

        })

    }

    private fun initMagicIndicator() {
        val commonNavigator = CommonNavigator(activity)
        // With adjust mode on, the tab titles share the bar width instead of scrolling; the pivot
        // only matters when scrolling applies.
        commonNavigator.scrollPivotX = 0.65f
        commonNavigator.setAdjustMode(true)
        // getCount reads the lazy pager adapter, which prepareViews has already created.
        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int = mFollowPagerAdapter.count

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = CommonPagerTitleView(context)

                // load custom layout
                titleView.setContentView(R.layout.view_wish_tab_title)

                // Selection is shown only through this label's weight, text colour and background,
                // since getIndicator supplies no indicator line.
                val tabTitle = titleView.findViewById<TextView>(R.id.tvWishTabTitle)
                titleView.setOnPagerTitleChangeListener(object : CommonPagerTitleView.OnPagerTitleChangeListener {
                    override fun onDeselected(index: Int, totalCount: Int) {
                        // Checking the current typeface skips resetting it when the label is
                        // already in the wanted style.
                        if (tabTitle.typeface?.isBold != true) return
                        tabTitle.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                        mSel = false
                    }

                    override fun onSelected(index: Int, totalCount: Int) {
                        if (tabTitle.typeface?.isBold == true) return
                        tabTitle.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                        mSel = true
                    }

                    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
                        // During a swipe, the leaving tab turns gray with light text once it is at
                        // least half gone. For example, leavePercent 0.6 gives gray and 0.4 keeps
                        // it golden.
                        if (leavePercent >= .5f) {
                            tabTitle.setTextColor(context.resources.getColor(R.color.black_999))
                            tabTitle.setBackgroundResource(R.drawable.lm_common_shape_bg_rectangle_gray_19)
                        } else {
                            tabTitle.setTextColor(context.resources.getColor(R.color.black_333))
                            tabTitle.setBackgroundResource(R.drawable.lm_common_shape_bg_rectangle_golden_19)
                        }
                    }

                    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
                        // This mirrors onLeave: the entering tab turns golden with dark text once
                        // it is at least half in, so the two tabs swap looks at the midpoint of
                        // the swipe.
                        if (enterPercent >= .5f) {
                            tabTitle.setTextColor(context.resources.getColor(R.color.black_333))
                            tabTitle.setBackgroundResource(R.drawable.lm_common_shape_bg_rectangle_golden_19)
                        } else {
                            tabTitle.setTextColor(context.resources.getColor(R.color.black_999))
                            tabTitle.setBackgroundResource(R.drawable.lm_common_shape_bg_rectangle_gray_19)
                        }
                    }
                })

                // The index runs from 0 to getCount minus one, which equals the title list size,
                // so the lookup stays in range.
                tabTitle.text = mWishCardTabTitles[index]

                // Tapping a tab only changes the pager page; ViewPagerHelper.bind then passes the
                // page change back to the indicator, which fires the selection callbacks.
                titleView.setOnClickListener { requireView().findViewById<ViewPager>(R.id.vpWishCardPager).currentItem = index }
                return titleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                return null
            }
        }
        requireView().findViewById<MagicIndicator>(R.id.mgWishCardTopTab).navigator = commonNavigator
        // Forwards the pager's scroll and selection events to the indicator, which is what drives
        // onEnter, onLeave, onSelected and onDeselected.
        ViewPagerHelper.bind(requireView().findViewById(R.id.mgWishCardTopTab), requireView().findViewById(R.id.vpWishCardPager))
    }

    private val mFollowPagerAdapter by lazy {
        object : FragmentPagerAdapter(childFragmentManager) {

            /**
             * Returns the cached page if there is one, otherwise builds and caches it;
             * FragmentPagerAdapter only calls this when it has no fragment for that position yet.
             */
            override fun getItem(position: Int): Fragment = mWishCardFragmentList[position] ?: getFragment(position)

            override fun getCount(): Int = mWishCardTabTitles.size

            /**
             * 得到每个页面
             */
            private fun getFragment(position: Int): BaseViewFragment {
                val title = mWishCardTabTitles[position]
                // The tab position, its label, the card type and the room id are all that each
                // list page gets, so the first tab is position 0.
                val fragment: BaseViewFragment = WishCardRankListFragment.newInstance(position, title, mCardType, mChatRoomId)
                mWishCardFragmentList.put(position, fragment)
                return fragment
            }

            /**
             * 此方法用来显示tab上的名字
             */
            override fun getPageTitle(position: Int): CharSequence {
                return mWishCardTabTitles[position]
            }

            override fun saveState(): Parcelable? {
                // 不保存状态
                return null
            }
        }
    }

}
