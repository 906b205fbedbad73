/*
 * Shows a swipeable banner carousel with a row of indicator dots, and can advance the page on a
 * timer. Banners come in two ways: addDadas takes a mixed list, and the show*Data methods take a
 * single PK, year or new-year item. Each item becomes a view inside BannerAdapter. PK views go
 * first, year and new-year views go right after a PK view, and room banners go at the end. The
 * shared flag mAutoPlayAble is cleared whenever a PK, year or new-year view is added. The remove*
 * methods set it again only when none of those kinds are left. Pager positions map to data indices
 * by modulo dataCount, and AutoPlayTask keeps reposting itself while the flag holds.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.viewpager.widget.ViewPager

import com.veldalin.lingmeng.common.bean.beans.NewYearBannerResult
import com.veldalin.lingmeng.common.bean.beans.PKInfoBean
import com.veldalin.lingmeng.common.bean.beans.RoomBanner
import com.veldalin.lingmeng.common.bean.beans.YearBannerResult
import com.veldalin.lingmeng.common.bean.beans.YearResult
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant.BannerType
import com.veldalin.lingmeng.common.utils.JsonUtil
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.adapter.viewpager.BannerAdapter
import com.veldalin.lingmeng.lmcore.basic.utils.grandceremony.YearBannerView
import com.veldalin.lingmeng.lmcore.basic.utils.grandceremony.newyear.NewYearBannerView
import com.veldalin.lingmeng.lmcore.basic.widgets.viewpager.BannerItemView
import com.veldalin.lingmeng.lmcore.basic.widgets.viewpager.DViewPager

import java.lang.ref.WeakReference

import kotlinx.android.synthetic.main.view_layout_banner.view.*

import org.jetbrains.anko.dip

/**
 * 轮播图控件. 不支持单张样式 ，数据少于2张时 不显示指示器
 */
class BannerView : LinearLayout, ViewPager.OnPageChangeListener {
    /**
     * Delay in milliseconds between automatic page advances; startAutoPlay uses it when it posts
     * the task.
     */
    private var mAutoPlayInterval = 5000
    private val adapter: BannerAdapter
    /**
     * Each dot uses this selector; switchToPoint marks the current page by setting isEnabled on
     * exactly one dot.
     */
    private val indicatorResource = R.drawable.sel_banner_indicator

    /**
     * Created once in the constructor; stopAutoPlay still checks it for null before removing
     * callbacks.
     */
    private var mAutoPlayTask: AutoPlayTask? = null
    /**
     * 用于暂时控制是否支持轮播，触摸可中断轮播.
     * mAutoPlayAble默认为true  .
     * 当加入PK、新年横幅和年会横幅时mAutoPlayAble会置为false
     */
    var mAutoPlayAble = true

    /**
     * Left and right margin of every indicator dot: 2dp in pixels, or 0 when the constructor
     * receives a null context.
     */
    private var leftRightMargin = 0

    @JvmOverloads
    constructor(context: Context?, attrs: AttributeSet? = null
    ) : super(context, attrs) {//这样子写才有预览效果的显示
        leftRightMargin = context?.dip(2) ?: 0

        adapter = BannerAdapter()

        // With a null context nothing is inflated, so view_pager and ll_indicator are never set
        // up.
        if (context != null) {
            LayoutInflater.from(context)
                    .inflate(R.layout.view_layout_banner, this)

            // In the layout editor preview only the layout is inflated; the adapter and page
            // listener are attached only at runtime.
            if (!isInEditMode) {
                view_pager.adapter = adapter
                view_pager.setOnPageChangeListener(this)
            }
        }
        // The task keeps only a weak reference, so a pending post does not hold the view in
        // memory.
        mAutoPlayTask = AutoPlayTask(this)

        if (!isInEditMode) {
            view_pager.setPageChangeDuration(800)
        }
    }

    /**
     * Rebuilds the dots from scratch, one per data item, all disabled at first. With 0 or 1 items
     * the row becomes INVISIBLE, so it keeps its space in the layout.
     */
    private fun initIndicator() {
        ll_indicator.removeAllViews()
        //初始化方块指示器
        if (adapter.dataCount > 1) {
            // One LayoutParams instance is shared by every dot because all dots have the same size
            // and margins.
            val lp = LayoutParams(

                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT)
            lp.setMargins(leftRightMargin, 0, leftRightMargin, 0)

            for (i in 0 until adapter.dataCount) {
                val ivPoint = ImageView(context)

                ivPoint.layoutParams = lp

                ivPoint.setImageResource(indicatorResource)
                ivPoint.isEnabled = false
                ll_indicator.addView(ivPoint)

            }
            ll_indicator.visibility = View.VISIBLE
        } else {
            ll_indicator.visibility = View.INVISIBLE

        }
    }

