/*
 * Shows one ornament category tab, picked by the typeCode of the PagerTab stored in its arguments.
 * It renders a preview of the equipped ornament and switches between two child
 * OrnamentCenterFragment lists, own at index 0 and all at index 1. prepareViews reads the tab,
 * registers observers on the activity-scoped OrnamentCenterViewModel and sets up hint and preview
 * views; lazyLoadData then opens the own list. Unequip taps call equipOrnamentCenterDress, and a
 * tab consumes a showStyleResult by resetting it to null only when the result's dressUpType
 * matches its own typeCode. The car animation lives in a stub that is inflated once, then started
 * and stopped as the page is shown or hidden.
 */
package com.veldalin.lingmeng.lmcore.controllers.user.ornament

import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager

import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseViewFragment
import com.veldalin.lingmeng.common.bean.beans.OrnamentCenterDressItem
import com.veldalin.lingmeng.common.bean.beans.PagerTab
import com.veldalin.lingmeng.common.recycler.decoration.GridSpaceDecoration
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onAdapterClickNew
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.common.utils.svga.SVGAHelper
import com.veldalin.lingmeng.common.widgets.svgaView.SVGAPlayerView
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.OrnamentCenterViewModel
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

import kotlinx.android.synthetic.main.fragment_ornament_center_tab.*

import org.jetbrains.anko.textColor

class OrnamentCenterTabFragment : BaseViewFragment() {

