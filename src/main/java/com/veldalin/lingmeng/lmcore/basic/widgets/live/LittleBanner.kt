/*
 * Shows a carousel of RoomBanner icons built on BGABanner. addIcons merges new items into
 * bannerList without duplicates, and bannerSetData then pushes the list into the banner using the
 * view_pk_icon layout. Auto play runs only while more than one item is present.
 * updateMonthPkResult writes month settlement results into matching entries and refreshes the
 * banner. The lazy playerActivity field casts the context to PlayerActivity on first access.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets.live

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.bean.beans.MonthPKResultEvent
import com.veldalin.lingmeng.common.bean.beans.RoomBanner
import com.veldalin.lingmeng.common.bean.beans.YueSaiDto
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.bgabanner.BGABanner
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity

/**
 *
 * @desc （老掉牙）
 */
@Deprecated("老掉牙")
class LittleBanner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    BGABanner(context, attrs) {

    /**
     * 房间
     */
    private val playerActivity by lazy {
        context as PlayerActivity
    }

    /**
     * 角标列表
     */
    private val bannerList = arrayListOf<RoomBanner>()

    /**
     * 角标itemClick
     */
    private val bannerItemCick by lazy {
        object : Delegate<LinearLayout, RoomBanner> {
            override fun onBannerItemClick(banner: BGABanner?, itemView: LinearLayout?, model: RoomBanner, position: Int) {
            }
        }
    }

    /**
     * banner适配
     */
    private val bannerAdapter by lazy {
        object : Adapter<LinearLayout, RoomBanner> {
            override fun fillBannerItem(banner: BGABanner, itemView: LinearLayout, model: RoomBanner, position: Int) {
                val sdv = itemView.findViewById<SimpleDraweeView>(R.id.sdv)
                val tvTitle = itemView.findViewById<TextView>(R.id.tv_title)
            }
        }
    }

    /**
     * The adapter and delegate are registered once at construction, so every later setData call
     * from bannerSetData fills its items through bannerAdapter.
     */
    init {
        setAdapter(bannerAdapter)
        setDelegate(bannerItemCick)
    }

    /**
     * This only empties the list and does not call bannerSetData, so the banner is not refreshed
     * here.
     */
    fun clearData() {
        bannerList.clear()
    }

    /**
     * 添加数据
     */
    fun addIcons(type: ArrayList<RoomBanner>) {
        visibility = View.VISIBLE
        // Duplicates are judged by RoomBanner equality. Passing the same list twice leaves
        // bannerList unchanged, but the view is still made visible and refreshed.
        val toAdd = type.filter { !bannerList.contains(it) }
        toAdd.forEach {
            bannerList.add(it)
        }
        bannerSetData()
    }

    /**
     * 刷新数据
     */
    fun bannerSetData() {
        setData(R.layout.view_pk_icon, bannerList, null)
        // Zero or one item gives nothing to cycle, so auto play is stopped. Two or more items
        // start it.
        if (bannerList.size > 1) {
            isAutoPlayAble = true
            startAutoPlay()
        } else {
            isAutoPlayAble = false
            stopAutoPlay()
        }
    }

    /**
     * 更新月赛结算
     */
    fun updateMonthPkResult(resultDto: MonthPKResultEvent) {
        // Only YueSaiDto entries whose top is already non-null receive the result's top and type.
        // The banner is refreshed once for each updated entry.
        val yueSaiList = bannerList.filterIsInstance<YueSaiDto>()
        yueSaiList.filter { it.top != null }.forEach {
            it.top = resultDto.top
            it.type = resultDto.type
            bannerSetData()
        }
    }
}
