/*
 * Feeds a ViewPager with a looping banner carousel built from whole View objects. Callers change
 * the real list, datas, through add, addAll, addBannerDatas or removeViews. Each change rebuilds
 * mHackyViews, the list the pager actually shows, and then calls notifyDataSetChanged. With two or
 * more items mHackyViews holds the originals followed by fresh copies of the known banner types,
 * and getCount reports a very large count so that page positions wrap by modulo. Year and new-year
 * banners are halted through stopDispose and stopRollDispose from stopViews, stopRollViews and
 * clearData.
 */
package com.veldalin.lingmeng.lmcore.adapter.viewpager

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

import com.veldalin.lingmeng.common.bean.beans.NewYearBannerResult
import com.veldalin.lingmeng.common.bean.beans.PKInfoBean
import com.veldalin.lingmeng.common.bean.beans.YearBannerResult
import com.veldalin.lingmeng.common.bean.beans.YearResult
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.JsonUtil
import com.veldalin.lingmeng.lmcore.basic.utils.grandceremony.YearBannerView
import com.veldalin.lingmeng.lmcore.basic.utils.grandceremony.newyear.NewYearBannerView
import com.veldalin.lingmeng.lmcore.basic.widgets.PKViewNew
import com.veldalin.lingmeng.lmcore.basic.widgets.viewpager.BannerItemView

@Deprecated("")
class BannerAdapter : PagerAdapter() {

    /**
     * Real banner views in display order, as callers added them. dataCount, isHasViews and
     * addBannerDatas read only this list.
     */
    private val datas = arrayListOf<View>()
    /**
     * Views the pager actually shows, rebuilt by initHackView. It holds datas, followed by a fresh
     * copy of each copyable view when datas has two or more entries. instantiateItem indexes it by
     * position modulo its size.
     */
    private val mHackyViews = arrayListOf<View>()

    /**
     * Appends the given views, then rebuilds the displayed list before notifying the pager.
     */
    fun addAll(data: ArrayList<View>) {
        datas.addAll(data)
        initHackView()
        notifyDataSetChanged()
    }

    /**
     * Appends when position is null and otherwise inserts at that index. ArrayList.add throws
     * IndexOutOfBoundsException if position is above the current size.
     */
    fun add(view: View, position: Int? = null) {
        if (position == null) {
            datas.add(view)
        } else {
            datas.add(position, view)
        }
        initHackView()
        notifyDataSetChanged()
    }

    /**
     * Rebuilds mHackyViews from datas. Views are stopped before the list is cleared, because once
     * it is cleared the old copies can no longer be reached to stop them; resetBannerDatas then
     * re-shows each original's bean. Copies make neighbouring pages different View objects, since
     * a View can have only one parent. With two items the list has four entries, so positions p-1,
     * p and p+1 taken modulo 4 never land on the same index.
     */
    private fun initHackView() {
        if (this.datas.size >= 2) {
            stopViews()
            mHackyViews?.clear()
            mHackyViews?.addAll(this.datas)
            resetBannerDatas()

            // Only the four banner types are copied; any other view appears once. A year or
            // new-year banner whose bean fails JsonUtil.analysisData gets no copy, though the
            // original stays in the list.
            datas?.forEach { view ->
                when (view) {
                    is PKViewNew -> {
                        val pkvn = PKViewNew(view.context)
                        pkvn.showPkViewByPresenter(view.bean)
                        mHackyViews?.add(pkvn)
                    }

                    is BannerItemView -> {
                        val biv = BannerItemView(view.context)
                        biv.setData(view.roomData)
                        mHackyViews?.add(biv)
                    }

                    is YearBannerView -> {
                        //如果要创建一个不为null的
                        if (view.bean != null) {
                            val bean = view.bean
                            // Only YearBannerResult beans of type 0 are checked; any other bean is
                            // copied without the check.
                            if (bean is YearBannerResult) {
                                //判断一下广播是不是有效的
                                if (bean.type == 0) {
                                    val data = JsonUtil.analysisData(bean.result, bean.programId)
                                    if (data == null) {
                                        // return@forEach skips to the next view; it does not leave
                                        // initHackView.
                                        return@forEach
                                    }
                                }
                            }
                            val ybv = YearBannerView(view.context)
                            ybv.showYBView(view.bean)
                            mHackyViews?.add(ybv)
                        }

                    }

                    is NewYearBannerView -> {
                        if (view.bean != null) {
                            val bean = view.bean
                            if (bean is NewYearBannerResult) {
                                //判断一下广播是不是有效的
                                val data = JsonUtil.analysisData(bean.result, bean.programId)
                                if (data == null) {
                                    return@forEach
                                }
                            }
                            val nybv = NewYearBannerView(view.context)
                            nybv.showNYView(view.bean)
                            mHackyViews?.add(nybv)
                        }
                    }
                }
            }
        } else {
            // With zero or one item no copies are made, but the same stop, clear and reset order
            // is kept.
            stopViews()
            mHackyViews?.clear()
            mHackyViews?.addAll(this.datas)
            resetBannerDatas()
        }
    }

