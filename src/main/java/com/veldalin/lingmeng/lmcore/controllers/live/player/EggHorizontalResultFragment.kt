/*
 * Shows a horizontal dialog that sums up an egg-hit result: a total-bean line with a gradient fill
 * and a ViewPager with one horizontal list of prizes per page. The result comes from a setter or
 * from the arguments bundle. showView formats the total and then builds or refreshes the pager.
 * Arrow buttons and page swipes both go through judgeArrow, which keeps the arrows and the page
 * index in step with the current page. When the fragment is destroyed it flags the shared
 * activity-scoped view model so other observers learn the dialog closed.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.AwardGood
import com.veldalin.lingmeng.common.bean.beans.EggHitSumResultSerial
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.inVisiable
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setMyTypeface
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.adapter.EggHorizontalResultItemAdapter
import com.veldalin.lingmeng.lmcore.basic.widgets.recycler.decorations.EggHorizontalDecoration
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerDinosaurViewModel
import java.text.DecimalFormat
import kotlinx.android.synthetic.main.fragment_egg_result_horizontal.*

class EggHorizontalResultFragment : BaseDialogFragment() {
    companion object {
        /**
         * Bundle key under which newInstance stores the result and initViews reads it back.
         */
        val RESULT = "RESULT"

        fun newInstance(result: EggHitSumResultSerial): EggHorizontalResultFragment {
            val ins = EggHorizontalResultFragment()
            val bundle = Bundle()
            // The result must be Serializable, because initViews reads it back with
            // getSerializable under the same key.
            bundle.putSerializable(RESULT, result)
            ins.arguments = bundle
            return ins
        }
    }

    // Built once by initViewPager and kept, so later showView calls only refresh it.
    private var pageAdapter: PagerAdapter? = null

    // If set before initViews runs, it takes priority over the arguments bundle.
    var result: EggHitSumResultSerial? = null

    private var playerDinosaurViewModel: PlayerDinosaurViewModel? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_egg_result_horizontal
    }

    override fun initViews() {
        dialog?.setCanceledOnTouchOutside(false)
        initViewModel()
        tvEggHorizontalBean.setMyTypeface()
        // The gradient is posted so it runs after layout, when height is known; before layout the
        // height is 0 and the gradient would have no span.
        tvEggHorizontalBean.post {
            // The posted block can run after the view is gone, so the gradient is skipped when the
            // view is detached.
            if (!ViewCompat.isAttachedToWindow(tvEggHorizontalBean)) {
                return@post
            }
            tvEggHorizontalBean.paint.shader = LinearGradient(
                0.0f,
                0.0f,
                0.0f,
                tvEggHorizontalBean.height.toFloat(),
                Color.parseColor("#ffedaf"),
                Color.parseColor("#ffac35"),
                Shader.TileMode.CLAMP
            )
            tvEggHorizontalBean.invalidate()
        }
        initListeners()
        // A result set directly on the field is kept; the arguments are only a fallback.
        if (result == null) {
            result = arguments?.getSerializable(RESULT) as? EggHitSumResultSerial
        }
        showView()
    }

    override fun reCoverView() {
        super.reCoverView()
        // Because getItemPosition returns POSITION_NONE, this makes every page rebuild from the
        // current result.
        pageAdapter?.notifyDataSetChanged()
        showView()
        initViewModel()
    }

    private fun initViewModel() {
        playerDinosaurViewModel =
            ViewModelProviders.of(activity!!).get(PlayerDinosaurViewModel::class.java)
    }

    override fun onStop() {
        super.onStop()
        // Clears everything pending on the view's handler, including the posted gradient and pager
        // tasks, so none of them run after stop.
        tvEggHorizontalBean.handler?.removeCallbacksAndMessages(null)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Observers of eggResultDismiss are told the dialog is gone before the reference is
        // dropped.
        playerDinosaurViewModel?.eggResultDismiss?.value = true
        playerDinosaurViewModel = null
    }

    private fun showView() {
        val prizeBeans = result?.prizeBeans ?: 0L
        var allBeansStr = ""
        // Large totals use the 万 unit. For example, 123456 / 10000 = 12.3456 becomes "12.35", then
        // 12.35 is passed to formatMengDou and "万" is appended.
        if (prizeBeans >= 10000) {
            allBeansStr = StringHelper.formatMengDou(DecimalFormat("#.00").format(prizeBeans.toDouble() / 10000).toDouble()) + "万"
        } else {
            allBeansStr = StringHelper.formatNumber(prizeBeans).toString()
        }
        tvEggHorizontalBean.text = "总计" + allBeansStr + "萌豆"
        initViewPager()
    }

    private fun initListeners() {
        ivEggHorizontalLeft.onClickNew {
            pagerToCustormPosition(vpEggHorizontalPager.currentItem - 1)
        }
        ivEggHorizontalRight.onClickNew {
            pagerToCustormPosition(vpEggHorizontalPager.currentItem + 1)
        }
        vpEggHorizontalPager.addOnPageChangeListener(object : androidx.viewpager.widget.ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                judgeArrow(position)
            }

        })
        tvEggHorizontalBottom.onClickNew { dismiss() }
    }

    // Updates both arrows and the "n/total" label. For example, with 3 pages, position 1 shows
    // both arrows and "2/3", and position 2 hides the right arrow.
    private fun judgeArrow(position: Int) {
        //底部箭
        val pageCount = pageAdapter?.count ?: 0
        // With 0 pages, the position checks below also hide both arrows, since 0 ≥ 0 - 1. The
        // label is hidden but still set to "1/0".
        if (pageCount == 0) {
            ivEggHorizontalLeft.inVisiable()
            ivEggHorizontalRight.inVisiable()
        }
        if (position == 0) {
            ivEggHorizontalLeft.inVisiable()
        } else {
            ivEggHorizontalLeft.show()
        }
        if (position >= pageCount - 1) {
            ivEggHorizontalRight.inVisiable()
        } else {
            ivEggHorizontalRight.show()
        }
        if (pageCount <= 1) {
            tvEggHorizontalIndex.hide()
        } else {
            tvEggHorizontalIndex.show()
        }
        tvEggHorizontalIndex.text = "${position + 1}/${pageCount}"
    }

    //直接跳转到指定的位置
    private fun pagerToCustormPosition(position: Int) {
        val pageCount = pageAdapter?.count ?: 0
        // Clicks on an arrow past either end are ignored, so the index never leaves
        // 0..pageCount-1.
        if (pageCount <= 0) {
            return
        }
        if (position >= 0 && pageCount > position) {
            vpEggHorizontalPager.currentItem = position
        }
    }

    private fun initViewPager() {
        if (result == null) {
            return
        }
        if (pageAdapter == null) {
            // getCount reads result on each call, so a refreshed result changes the page count
            // without building a new adapter.
            pageAdapter = object : PagerAdapter() {
                override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj
                override fun getCount(): Int {
                    return result?.prizeList?.size ?: 0
                }

                override fun instantiateItem(container: ViewGroup, position: Int): Any {
                    val recyclerView = RecyclerView(context!!)
                    val adapter = EggHorizontalResultItemAdapter()
                    recyclerView.adapter = adapter
                    recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                    // The 23dp size and the count of 6 per row are handed to the decoration to
                    // space the items.
                    val imgWidth = DensityUtils.dp2px(23f)
                    recyclerView.addItemDecoration(
                        EggHorizontalDecoration(
                            imgWidth,
                            6
                        )
                    )
                    val pageList = result?.prizeList?.get(position)
                    //用空项把每页补齐为6的整数倍
                    val size = pageList?.size ?: 0
                    // Rounds the page up to a multiple of 6. For example, a size of 8 gives num 2,
                    // and 4 nulls are added to make 12. A size of 0 adds nothing.
                    var num = size / 6
                    if (6 * num < size) {
                        num += 1
                    }
                    // The nulls are added to the result's own list, and only if it is an
                    // ArrayList. A rebuilt page finds a multiple of 6 already, so no more are
                    // added.
                    for (i in 0 until (6 * num - size)) {
                        (pageList as? ArrayList<AwardGood?>)?.add(null)
                    }
                    adapter.setNewData(pageList)
                    recyclerView.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
                    container.addView(recyclerView)
                    return recyclerView
                }

                override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                    container.removeView(obj as View?)
                }

                // POSITION_NONE makes notifyDataSetChanged drop and rebuild every page instead of
                // reusing the old views.
                override fun getItemPosition(`object`: Any): Int {
                    return PagerAdapter.POSITION_NONE
                }
            }
            // The adapter is attached in a later post. judgeArrow below already sees the correct
            // count because pageAdapter itself is set right away.
            vpEggHorizontalPager.post {
                vpEggHorizontalPager.adapter = pageAdapter
            }
        }
        // Every showView call resets the pager to the first page once there is at least one page.
        vpEggHorizontalPager.post {
            if ((pageAdapter?.count ?: 0) > 0) {
                vpEggHorizontalPager.currentItem = 0
            }
        }
        judgeArrow(0)
    }

    override fun onStart() {
        super.onStart()
        setDialogSize()
    }

    override fun setWindowAnimations() {
        dialog?.window?.setWindowAnimations(R.style.dialog_game_result_style)
    }

    private fun setDialogSize() {
        val dialog = dialog
        val window = dialog?.window ?: return
        val attributes = window.attributes
        attributes.gravity = Gravity.CENTER
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT
        val margin = DensityUtils.dp2px(54f)
        //横屏之后
        attributes.width = Math.max(ScreenUtils.getScreenHeight(), ScreenUtils.getScreenWidth()) - 2 * margin
        window.attributes = attributes
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be called in onCreate, before the dialog is created, for the full-screen style to
        // take effect.
        setStyle(STYLE_NORMAL, R.style.dialog_fullScreen)
    }
}
