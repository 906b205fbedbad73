/*
 * Shows the anchor's bag of items in a dialog as paged grids and lets the anchor pick one item and
 * use it. initViews asks AnchorBagViewModel for the bag. The bagData observer then rebuilds the
 * pager in showBagData, and showViewPagerData binds each page's RecyclerView. A tap goes through
 * selBagGiftItem, which keeps the selection both here and in AnchorBagGiftAdapter's shared field
 * and publishes it to the activity-scoped EggSettingViewModel. A second tap on the same item opens
 * GiftExplainFragment. The use button sends anchorUseStore, and its result flows back through
 * refreshGift to update counts.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import android.content.res.Configuration
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.AnchorBagGiftBean
import com.veldalin.lingmeng.common.bean.beans.LastShowGiftStateBean
import com.veldalin.lingmeng.common.bean.beans.LiveGiftDto
import com.veldalin.lingmeng.common.bean.beans.UseStoreResult
import com.veldalin.lingmeng.common.interfaces.OnEventAttachListener
import com.veldalin.lingmeng.common.recycler.decoration.GridLayoutSpaceItemDecoration2
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.suger.sliceBySubLengthNew
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.common.widgets.EventConstraintLayout
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.adapter.AnchorBagGiftAdapter
import com.veldalin.lingmeng.lmcore.adapter.viewpager.SimplePagerAdapter
import com.veldalin.lingmeng.lmcore.viewmodel.AnchorBagViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.EggSettingViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel

import kotlinx.android.synthetic.main.fragment_anchor_bag.*

import org.jetbrains.anko.imageResource
import org.jetbrains.anko.textColor

class AnchorBagFragment : BaseDialogFragment() {

    /**
     * Scoped to this fragment, so bag data and use results belong to this dialog instance only.
     */
    private var mAnchorBagViewModel: AnchorBagViewModel? = null
    /**
     * Obtained from the activity, so this and the next view model are shared with other components
     * of the same activity.
     */
    private var mPlayerViewModel: PlayerViewModel? = null
    private var mEggSettingViewModel: EggSettingViewModel? = null

    override fun getLayoutId(): Int = R.layout.fragment_anchor_bag

    override fun initViews() {
        // Must run before getBag so mAnchorBagViewModel is non-null; otherwise the safe call below
        // would silently skip the request.
        initViewModel()
        giftViewPager?.adapter = viewPagerAdapter
        giftViewPager?.addOnPageChangeListener(viewPagerChangeListener)
        mAnchorBagViewModel?.getBag()
        tv_use.onClickNew {
            // Checked in order: no selection, zero count, then the item's useAssist string equal
            // to "True"; each failure shows a toast and sends nothing.
            if (selectedGift == null) {
                ToastUtils.show("请选择道具")
                return@onClickNew
            }
            if (selectedGift?.count == 0) {
                ToastUtils.show("数量为0，无法使用")
                return@onClickNew
            }
            if (selectedGift?.useAssist == "True") {
                ToastUtils.show("请在主播助手端使用")
                return@onClickNew
            }
            // Remembers the page adapter holding the selection at the moment of sending, so
            // refreshGift later redraws that page.
            sendPagerAdapter = lastPagerAdapter
            mAnchorBagViewModel?.anchorUseStore(selectedGift?.goodsId ?: 0)
        }
        // Any touch-down anywhere in the root layout closes the explain popup, so it never
        // outlives the next touch.
        con_root?.mOnEventAttachListener = object : OnEventAttachListener {
            override fun attachEvent(ev: MotionEvent?) {
                if (ev?.action == MotionEvent.ACTION_DOWN) {
                    mGiftExplainFragment?.dismiss()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Posts true on every resume, including a return from the background, not only on first
        // display.
        mPlayerViewModel?.dismissAnchorRecord?.value = true
    }

    private fun initViewModel() {
        mAnchorBagViewModel = ViewModelProviders.of(this).get(AnchorBagViewModel::class.java)
        mPlayerViewModel = ViewModelProviders.of(requireActivity()).get(PlayerViewModel::class.java)
        mEggSettingViewModel = ViewModelProviders.of(requireActivity()).get(EggSettingViewModel::class.java)
        // Null emissions are ignored, so the grid is only cleared by an empty list, never by null.
        mAnchorBagViewModel?.bagData?.observe(this, Observer {
            if (null != it) {
                showBagData(it)
            }
        })
        mAnchorBagViewModel?.useStoreResultData?.observe(this, Observer {
            it?.let {
                // Counts are patched before the toast so the grid already shows the new number
                // when the message appears.
                refreshGift(it)
                ToastUtils.show(it.useInfo)
            }
        })
    }

    /**
     * 处理viewPager布局
     */
    private val viewPagerAdapter : SimplePagerAdapter<List<AnchorBagGiftBean>, RecyclerView> by lazy {
        object : SimplePagerAdapter<List<AnchorBagGiftBean>, RecyclerView>(R.layout.view_cmp_just_grid) {
            override fun renderItem(view: RecyclerView, itemAt: List<AnchorBagGiftBean>) {
                showViewPagerData(view, itemAt)
            }

            /**
             * POSITION_NONE makes ViewPager destroy and re-create every page on
             * notifyDataSetChanged, so pages rebuilt in showBagData are rendered fresh instead of
             * kept stale.
             */
            override fun getItemPosition(obj: Any): Int {
                return PagerAdapter.POSITION_NONE
            }
        }
    }

    private val viewPagerChangeListener: ViewPager.OnPageChangeListener by lazy {
        object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            /**
             * Lights the matching dot and records the adapter and index of the newly selected
             * page.
             */
            override fun onPageSelected(position: Int) {
                lightPositionDots(position)
                currentGiftAdapter = (giftViewPager.getChildAt(position) as? RecyclerView)?.adapter as? AnchorBagGiftAdapter
                currentPagePosition = position
            }
        }
    }

    private var lastPagerAdapter: AnchorBagGiftAdapter? = null
    internal var currentGiftAdapter: AnchorBagGiftAdapter? = null
    internal var currentPagePosition = 0
    /**
     * Columns are 8 in landscape and 4 in portrait. With pages grouped by 8, a full page is one
     * row in landscape and two rows in portrait.
     */
    internal fun showViewPagerData(view: RecyclerView, giftList: List<AnchorBagGiftBean>) {
        val adapter = view.adapter as? AnchorBagGiftAdapter
        val screen = context?.resources?.configuration?.orientation
        if (screen == Configuration.ORIENTATION_LANDSCAPE) {
            view.layoutManager = GridLayoutManager(context, 8)
        } else {
            view.layoutManager = GridLayoutManager(context, 4)
        }
        // Page views can be rebound, so the spacing decoration is added only once; without the
        // check the gaps would grow on every bind.
        if (view.itemDecorationCount == 0) {
            view.addItemDecoration(GridLayoutSpaceItemDecoration2(DensityUtils.dp2px(1f)))
        }

        // Reuses the page's existing adapter when rebinding and creates one only the first time.
        val myAdapter = adapter ?: AnchorBagGiftAdapter().also {
            view.adapter = it
        }
        myAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, v, position ->
            selBagGiftItem(myAdapter, position, v)
        }

        val emptyView = TextView(context).apply {
            gravity = Gravity.CENTER
            text = GlobalUtils.getString(R.string.empty_bag)
            textColor = GlobalUtils.getColor(R.color.black_666)
            textSize = 12f
            // Screen-wide width keeps the empty-bag text centred across the whole page, not just
            // one grid cell.
            layoutParams = ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.MATCH_PARENT)
        }
        myAdapter.emptyView = emptyView
        myAdapter.setNewData(giftList)
    }

    private val mBagData = mutableListOf<AnchorBagGiftBean>()
    private var selectedGift: AnchorBagGiftBean? = null // 当前选中的礼物

    //点击背包中的物品
    private fun selBagGiftItem(adapter: AnchorBagGiftAdapter, position: Int, itemView: View? = null) {
        val item = adapter.getItem(position)
        item?.also { gift ->
            val giftId = gift.goodsId
            if (selectedGift != null && giftId == selectedGift?.goodsId) {
                itemView?.also { showGiftExplain(it) }
                return
            }
            mGiftExplainFragment?.dismiss()
            if (selectedGift == null || selectedGift?.goodsId != gift.goodsId) {
                selectedGift = gift
                // The adapter's companion field is shared by every page adapter, which is how each
                // page knows what to highlight; onDestroyView resets it.
                AnchorBagGiftAdapter.selectedGift = selectedGift
                //通知外面礼物信息
                mEggSettingViewModel?.mSelectGiftData?.value = LiveGiftDto().also {
                    it.giftId = gift.goodsId
                    it.giftName = gift.goodsName
                    it.expTime = gift.expDate
                    it.tips = gift.useInfo
                }
            }
            adapter.notifyDataSetChanged()
            lastPagerAdapter?.let {
                if (it != adapter)
                    it.notifyDataSetChanged()
            }
            lastPagerAdapter = adapter
        }
    }

    //光亮
    internal fun lightPositionDots(position: Int) {
        // Only the dot at position is enabled; every other dot is disabled, which drives the
        // selector drawable set in getDotImg.
        val dots: LinearLayout = dotter
        val count = dots.childCount
        if (count == 0) return
        for (i in 0 until count) {
            dots.getChildAt(i)?.isEnabled = position == i
        }
    }

    /**
     * 收到背包数据
     */
    private fun showBagData(bagList: List<AnchorBagGiftBean>) {
        // 刷新数据
        mBagData.clear()
        // Every call fully resets the cached list, the dot row and the pager pages before
        // rebuilding them.
        mBagData.addAll(bagList)
        dotter.removeAllViews()
        viewPagerAdapter.clear()
        val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.setMargins(DensityUtils.dp2px(5).toInt(), 0, DensityUtils.dp2px(5).toInt(), 0)

        // Groups the bag with sub-length 8, and each group becomes one pager page.
        val giftGroup = sliceBySubLengthNew(bagList, 8)

        // 分割礼物
        val datalist = mutableListOf<List<AnchorBagGiftBean>>()
        // An empty bag still gets one empty page, so the adapter's empty view is shown. Example: 0
        // items gives one page and one dot, and that dot row is then hidden below.
        if (giftGroup.isNotEmpty()) {
            datalist.addAll(giftGroup)
        } else {
            val list = mutableListOf<AnchorBagGiftBean>()
            datalist.add(list)
        }
        for ((index, list) in datalist.withIndex()) {
            viewPagerAdapter.addItem(list as MutableList<AnchorBagGiftBean>)
            dotter.addView(getDotImg(index), lp)
        }
        viewPagerAdapter.notifyDataSetChanged()
        // Keeping every page alive stops ViewPager from dropping pages, so adapters notified from
        // selBagGiftItem and refreshGift stay attached.
        giftViewPager?.offscreenPageLimit = viewPagerAdapter.count
        // Lights the first dot again after a rebuild.
        lightPositionDots(0)
        // The dot row is shown only when there are at least two pages.
        if (dotter.childCount <= 1) {
            dotter.hide()
        } else {
            dotter.show()
        }
    }

    /**获取页面指示点*/
    private fun getDotImg(position: Int): ImageView {
        // Inflated without a parent; the dot's view id is set to its page index.
        val dotImg = LayoutInflater.from(requireContext()).inflate(R.layout.view_face_group_dot, null).findViewById<View>(R.id.face_dot) as ImageView
        dotImg.id = position
        dotImg.imageResource = R.drawable.selector_gift_dot
        return dotImg
    }

    override fun onStart() {
        super.onStart()
        setDialogSize(80, -1 , 277)
    }

    /**
     * 刷新礼物使用数
     */
    private fun refreshGift(useStoreResult: UseStoreResult) {
        // Sets the server's count on every bag entry with the used goodsId, on all pages. Only
        // sendPagerAdapter is redrawn; other pages show the new count when next bound.
        viewPagerAdapter.data.forEach {data->
            val find = data.filter { it.goodsId == useStoreResult.goodsId  }
            find.forEach {
                it.count = useStoreResult.count
            }
        }
        sendPagerAdapter?.notifyDataSetChanged()
    }

    private var sendPagerAdapter: AnchorBagGiftAdapter? = null

    private var mGiftExplainFragment: GiftExplainFragment? = null

    /**
     * Does nothing in landscape. Otherwise alternate taps show and skip the popup for the same
     * gift. Example: the first repeat tap shows it and marks showed=true; the next tap only flips
     * showed to false and returns; the tap after that shows it again.
     */
    private fun showGiftExplain(view: View) {
        val screen = context?.resources?.configuration?.orientation
        if (screen == Configuration.ORIENTATION_LANDSCAPE) return
        var lastShowGiftStateBean = mEggSettingViewModel?.mCurrentGiftLastClickShowExplainBean?.value
        lastShowGiftStateBean?.also {
            if (it.giftId == selectedGift?.goodsId && it.showed) {
                // The bean is changed in place and the LiveData is not set again here, so
                // observers are not notified of this flip.
                it.showed = false
                return
            }
        }
        if (null == lastShowGiftStateBean) {
            lastShowGiftStateBean = LastShowGiftStateBean()
        }
        lastShowGiftStateBean.giftId = selectedGift?.goodsId ?: 0
        lastShowGiftStateBean.showed = true
        mEggSettingViewModel?.mCurrentGiftLastClickShowExplainBean?.value = lastShowGiftStateBean
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        // Publishes the tapped cell's on-screen rectangle as [x, y, width, height] through
        // locationData.
        val intArray = intArrayOf(location[0], location[1], view.width, view.height)
        mEggSettingViewModel?.locationData?.value = intArray
        // One explain fragment instance is created lazily and reused for every later showing.
        if (mGiftExplainFragment == null)
            mGiftExplainFragment = GiftExplainFragment()
        mGiftExplainFragment?.show(childFragmentManager, "GiftExplainFragment")
    }

    override fun onDestroy() {
        super.onDestroy()
        // The explain-state bean lives in the activity-scoped view model and outlives this dialog.
        // Zeroing its giftId stops the toggle check in showGiftExplain from matching a gift from
        // an earlier opening.
        mEggSettingViewModel?.mCurrentGiftLastClickShowExplainBean?.value?.apply {
            giftId = 0
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The companion selection would otherwise persist into the next bag dialog and highlight a
        // stale item.
        AnchorBagGiftAdapter.selectedGift = null
    }

}