    /**
     * Resets only the autoplay flag and the adapter contents; the indicator row is rebuilt on the
     * next add.
     */
    fun clearData() {
        mAutoPlayAble = true
        adapter.clearData()
        adapter.notifyDataSetChanged()
    }

    /**
     * 添加数据
     */
    fun addDadas(items: ArrayList<*>?) {
        // Count before adding; further down it decides whether this call is the first to take the
        // banner past one item.
        val oldDataCount = adapter.dataCount
        items?.forEach {
            if (it != null) {
                // Room banners are appended in list order.
                if (it is RoomBanner) {

                    val bannerItemView = BannerItemView(context)
                    bannerItemView.setData(it)
                    adapter.add(bannerItemView)
                } else if (it is PKInfoBean) {
                    // Any PK item turns autoplay off for the rest of this call and for later calls
                    // until a remove* method turns it back on.
                    mAutoPlayAble = false
                    val pkvn = PKViewNew(context)
                    pkvn.showPkViewByPresenter(it)
                    // Each PK view is inserted at index 0, so several PK items in one list end up
                    // in reverse order.
                    adapter.add(pkvn, 0)
                } else if (it is YearResult) {
                    // Only a YearBannerResult of type 0 is checked by parsing result with
                    // programId; other year results are added without this check.
                    if (it is YearBannerResult) {
                        if (it.type == 0) {
                            val giftSendItemBean = JsonUtil.analysisData(it.result, it.programId)
                            if (giftSendItemBean == null) {
                                // This return skips only this item; later items are still added
                                // and the indicator, position and autoplay below are updated.
                                return@forEach
                            }
                        }
                    }
                    mAutoPlayAble = false
                    val view = YearBannerView(context)
                    view.showYBView(it)
                    // Example: a PK view followed by A and B becomes PK, Y, A, B; with no PK view,
                    // Y becomes the first item.
                    if (adapter.isHasViews(BannerType.PK))
                    {//有PK 添加在PK后，没PK添加在最前
                       adapter.add(view,1)
                    }
                    else
                    {
                        adapter.add(view,0)
                    }

                }

                else if (it is NewYearBannerResult) {
                    // Every new-year item must parse successfully before it is added, unlike most
                    // year items.
                    val giftSendItemBean = JsonUtil.analysisData(it.result, it.programId)
                    if (giftSendItemBean == null) {
                        return@forEach
                    }
                    mAutoPlayAble = false
                    val view = NewYearBannerView(context)
                    view.showNYView(it)
                    if (adapter.isHasViews(BannerType.PK))
                    {//有PK 添加在PK后，没PK添加在最前
                        adapter.add(view,1)
                    }
                    else
                    {
                        adapter.add(view,0)
                    }
                }
            }
        }
        // Dots are rebuilt once, after all items are in, so their count matches the final
        // dataCount.
        initIndicator()
        //数据量大于1 且是第一次添加
        if (adapter.dataCount > 1 && oldDataCount <= 1) {
            // The pager jumps to startPageIndex and autoplay may start only on the move from at
            // most one item to more than one. Later adds leave the current page where it is.
            view_pager.currentItem = adapter.startPageIndex
            if (mAutoPlayAble) {
                startAutoPlay()
            }
        }
        if (adapter.dataCount > 0) {//取余得到数据下标
            // Example: currentItem 10 with 4 items highlights dot 2.
            switchToPoint(view_pager.currentItem % adapter.dataCount)
        }
    }


