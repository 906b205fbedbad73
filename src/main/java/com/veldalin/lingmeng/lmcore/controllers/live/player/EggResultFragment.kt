/*
 * Shows an egg-hitting result as a full-screen dialog that touches outside cannot cancel. The
 * result comes from the arguments, and showView picks one of two layouts on secretHitEgg: a
 * secret-area panel, which is either a single gift or a bonus grid, or a pager with one grid page
 * per prize list. Layout sizes are scaled from a 750-wide design to the screen width. Grid
 * adapters are attached from posted runnables, because the row height comes from the measured
 * container height, and onStart posts them again. Destroying the dialog sets eggResultDismiss on
 * the activity-scoped view model.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.AwardGood
import com.veldalin.lingmeng.common.bean.beans.EggHitSumResultSerial
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setMyTypeface
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.adapter.EggResultItemAdapter
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerDinosaurViewModel
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlinx.android.synthetic.main.fragment_eggresult.*

class EggResultFragment : BaseDialogFragment() {

    companion object {
        val RESULT = "RESULT"

        fun newInstance(result: EggHitSumResultSerial): EggResultFragment {

            val fragment = EggResultFragment()
            val bundle = Bundle()
            // The result is stored as Serializable; initViews reads it back under the same RESULT
            // key.
            bundle.putSerializable(RESULT, result)
            fragment.arguments = bundle

            return fragment
        }
    }

    private var playerDinosaurViewModel: PlayerDinosaurViewModel? = null

    private var pageAdapter: PagerAdapter? = null

    private var result: EggHitSumResultSerial? = null
    // Ratio of screen width to the 750-wide design, set in initViews before any scaling; for
    // example, a 1080px screen gives 1.44.
    private var scaleRate = 0f

    private var secretAdapter: EggResultItemAdapter? = null

    override fun getLayoutId(): Int = R.layout.fragment_eggresult

    override fun initViews() {

        dialog?.setCanceledOnTouchOutside(false)
        // A view 100 design pixels wide becomes 144px on a 1080px screen.
        scaleRate = ScreenUtils.getScreenWidthFloat() / 750

        initViewModel()
        scaleView(iv)
        scaleMargin(ll_title_root)

        tv_mengdou.setMyTypeface()

        //获取TextView的画笔对象
        tv_mengdou.post {
            // The runnable can run after the dialog's views are detached, so it returns without
            // touching the paint.
            if (!ViewCompat.isAttachedToWindow(tv_mengdou)) {
                return@post
            }
            val paint = tv_mengdou.paint

            //使用(Shader着色器)LinearGradient对象实现线性渐变
            val mShader = LinearGradient(
                0f, 0f, 0f, tv_mengdou.height.toFloat(), Color.parseColor("#ffedaf"),
                Color.parseColor("#ffac35"), Shader.TileMode.CLAMP
            )
            // The gradient spans the measured text height, which is only known after layout, so it
            // is built inside the posted runnable.
            paint.setShader(mShader)
            tv_mengdou.invalidate()
        }


        initListeners()
        // An already set result is kept. The safe cast leaves null for a wrong type, and showView
        // then takes the non-secret branch while initViewPager returns early.
        if (result == null) {
            result = arguments!!.getSerializable(RESULT) as? EggHitSumResultSerial
        }
        showView()
    }

    override fun reCoverView() {
        super.reCoverView()
        // The pages return POSITION_NONE, so this call makes the pager rebuild every page from the
        // current result.
        pageAdapter?.notifyDataSetChanged()
        showView()
        initViewModel()
    }

    private fun initViewModel() {
        // Scoped to the activity, so the dismiss flag set in onDestroy reaches whatever else holds
        // this view model there.
        playerDinosaurViewModel = ViewModelProviders.of(activity!!).get(PlayerDinosaurViewModel::class.java)
    }

    override fun onStop() {
        super.onStop()
        // All views of one window share the same attached handler, so this removes every pending
        // post, including the adapter attaches.
        tv_mengdou.handler?.removeCallbacksAndMessages(null)
    }

    override fun onDestroy() {
        super.onDestroy()
        playerDinosaurViewModel?.eggResultDismiss?.value = true
        playerDinosaurViewModel = null
    }

    private fun showView() {
        // This call sets visibility first. In the bonus case it also creates secretAdapter, which
        // the prizeList branch below fills.
        isShowSecretAreaAward(result)

        ImageUtils.showAnimator(sdv_blossoms, "res://${context!!.packageName}/${R.mipmap.egg_result_blossoms}")

        if (result?.secretHitEgg == true) {
            //口水龙秘境砸蛋奖励
            if (result?.prizeList?.isNotEmpty() == true) {
                tv_secret_are_addition.text = "${result?.profitIncr ?: 0}%加成"
                val prizeBeans = result?.prizeBeans ?: 0L

                //计算万的情况
                val formtPrice = if (prizeBeans >= 10_000) {
                    val dFormat = DecimalFormat("#.00", DecimalFormatSymbols(Locale.US))
                    val result = (dFormat.format((prizeBeans.toDouble() / 10000)).toDouble())
                    "${StringHelper.formatMengDou(result)}万"
                } else {
                    StringHelper.formatNumber(prizeBeans)
                }
                tv_mengdou.text = "总计${formtPrice}萌豆"

                // Only the first prize list is shown in the secret grid.
                result?.prizeList?.get(0)?.let { secretAdapter?.setNewData(it) }
                // Returning here skips the territory-award branch, so a bonus result never shows
                // the single-gift panel's contents.
                return
            }
            //秘境中有分区奖励
            if (result?.secretTerritoryAward?.isNotEmpty() == true) {
                // Only the first territory award is shown. The headline text was already set by
                // isShowSecretAreaAward.
                result?.secretTerritoryAward?.get(0)?.let {
                    ImageUtils.loadImage(sdv_gift, it.prodPic, 69f, 57f)
                    tv_gift_name.text = it.prodName
                    tv_gift_num.text = "x${it.awardCount}"

                }
            }
        } else {
            val prizeBeans = result?.prizeBeans ?: 0L

            //计算万的情况
            val formatPrice = if (prizeBeans >= 10_000) {
                val dFormat = DecimalFormat("#.00", DecimalFormatSymbols(Locale.US))
                val result = (dFormat.format((prizeBeans.toDouble() / 10000)).toDouble())
                "${StringHelper.formatMengDou(result)}万"
            } else {
                StringHelper.formatNumber(prizeBeans)
            }
            tv_mengdou.text = "总计${formatPrice}萌豆"

            initViewPager()
        }
    }


    private fun initListeners() {
        iv_left.onClickNew {
            // Out-of-range targets, such as -1 on the first page, are ignored by
            // pagerToCustormPosition.
            pagerToCustormPosition(pager.currentItem - 1)
        }
        iv_right.onClickNew {
            pagerToCustormPosition(pager.currentItem + 1)
        }
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                judgeArrow(position)
            }
        })
        tv_certain.onClickNew {
            dismiss()
        }
    }

    // With 3 pages at position 2, the left arrow shows, the right arrow hides and the index reads
    // "3/3". With 0 or 1 pages both arrows and the index end up hidden.
    private fun judgeArrow(position: Int) {
        val maxIndex = pageAdapter?.count ?: 0
        if (maxIndex == 0) {
            iv_left.hide()
            iv_right.hide()
        }
        if (position == 0) {
            iv_left.hide()
        } else {
            iv_left.show()
        }
        if (position >= (maxIndex - 1)) {
            iv_right.hide()
        } else {
            iv_right.show()
        }
        if (maxIndex <= 1) {
            tv_index.hide()
        } else {
            tv_index.show()
        }
        tv_index.text = "${position + 1}/${maxIndex}"
    }

    private fun pagerToCustormPosition(position: Int) {
        val maxIndex = pageAdapter?.count ?: 0
        if (maxIndex <= 0) return
        // Stays within 0 until count-1, so arrow taps at either end do nothing.
        if (position < 0 || maxIndex - 1 < position) return
        pager.setCurrentItem(position)
    }

    /**
     * 普通奖区奖励
     */
    private fun initViewPager() {
        result ?: return

        // The adapter is built once and kept, so reCoverView and onStart reuse the same instance.
        if (pageAdapter == null) {
            pageAdapter = object : PagerAdapter() {
                override fun isViewFromObject(view: View, `object`: Any): Boolean {
                    return view == `object`
                }

                override fun getCount(): Int {
                    // One page for each prize list in the result.
                    return result?.prizeList?.size ?: 0
                }

                override fun instantiateItem(container: ViewGroup, position: Int): Any {
                    val recycleView = RecyclerView(context!!)
                    val adapter = EggResultItemAdapter()
                    recycleView.adapter = adapter
                    // Three columns, and rows sized to half the pager height, give six cells per
                    // page.
                    recycleView.layoutManager = GridLayoutManager(context, 3)
                    result?.prizeList?.get(position)?.let { itemList ->

                        val group = itemList.size / 6
                        if (group * 6 < itemList.size) {
                            //补全一个界面的item数据
                            val count = (group + 1) * 6 - itemList.size

                            (1..count).forEach { i ->
                                (itemList as ArrayList<AwardGood?>).add(null)
                            }

                        }
                    }
                    adapter.setNewData(result?.prizeList?.get(position))

                    recycleView.overScrollMode = View.OVER_SCROLL_NEVER
                    container.addView(recycleView)
                    return recycleView
                }


                override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                    container.removeView(`object` as View)
                }

                override fun getItemPosition(`object`: Any): Int {
                    // POSITION_NONE makes notifyDataSetChanged drop and recreate all pages.
                    return PagerAdapter.POSITION_NONE
                }

            }
        }
        postAttachPager()
        // This is posted after postAttachPager's runnable on the same queue, so it runs after the
        // adapter is attached and selects the first page.
        pager.post {
            val maxIndex = pageAdapter?.count ?: 0
            if (maxIndex > 0) {
                pager.currentItem = 0
            }
        }
        // The count comes from pageAdapter, not pager.adapter, so the arrows and index are right
        // before the posted attach runs.
        judgeArrow(0)
    }

    /**
     * Posted so the pager has been measured. Half its height is one grid row, which gives two rows
     * per page. The adapter is attached only after that height is set, and only once.
     */
    private fun postAttachPager() {
        pager.post {
            if (pager.adapter == null) {
                EggResultItemAdapter.setHeight(pager.height / 2f)
                pager.adapter = pageAdapter
            }
        }
    }

    override fun onStart() {
        super.onStart()
        setDialogSize()
        // onStop drops every pending post, so an adapter attach that had not run yet is posted
        // again here. A posted attach does nothing once an adapter is set.
        if (pageAdapter != null && pager.adapter == null) {
            postAttachPager()
        }
        // Same re-attach for the secret grid, and it also does nothing once an adapter is set.
        secretAdapter?.let { adapter ->
            rl_secret_area_list.post {
                if (rl_secret_area_list.adapter == null) {
                    EggResultItemAdapter.setHeight(rl_secret_area_list.height / 2f)
                    rl_secret_area_list.adapter = adapter
                }
            }
        }
    }

    override fun setWindowAnimations() {
        dialog?.window?.setWindowAnimations(R.style.dialog_game_result_style)
    }

    private fun setDialogSize() {
        // Without a window, as before the dialog exists, the size is left unchanged.
        val window = dialog?.window ?: return
        val lp = window.attributes
        lp.gravity = Gravity.CENTER_VERTICAL
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT //设置窗口高度为铺满
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT//设置窗口宽度为铺满
        window.setAttributes(lp)
    }

    private fun scaleView(view: View) {
        // Only ConstraintLayout params are scaled; any other layout params leave the view
        // untouched. The size and margins are treated as design pixels.
        val lp = view.layoutParams as? ConstraintLayout.LayoutParams ?: return
        lp.width = (lp.width * scaleRate).toInt()
        lp.height = (lp.height * scaleRate).toInt()
        lp.leftMargin = (lp.leftMargin * scaleRate).toInt()
        lp.topMargin = (lp.topMargin * scaleRate).toInt()
        lp.rightMargin = (lp.rightMargin * scaleRate).toInt()
        lp.bottomMargin = (lp.bottomMargin * scaleRate).toInt()
        view.requestLayout()
    }

    private fun scaleMargin(view: View) {
        val lp = view.layoutParams as? ConstraintLayout.LayoutParams ?: return
        // Only the top margin is scaled, leaving width, height and side margins as laid out.
        lp.topMargin = (lp.topMargin * scaleRate).toInt()
        view.requestLayout()
    }

    /**
     * 是否有秘境奖励
     */
    private fun isShowSecretAreaAward(result: EggHitSumResultSerial?) {
        result ?: return
        // A secret result hides the whole normal-prize pager area, whichever secret layout it
        // shows.
        if (result.secretHitEgg == true) {//有秘境奖励
            if (result.secretTerritoryAward?.isNotEmpty() == true) {
                //秘境中有分区奖励,秘境没有加成
                cl_secret_open_award_root.show()
                tv_secret_are_addition.hide()
                // This headline stays, because showView sets tv_mengdou only when the prize list
                // is non-empty.
                tv_mengdou.text = "恭喜你开启了恐龙秘境，获得奖励"
                rl_secret_area_list.hide()
            } else {
                //秘境中没有奖品，秘境有加成
                cl_secret_open_award_root.hide()
                tv_secret_are_addition.show()
                rl_secret_area_list.show()
                rl_secret_area_list.layoutManager = GridLayoutManager(context, 3)
                secretAdapter = EggResultItemAdapter()
                // Posted so the grid has its measured height: half of it makes two rows of three.
                rl_secret_area_list.post {
                    EggResultItemAdapter.setHeight(rl_secret_area_list.height / 2f)
                    rl_secret_area_list.adapter = secretAdapter
                }
            }
            //秘境界面不显示普通奖区的内容
            iv_left.hide()
            pager.hide()
            iv_right.hide()
            tv_index.hide()
        } else {
            //没有秘境奖励
            cl_secret_open_award_root.hide()
            tv_secret_are_addition.hide()
            rl_secret_area_list.hide()
            // Arrows and index are shown here, but judgeArrow in initViewPager hides them again
            // for 0 or 1 pages.
            iv_left.show()
            pager.show()
            iv_right.show()
            tv_index.show()
        }
    }
}
