/*
 * Hosts an AliPlayer inside a ConstraintLayout, draws it onto the layout's SurfaceView and acts as
 * the MediaPlayerController for an attached DynamicVideoController. play stores mUrl and calls
 * playStream, which hands the URL to the player with autoplay on. Player callbacks then write
 * mMediaPlayerState, isPlaying and mCurrentPosition and pass them on to the controller and the
 * state listener. The surface callback binds the player's display while a surface exists and
 * unbinds it when the surface is destroyed. release stops and resets the player, marks the view
 * free and detaches it from its parent.
 */
package com.veldalin.lingmeng.squares.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.aliyun.player.AliPlayer
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.IPlayer
import com.aliyun.player.bean.ErrorInfo
import com.aliyun.player.bean.InfoBean
import com.aliyun.player.bean.InfoCode
import com.aliyun.player.source.UrlSource
import com.veldalin.lingmeng.common.utils.ULog
import com.veldalin.lingmeng.squares.R
import com.veldalin.lingmeng.squares.activity.dynamicvideo.DynamicVideoController
import com.veldalin.lingmeng.squares.interfaces.MediaPlayerController
import com.veldalin.lingmeng.squares.interfaces.OnVideoViewStateChangeListener

open class IjkVideoView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs), MediaPlayerController {

    private var mAliPlayer: AliPlayer? = null
    private var created = false
    /**
     * Last value from the player's CurrentPosition info event; getCurrentPosition returns it, and
     * neither stop nor release resets it.
     */
    private var mCurrentPosition = 0L
    // 播放器状态：3 播放中，4 暂停，7 出错
    private var mMediaPlayerState = 0
    /**
     * Kept apart from the player as state == 3, and cleared by onError; isPlaying() returns this
     * flag.
     */
    private var isPlaying = false
    /**
     * Not read in this class; release resets it to 0.
     */
    var mProgramID = 0

    /*
    播放控制器
     */
    private var mVideoController: DynamicVideoController? = null
    /**
     * Told of every state change, after the controller.
     */
    var mOnVideoViewStateChangeListener: OnVideoViewStateChangeListener? = null

    /**
     * Empty means no stream: playStream then does nothing, and play compares new URLs against it.
     */
    var mUrl: String = ""

    /**
     * Cleared by play and set again by release; not read in this class.
     */
    var isFree = true

    /**
     * 是否允许使用移动网络播放视频
     */
    companion object {
        var IS_PLAY_ON_MOBILE_NETWORK = false
    }

    /**
     * The layout must be inflated before initPlayer, which looks up R.id.surfaceView in it.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.view_video_square, this)
        initPlayer()
    }

    /**
     * Unless main is true, a URL equal to mUrl returns early: play(u) twice prepares once, while
     * play(u, true) prepares again.
     */
    fun play(url: String, main: Boolean = false) {
        if (main.not() && url == mUrl) {
            return
        }
        isFree = false
        mUrl = url
        playStream()
    }

    /**
     * With mUrl cleared, a later start() outside the paused state 4 prepares nothing, and play
     * with the old URL loads it again.
     */
    fun stop() {
        mUrl = ""
        mAliPlayer?.stop()
    }

    /**
     * The player is stopped and reset, not destroyed, so the same instance serves a later play.
     */
    open fun release() {
        mUrl = ""
        mAliPlayer?.stop()
        mAliPlayer?.reset()
        mProgramID = 0
        isFree = true
        if (parent is ViewGroup) {
            (parent as ViewGroup).removeView(this)
        }
    }

