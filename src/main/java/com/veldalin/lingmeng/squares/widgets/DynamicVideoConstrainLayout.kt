/*
 * Shows one SingleDynamicVideo as a full-screen card and forwards what the user does to a
 * DynamicVideoControllerListener. setVideoData stores the item in data and fills the cover,
 * counters, author and buttons. The click handlers and likeOrNotLike later read data and change
 * its fields in place. Touches pass through a GestureDetector: a single tap toggles playback, and
 * a double tap opens a 500 ms window in which each further press adds a floating heart and likes
 * the video. Attaching installs the listeners and records the start time; detaching reports watch
 * seconds, then sets the listener to null.
 */
package com.veldalin.lingmeng.squares.widgets

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.bean.beans.tables.SingleDynamicVideo
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.NetUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.common.utils.showLoginDialogFragment
import com.veldalin.lingmeng.common.widgets.live.chatInput.EmojiUtil
import com.veldalin.lingmeng.squares.R
import com.veldalin.lingmeng.squares.interfaces.DynamicVideoControllerListener
import com.trello.rxlifecycle3.kotlin.bindToLifecycle
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Random
import java.util.concurrent.TimeUnit
import org.jetbrains.anko.dip

class DynamicVideoConstrainLayout(context: Context, attributeSet: AttributeSet?) : ConstraintLayout(context, attributeSet) {
    /**
     * Constructor for creating the view from code, with no XML attributes.
     */
    constructor(context: Context) : this(context, null)

    /**
     * Receives every user action from this card; onDetachedFromWindow clears it, so it has to be
     * assigned again after each detach.
     */
    var dynamicVideoControlListener: DynamicVideoControllerListener? = null

    /**
     * Null until setVideoData runs; while null, listener calls receive 0 for each id.
     */
    var data: SingleDynamicVideo? = null

    /**
     * Read by the heart-removal timer so it only removes views while the card is still attached.
     */
    private var isAttach = false
    //是否owner
    private var owner = false

    /**
     * Attach timestamp in milliseconds, used to report seconds watched on detach.
     */
    private var initTime = 0L