    /**
     * Number of real items, not counting copies.
     */
    val dataCount: Int get() = datas?.size ?: 0

    /**
     * First page to show: the middle of getCount, rounded down to a multiple of the displayed list
     * size so it maps to mHackyViews[0]. For example, count 32767 gives 16383; with 4 displayed
     * views 16383 % 4 = 3, so it returns 16380, which is 0 modulo 4. With fewer than two items
     * count is 0 or 1, and the result is 0.
     */
    val startPageIndex: Int get() {
        val index = count / 2
        if (mHackyViews != null) {
            if (mHackyViews == null || mHackyViews!!.size <= 0) {
                return index
            } else {
                return index - index % mHackyViews!!.size
            }
        } else {
            if (datas == null || datas!!.size <= 0) {
                return index
            } else {
                return index - index % datas!!.size
            }
        }
    }

    /**
     * Pages are keyed by the View itself, which is what instantiateItem returns.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    /**
     * More than one item reports Short.MAX_VALUE (32767) pages, so the carousel can be swiped far
     * in both directions from startPageIndex. Zero or one item is reported as is.
     */
    override fun getCount(): Int {
        val size = datas.size
        return if (size > 1)
            Short.MAX_VALUE.toInt()
        else
            size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // With no real items nothing is added to the container, and a placeholder object is
        // returned.
        if (datas.size == 0) {
            return Any()
        } else {
            //这里需要取模，要不然mHackyViews.get(position)会出现数组越界等问题。
            val take = if (mHackyViews != null && mHackyViews!!.size > 0)
                // The modulo maps the large page count back onto the displayed list; for example,
                // page 16381 with 4 views shows index 1.
                position % mHackyViews!!.size
            else position
            val view = mHackyViews[take]
            //排除view的父类容器问题
            val vp = view?.parent
            // A View can have only one parent, so a view still attached elsewhere is detached
            // before it is added here.
            if (vp != null) {
                val parent = if (vp is ViewGroup) vp else null
                parent?.removeView(view)
            }
            container.addView(view)
            return view
        }
    }