    /**
     * If a PK view already exists, it is updated through the adapter; otherwise a new one is
     * inserted at index 0. The count, visibility, position and indicator steps that follow are the
     * same as in the year and new-year methods.
     */
    fun showPKData(pkInfoBean: PKInfoBean) {
        mAutoPlayAble = false

        // The pager's current child views are removed before the adapter content changes.
        view_pager.removeAllViews()// 移除
        val oldCount = adapter.dataCount


        if (adapter.isHasViews(BannerType.PK)) {//有就更新
            adapter.addBannerDatas(BannerType.PK, pkInfoBean, context)
        } else {
            val bannerPk = PKViewNew(context)
            bannerPk.showPkViewByPresenter(pkInfoBean)
            adapter.add(bannerPk, 0)//在起始处加入PK
        }

        val newCount = adapter.dataCount
        // The remove* methods hide the pager when it becomes empty; this shows it again once there
        // is data.
        if (newCount > 0) {
            //有数据时显示
            if (view_pager.visibility != View.VISIBLE) {
                view_pager.show()
            }
        }

        adapter.notifyDataSetChanged()
        // With a single item the dots are hidden, and the method returns before any repositioning
        // or autoplay.
        if (adapter.dataCount == 1) {
            initIndicator()
            return
        }
        //数据量增加时
        if (oldCount < newCount) {
            initIndicator()
            // With start index S and newCount 3: at S+2 the distance is 2, which is less than 6,
            // so the pager moves to S+6; at S+9 it goes back to S. Both targets leave the same
            // remainder as S, so the same dot is highlighted.
            if (Math.abs(view_pager.currentItem - adapter.startPageIndex) < newCount * 2) {//如果当前位置   小于两轮的时候  就
                view_pager.currentItem = adapter.startPageIndex + newCount * 2//滚满两轮停下
            } else {
                view_pager.currentItem = adapter.startPageIndex
            }
        }
        //数据量大于1 且是第一次添加
        if (newCount > 1 && oldCount <= 1) {
            if (mAutoPlayAble) {
                startAutoPlay()
            }
        }
        if (newCount > 0) {//取余得到数据下标
            // Modulo turns the pager position into the dot index, the same way as in addDadas.
            switchToPoint(view_pager.currentItem % newCount)
        }
    }

    /**
     * 显示年会横幅
     */
    fun showYearData(yearResult: YearResult) {

        // Year timers are stopped first, even when the data then fails the check below and the
        // method returns.
        stopYBDispose()
        if(yearResult is YearBannerResult)
      {
          // A failed parse returns before the pager, adapter or autoplay flag is changed.
          if (yearResult.type == 0) {
            val giftSendItemBean = JsonUtil.analysisData(yearResult.result, yearResult.programId)
            if (giftSendItemBean == null) {
                return
            }
          }
      }


        mAutoPlayAble = false
        view_pager.removeAllViews()// 移除
        val oldCount = adapter.dataCount

        // An existing year view is refreshed with the new data instead of a second year view being
        // added.
        if (adapter.isHasViews(BannerType.YEAR_BANNER)) {//有就更新
            adapter.addBannerDatas(BannerType.YEAR_BANNER, yearResult, context)
        } else {
            val bannerYear = YearBannerView(context)
            bannerYear.showYBView(yearResult)
            // Same order as in addDadas: right after a PK view, otherwise first.
            if(adapter.isHasViews(BannerType.PK))
            {//有PK 添加在PK后，没PK添加在最前
                adapter.add(bannerYear,1)
            }
            else
            {
                adapter.add(bannerYear,0)
            }

        }

        val newCount = adapter.dataCount
        if (newCount > 0) {
            //有数据时显示
            if (view_pager.visibility != View.VISIBLE) {
                view_pager.show()
            }
        }

        adapter.notifyDataSetChanged()
        if (adapter.dataCount == 1) {
            initIndicator()
            return
        }
        //数据量增加时
        if (oldCount < newCount) {
            initIndicator()
            if (Math.abs(view_pager.currentItem - adapter.startPageIndex) < newCount * 2) {//如果当前位置   小于两轮的时候  就
                view_pager.currentItem = adapter.startPageIndex + newCount * 2//滚满两轮停下
            } else {
                view_pager.currentItem = adapter.startPageIndex
            }
        }
        //数据量大于1 且是第一次添加
        if (newCount > 1 && oldCount <= 1) {
            if (mAutoPlayAble) {
                startAutoPlay()
            }
        }
        if (newCount > 0) {//取余得到数据下标
            switchToPoint(view_pager.currentItem % newCount)
        }
    }