    companion object {
        /**
         * Stores the tab under the BEAN key and the position under the POSITION key; prepareViews
         * reads back only the BEAN entry.
         */
        fun newInstance(position: Int, tab: PagerTab): OrnamentCenterTabFragment {
            val fragment = OrnamentCenterTabFragment()
            val bundle = Bundle()
            bundle.putParcelable(IntentParamKey.BEAN.name,tab)
            bundle.putInt(IntentParamKey.POSITION.name,position)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Scoped to the activity, so its LiveData values are shared with every fragment that obtains
     * this view model from the same activity.
     */
    internal val mMainViewModel: OrnamentCenterViewModel by lazy {
        ViewModelProviders.of(requireActivity())[OrnamentCenterViewModel::class.java]
    }

    /**
     * Stays null until startSmallAni inflates the animation stub. Its tag holds the item currently
     * previewed, which btn_full, onPageShow and its own click listener read back.
     */
    internal var mSmallRootView: ConstraintLayout? = null
    private var mSmallSvgaView: SVGAPlayerView? = null
    private var mSmallWebView: SimpleDraweeView? = null
    private var mTabSource: PagerTab? = null

    /**
     * Attached to rv_badge_list only for the Medal tab; the other tabs never show its data.
     */
    private val badgeAdapter by lazy {
        OrnamentBadgeAdapter()
    }

    override fun getLayoutId(): Int = R.layout.fragment_ornament_center_tab

    /**
     * Runs the btn_tab_own click listener, so selection and showFragmentNew(0) go through one
     * path. This works because preparePreviewViews clears isSelected, which would otherwise stop
     * the listener at its guard.
     */
    override fun lazyLoadData() {
        btn_tab_own.performClick()
    }

    override fun prepareViews(rootView: View, savedInstanceState: Bundle?) {
        mTabSource = arguments?.getParcelable(IntentParamKey.BEAN.name)

        initViewModel()

        // Each hint tells the user how to take an ornament off; the Fans hint gives a limit of 1
        // and the Medal hint a limit of 5.
        when (mTabSource?.typeCode) {
            "Car" -> {
                tv_hint.text = "点击座驾动图，可取消佩戴"
                tv_hint.show()
            }
            "Fans" -> {
                tv_hint.text = "最多可佩戴1个粉丝牌，点击已佩戴的粉丝牌可以取下"
                tv_hint.show()
            }
            "Medal" -> {
                //勋章刷新
                rv_badge_list.layoutManager = GridLayoutManager(requireContext(), 3)
                rv_badge_list.adapter = badgeAdapter
                // Waits for layout so the decoration gets the measured width; if the view is gone
                // by then, 0 is passed.
                rv_badge_list.post {
                    val width = rv_badge_list?.width ?: 0
                    rv_badge_list?.addItemDecoration(GridSpaceDecoration(5, width, DensityUtils.dp2px(88f), DensityUtils.dp2px(16f)))
                }

                tv_hint.text = "最多可佩戴5个勋章，点击已佩戴的勋章可以取下"
                tv_hint.show()
            }
        }

        // Fans is the only type that offers just the own list.
        if (mTabSource?.typeCode != "Fans") {
            btn_tab_all.show()
        } else {
            btn_tab_all.hide()
        }
        preparePreviewViews()
    }

    private fun initViewModel() {
        // Only the Medal tab uses the badge list, then resets the value to null so it is not
        // applied again; other tabs leave it untouched.
        mMainViewModel.showBadgePreview.observe(this, Observer {
            if (null == it) return@Observer
            if (mTabSource?.typeCode == "Medal") {
                badgeAdapter.replaceData(it)
                mMainViewModel.showBadgePreview.value = null
            }
        })

        // true stops the SVGA animation and hides the preview; false shows it and restarts the
        // animation. Before the stub is inflated, mSmallRootView is null and nothing happens.
        mMainViewModel.isHideSmallAni.observe(this, Observer {
            if (null == it) return@Observer
            if (mTabSource?.typeCode == "Car") {
                mSmallRootView?.also { view ->
                    if (it) {
                        if (mSmallSvgaView?.isShown == true) {
                            mSmallSvgaView?.stopAnimation()
                        }
                        mSmallRootView?.hide()
                    } else {
                        mSmallRootView?.show()
                        if (mSmallSvgaView?.isShown == true) {
                            mSmallSvgaView?.startAnimation()
                        }
                    }
                }
            }
        })

        // A result for another type returns early without being reset, so the tab whose typeCode
        // matches still receives it.
        mMainViewModel.showStyleResult.observe(this, Observer {
            if (null == it) return@Observer
            //装配结果显示
            if (mTabSource?.typeCode != it.dressUpType) return@Observer
            when (mTabSource?.typeCode) {
                "HeadFrame" -> {
                    sdv_head_image.show()
                    sdv_head_frame.show()

                    val headUrl = mMainViewModel.headPic
                    ImageUtils.loadImage(sdv_head_image, headUrl, 80f, 80f)
                    ImageUtils.loadImage(sdv_head_frame, it.prodPic, 140f, 120f)
                }
                "PublicBubble" -> {
                    tv_publish_bubble.show()
                    // A black rectangle with 7dp corners, passed to requestNinePatchBg as its
                    // background argument.
                    val drawable = GradientDrawable()
                    drawable.shape = GradientDrawable.RECTANGLE
                    drawable.cornerRadius = DensityUtils.dp2px(7).toFloat()
                    drawable.setColor(GlobalUtils.formatColor("#000000"))
                    ImageUtils.requestNinePatchBg(tv_publish_bubble, it.pic, requireContext(), background = drawable)
                }
                "Car" -> {
                    startSmallAni(it)
                }
                "Card" -> {
                    sdv_card.show()
                    ImageUtils.loadImage(sdv_card, it.prodPic, 300f, 126f)
                }
                "Fans" -> {
                    //更新粉丝牌
                    if (it.equip) {
                        // The tag keeps the equipped item so the click handler on this image can
                        // send it back as an unequip request.
                        sdw_fans_image.setTag(R.id.view_tag_item_value, it)
                        sdw_fans_image.show()
                        ImageUtils.loadImage(sdw_fans_image, it.prodPic, 166f, 42f)
                    } else {
                        sdw_fans_image.setTag(R.id.view_tag_item_value, null)
                        sdw_fans_image.hide()
                    }
                }
                "Medal" -> {
                    // Equip fills the first slot with an empty prodPic and stops, keeping the
                    // order of the other slots. Example: with slots [A, B, empty, empty, empty],
                    // equipping C gives [A, B, C, empty, empty]. Unequip finds the slot whose
                    // prodId matches, passes it to badgeAdapter.clear, removes it and records it
                    // in removeR1.
                    var removeR1: OrnamentCenterDressItem? = null
                    val mList = badgeAdapter.data
                    val iterator = mList.iterator()
                    while (iterator.hasNext()) {
                        val r1 = iterator.next()
                        if (it.equip && r1.prodPic.isEmpty()) {
                            r1.prodId = it.prodId
                            r1.prodPic = it.prodPic
                            r1.equip = it.equip
                            break
                        } else {
                            if (!it.equip && it.prodId == r1.prodId) {
                                badgeAdapter.clear(r1)
                                iterator.remove()
                                removeR1 = r1
                                break
                            }
                        }
                    }
                    if (null != removeR1) {
                        //把取消佩戴的放置到最后
                        if (mList.size < 5) {
                            mList.add(removeR1)
                        }
                    }
                    badgeAdapter.notifyDataSetChanged()
                }
            }
            // Consumes the result so the observer does not apply it again when it becomes active.
            mMainViewModel.showStyleResult.value = null
        })
    }


    override fun initEvents(rootView: View) {
        // Both buttons ignore clicks while already selected, and showFragmentNew also returns
        // early for the current index.
        btn_tab_own.onClickNew {
            if (btn_tab_own.isSelected) return@onClickNew
            selTabView()
            showFragmentNew(0)
        }
        btn_tab_all.onClickNew {
            if (btn_tab_all.isSelected) return@onClickNew
            selTabView(true)
            showFragmentNew(1)
        }

        // Sends the previewed car to showFullAni; it does nothing until startSmallAni has inflated
        // the view and tagged it.
        btn_full.onClickNew {
            mSmallRootView?.let { root ->
                val item = root.getTag(R.id.view_tag_item_value) as? OrnamentCenterDressItem
                item?.let {
                    mMainViewModel.showFullAni.value = it
                }
            }
        }

        badgeAdapter.onAdapterClickNew { adapter, _, position ->
            val item = adapter?.getItem(position) as? OrnamentCenterDressItem
            item?.let {
                // Items with prodId 0 are not sent.
                if (it.prodId == 0L) return@onAdapterClickNew
                // The false argument asks the view model to take the medal off; the list updates
                // when showStyleResult comes back.
                mMainViewModel.equipOrnamentCenterDress(it, false, "Medal")
            }
        }


        sdw_fans_image.onClickNew {
            val item = sdw_fans_image.getTag(R.id.view_tag_item_value) as? OrnamentCenterDressItem
            item?.let {
                // Unlike the medal click, this check uses programId.
                if (it.programId == 0L) return@onClickNew
                // The loading dialog appears and the image hides at once, but the request is sent
                // only after 500 ms.
                mMainViewModel.isShowLoadingDialog.value = true
                sdw_fans_image.postDelayed({
                    mMainViewModel.equipOrnamentCenterDress(it, false, "Fans")
                }, 500)
                sdw_fans_image.hide()
            }
        }
    }


    /**
     * Restarts the preview from the tagged item; before the first startSmallAni there is no tag
     * and nothing happens.
     */
    override fun onPageShow() {
        super.onPageShow()
        val item = mSmallRootView?.getTag(R.id.view_tag_item_value) as? OrnamentCenterDressItem
        item?.let {
            startSmallAni(it)
        }
    }

    override fun onPageHide() {
        super.onPageHide()
        stopSmallAni()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        stopSmallAni()
    }

    /**
     * selTabView(false) sets the colours, then both isSelected flags are cleared so the first
     * performClick in lazyLoadData gets past the guard.
     */
    private fun preparePreviewViews() {
        ll_tab_root.setViewBgDrawable("#181818", 20)
        selTabView(false)
        btn_tab_all.isSelected = false
        btn_tab_own.isSelected = false
        when (mTabSource?.typeCode) {
            "Car" -> {
                btn_full.show()
                // Setting flags replaces every flag on the paint with the underline flag only.
                btn_full.paint.apply {
                    flags = Paint.UNDERLINE_TEXT_FLAG
                }
            }
            "Medal" -> {
                rv_badge_list.show()
            }
        }
    }

    /**
     * The selected button gets the dark colour #292B30 and the other the grey #8D8D8D; the default
     * false selects the own tab.
     */
    private fun selTabView(isAll: Boolean = false) {
        if (!isAll) {
            btn_tab_own.isSelected = true
            btn_tab_own.textColor = GlobalUtils.formatColor("#292B30")
            btn_tab_all.isSelected = false
            btn_tab_all.textColor = GlobalUtils.formatColor("#8D8D8D")
        } else {
            btn_tab_all.isSelected = true
            btn_tab_all.textColor = GlobalUtils.formatColor("#292B30")
            btn_tab_own.isSelected = false
            btn_tab_own.textColor = GlobalUtils.formatColor("#8D8D8D")
        }
    }

    /**
     * Returns when the item has neither a webp nor an svg source. The stub's parent is non-null
     * only until it is inflated, so inflation and the view lookups run once. The click listener is
     * set again on each call, and it reads the tag when clicked, so it uses the latest item.
     */
    private fun startSmallAni(info: OrnamentCenterDressItem) {
        if (info.webp.isEmpty() && info.svg.isEmpty()) return
        if (layout_small_animation != null && layout_small_animation.parent != null) {
            val inflater = layout_small_animation.inflate()
            mSmallRootView = inflater.findViewById(R.id.cl_ani_root)
            mSmallWebView = inflater.findViewById(R.id.sdv_webp)
            mSmallSvgaView = inflater.findViewById(R.id.spv_svga)
        }

        mSmallRootView?.let { root ->
            root.show()
            root.setTag(R.id.view_tag_item_value, info)
            root.onClickNew {
                mMainViewModel.isShowLoadingDialog.value = true
                val item = mSmallRootView?.getTag(R.id.view_tag_item_value) as? OrnamentCenterDressItem
                item?.let {
                    sdw_fans_image.postDelayed({
                        mMainViewModel.equipOrnamentCenterDress(it, false, "Car")
                    }, 500)
                }
            }

            // webp takes priority over svg. split("?") drops any query string, for example
            // "a.webp?x=1" gives "a.webp". split always returns at least one element, so the
            // isNotEmpty check always passes.
            if (info.webp.isNotEmpty()) {
                val array = info.webp.split("?")
                try {
                    if (array.isNotEmpty()) {
                        mSmallSvgaView?.hide()
                        mSmallWebView?.show()
                        mSmallWebView?.let {
                            ImageUtils.loadImage(it, array[0], 330f, 162f)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                val array = info.svg.split("?")
                try {
                    if (array.isNotEmpty()) {
                        mSmallSvgaView?.show()
                        mSmallWebView?.hide()
                        val url = StringHelper.getOssImgUrl(array[0])
                        // Parsing finishes asynchronously; the callback sets the video on whatever
                        // mSmallSvgaView is at that moment and starts it.
                        val callback = object : SVGAParser.ParseCompletion {
                            override fun onComplete(videoItem: SVGAVideoEntity) {
                                mSmallSvgaView?.setVideoItem(videoItem)
                                mSmallSvgaView?.startAnimation()
                            }

                            override fun onError() {

                            }
                        }
                        SVGAHelper.startParse(url, callback)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Does nothing until the stub is inflated; it hides the view but keeps the tag, so onPageShow
     * can restart the same item.
     */
    private fun stopSmallAni() {
        if (mSmallRootView != null) {
            mSmallSvgaView?.stopAnimation()
            mSmallRootView?.hide()
        }
    }

    /**
     * -1 means no child list has been shown yet.
     */
    private var mCurrentIndex = -1
    /**
     * Index 0 maps to ownFragment and every other index except -1 maps to allFragment, whereas
     * getFragmentByIndex returns null above 1.
     */
    private fun getCurrentFragment(index: Int): Fragment? {
        if (index == -1) return null
        return if (index == 0) ownFragment else allFragment
    }

    private fun getFragmentByIndex(index: Int): Fragment? {
        return when (index) {
            0 -> ownFragment
            1 -> allFragment
            else -> null
        }
    }

    /**
     * Example: showing 0 first finds no current list, then adds and shows ownFragment. Showing 1
     * hides own and adds all. Going back to 0 hides all and only shows own, because it is already
     * added. executePendingTransactions runs the commit at once, so isAdded is already true on the
     * next switch.
     */
    private fun showFragmentNew(index: Int) {
        if (mCurrentIndex == index) {
            return
        }
        val currentFragment: Fragment? = getCurrentFragment(mCurrentIndex)
        val fragmentByIndex: Fragment? = getFragmentByIndex(index)
        if (fragmentByIndex != null) {
            mCurrentIndex = index
            val transaction: FragmentTransaction = childFragmentManager
                    .beginTransaction()
            if (currentFragment != null) {
                transaction.hide(currentFragment)
            }
            if (!fragmentByIndex.isAdded) {
                transaction.add(R.id.fragment_container, fragmentByIndex, index.toString())
                transaction.addToBackStack(index.toString())
            }
            transaction.show(fragmentByIndex).commitAllowingStateLoss()
            childFragmentManager.executePendingTransactions()
        }
    }

    /**
     * Created on first use, after prepareViews has set mTabSource; an empty string is passed if
     * the tab is missing.
     */
    private val ownFragment by lazy {
        OrnamentCenterFragment.newInstance(0, mTabSource?.typeCode ?: "")
    }

    private val allFragment by lazy {
        OrnamentCenterFragment.newInstance(1, mTabSource?.typeCode ?: "")
    }

}