    /**
     * Only PK views are ever removed here, and only once datas holds no PK view. Other pages stay
     * attached until instantiateItem moves them.
     */
    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        when (view) {
            is PKViewNew -> {
                if (!isHasViews(BusiConstant.BannerType.PK)) {
                    container.removeView(view)
                }
            }
        }
    }

    /**
     * Returning POSITION_NONE whenever there are pages makes each notifyDataSetChanged rebuild
     * every page instead of keeping the existing ones.
     */
    override fun getItemPosition(obj: Any): Int {
        if (count > 0) {
            return PagerAdapter.POSITION_NONE
        } else {
            return super.getItemPosition(obj)
        }
    }

    /**
     * 根据类型删除当前viewType对应的view
     */
    fun removeViews(viewType: String) {
        // For PK, the last PKViewNew found in datas is removed. If there is none, the method
        // returns early and skips the rebuild and notify. mHackyViews is not filtered for PK
        // because initHackView rebuilds it from datas.
        if (viewType == BusiConstant.BannerType.PK) {
            var view: PKViewNew? = null
            datas.forEach {
                if (it is PKViewNew) {
                    view = it
                }
            }
            datas.remove(view ?: return)
        } else if (viewType == BusiConstant.BannerType.YEAR_BANNER) {
            // Iterator removal allows deleting while looping. Both the originals and the copies
            // are stopped before they are dropped.
            val it = datas.iterator()
            while (it.hasNext()){
                val view = it.next()
                if (view is YearBannerView) {
                    view.stopDispose()
                    it.remove()
                }
            }
            val iterator = mHackyViews.iterator()
            while (iterator.hasNext()){
                val view = iterator.next()
                if (view is YearBannerView) {
                    view.stopDispose()
                    iterator.remove()
                }
            }
        } else if (viewType == BusiConstant.BannerType.NEW_YEAR_BANNER) {
            val it = datas.iterator()
            while (it.hasNext()){
                val view = it.next()
                if (view is NewYearBannerView) {
                    view.stopDispose()
                    it.remove()
                }
            }
            val iterator = mHackyViews.iterator()
            while (iterator.hasNext()){
                val view = iterator.next()
                if (view is NewYearBannerView) {
                    view.stopDispose()
                    iterator.remove()
                }
            }
        }
        //重新生成轮播的view并刷新
        initHackView()
        notifyDataSetChanged()
    }

    /**
     * A null or empty viewType stops every year and new-year banner in both lists. Otherwise only
     * banners matching YEAR_BANNER or NEW_YEAR_BANNER are stopped, and any other type string stops
     * nothing.
     */
    fun stopViews(viewType: String? = null) {
        if (TextUtils.isEmpty(viewType)) {
            datas?.forEach { view ->
                when (view) {
                    is YearBannerView -> {
                        view.stopDispose()
                    }
                    is NewYearBannerView -> {
                        view.stopDispose()
                    }
                }
            }
            mHackyViews?.forEach { view ->
                when (view) {
                    is YearBannerView -> {
                        view.stopDispose()
                    }
                    is NewYearBannerView -> {
                        view.stopDispose()
                    }
                }
            }
        } else {
            datas?.forEach { view ->
                when (view) {
                    is YearBannerView -> {
                        if (viewType == BusiConstant.BannerType.YEAR_BANNER) {
                            view.stopDispose()
                        }
                    }
                    is NewYearBannerView -> {
                        if (viewType == BusiConstant.BannerType.NEW_YEAR_BANNER) {
                            view.stopDispose()
                        }
                    }
                }
            }
            mHackyViews?.forEach { view ->
                when (view) {
                    is YearBannerView -> {
                        if (viewType == BusiConstant.BannerType.YEAR_BANNER) {
                            view.stopDispose()
                        }
                    }
                    is NewYearBannerView -> {
                        if (viewType == BusiConstant.BannerType.NEW_YEAR_BANNER) {
                            view.stopDispose()
                        }
                    }
                }
            }
        }
    }

    /**
     * Re-shows each displayed year or new-year banner with the bean it already holds: all such
     * banners when viewType is null or empty, otherwise only the matching type. Views with a null
     * bean are left alone. It walks only mHackyViews, which initHackView has just refilled with
     * the originals.
     */
    fun resetBannerDatas(viewType: String? = null) {
        val all = TextUtils.isEmpty(viewType)
        mHackyViews?.forEach { view ->
            if (all) {
                when (view) {
                    is YearBannerView -> {
                        if (view.bean != null)
                            view.showYBView(view.bean)
                    }
                    is NewYearBannerView -> {
                        if (view.bean != null)
                            view.showNYView(view.bean)
                    }
                }
            } else {
                when (view) {
                    is YearBannerView -> {
                        if (viewType == BusiConstant.BannerType.YEAR_BANNER) {
                            if (view.bean != null)
                                view.showYBView(view.bean)
                        }
                    }
                    is NewYearBannerView -> {
                        if (viewType == BusiConstant.BannerType.NEW_YEAR_BANNER) {
                            if (view.bean != null)
                                view.showNYView(view.bean)
                        }
                    }
                }
            }
        }
    }

    /**
     * Updates or inserts the banner of one type. Null info, or info whose class does not fit
     * viewType, is ignored. If datas already holds a view of that type, every such view in both
     * lists is updated in place without notifyDataSetChanged. Otherwise a new view is created and
     * inserted through add, which rebuilds and notifies.
     */
    fun addBannerDatas(viewType: String, info: Any?, context: Context) {
        if (info != null) {
            if (viewType == BusiConstant.BannerType.PK) {
                if (info is PKInfoBean) {
                    //pk横幅
                    //先判断是否存在
                    var hasDeal = false
                    datas.forEach { view ->
                        if (view is PKViewNew) {
                            view.showPkViewByPresenter(info)
                            hasDeal = true
                        }
                    }
                    if (hasDeal) {
                        mHackyViews?.forEach { view ->
                            if (view is PKViewNew) {
                                view.showPkViewByPresenter(info)
                            }
                        }
                    } else {
                        //datas里面没有PKViewNew时新建一个
                        val pkViewNew = PKViewNew(context)
                        pkViewNew.showPkViewByPresenter(info)
                        // A new PK view always goes to index 0.
                        add(pkViewNew, 0)
                    }
                }
            } else if (viewType == BusiConstant.BannerType.YEAR_BANNER) {
                if (info is YearResult) {
                    var hasDeal = false
                    datas.forEach { view ->
                        if (view is YearBannerView) {
                            view.showYBView(info)
                            hasDeal = true
                        }
                    }
                    if (hasDeal) {
                        mHackyViews?.forEach { view ->
                            if (view is YearBannerView) {
                                view.showYBView(info)
                            }
                        }
                    } else {
                        //盛典年报横幅
                        val ybv = YearBannerView(context)
                        ybv.showYBView(info)
                        // Index 1 when a PK view exists, else 0; with datas [PK, item] this gives
                        // [PK, year, item].
                        if (isHasViews(BusiConstant.BannerType.PK)) {
                            add(ybv, 1)
                        } else {
                            add(ybv, 0)
                        }

                    }
                }
            } else if (viewType == BusiConstant.BannerType.NEW_YEAR_BANNER) {
                if (info is NewYearBannerResult) {
                    var hasDeal = false
                    datas.forEach { view ->
                        if (view is NewYearBannerView) {
                            view.showNYView(info)
                            hasDeal = true
                        }
                    }
                    if (hasDeal) {
                        mHackyViews?.forEach { view ->
                            if (view is NewYearBannerView) {
                                view.showNYView(info)
                            }
                        }
                    } else {
                        //盛典年报横幅
                        val ybv = NewYearBannerView(context)
                        ybv.showNYView(info)
                        // Same placement as the year banner: index 1 when a PK view exists, else
                        // 0.
                        if (isHasViews(BusiConstant.BannerType.PK)) {
                            add(ybv, 1)
                        } else {
                            add(ybv, 0)
                        }
                    }
                }
            }
        }
    }

    /**
     * True if datas holds at least one view of the given type. Copies are not checked, and unknown
     * type strings give false.
     */
    fun isHasViews(viewType: String): Boolean {
        var hasViews = false
        if (viewType == BusiConstant.BannerType.PK) {
            datas.forEach { view ->
                if (view is PKViewNew) {
                    hasViews = true
                }
            }
        } else if (viewType == BusiConstant.BannerType.YEAR_BANNER) {
            datas.forEach { view ->
                if (view is YearBannerView) {
                    hasViews = true
                }
            }
        } else if (viewType == BusiConstant.BannerType.NEW_YEAR_BANNER) {
            datas.forEach { view ->
                if (view is NewYearBannerView) {
                    hasViews = true
                }
            }
        }
        return hasViews
    }

    /**
     * Calls stopRollDispose on new-year banners only, originals and copies alike.
     */
    fun stopRollViews() {
        datas?.forEach { view ->
            when (view) {
                is NewYearBannerView -> {
                    view.stopRollDispose()
                }
            }
        }
        mHackyViews?.forEach { view ->
            when (view) {
                is NewYearBannerView -> {
                    view.stopRollDispose()
                }
            }
        }
    }

    /**
     * Stops both kinds of banner work while the views are still reachable, then empties both
     * lists. notifyDataSetChanged is not called here, so the pager is not told of the change.
     */
    fun clearData(){
        stopViews()
        stopRollViews()
        datas.clear()
        mHackyViews.clear()
    }

}