    /**
     * One-shot flag: the next startPlay shows the mobile-data toast and clears it.
     */
    var isNeedHint = false
    /**
     * Toggles the player: pauses if it is playing, otherwise starts it; exceptions from the lookup
     * or the player are caught and printed.
     */
    fun startPlay() {
        if (isNeedHint) {
            isNeedHint = false
            ToastUtils.show("非wifi网络播放，请注意流量")
        }
        // Closing the double-tap window here means a tap that resumes or pauses playback never
        // counts as a follow-up like tap.
        doubleClick = false
        try {
            val ijkPlayer = findViewById<IjkVideoView>(R.id.ijk_player)
            if (ijkPlayer != null && ijkPlayer.isPlaying()) {
                ijkPlayer.pause()
            } else {
                // Sets a global player flag before starting when not on Wi-Fi; it is never reset
                // to false here.
                if (!NetUtils.isWifiConnected()) IjkVideoView.IS_PLAY_ON_MOBILE_NETWORK = true
                ijkPlayer.start()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Unlike startPlay, this only pauses and never starts playback.
     */
    fun stopPlay() {
        try {
            val ijkPlayer = findViewById<IjkVideoView>(R.id.ijk_player)
            if (ijkPlayer != null && ijkPlayer.isPlaying()) {
                ijkPlayer.pause()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns false if the player is missing or the lookup throws.
     */
    fun isPlaying(): Boolean {
        try {
            val ijkPlayer = findViewById<IjkVideoView>(R.id.ijk_player)
            if (ijkPlayer != null) return ijkPlayer.isPlaying()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Inflates the layout into this view, so every findViewById below resolves a child of this
     * card.
     */
    init {
        if (context != null)
            LayoutInflater.from(context).inflate(R.layout.dynamic_video_constrainlayout, this)
    }

    /**
     * Runs on each attach, so listeners and initTime are set up again after every re-attach.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        isAttach = true
        findViewById<ImageView>(R.id.iv_pause).hide()
        initTime = System.currentTimeMillis()
        setOnTouchListener(object : OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // Every touch goes to the detector first; taps, double taps and presses are
                // handled only there.
                return gestureDetector.onTouchEvent(event)
            }

        })
        // The empty listener makes the view clickable, so its own onTouchEvent consumes the
        // gesture and the detector keeps receiving the rest of the touch sequence even when it
        // returns false.
        setOnClickListener {
        }

        initListener()
    }

    /**
     * Share, comment, follow and like require a registered user and otherwise show the login
     * dialog when the context is an Activity; header and live badge clicks work for anyone.
     */
    private fun initListener() {
        findViewById<LinearLayout>(R.id.ll_living).onClickNew {
            dynamicVideoControlListener?.onLivingClick(data?.programId ?: 0)

        }

        //分享
        findViewById<FrameLayout>(R.id.flShareRoot).onClickNew {

            // After a share request, the share red dot is hidden for this card.
            if (SessionUtils.getIsRegUser()) {
                dynamicVideoControlListener?.onShareClick(data?.programId ?: 0, data?.videoId ?: 0)
                //隐藏红点
                findViewById<ImageView>(R.id.ivRedPonit).hide()
            } else {
                (context as? Activity)?.let { showLoginDialogFragment() }
            }
        }

        //评论
        findViewById<TextView>(R.id.tv_comment_count).onClickNew {
            if (SessionUtils.getIsRegUser()) {
                dynamicVideoControlListener?.onComment(data?.videoId ?: 0)
            } else {
                (context as? Activity)?.let { showLoginDialogFragment() }
            }
        }
        //头像
        findViewById<SimpleDraweeView>(R.id.sdv_header).setOnClickListener() {
            dynamicVideoControlListener?.onHeaderClick(data?.userId ?: 0)
        }

        //关注
        findViewById<ImageView>(R.id.iv_attention).setOnClickListener() {
            if (SessionUtils.getIsRegUser()) {//登入了才可以操作关注和点赞
                // The owner's own video never sends a follow request, even if the button is
                // visible.
                if (!owner) {//自己不点关注
                    dynamicVideoControlListener?.onAttentionClick(data?.programId ?: 0)
                }
            } else {
                (context as? Activity)?.let { showLoginDialogFragment() }
            }
        }
        //点赞

        findViewById<LottieAnimationView>(R.id.lav_like).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Liked state is read from animation progress: 0 means not liked, so a click
                // likes; above 0.9 means liked, so a click unlikes; a click during playback or at
                // a mid value is ignored.
                if (SessionUtils.getIsRegUser()) {
                    //在执行动画的时候不能点击（同过视频以及太快了两种方式执行动画的时候只能点一个的情况）
                    if (findViewById<LottieAnimationView>(R.id.lav_like).isAnimating) return
                    if (findViewById<LottieAnimationView>(R.id.lav_like).progress == 0f) {
                        likeOrNotLike(true)
                    } else if (findViewById<LottieAnimationView>(R.id.lav_like).progress > 0.9f) {
                        likeOrNotLike(false)
                    }
                } else {
                    (context as? Activity)?.let { showLoginDialogFragment() }
                }
            }
        })
        //暂停
        findViewById<ImageView>(R.id.iv_pause).setOnClickListener {
            // Resumes through startPlay, which toggles, so it starts only when the player is not
            // already playing.
            hidePause()
            startPlay()

        }

    }

    /**
     * Time of the last double tap or of the last press that followed one inside the window.
     */
    private var lastClickTiem = 0L

    /**
     * Set by onDoubleTap and cleared by startPlay; while true, presses within interval count as
     * like taps.
     */
    private var doubleClick = false

    /**
     * Length of the follow-up tap window in milliseconds.
     */
    private val interval = 500

    /**
     * Heart animation views currently added to this card; each leaves after its one-second timer
     * or on detach.
     */
    private var viewList = ArrayList<LottieAnimationView>()

    val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {

        override fun onDown(e: MotionEvent?): Boolean {
            val currentTimeMillis = System.currentTimeMillis()
            // GestureDetector calls onDoubleTap before onDown for the second press, so the double
            // tap itself lands here with a difference near 0. Example: double tap at 0 ms, presses
            // at 300 and 700 ms; each is under 500 ms from the previous one and moves
            // lastClickTiem forward, so all of them add hearts.
            if (doubleClick && currentTimeMillis - lastClickTiem < interval) {
                lastClickTiem = currentTimeMillis
                e?.let { continueClick(it) }
                // Hearts are added on every press, but the like only counts once, because
                // likeOrNotLike needs animation progress 0.
                likeOrNotLike(true)
            }
            return super.onDown(e)
        }


        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            val currentTimeMillis = System.currentTimeMillis()
            // A confirmed single tap toggles playback unless it falls inside an open double-tap
            // window.
            if (!doubleClick || currentTimeMillis - lastClickTiem >= interval) {
                startPlay()
            }
            return super.onSingleTapConfirmed(e)
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            // Opens the follow-up window; the matching onDown then adds the first heart.
            doubleClick = true
            lastClickTiem = System.currentTimeMillis()
            return super.onDoubleTap(e)

        }


    })

    /**
     * Adds a 300 dp heart animation centered on the touch point and removes it after one second;
     * the timer is bound to this view's lifecycle.
     */
    private fun continueClick(e: MotionEvent) {
        val aniView = LottieAnimationView(context)
        val dip = context.dip(300)
        val dip1 = context.dip(300)
        val layoutParams = ViewGroup.LayoutParams(dip, dip1)
        aniView.imageAssetsFolder = "image/doubleclick"
        aniView.setAnimation("json/doubleclick.json")
        Observable.timer(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(this)
            .subscribe(Consumer {
                // After detach the view has already been removed by onDetachedFromWindow, so this
                // removal is skipped.
                if (isAttach) {
                    removeView(aniView)
                    viewList.remove(aniView)
                }
            }, Consumer {
                it.printStackTrace()
            }) //防止内存泄露

        aniView.playAnimation()

        // Subtracting 150 dp, half the view size, centers the heart on the finger.
        aniView.x = e.x - context.dip(150)
        aniView.y = e.y - context.dip(150)
        //随机设置旋转角度
        aniView.rotation = (Random().nextInt(40) - 20).toFloat()
        aniView.layoutParams = layoutParams
        addView(aniView)
        viewList.add(aniView)

    }

    /**
     * 点赞或取消点赞
     * @param like true 为点赞，false 为取消点赞
     */
    private fun likeOrNotLike(like: Boolean) {
        //未登录不执行任何操作
        if (!SessionUtils.getIsRegUser()) return

        // Any like or unlike by a registered user marks the first-like guide as done.
        if (SessionUtils.getVideoFirstZanGuideStatus()) {
            SessionUtils.setVideoFirstZanGuide(false)
        }
        // If data is null nothing happens. Otherwise the count changes before the listener is
        // told, and the last argument is 0 for like and 1 for unlike.
        data?.apply {
            // The progress check prevents counting the same like twice; for example, praiseNum
            // goes from 5 to 6 only on the first tap.
            if (like && findViewById<LottieAnimationView>(R.id.lav_like).progress == 0f) {
                praiseStatus = true
                praiseNum++
                val praiseNumTemp = praiseNum
                dynamicVideoControlListener?.onLikeClick(
                    data?.programId ?: 0,
                    data?.videoId ?: 0,
                    0
                )

                findViewById<LottieAnimationView>(R.id.lav_like).speed = 1f
                findViewById<LottieAnimationView>(R.id.lav_like).playAnimation()
                findViewById<TextView>(R.id.tv_like).text =
                    if (praiseNumTemp <= 0) "" else StringHelper.formatNum(praiseNumTemp)
            } else if (!like && findViewById<LottieAnimationView>(R.id.lav_like).progress != 0f) {
                praiseStatus = false
                praiseNum--
                val praiseNumTemp = praiseNum
                dynamicVideoControlListener?.onLikeClick(
                    data?.programId ?: 0,
                    data?.videoId ?: 0,
                    1
                )

                // Negative speed plays the heart animation backwards toward 0, which marks the
                // video as not liked.
                findViewById<LottieAnimationView>(R.id.lav_like).speed = -1f
                findViewById<LottieAnimationView>(R.id.lav_like).playAnimation()
                findViewById<TextView>(R.id.tv_like).text =
                    if (praiseNumTemp <= 0) "" else StringHelper.formatNum(praiseNumTemp)
            }
        }

    }

    /**
     * Exposes the share red dot so callers can show or hide it.
     */
    val redPoint: View
        get() = findViewById<ImageView>(R.id.ivRedPonit)

    /**
     * 1、首次进入帖子详情和分享帖子播放视频应当显示分享红点；
     * 2、同一帖子，同一天之内，退出后再次进入，分享小红点应该持续存在不消失
     */
    fun setVideoData(item: SingleDynamicVideo) {
        data = item

        //封面
        ImageUtils.loadImage(
            findViewById<SimpleDraweeView>(R.id.thumb),
            item.pic,
            ScreenUtils.getScreenWidthFloat(),
            ScreenUtils.getScreenHeightFloat()
        )

        //living
        if (item.living) {
            findViewById<LinearLayout>(R.id.ll_living).show()
        } else {
            findViewById<LinearLayout>(R.id.ll_living).hide()
        }
        //红点逻辑注意，备注1
        //说明：不同视频id
        var videoIdTemp = findViewById<ImageView>(R.id.ivRedPonit).getTag(R.id.video_red_point)
        // The tag holds the video id for which the dot was last shown; a missing tag or a
        // different id hides the dot before the rules below run.
        if (videoIdTemp == 0L || videoIdTemp != item.videoId) {
            findViewById<ImageView>(R.id.ivRedPonit).hide()
        }
        //1、首次进入帖子详情和分享帖子播放视频应当显示分享红点；
        if (SessionUtils.getVideoFirstRedPointStatus() == 0L) {
            // If no time has been stored yet, the dot is shown for this video and the current time
            // is saved.
            findViewById<ImageView>(R.id.ivRedPonit).show()
            findViewById<ImageView>(R.id.ivRedPonit).setTag(R.id.video_red_point, item.videoId)
            SessionUtils.setVideoFirstRedPoint(System.currentTimeMillis())
        } else {//2、同一帖子，同一天之内，退出后再次进入，分享小红点应该持续存在不消失
            val status = SessionUtils.getVideoFirstRedPointStatus()
            val currentTime = System.currentTimeMillis()
            val format = SimpleDateFormat("yyyy-MM-dd")
            val statusDate = format.format(Date(status))
            val currentDate = format.format(Date(currentTime))
            // In practice only a date change counts: if the stored time falls on an earlier
            // calendar day, the dot is shown again and the day is restarted. On the same day, the
            // dot stays only if the tag check above kept it.
            if (status != currentTime && statusDate != currentDate) {
                findViewById<ImageView>(R.id.ivRedPonit).show()
                findViewById<ImageView>(R.id.ivRedPonit).setTag(R.id.video_red_point, item.videoId)
                SessionUtils.setVideoFirstRedPoint(System.currentTimeMillis())
            }
        }

        //转发次数
        findViewById<TextView>(R.id.tv_share_count).text =
            if (item.shareNum <= 0) "" else StringHelper.formatNum(item.shareNum)
        //评论次数
        showCommentData(item.commentNum)
        //点赞次数和是否点赞
        if (!findViewById<LottieAnimationView>(R.id.lav_like).isAnimating) {
            // Progress is set only when no animation is running, so a like animation already in
            // progress is not cut short.
            if (item.praiseStatus) {
                findViewById<LottieAnimationView>(R.id.lav_like).progress = 1f
            } else {
                findViewById<LottieAnimationView>(R.id.lav_like).progress = 0f
            }
        }

        findViewById<TextView>(R.id.tv_like).text =
            if (item.praiseNum <= 0) "" else StringHelper.formatNum(item.praiseNum)


        ImageUtils.loadImage(
            findViewById<SimpleDraweeView>(R.id.sdv_header),
            item.headPic,
            DensityUtils.dp2px(44),
            DensityUtils.dp2px(44)
        )

        //自己的视频不显示关注按钮，其他人关注成功后隐藏关注按钮
        if (item.owner == 0) {//非自己
            // Remembered so the follow button click can ignore the owner.
            owner = false
            if (item.followStatus) {
                findViewById<ImageView>(R.id.iv_attention).hide()
            } else {
                findViewById<ImageView>(R.id.iv_attention).show()
            }
            //其他人当直播结束帖子也继续显示
            findViewById<LottieAnimationView>(R.id.lav_like).show()
            findViewById<TextView>(R.id.tv_like).show()
            findViewById<FrameLayout>(R.id.flShareRoot).show()

        } else {//自己
            owner = true
            findViewById<ImageView>(R.id.iv_attention).hide()
            //主播如果时开播状态才展示按钮
            if (item.status == "P") {
                // For the owner, like and share stay visible only while status is "P".
                findViewById<LottieAnimationView>(R.id.lav_like).show()
                findViewById<TextView>(R.id.tv_like).show()
                findViewById<FrameLayout>(R.id.flShareRoot).show()
            } else {
                findViewById<LottieAnimationView>(R.id.lav_like).hide()
                findViewById<TextView>(R.id.tv_like).hide()
                findViewById<FrameLayout>(R.id.flShareRoot).hide()
            }
        }

        findViewById<TextView>(R.id.tv_nickname).text = "@" + item.nickname
        findViewById<TextView>(R.id.tv_introduce).text = EmojiUtil.message2emoji(item.content)

        val screenWidthFloat = ScreenUtils.getScreenWidthFloat()
        val screenHeightFloat = ScreenUtils.getScreenHeightFloat()
        findViewById<FrameLayout>(R.id.con_player)?.apply {
            var layoutParams = layoutParams
            if (layoutParams != null) {
                // Height is width divided by scale. Example on a 1080 x 2340 screen: scale 1.0
                // gives a 1080 square; scale 0.75 gives width 1080 and height min(1440, 2340) =
                // 1440; scale 0.5 fills the screen.
                if (item.scale == 1.0) {
                    val size = Math.min(screenWidthFloat, screenHeightFloat).toInt()
                    layoutParams.height = size
                    layoutParams.width = size
                } else if (item.scale > 0.6f) {//最长不能超过屏幕取一位
                    layoutParams.width = screenWidthFloat.toInt()
                    layoutParams.height =
                        Math.min((screenWidthFloat / item.scale).toInt(), screenHeightFloat.toInt())
                } else {
                    layoutParams.width = screenWidthFloat.toInt()
                    layoutParams.height = screenHeightFloat.toInt()
                }
            }
        }


    }

    /**
     * Updates both the label and the stored comment count; zero or less shows an empty label.
     */
    fun showCommentData(count: Long) {
        findViewById<TextView>(R.id.tv_comment_count).text =
            if (count <= 0) "" else StringHelper.formatNum(count)
        data?.commentNum = count
    }

    fun getVideoId(): Long? {
        return data?.videoId
    }

    /**
     * The pause icon appears only while the cover is visible.
     */
    fun showPause() {
        if (findViewById<SimpleDraweeView>(R.id.thumb).visibility == View.VISIBLE) {
            findViewById<ImageView>(R.id.iv_pause).show()
        }
    }

    fun hidePause() {
        findViewById<ImageView>(R.id.iv_pause).hide()
    }

    /**
     * Hiding the cover also hides the pause icon, because showPause depends on the cover.
     */
    fun hideThumb() {
        findViewById<SimpleDraweeView>(R.id.thumb).hide()
        hidePause()
    }

    /**
     * Hides the follow button after a successful follow.
     */
    fun attentionSucess() {
        findViewById<ImageView>(R.id.iv_attention).hide()
    }

    fun getProgramId(): Long? {
        return data?.programId
    }

    /**
     * Shows data.shareNum again without changing it, so the caller must update the count first.
     */
    fun shareSuccess() {
        data?.apply {
            findViewById<TextView>(R.id.tv_share_count).text =
                if (shareNum == 0L) "" else StringHelper.formatNum(shareNum)
        }

    }

    /**
     * Resets the card to a clean state before it is reused: it cancels and removes the hearts,
     * shows the cover again and hides the pause icon.
     */
    override fun onDetachedFromWindow() {
        isAttach = false
        for (view in viewList) {
            view.cancelAnimation()
            removeView(view)
        }

        findViewById<SimpleDraweeView>(R.id.thumb).show()
        // Reports whole seconds since attach; for example, 125,400 ms gives 125.
        dynamicVideoControlListener?.onViewDetach(
            data?.videoId ?: 0,
            (System.currentTimeMillis() - initTime) / 1000
        )
        // Cleared after the report, so later callbacks reach no listener until one is set again.
        dynamicVideoControlListener = null  //防止泄露
        findViewById<ImageView>(R.id.iv_pause).hide()
        super.onDetachedFromWindow()
    }
}