    /**
     * 显示新年横幅
     */
    fun showNewYearData(yearResult: NewYearBannerResult) {

        // New-year timers are stopped before the data is checked, so they stay stopped when the
        // parse fails.
        stopNYDispose()
        // Unlike showYearData, every new-year result must parse, whatever its type.
        val giftSendItemBean = JsonUtil.analysisData(yearResult.result, yearResult.programId)
        if (giftSendItemBean == null) {
            return
        }
        mAutoPlayAble = false
        view_pager.removeAllViews()// 移除
        val oldCount = adapter.dataCount

        // An existing new-year view is refreshed in place; otherwise a new one is placed after a
        // PK view or first.
        if (adapter.isHasViews(BannerType.NEW_YEAR_BANNER)) {//有就更新
            adapter.addBannerDatas(BannerType.NEW_YEAR_BANNER, yearResult, context)
        } else {
            val bannerNewYear = NewYearBannerView(context)
            bannerNewYear.showNYView(yearResult)

            if (adapter.isHasViews(BannerType.PK))
            {//有PK 添加在PK后，没PK添加在最前
                adapter.add(bannerNewYear,1)
            }
            else
            {
                adapter.add(bannerNewYear,0)
            }
        }

        val newCount = adapter.dataCount
        if (newCount > 0) {
            //有数据时显示
            if (view_pager.visibility != View.VISIBLE) {
                view_pager.show()
            }
        }

        adapter.notifyDataSetChanged()
        if (adapter.dataCount == 1) {
            initIndicator()
            return
        }
        //数据量增加时
        if (oldCount < newCount) {
            initIndicator()
            if (Math.abs(view_pager.currentItem - adapter.startPageIndex) < newCount * 2) {//如果当前位置   小于两轮的时候  就
                view_pager.currentItem = adapter.startPageIndex + newCount * 2//滚满两轮停下
            } else {
                view_pager.currentItem = adapter.startPageIndex
            }
        }
        //数据量大于1 且是第一次添加
        if (newCount > 1 && oldCount <= 1) {
            if (mAutoPlayAble) {
                startAutoPlay()
            }
        }
        if (newCount > 0) {//取余得到数据下标
            switchToPoint(view_pager.currentItem % newCount)

        }
    }

    /**
     * Autoplay comes back only if no year or new-year banner is left; a PK removal alone cannot
     * resume it while those remain.
     */
    fun removePk() {
        view_pager.removeAllViews()
        adapter.removeViews(BannerType.PK)
        mAutoPlayAble = if(adapter.isHasViews(BannerType.YEAR_BANNER)||adapter.isHasViews(BannerType.NEW_YEAR_BANNER)) {
            false
        } else {
            true
        }

        //数据量大于1
        initIndicator()
        // notifyDataSetChanged and the autoplay restart happen only when more than one item is
        // left.
        if (adapter.dataCount > 1) {
            adapter.notifyDataSetChanged()

            view_pager.currentItem = adapter.startPageIndex
            if (mAutoPlayAble) {
                startAutoPlay()
            }
        }
        //数据量大于1
        if (adapter.dataCount > 1) {
            view_pager.currentItem = adapter.startPageIndex
        } else if (adapter.dataCount == 1) {
            // With one item left the pager goes to position 0; with none it is hidden until a
            // show*Data method shows it again.
            view_pager.currentItem = 0
        } else {
            view_pager.hide()
        }
    }

    /**
     * 所有横幅dispose掉
     */
    fun stopAllDispose() {


        // Asks the adapter to stop the timed work of every banner type, not just year or new-year.
        adapter.stopViews()
    }

    /**
     * 停止年会banner定时事件
     */
    fun stopYBDispose() {
        adapter.stopViews(BannerType.YEAR_BANNER)
    }

    /**
     * 停止新年banner定时事件
     */
    fun stopNYDispose() {
        adapter.stopViews(BannerType.NEW_YEAR_BANNER)
    }

    /**
     * Autoplay comes back only if no PK or new-year banner is left.
     */
    fun removeYBanner() {
        view_pager.removeAllViews()
        adapter.removeViews(BannerType.YEAR_BANNER)
        mAutoPlayAble = if(adapter.isHasViews(BannerType.PK)||adapter.isHasViews(BannerType.NEW_YEAR_BANNER)) {
            false
        } else {
            true
        }

        //数据量大于1
        initIndicator()
        if (adapter.dataCount > 1) {
            adapter.notifyDataSetChanged()

            view_pager.currentItem = adapter.startPageIndex
            if (mAutoPlayAble) {
                startAutoPlay()
            }
        }
        //数据量大于1
        if (adapter.dataCount > 1) {
            view_pager.currentItem = adapter.startPageIndex
        } else if (adapter.dataCount == 1) {
            view_pager.currentItem = 0
        } else {
            view_pager.hide()
        }
    }

