/*
 * Shows one sliding gift banner: a gift flies in from the left, its count text pops with a scale
 * animation, and after a 3-second idle wait the banner fades out and hides. A parent container
 * supplies queued gifts and user-order keys, and a sibling banner's last gift is read so that both
 * banners add up counts for the same key. State moves from enabled to playing, then to pausing
 * during the wait, then to ending during the fade, and back to enabled only when the parent has no
 * queued gift left. Lucky-award tips, either a small text view or an SVGA animation, are shown
 * alongside each gift.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets.live

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Handler
import android.text.TextPaint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.basic.function.common.GiftAnimationUtil
import com.veldalin.lingmeng.common.bean.beans.SendGiftEvent
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.setMyTypeface
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.ULog
import com.veldalin.lingmeng.common.utils.svga.SVGAHelper
import com.veldalin.lingmeng.common.widgets.MagicTextView
import com.veldalin.lingmeng.common.widgets.svgaView.SVGADrawable
import com.veldalin.lingmeng.common.widgets.svgaView.SVGAPlayerView
import com.veldalin.lingmeng.lmcore.R
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.trello.rxlifecycle3.kotlin.bindToLifecycle

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

import org.jetbrains.anko.dip

@Deprecated(message = "旧版")
class SimpleGiftAnimationView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val logger = ULog.getLogger("SimpleGiftAnimationView")

    /**
     * Banner states: enabled means idle and free, playing covers fly-in and count animations,
     * pausing is the 3-second wait, and ending is the fade-out.
     */
    private val StateEnable = 0
    private val StatePlaying = 1
    private val StatePlayPausing = 2
    private val StatePlayEnding = 3


    /**
     * Timings in milliseconds: the idle wait before fading, the fly-in and fade-out length, the
     * count pop length, and the minimum time the small lucky tip stays up.
     */
    private val SEND_GIFT_PAUSE_DURATION = 3000L
    private val SEND_GIFT_SHOW_DURATION = 600L
    private val SEND_GIFT_SCALE_DURATION = 600L
    private val LUCKY_AWARD_SAMALL_SHOW = 1000L

    /**
     * Read by isCanPlay to decide whether this banner may take a new gift.
     */
    private var animViewSate = StateEnable
    /**
     * Gift currently shown, with its count already merged; also read by the sibling banner's
     * checkAndIncrementCount.
     */
    private var lastGift: SendGiftEvent? = null
    private var otherWeakView: WeakReference<SimpleGiftAnimationView>? = null
    private var parentWeakView: WeakReference<SimpleGiftContainerView>? = null
    /**
     * 在暂停状态需要消失掉
     */
    private var endHandler: Handler? = null
    private var endRunnable: Runnable?= null

    /**
     * 附加内容得显示是否已经到时间
     */
    private var countDownFinish = false
    private var disposable: Disposable? = null
    private var newComer = false

    init {
        LayoutInflater.from(context).inflate(R.layout.view_simple_anim, this)
        // Handler() binds to the looper of the constructing thread, which is the UI thread for a
        // view.
        endHandler = Handler()
        // Fades the banner out, then reposts itself in 3 seconds; endPlaying removes that repost
        // once its fade finishes.
        endRunnable = Runnable {
            endPlaying()
            //回归正常逻辑
            endRunnable?.let {
                endHandler!!.postDelayed(it, SEND_GIFT_PAUSE_DURATION)
            }
        }
    }

    /**
     * Must be called before any gift plays, so that the parent queue and key lookups exist;
     * lastGift gets an empty event so that it is not null before the first gift.
     */
    fun setOtherAnimationView(otherAnimationView: SimpleGiftAnimationView, parentView: SimpleGiftContainerView) {
        otherWeakView = WeakReference(otherAnimationView)
        parentWeakView = WeakReference(parentView)
        lastGift = SendGiftEvent()
    }


    /**
     * 是否满足显示条件
     */
    fun isCanPlay(newGift: SendGiftEvent): Boolean {
        // An idle banner accepts any gift, and a waiting banner accepts only a gift with the same
        // user-order key as the one it shows. Playing and ending banners accept none.
        if (animViewSate == StateEnable) {
            return true
        } else if (animViewSate == StatePlayPausing) {
            return parentWeakView?.get()?.getUserOrderKey(newGift) == parentWeakView?.get()?.getUserOrderKey(lastGift)
        } else {
            return false
        }
    }


    /**
     * 打开显示
     */
    fun startPlaying(newGift: SendGiftEvent) {
        logger.info("startPlaying ${animViewSate}")
        // During the wait the banner is still on screen, so the pending fade is cancelled and the
        // gift is merged in place without flying in again.
        if (animViewSate == StatePlayPausing) {
            //有新礼物过来，取消结束动画
            animViewSate = StatePlaying
            logger.info("有新礼物过来，取消结束动画")
            endRunnable?.let {
                endHandler?.removeCallbacks(it)
            }
            checkAndIncrementCount(newGift)
            replaceAndRefreshView(newGift)
            //播放幸运动画
            playLuckyShow(newGift)

            startScaleCounting()
        } else {

            // The count is merged before the refresh, so the banner shows the running total rather
            // than this gift's own count.
            checkAndIncrementCount(newGift)
            replaceAndRefreshView(newGift)
            visibility = View.VISIBLE
            animViewSate = StatePlaying
            // The fly-in runs from x = -width to 0. The count pop starts only after it ends or is
            // cancelled.
            GiftAnimationUtil.createFlyFromLtoR(
                    this@SimpleGiftAnimationView,
                    -width.toFloat(),
                    0f,
                    SEND_GIFT_SHOW_DURATION
            ).apply {
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationCancel(animation: Animator) {
                        onAnimationEnd(animation)
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        //播放幸运动画
                        playLuckyShow(newGift)
                        startScaleCounting()
                    }
                })
            }.start()
        }
    }


    /**
     * 数量累加
     */
    fun startScaleCounting() {

        // Each pop checks the parent for another queued gift from the same user and chains into
        // itself while any are found. Only when none is found does the banner start the 3-second
        // wait.
        GiftAnimationUtil.scaleGiftNum(
                findViewById<MagicTextView>(R.id.giftCountText),
                SEND_GIFT_SCALE_DURATION
        ).apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationCancel(animation: Animator?) {
                    onAnimationEnd(animation)
                }

                override fun onAnimationEnd(animation: Animator?) {
                    //显示完成，判断当前等待送的礼物情况
                    var popLatestTask: SendGiftEvent? = parentWeakView?.get()?.popSameUserGiftTaskWithLastTask(lastGift!!)

                    //逻辑触发器
                    if (popLatestTask != null) {
                        checkAndIncrementCount(popLatestTask)
                        replaceAndRefreshView(popLatestTask)
                        //播放幸运动画
                        playLuckyShow(popLatestTask)
                        startScaleCounting()
                        //只要有等待显示的礼物过来，即是还在StatePlayPausing中间，也是允许显示
                    } else {
                        //已经开始3秒等待，此时不再属于后续送礼阶段
                        animViewSate = StatePlayPausing
                        //继续3秒等待，如果有新礼物，则取消等待
                        endRunnable?.let {
                            endHandler?.postDelayed(it, SEND_GIFT_PAUSE_DURATION)
                        }
                    }
                }
            })
        }.start()
    }

    fun endPlaying() {
        // Set at once, so that isCanPlay rejects new gifts while the fade runs.
        animViewSate = StatePlayEnding
        GiftAnimationUtil.createFadeAnimator(
                this@SimpleGiftAnimationView,
                0f,
                -width.toFloat(),
                SEND_GIFT_SHOW_DURATION
        ).apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationCancel(animation: Animator) {
                    onAnimationEnd(animation)
                }

                override fun onAnimationEnd(animation: Animator) {
                    // When the fade ends, the banner and both lucky tips are hidden, and the next
                    // queued gift of any user is played by this same banner.
                    this@SimpleGiftAnimationView.visibility = View.GONE
                    this@SimpleGiftAnimationView.findViewById<LinearLayout>(R.id.lucky_small_tips).hide()
                    this@SimpleGiftAnimationView.findViewById<SVGAPlayerView>(R.id.lucky_big_tips).hide()
                    val popLatestTask = parentWeakView?.get()?.popQueueOrderGiftTask()
                    if (popLatestTask != null) {
                        startPlaying(popLatestTask)
                    } else {
                        //重置状态
                        animViewSate = StateEnable
                    }
                    // This clears the repost that endRunnable made right after calling endPlaying.
                    endRunnable?.let {
                        endHandler?.removeCallbacks(it)
                    }
                }
            })
        }.start()
    }


    /**
     * 维护动画内部的数量信息
     */
    fun checkAndIncrementCount(newGift: SendGiftEvent) {
        val notSameUserOrderKey = parentWeakView?.get()?.getUserOrderKey(newGift)
        // If the parent reference is gone, both keys are null and compare equal.
        val thisAnimLast = if (lastGift != null && parentWeakView?.get()?.getUserOrderKey(lastGift) == notSameUserOrderKey) {
            lastGift?.count ?: 0
        } else {
            0
        }
        val otherAnimLast = otherWeakView?.get()?.lastGift?.let {
            if (parentWeakView?.get()?.getUserOrderKey(otherWeakView?.get()?.lastGift) == notSameUserOrderKey) {
                otherWeakView?.get()?.lastGift?.count
            } else {
                0
            }
        } ?: 0

        // Adds the larger of the two banners' totals for this key. For example, if this banner
        // shows x5 and the sibling shows x3 for the same key, an incoming gift of 1 becomes 6.
        if (thisAnimLast > otherAnimLast) {
            logger.info("最大数量" + thisAnimLast)
            newGift.count += thisAnimLast
        } else {
            logger.info("最大数量" + otherAnimLast)
            newGift.count += otherAnimLast
        }
    }


    fun replaceAndRefreshView(newGift: SendGiftEvent) {
        // Rebinds every field from the new gift, using the count already merged by
        // checkAndIncrementCount.
        this.lastGift = newGift
        findViewById<TextView>(R.id.sendNicknameText).text = lastGift!!.nickname
        findViewById<TextView>(R.id.giftNameText).text = "送 ${lastGift!!.giftName}"
        ImageUtils.loadImage(findViewById<SimpleDraweeView>(R.id.giftImage), lastGift!!.giftPic, 46f, 46f)
        findViewById<MagicTextView>(R.id.giftCountText).text = "X ${lastGift!!.count}"
        ImageUtils.loadImage(findViewById<SimpleDraweeView>(R.id.sdv_sender), newGift.headPic, 40f, 40f)
    }


    /**
     * 播放幸运动画
     */
    private fun playLuckyShow(newGift: SendGiftEvent) {
        // This marks that a gift came in after the last small tip was shown. hideLucky's timer
        // reads it.
        newComer = true
        if (newGift.luckBeans > 0) {
            // "T" selects the full SVGA tip. Any other value uses the small text tip.
            if (newGift.luckAnima == "T") {//大动画
                startPlayLuckySvga(
                        findViewById<SVGAPlayerView>(R.id.lucky_big_tips),
                        "svga/lucky_tip.svga", newGift.luckBeans.toString()
                )
            } else {
                startPlayLuckyView("${newGift.luckBeans}")
            }
        } else {//不继续播放
            //播放幸运已经结束
            if (countDownFinish) {
                val tips = findViewById<LinearLayout>(R.id.lucky_small_tips)
                tips?.hide()
            }
        }
    }

    private fun startPlayLuckyView(message: String) {
        findViewById<SVGAPlayerView>(R.id.lucky_big_tips).hide()
        findViewById<LinearLayout>(R.id.lucky_small_tips).show()
        findViewById<TextView>(R.id.lucky_tips_award).setMyTypeface()
        findViewById<TextView>(R.id.lucky_tips_award).text = message
        hideLucky()
    }

    /**
     * The small tip hides only when both conditions hold: the 1-second timer has fired and a later
     * gift has arrived. Whichever happens last triggers the hide, either in this timer or in
     * playLuckyShow.
     */
    private fun hideLucky() {
        newComer = false
        countDownFinish = false
        // Disposing the previous timer restarts the 1-second minimum for each new lucky tip.
        disposable?.dispose()
        //限制时长
        disposable = Observable.timer(LUCKY_AWARD_SAMALL_SHOW, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .bindToLifecycle(this)
                .subscribe {
                    countDownFinish = true
                    if (newComer) {
                        findViewById<LinearLayout>(R.id.lucky_small_tips)?.hide()
                    }
                }

    }



    private fun startPlayLuckySvga(svgaPlayer: SVGAPlayerView, url: String?, message: String) {
        if (url == null) return
        findViewById<LinearLayout>(R.id.lucky_small_tips).hide()
        svgaPlayer.show()
        // Parsing runs asynchronously. On error the player stays shown with its previous drawable.
        SVGAHelper.startParse(url, object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                val drawable = SVGADrawable(videoItem, requestDynamicItem(message))
                svgaPlayer.setImageDrawable(drawable)
                svgaPlayer.startAnimation()
            }

            override fun onError() {
                logger.info("onError")
            }
        })

    }


    private fun requestDynamicItem(message: String): SVGADynamicEntity {
        val dynamicEntity = SVGADynamicEntity()
        val textPaint = TextPaint()
        textPaint.color = Color.WHITE
        textPaint.typeface = Typeface.createFromAsset(
                context.assets, "fonts/DINCondensedC-2.ttf"
        )
        textPaint.textSize = dip(9).toFloat()
        // Draws the award number in white at 9dp into the SVGA image slot keyed "img_28".
        dynamicEntity.setDynamicText(message, textPaint, "img_28")
        return dynamicEntity
    }

    /**
     * Replacing the last gift with an empty event keeps lastGift non-null while removing its
     * user-order key and count from later merges.
     */
    fun resetLastGiftObj() {
        lastGift = SendGiftEvent()
    }

    fun destoryResource() {
        // All pending endRunnable posts are removed before the handler is nulled. After that, the
        // handler's null-safe calls do nothing.
        clearAnimation()
        otherWeakView?.clear()
        endRunnable?.let {
            endHandler?.removeCallbacks(it)
        }
        endHandler?.removeCallbacksAndMessages(null)
        endHandler = null
    }
}
