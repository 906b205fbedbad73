/*
 * Drives a test screen where buttons push banner records into a ViewFlipper and trigger its enter,
 * exit and reset animations. When the flipper is not shown, showBestBannerView clears it, adds one
 * inflated item, stores the record as the flipper's tag and plays the enter animation. When it is
 * shown, a record with more totalBeans than the tagged one is appended as a new page and flipped
 * to. mIsPlayBestAni acts as a lock: while an enter or exit animation runs, an incoming record is
 * parked in mNextBestBannerInfo and replayed from that animation's end listener. releaseBestBanner
 * cancels both animator sets and resets this state.
 */
package com.veldalin.lingmeng.lmapp

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper

import com.veldalin.lingmeng.R
import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.bean.beans.BestBannerInfo
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.inVisiable
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.common.utils.TIBean
import com.veldalin.lingmeng.common.widgets.draweetext.DraweeSpanTextView

import org.jetbrains.anko.dip

/**
 * Screen whose layout comes from getLayoutId; initViews only wires test buttons to the banner
 * methods below.
 */
class AppTestActivity : BaseActivity() {
    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        var iv = findViewById<ImageView>(R.id.iv_best_bg)
        iv.setViewBgDrawable("#99FF2323",10,ViewOperators.NONE)

        findViewById<Button>(R.id.bttest5).onClickNew {
            val vf = findViewById<ViewFlipper>(R.id.vf_best)
            // Flips pages directly, without touching the stored tag or the animation lock.
            vf?.showNext()
        }

        findViewById<Button>(R.id.bttest6).onClickNew {
            playBestBannerOutAni()
        }

        findViewById<Button>(R.id.bttest7).onClickNew {
            releaseBestBanner()
        }


        // The four test buttons send records with rising time and totalBeans (100/1000 up to
        // 400/4000), so pressing them in order always passes the replacement check in
        // showBestBannerView.
        findViewById<Button>(R.id.bttest).onClickNew {
            showBestBannerView(BestBannerInfo().apply {
                time = 100
                totalBeans = 1000
                headPic = "headimg/a683b518a33843078a0ddcc771398bdc.jpg"
            })
        }

        findViewById<Button>(R.id.bttest2).onClickNew {
            showBestBannerView(BestBannerInfo().apply {
                time = 200
                totalBeans = 2000
                headPic = "headimg/0381c2efa1284ff48651f62ff086a20b.jpg"
            })
        }

        findViewById<Button>(R.id.bttest3).onClickNew {
            showBestBannerView(BestBannerInfo().apply {
                time = 300
                totalBeans = 3000
                headPic = "headimg/8cafa27ea5284a708a567bd594c4439f.jpg"
            })
        }