    /**
     * Autoplay comes back only if no PK or year banner is left.
     */
    fun removeNYBanner() {
        view_pager.removeAllViews()
        adapter.removeViews(BannerType.NEW_YEAR_BANNER)
        mAutoPlayAble = if(adapter.isHasViews(BannerType.PK)||adapter.isHasViews(BannerType.YEAR_BANNER)) {
            false
        } else {
            true
        }

        //数据量大于1
        initIndicator()
        if (adapter.dataCount > 1) {
            adapter.notifyDataSetChanged()

            view_pager.currentItem = adapter.startPageIndex
            if (mAutoPlayAble) {
                startAutoPlay()
            }
        }
        //数据量大于1
        if (adapter.dataCount > 1) {
            view_pager.currentItem = adapter.startPageIndex
        } else if (adapter.dataCount == 1) {
            view_pager.currentItem = 0
        } else {
            view_pager.hide()
        }
    }


    /**
     * 当滑动或触摸的时候的处理
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Touches affect the timer only while autoplay is allowed. ACTION_DOWN cancels the pending
        // advance, and UP or CANCEL posts a fresh full interval. The event always reaches super,
        // so swiping still works.
        if (mAutoPlayAble) {
            when (ev.action) {
                MotionEvent.ACTION_MOVE -> {
                }
                MotionEvent.ACTION_DOWN -> stopAutoPlay()
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> startAutoPlay()
            }
        }

        return super.dispatchTouchEvent(ev)
    }

    /**
     * 下标选择.
     * [newCurrentPoint]是已数据的角度来算, not cell
     */
    private fun switchToPoint(newCurrentPoint: Int) {

        // Dots appear only when there is more than one item and the index is in range; otherwise
        // the row is hidden and no dot is changed.
        if (adapter.dataCount > 1 && newCurrentPoint < adapter.dataCount) {
            ll_indicator.visibility = View.VISIBLE
        } else {
            ll_indicator.visibility = View.INVISIBLE
            return
        }

        val childCount = ll_indicator.childCount

        for (i in 0 until childCount) {//只启用当前下标对应的指示点
            // After the loop, only the dot at newCurrentPoint is enabled.
            ll_indicator.getChildAt(i).isEnabled = i == newCurrentPoint
            ll_indicator.getChildAt(i).requestLayout()
        }
    }

    private fun switchToNextPage() {
        // No wrap-around here; onPageSelected maps the new position back to a data index with
        // modulo.
        view_pager.currentItem = (view_pager.currentItem + 1)
    }

    private fun startAutoPlay() {
        // Any pending task is removed before posting, so this path never queues a second advance.
        stopAutoPlay()
        if (mAutoPlayAble) {//这个判断也是多余。。只是加多一点判断总是没错的啦~~
            postDelayed(mAutoPlayTask, mAutoPlayInterval.toLong())
        }
    }

    private fun stopAutoPlay() {
        if (mAutoPlayTask != null) {
            removeCallbacks(mAutoPlayTask)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removes the pending callback so that no page advances run after the view leaves the
        // window.
        stopAutoPlay()
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        // Guards the modulo below, which would fail with zero items.
        if (adapter.dataCount == 0) {//防止除零
            return
        }
        // Called for user swipes and for currentItem changes made by this class, so the dots
        // follow both.
        switchToPoint(position % adapter.dataCount)
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    /**
     * 自动播放
     */
    private class AutoPlayTask internal constructor(banner: BannerView) : Runnable {
        private val mBanner: WeakReference<BannerView>?

        init {
            // Weak reference: when the view has been collected, run does nothing and the repost
            // chain ends.
            mBanner = WeakReference(banner)
        }

        override fun run() {
            val banner = mBanner?.get()
            // If autoplay is off, the task ends without reposting; only startAutoPlay starts the
            // chain again.
            if (banner != null && banner.mAutoPlayAble) {
                banner.switchToNextPage()
                // Reposts itself, so pages keep advancing every mAutoPlayInterval until stopped or
                // disabled.
                banner.startAutoPlay()
            }
        }
    }
}
