/*
 * Shows a bottom-anchored dialog with the reward from a UseWeaponResult passed in the arguments.
 * For a big result, it builds one digit reel per digit of awardBeans and starts the reels one
 * after another, each scrolling to its digit, while a looping marquee plays behind. When every
 * reel has stopped, particles burst out and the gift grid and total appear. A result that is not
 * big goes straight to the gift grid. The activity-scoped PlanetViewModel shares a show-state
 * flag, set true during setup and false in onDestroy, and an audio key set on close; the Rx timers
 * are bound to DESTROY_VIEW.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.game

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.drawable.Drawable
import android.graphics.drawable.LevelListDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.UseWeaponResult
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setMyTypeface
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.common.widgets.CustomLinearLayoutManager
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.adapter.NumAdapter
import com.veldalin.lingmeng.lmcore.adapter.PlanetAwardAdapter
import com.veldalin.lingmeng.lmcore.viewmodel.PlanetViewModel
import com.veldalin.lingmeng.lmcore.widget.LevelImageView
import com.veldalin.lingmeng.lmcore.widget.NumSweepRecyclerView
import com.plattysoft.leonids.ParticleSystem
import com.trello.rxlifecycle3.android.FragmentEvent
import com.trello.rxlifecycle3.kotlin.bindUntilEvent

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.File
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_planet_award.*

import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageURI

/**
 * Built through newInstance, which fills the HEIGHT, BIG and RESULT arguments that onStart and
 * showCount read back.
 */
class PlanetAwardFragment : BaseDialogFragment() {

    /**连中动画*/
    private var mMarqueeAnimator: ObjectAnimator? = null
    /**连中logo*/
    private var mMarqueeLevelListDrawable: LevelListDrawable? = null
    /**
     * Both are filled by showCount from the arguments, so they are only valid once showCount has
     * run.
     */
    private var mResult: UseWeaponResult? = null
    private var mBig = false

    /**
     * Counts reels that have reached the idle scroll state; it is reset when the interval
     * subscribes, and reaching the reel count triggers the final reveal.
     */
    private var recyclerStateIdleCount = 0
    private var mPlanetViewModel: PlanetViewModel? = null

    /**数字滚动图片*/
    private val mNumList = mutableListOf("sweep_zego.png","sweep_one.png","sweep_two.png","sweep_three.png","sweep_fore.png","sweep_five.png","sweep_six.png","sweep_seven.png","sweep_eight.png","sweep_nine.png")
    /**
     * Fifteen frames, mapped in showMarquee to drawable levels 1 to 15, which is the range the
     * marquee animator sweeps.
     */
    private val mMarqueeArray: List<String> = mutableListOf("pic_marquee_1.png", "pic_marquee_2.png", "pic_marquee_3.png", "pic_marquee_4.png", "pic_marquee_5.png", "pic_marquee_6.png", "pic_marquee_7.png", "pic_marquee_8.png", "pic_marquee_9.png", "pic_marquee_10.png", "pic_marquee_11.png", "pic_marquee_12.png", "pic_marquee_13.png", "pic_marquee_14.png", "pic_marquee_15.png")
    private val mAwardAdapter: PlanetAwardAdapter = PlanetAwardAdapter()

    override fun getLayoutId(): Int = R.layout.fragment_planet_award

    override fun onStart() {
        super.onStart()
        dialog?.setCanceledOnTouchOutside(false)
        // Elvis binds tighter than ==, so a missing argument counts as 0 and dismisses the dialog.
        if (arguments?.getInt(HEIGHT) ?: 0 == 0) {
            this.dismiss()
        }
        dialog?.window?.apply {
            val params = attributes
            params.gravity = Gravity.BOTTOM
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = arguments?.getInt(HEIGHT) ?: 0
            attributes = params
        }
    }

    override fun initViews() {

        view_recycler_list.backgroundDrawable = Drawable.createFromPath(GlobalUtils.getResourcePath("bg_planet_award_count.png"))
        view_bg.backgroundDrawable = Drawable.createFromPath(GlobalUtils.getResourcePath("bg_planet_big_prize.png"))
        iv_close.imageURI = Uri.fromFile(File(GlobalUtils.getResourcePath("icon_close_planet_big_prize.png")))
        iv_confirm.imageURI = Uri.fromFile(File(GlobalUtils.getResourcePath("pic_planet_confirm.png")))
        iv_value.imageURI = Uri.fromFile(File(GlobalUtils.getResourcePath("content_award.png")))
        tv_value?.mColorArray = intArrayOf(GlobalUtils.formatColor("#FF9702"), GlobalUtils.formatColor("#FFEF83"), GlobalUtils.formatColor("#FF9102"))
        tv_value?.invalidate()

        /**关闭按钮 适配*/
        val w = ScreenUtils.getScreenWidth()
        // Margins scale with screen width against a 711 base, multiplying first so integer
        // division keeps precision; for w = 1080 this gives top 86 and right 74.
        val params = iv_close.layoutParams as? ConstraintLayout.LayoutParams
        params?.apply {
            topMargin= 57 * w / 711
        }
        params?.apply {
            rightMargin= 49 * w / 711
        }
        iv_close.layoutParams = params

        // showCount must run before the mBig check because it is what loads mBig from the
        // arguments.
        initViewModel()
        showCount()
        if (mBig) {
            showMarquee()
        }
        initAwardRecycler()
        con.onClickNew { }
        view_bg.onClickNew {

        }

        ll_sweep.onClickNew {
            // Both close paths set the same audio key before dismissing.
            mPlanetViewModel?.mAudioKeyData?.value = "BUTTON"
            dismiss()
        }
        iv_close.onClickNew {
            mPlanetViewModel?.mAudioKeyData?.value = "BUTTON"
            dismiss()
        }
        tv_value.setMyTypeface()
    }