    /**
     * Passing null only removes the old controller and clears the field.
     */
    fun setVideoController(mediaController: DynamicVideoController?) {
        //把之前的移除掉
        mVideoController?.apply {
            this@IjkVideoView.findViewById<ConstraintLayout>(R.id.con).removeView(this)
        }
        mVideoController = mediaController
        if (mediaController != null) {
            mediaController.setMediaPlayer(this)
            mVideoController?.apply {
                val params = LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT
                )
                this@IjkVideoView.findViewById<ConstraintLayout>(R.id.con).addView(this, params)
            }
        }
    }

    private fun initPlayer() {

        mAliPlayer = AliPlayerFactory.createAliPlayer(context.applicationContext)
        //设置视频缩放模式为，按照视频比例进行缩放填充，长边与surface一致，短边被裁减
        mAliPlayer?.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL)
        mAliPlayer?.setLoop(true)
        //监听
        //播放完成通知。循环播放不会触发该通知。 添加监听
        mAliPlayer?.setOnCompletionListener(object : IPlayer.OnCompletionListener {
            override fun onCompletion() {
            }
        })
        //出错通知
        mAliPlayer?.setOnErrorListener(object : IPlayer.OnErrorListener {
            // Sets error state 7 on the controller only; mOnVideoViewStateChangeListener hears
            // only onStateChanged.
            override fun onError(info: ErrorInfo) {
                isPlaying = false
                mMediaPlayerState = 7
                mVideoController?.setPlayState(7)
            }
        })
        //当前播放位置回调
        mAliPlayer?.setOnInfoListener(object : IPlayer.OnInfoListener {
            override fun onInfo(bean: InfoBean) {
                // The position is stored before setProgress is called, so getCurrentPosition
                // already returns it then.
                if (bean.code == InfoCode.CurrentPosition) {
                    mCurrentPosition = bean.extraValue
                    mVideoController?.setProgress()
                }
            }
        })
        //资源准备成功事件
        mAliPlayer?.setOnPreparedListener(object : IPlayer.OnPreparedListener {
            override fun onPrepared() {
                ULog.i("${this@IjkVideoView} DXCPlayer 准备成功事件")
            }
        })
        //视频分辨率变化回调
        mAliPlayer?.setOnVideoSizeChangedListener(object : IPlayer.OnVideoSizeChangedListener {
            override fun onVideoSizeChanged(i: Int, i1: Int) {
                ULog.i("${this@IjkVideoView} DXCPlayer 视频分辨率变化回调")
            }
        })
        /**
         * 首帧显示回调。需要设置Surface显示窗口后才能触发
         */
        mAliPlayer?.setOnRenderingStartListener(object : IPlayer.OnRenderingStartListener {
            override fun onRenderingStart() {
                ULog.i("${this@IjkVideoView} DXCPlayer 首帧渲染显示事件")
            }
        })
        mAliPlayer?.setOnStateChangedListener(object : IPlayer.OnStateChangedListener {
            override fun onStateChanged(newState: Int) {
                // State codes come from the player; 3 also sets isPlaying.
                mMediaPlayerState = newState
                isPlaying = mMediaPlayerState == 3
                mVideoController?.setPlayState(newState)
                mOnVideoViewStateChangeListener?.onPlayStateChanged(newState)
            }
        })

        val surfaceView = findViewById<SurfaceView>(R.id.surfaceView)
        //监听surface回调，在surface创建和销毁时绑定或解绑播放器的显示
        surfaceView.holder.addCallback(object : SurfaceHolder.Callback {
            // Each new surface is bound and redrawn; surfaceDestroyed clears the display again.
            override fun surfaceCreated(holder: SurfaceHolder) {
                created = true
                mAliPlayer?.setDisplay(holder)
                mAliPlayer?.redraw()
            }

            override fun surfaceChanged(
                holder: SurfaceHolder,
                format: Int,
                width: Int,
                height: Int
            ) {
                // Redraws after a format or size change so the frame fits the new surface.
                mAliPlayer?.redraw()
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                mAliPlayer?.setDisplay(null)
            }
        })

        //超时时间，单位ms
        //设置重试次数
        //设置最大延迟
        //最大缓冲区时长。单位ms。播放器每次最多加载的缓冲时长。
        //高缓冲时长。单位ms。当网络不好导致加载数据时，如果加载的缓冲时长到达这个值，结束加载状态
        //起播缓冲区时长。单位ms。这个参数设置准备好之前的最大缓存区时长。
        mAliPlayer?.config?.apply {
            mNetworkTimeout = 5000
            mNetworkRetryCount = 10
            mMaxDelayTime = 10000
            // The buffer durations rise in order: start 500 ms, high 3000 ms, max 50000 ms.
            mMaxBufferDuration = 50000
            mHighBufferDuration = 3000
            mStartBufferDuration = 500
            mAliPlayer?.setConfig(this)
        }
    }

    /**
     * From paused state 4 this resumes in place; from any other state, error 7 included, it
     * prepares mUrl again, or does nothing if mUrl is empty.
     */
    override fun start() {
        if (mMediaPlayerState == 4) {
            mAliPlayer?.start()
        } else {
            playStream()
        }
    }

    override fun pause() {
        mAliPlayer?.pause()
    }

    /**
     * Unlike start, acts only in paused state 4, and also keeps the screen on; otherwise it does
     * nothing.
     */
    fun resume() {
        if (mMediaPlayerState == 4) {
            mAliPlayer?.start()
            keepScreenOn = true
        }
    }

    override fun getDuration(): Long {
        // Returns 1 rather than 0 when there is no player, so dividing by it then cannot divide by
        // zero.
        return mAliPlayer?.duration ?: 1L
    }

    override fun getCurrentPosition(): Long {
        return mCurrentPosition
    }

    override fun isPlaying(): Boolean {
        return isPlaying
    }

    private fun playStream() {
        // Autoplay makes the player start by itself once prepare finishes, with no separate start
        // call.
        if (mUrl.isNotEmpty()) {
            val source = UrlSource()
            source.uri = mUrl
            mAliPlayer?.setDataSource(source)
            mAliPlayer?.setAutoPlay(true)
            mAliPlayer?.prepare()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    /**
     * Detaching does not stop or reset the player; only stop and release do that.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
    }

}