        findViewById<Button>(R.id.bttest4).onClickNew {
            showBestBannerView(BestBannerInfo().apply {
                time = 400
                totalBeans = 4000
                headPic = "lm/user/head/d430565aa40946469e7d0365fdca2545.jpg"
            })
        }
    }

    private fun showBestBannerView(info: BestBannerInfo) {
        // A missing flipper counts as not shown, because the null from the safe call falls back to
        // false.
        if (findViewById<ViewFlipper>(R.id.vf_best)?.isShown ?: false) {//有banner在显示
            if (mIsPlayBestAni) {//正在播动画，保存当前数据
                mNextBestBannerInfo = info
                return
            }
            // The tag is the record currently on screen; without one, the incoming record is
            // dropped.
            val tag = (findViewById<ViewFlipper>(R.id.vf_best)?.getTag(R.id.view_tag_item_value)) as? BestBannerInfo
            if (tag == null) {
                return
            }
            // Strictly greater wins: with 2000 on screen, an incoming 3000 replaces it, while 2000
            // or 1000 is ignored and not queued.
            if (tag.totalBeans < info.totalBeans) {//允许替换
                findViewById<ViewFlipper>(R.id.vf_best)?.setTag(R.id.view_tag_item_value, info)
                // Inflated without a parent, so the flipper supplies layout params when addView
                // runs.
                var itemView = LayoutInflater.from(this).inflate(R.layout.view_runway_best_banner, null)
                //内容显示出来
                val llContent = itemView.findViewById<LinearLayout>(R.id.ll_content_root)
                // This path plays no enter animation, and that animation is what normally reveals
                // the content, so the content is shown here directly.
                llContent.show()
                val dstvHead = itemView.findViewById<DraweeSpanTextView>(R.id.dstv_head)
                loadBestBannerHeadImage(dstvHead, info.headPic)
                val tvTime = itemView.findViewById<TextView>(R.id.tv_time)
                tvTime.text = "${info.time}s"

                findViewById<ViewFlipper>(R.id.vf_best)?.addView(itemView)
                // showNext advances displayedChild by one and wraps at the end.
                findViewById<ViewFlipper>(R.id.vf_best)?.showNext()
                //最多3个view
                try {
                    // Caps the flipper at three pages: after a fourth is added, child 0, the
                    // oldest, is removed.
                    if ((findViewById<ViewFlipper>(R.id.vf_best)?.childCount ?: 0) > 3) {
                        findViewById<ViewFlipper>(R.id.vf_best).removeViewAt(0)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }


        } else {//未显示过
            if (mIsPlayBestAni) {
                mNextBestBannerInfo = info
                return
            }
            // Clearing leftovers makes the new item the only child, which is the one
            // playBestBannerEnterAni picks through displayedChild.
            findViewById<ViewFlipper>(R.id.vf_best)?.removeAllViews()
            var itemView = LayoutInflater.from(this).inflate(R.layout.view_runway_best_banner, null)
            val dstvHead = itemView.findViewById<DraweeSpanTextView>(R.id.dstv_head)
            loadBestBannerHeadImage(dstvHead, info.headPic)
            val tvTime = itemView.findViewById<TextView>(R.id.tv_time)
            tvTime.text = "${info.time}s"

            findViewById<ViewFlipper>(R.id.vf_best)?.addView(itemView)
            findViewById<ViewFlipper>(R.id.vf_best)?.setTag(R.id.view_tag_item_value, info)
            // The tag is set before the animation starts, so records queued during it are compared
            // against this one when replayed.
            playBestBannerEnterAni()
        }
    }

    /**
     * Wraps the head picture in a one-entry TIBean list (circular, bordered, 20dp square) and
     * renders it into the view; when renderTextAndImage returns null, the view is hidden.
     */
    private fun loadBestBannerHeadImage(view: DraweeSpanTextView, pic: String) {

        val tes = mutableListOf<TIBean>().apply {
            val di = TIBean()
            di.type = 1
            di.url = StringHelper.getOssImgUrl(pic)
            di.circle = true
            di.borderRedId = GlobalUtils.formatColor("#FF3E44")
            di.borderWidth = 1f
            di.height = DensityUtils.dp2px(20f)
            di.width = DensityUtils.dp2px(20f)
            add(di)
        }
        //加载图片
        val baseText = ImageUtils.renderTextAndImage(tes)
        if (baseText == null) {
            view.hide()
        } else {
            view.show()
            view.renderBaseText(baseText)
        }

    }

    /**
     * True from the start of an enter or exit animation until its end listener or
     * releaseBestBanner clears it.
     */
    private var mIsPlayBestAni = false

    /**
     * 动画1:
     * 外圈缩放到1
     * 0.33s
     * 图片绕Y轴旋转一周
     * 0.7s
     * 出现文字和其他背景内容
     * 0.33s
     *
     * 动画2:
     * 内容消失
     * 0.5s
     * 外圈缩放到0
     * 0.5s
     * 外圈透明度 1->0
     * 0.5s
     */

    private var mBestBannerEnterAni: AnimatorSet? = null
    private var mBestBannerOutAni: AnimatorSet? = null
    /**
     * Holds only one pending record, so a later arrival during the same animation overwrites an
     * earlier one.
     */
    private var mNextBestBannerInfo: BestBannerInfo? = null
    /**
     * Runs three steps in sequence: the head scales from 0 to 1 in 330 ms, spins on the Y axis
     * from -360 to 0 in 700 ms, then background and content slide in together over 330 ms, 1360 ms
     * in total. It returns at once if another animation holds the lock.
     */
    private fun playBestBannerEnterAni() {
        if (mIsPlayBestAni) {
            return
        }
        mIsPlayBestAni = true
        findViewById<ViewFlipper>(R.id.vf_best)?.show()
        // Reads the page currently displayed; after the not-shown path this is the single freshly
        // added item.
        val itemView = findViewById<ViewFlipper>(R.id.vf_best).getChildAt(findViewById<ViewFlipper>(R.id.vf_best).displayedChild)
        val dstvHead = itemView.findViewById<View>(R.id.dstv_head)
        val llContent = itemView.findViewById<LinearLayout>(R.id.ll_content_root)
        val ivBg = findViewById<ImageView>(R.id.iv_best_bg)
        // Background and content stay hidden during the scale and spin; aniSet3's start listener
        // reveals them.
        ivBg.inVisiable()
        llContent.inVisiable()
        //动画1
        mBestBannerEnterAni = AnimatorSet()
        var a1 = ObjectAnimator.ofFloat(dstvHead, View.SCALE_X, 0f, 1f)
        var a2 = ObjectAnimator.ofFloat(dstvHead, View.SCALE_Y, 0f, 1f)
        val aniSet = AnimatorSet()
        aniSet.duration = 330
        aniSet.interpolator = LinearInterpolator()
        aniSet.playTogether(a1, a2)

        val a3 = ObjectAnimator.ofFloat(dstvHead, View.ROTATION_Y, -360f, 0f)
        a3.duration = 700


        val aniSet3 = AnimatorSet()
        // Background and content start at the same -dip(107) offset and end at 0, so they move in
        // step.
        val a4 = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.iv_best_bg), View.TRANSLATION_X, -dip(107).toFloat(), 0f)
        val a5 = ObjectAnimator.ofFloat(llContent, View.TRANSLATION_X, -dip(107).toFloat(), 0f)
        aniSet3.duration = 330
        aniSet3.interpolator = LinearInterpolator()
        aniSet3.playTogether(a4, a5)
        aniSet3.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                val ivBg = findViewById<ImageView>(R.id.iv_best_bg)
                ivBg.show()
                llContent.show()
            }

        })



        // Releases the lock before replaying the pending record. The flipper is now shown, so the
        // replay goes through the totalBeans comparison rather than another enter animation.
        mBestBannerEnterAni?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                mBestBannerEnterAni = null
                mIsPlayBestAni = false
                //是否有等待播放的
                if (mNextBestBannerInfo != null) {
                    mNextBestBannerInfo?.let {
                        showBestBannerView(it)
                        mNextBestBannerInfo = null
                    }

                }
            }


        })
        mBestBannerEnterAni?.playSequentially(aniSet, a3, aniSet3)
        mBestBannerEnterAni?.start()


    }


    /**
     * Reverse of the enter animation. The background and content slide back out over 500 ms and
     * are then hidden. Next, the head shrinks to 0 and fades to transparent together over 500 ms,
     * 1000 ms in total.
     */
    private fun playBestBannerOutAni() {
        if (mIsPlayBestAni) {
            return
        }
        mIsPlayBestAni = true

        val itemView = findViewById<ViewFlipper>(R.id.vf_best).getChildAt(findViewById<ViewFlipper>(R.id.vf_best).displayedChild)
        val dstvHead = itemView.findViewById<View>(R.id.dstv_head)
        val llContent = itemView.findViewById<LinearLayout>(R.id.ll_content_root)
        mBestBannerOutAni = AnimatorSet()

        //背景往回缩
        val b3 = AnimatorSet()
        val b4 = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.iv_best_bg), View.TRANSLATION_X, 0f, -dip(107).toFloat())
        val b5 = ObjectAnimator.ofFloat(llContent, View.TRANSLATION_X, 0f, -dip(107).toFloat())
        b3.duration = 500
        b3.interpolator = LinearInterpolator()
        b3.playTogether(b4, b5)
        b3.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                val ivBg = findViewById<ImageView>(R.id.iv_best_bg)
                ivBg.hide()
                llContent.hide()
            }

        })

        //外层压缩
        val b1 = ObjectAnimator.ofFloat(dstvHead, View.SCALE_X, 1f, 0f)
        val b2 = ObjectAnimator.ofFloat(dstvHead, View.SCALE_Y, 1f, 0f)
        val b6 = ObjectAnimator.ofFloat(dstvHead, View.ALPHA, 1f, 0f)
        b1.duration = 500
        b2.duration = 500
        b6.duration = 500

        // An interpolator set on the outer AnimatorSet is passed to its child animations.
        mBestBannerOutAni?.interpolator = LinearInterpolator()

        // Builder order: b3 runs first, then b1, b2 and b6 start together after it ends.
        mBestBannerOutAni?.play(b1)?.with(b2)?.with(b6)?.after(b3)
        mBestBannerOutAni?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                // Emptying and hiding the flipper makes the next showBestBannerView call take the
                // not-shown path and play the enter animation again.
                findViewById<ViewFlipper>(R.id.vf_best)?.removeAllViews()
                val ivB = findViewById<ImageView>(R.id.iv_best_bg)
                ivB.inVisiable()

                findViewById<ViewFlipper>(R.id.vf_best)?.hide()
                mIsPlayBestAni = false
                mBestBannerOutAni = null

                // A record queued during the exit starts a fresh enter animation, which takes the
                // lock again before the pending field is cleared.
                if (mNextBestBannerInfo != null) {
                    mNextBestBannerInfo?.let {
                        showBestBannerView(it)
                        mNextBestBannerInfo = null
                    }

                }
            }
        })
        mBestBannerOutAni?.start()

    }


    /**
     * Cancelling an AnimatorSet also delivers onAnimationEnd to its listeners, so the end handlers
     * above run here before the fields below are reset.
     */
    private fun releaseBestBanner() {
        mBestBannerEnterAni?.cancel()
        mBestBannerOutAni?.cancel()
        mNextBestBannerInfo = null
        mBestBannerOutAni = null
        mBestBannerEnterAni = null
        mIsPlayBestAni = false
        findViewById<ViewFlipper>(R.id.vf_best)?.removeAllViews()
        var ivB = findViewById<ImageView>(R.id.iv_best_bg)
        ivB.inVisiable()
        findViewById<ViewFlipper>(R.id.vf_best)?.hide()
    }

    override fun getLayoutId(): Int {
        return R.layout.view_test
    }

}