    private fun initAwardRecycler() {
        // Awards are laid out three per row.
        recycler_gift_list.layoutManager = GridLayoutManager(context, 3)
        recycler_gift_list.adapter = mAwardAdapter
        //入场动画
        mAwardAdapter.openLoadAnimation(PlanetCustomAnimation())
    }

    private fun showMarquee() {
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val liv = LevelImageView(requireContext())
        // The drawable is built once and reused when reCoverView calls this again, but each call
        // still adds a new LevelImageView.
        if (mMarqueeLevelListDrawable == null) {
            mMarqueeLevelListDrawable = LevelListDrawable()
            for ((i, s) in mMarqueeArray.withIndex())
                // Each frame occupies a single level, i + 1 for both bounds, so level k shows
                // frame k.
                mMarqueeLevelListDrawable?.addLevel(i + 1, i + 1, Drawable.createFromPath(GlobalUtils.getResourcePath(s)))
        }
        mMarqueeLevelListDrawable?.let {
            liv.setImageDrawable(it)
        }
        liv.scaleType = ImageView.ScaleType.CENTER_CROP
        // Inserting at index 0 makes the marquee the first child of con, so it is drawn beneath
        // the other content.
        con.addView(liv, 0, params)
        // Animates ImageView.setImageLevel from 1 to 15 every 2500 ms and repeats forever, so
        // onAnimationEnd only fires after cancel.
        mMarqueeAnimator = ObjectAnimator.ofInt(liv, "imageLevel", 1, 15)
        mMarqueeAnimator?.repeatCount = -1
        mMarqueeAnimator?.interpolator = LinearInterpolator()
        mMarqueeAnimator?.repeatMode = ObjectAnimator.RESTART
        mMarqueeAnimator?.duration = 2500
        mMarqueeAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                con.removeView(liv)
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationStart(animation: Animator) {}
        })
        mMarqueeAnimator?.start()
    }

    /**
     * Repeats the view-model, count and marquee steps of initViews but not the image, margin,
     * click or grid setup.
     */
    override fun reCoverView() {
        super.reCoverView()
        initViewModel()
        showCount()
        if (mBig) {
            showMarquee()
        }
    }

    override fun needEnterAnimation(): Boolean = false

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling also fires onAnimationEnd, which removes the marquee view from con.
        mMarqueeAnimator?.cancel()
    }

    companion object {
        const val BIG = "BIG"
        const val HEIGHT = "HEIGHT"
        const val RESULT = "RESULT"

        fun newInstance(height: Int, result: UseWeaponResult, big: Boolean): PlanetAwardFragment {
            val f = PlanetAwardFragment()
            val b = Bundle()
            b.putInt(HEIGHT, height)
            b.putBoolean(BIG, big)
            b.putSerializable(RESULT, result)
            f.arguments = b
            return f
        }
    }

    private fun initViewModel() {
        activity?.let {
            mPlanetViewModel = ViewModelProviders.of(it).get(PlanetViewModel::class.java)
        }
        // Stays true while this dialog exists; onDestroy sets it back to false.
        mPlanetViewModel?.resultFragmentShowState?.value = true
    }

    private fun showCount() {
        mBig = arguments?.getBoolean(BIG) ?: false
        mResult = arguments?.getSerializable(RESULT) as? UseWeaponResult
        if (!mBig) {
            showGifts()
            return
        }
        // With no result the method returns silently, leaving no reels and no gifts.
        val value: Long = mResult?.awardBeans ?: return
        ll_recycler_list.removeAllViews()
        // For example, awardBeans 2045 gives the chars 2, 0, 4 and 5, so four reels are added.
        val cs = (value.toString()).toCharArray()
        showContent(true)
        for (c in cs) {
            addRecyclerView()
        }
        val childCount = ll_recycler_list.childCount
        // The first tick comes at 500 ms and the rest every 120 ms, and take limits the ticks to
        // one per reel; with four reels, the reels start at 500, 620, 740 and 860 ms, and tick i
        // drives reel i.
        Observable.interval(500, 120, TimeUnit.MILLISECONDS)
                .doOnSubscribe { recyclerStateIdleCount = 0 }
                .take(childCount.toLong())
                .bindUntilEvent(this, FragmentEvent.DESTROY_VIEW)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ i ->
                    val n = Integer.parseInt(cs[i.toInt()].toString())
                    val child = ll_recycler_list.getChildAt(i.toInt())
                    val sweep = child as? RecyclerView
                    sweep?.smoothScrollToPosition(n)
                    sweep?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                            super.onScrollStateChanged(recyclerView, newState)
                            // Short-circuit evaluation means the counter only increments on an
                            // idle transition, and the reveal runs once it equals the number of
                            // reels.
                            if (newState == RecyclerView.SCROLL_STATE_IDLE && ++recyclerStateIdleCount == childCount) {
                                showPartical()
                                showContent(false)
                                showGifts()
                            }
                        }
                    })
                }, {

                }, {

                })
    }

    internal fun showPartical() {
        // At most 1000 live particles, each living 1500 ms, are emitted from point (540, 840) in
        // con at 20000 per second for 1400 ms, with random direction over 360 degrees.
        ParticleSystem(con, 1000, GlobalUtils.getDrawable(R.mipmap.partical_go), 1500)
                .setSpeedModuleAndAngleRange(0.02f, 0.8f, 0, 360)
                .setRotationSpeed(30f).setAcceleration(0f, 90)
                .emit(540, 840, 20000, 1400)
    }

    /**
     * True shows the charging image at 26 dp high with a 293:59 ratio while the reels spin; false
     * switches to the final image at 31 dp with 213:63.
     */
    internal fun showContent(charge: Boolean) {
        val params = iv_content.layoutParams as? ConstraintLayout.LayoutParams
        if (charge) {
            params?.height = DensityUtils.dp2px(26f)
            params?.dimensionRatio = "293 : 59"
            iv_content.layoutParams = params
            iv_content.imageURI = Uri.fromFile(File(GlobalUtils.getResourcePath("content_award_chargeing.png")))
        } else {
            params?.height = DensityUtils.dp2px(31f)
            params?.dimensionRatio = "213 : 63"
            iv_content.layoutParams = params
            iv_content.imageURI = Uri.fromFile(File(GlobalUtils.getResourcePath("content_award.png")))
        }
    }

    internal fun showGifts() {
        // A null list aborts the whole reveal; an empty list keeps the adapter's current data but
        // still continues.
        val list = mResult?.awardList ?: return
        if (list.size > 0) {
            mAwardAdapter.replaceData(list)
        }
        tv_value?.text = "${mResult?.awardBeans ?: 0}"

        // The delay is 1 second after the reels for a big result and about 1 ms otherwise.
        Observable.timer(1, if (mBig) TimeUnit.SECONDS else TimeUnit.MILLISECONDS)
                .bindUntilEvent(this@PlanetAwardFragment, FragmentEvent.DESTROY_VIEW)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Swaps the reel views and the charging image for the gift grid, the total and
                    // the confirm row.
                    recycler_gift_list.show()
                    iv_value.show()
                    tv_value.show()
                    iv_content.hide()
                    ll_recycler_list.hide()
                    view_recycler_list.hide()
                    ll_sweep.show()
                    ll_sweep.mSweep = true
                }, {
                    it.printStackTrace()
                }, {

                })
    }

    /**
     * Each reel is a 22 by 47 dp NumSweepRecyclerView backed by the full digit list and added as
     * the next child of ll_recycler_list, so child order matches digit order.
     */
    private fun addRecyclerView() {
        context?.let { c ->
            val adapter = NumAdapter(c, mNumList)
            val sweep = NumSweepRecyclerView(c)
            val num_width = DensityUtils.dp2px(22f)
            val num_height = DensityUtils.dp2px(47f)
            val p = LinearLayout.LayoutParams(num_width, num_height)
            p.gravity = Gravity.CENTER_VERTICAL
            val manager = CustomLinearLayoutManager(c)
            manager.stackFromEnd = true
            sweep.layoutManager = manager
            sweep.adapter = adapter
            sweep.backgroundDrawable = Drawable.createFromPath(GlobalUtils.getResourcePath("bg_num_zhuan.png"))
            // 初始定位到最后一项
            sweep.scrollToPosition(adapter.itemCount - 1)
            ll_recycler_list.addView(sweep, p)
        }
    }

    private fun getImageView(address: Int): ImageView {
        val imageView = ImageView(context)
        imageView.imageResource = address
        return imageView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the flag set in initViewModel, if the view model was obtained.
        mPlanetViewModel?.resultFragmentShowState?.value = false
    }
}
