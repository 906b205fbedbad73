/*
 * Plays live streams with one shared AliPlayer that draws into the SurfaceView of whichever list
 * item is registered for a URL. startPlay records the URL's container in playMap, moves the single
 * SurfaceHolder callback from the previous item's surface to the new one, and prepares the stream.
 * switchPlay resumes, pauses or hands off to startPlay. Player callbacks hide cover views on first
 * frame or state 3, and schedule a 2-second retry on states 6 or 7. clear() resets the maps and
 * URL and releases the player, so the next startPlay creates a new one.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manager

import android.util.SparseArray
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import com.aliyun.player.AliPlayer
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.IPlayer
import com.aliyun.player.bean.ErrorInfo
import com.aliyun.player.bean.InfoBean
import com.aliyun.player.bean.InfoCode
import com.aliyun.player.nativeclass.TrackInfo
import com.aliyun.player.source.UrlSource
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.ULog
import com.veldalin.lingmeng.lmcore.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.HashMap
import java.util.concurrent.TimeUnit
import java.util.logging.Logger

/**
 * 池化的播放器，按url对应的视图进行复用
 */
object VideoPlayerManager {
    /** 播放的url */
    var currentPlayUrl = ""

    private val logger: Logger = ULog.getLogger("VideoPlayerManager")

    /**
     * Maps a URL to its item container. A later startPlay with the same URL overwrites the entry,
     * and entries are removed only by clear().
     */
    private val playMap = HashMap<String, android.view.ViewGroup>()

    /**
     * Created lazily by startPlay and set back to null by clear(). Every use is null-safe, so
     * calls made before creation do nothing.
     */
    private var mAliPlayer: AliPlayer? = null

    /** 日志开关 */
    private var mLogEnable = false

    /**
     * Per-root cache of id to view, used by getView. It keeps references to every root view until
     * clear().
     */
    private val viewMaps = HashMap<android.view.View, android.util.SparseArray<android.view.View>>()

    /**
     * Returns the cached view when present, otherwise runs findViewById and stores the result. A
     * stored null reads the same as a miss, so an id that is absent is searched again on every
     * call.
     */
    fun <T : android.view.View> getView(rootView: android.view.View?, viewId: Int): T? {
        if (rootView == null) {
            return null
        }
        // Creates and registers an empty cache the first time a root view is seen.
        val holder = viewMaps[rootView] ?: SparseArray<View>().apply { viewMaps[rootView] = this }
        var view: View? = holder[viewId]
        if (view == null) {
            view = rootView.findViewById<T>(viewId)
            holder.put(viewId, view)
        }
        return view as? T
    }

    /**
     * 添加播放器
     */
    fun startPlay(url: String, view: ViewGroup) {
        logger.info("startPlay url=$url show=${view.isShown()}")
        // The map is updated before the same-URL check, so re-binding the playing URL moves cover
        // handling to the new container without re-attaching the surface.
        playMap[url] = view //保存url对应的播放器
        if (currentPlayUrl == url) {//已经在播放
            logger.info("已经存在 不再重复播放")
            return
        }
        // If the container has no surface_view, nothing below runs and currentPlayUrl stays
        // unchanged.
        getView<SurfaceView>(view, R.id.surface_view)?.apply {
            this.show()
            if (mAliPlayer == null) {
                initPlayer()
            }
            // currentPlayUrl still names the previous item here, so the callback is detached from
            // its surface and only one surface drives the display.
            getView<SurfaceView>(playMap[currentPlayUrl], R.id.surface_view)?.holder?.removeCallback(mHolderCallback)
            holder.addCallback(mHolderCallback)
            showCover()
            // An empty URL stops playback but still becomes currentPlayUrl.
            if (url.isEmpty()) {//给一个空url 停止播放
                mAliPlayer?.stop()
            } else {
                // A hidden container is prepared without autoplay, so a later switchPlay can start
                // it with mAliPlayer.start().
                if (view.isShown()) {
                    playStream(url)
                } else {
                    playStream(url, false)
                }
            }
            // Set only after the surface callback has moved.
            currentPlayUrl = url
        }
    }

    /**
     * 初始化Player
     */
    private fun initPlayer() {
        ULog.i("PlayerLine 创建播放器")
        mAliPlayer = AliPlayerFactory.createAliPlayer(CommonInit.instance.getContext())
        mAliPlayer?.setMute(true)//关闭声音
        mAliPlayer?.scaleMode = IPlayer.ScaleMode.SCALE_ASPECT_FILL
        ULog.i("PlayerLine 设置监听事件")
        //视频播放完成回调事件
        mAliPlayer?.setOnCompletionListener(object : IPlayer.OnCompletionListener {
            override fun onCompletion() {
            }
        })
        //播放器错误回调事件
        mAliPlayer?.setOnErrorListener(object : IPlayer.OnErrorListener {
            override fun onError(errorInfo: ErrorInfo?) {
                if (mLogEnable) ULog.i("${this@VideoPlayerManager} DXCPlayer 出错事件 =${errorInfo?.code}")
            }
        })
        //准备成功回调事件
        mAliPlayer?.setOnPreparedListener(object : IPlayer.OnPreparedListener {
            override fun onPrepared() {
                if (mLogEnable) ULog.i("${this@VideoPlayerManager} DXCPlayer 准备成功事件")
            }
        })

        //视频分辨率变化，重绘画面
        mAliPlayer?.setOnVideoSizeChangedListener(object : IPlayer.OnVideoSizeChangedListener {
            override fun onVideoSizeChanged(width: Int, height: Int) {
                if (mLogEnable) ULog.i("${this@VideoPlayerManager} DXCPlayer 视频分辨率变化回调")
                // Redraws so the new resolution is laid out again under the fill scale mode.
                mAliPlayer?.redraw()
            }
        })

        //首帧渲染显示回调，隐藏封面
        mAliPlayer?.setOnRenderingStartListener(object : IPlayer.OnRenderingStartListener {
            override fun onRenderingStart() {
                if (mLogEnable) ULog.i("${this@VideoPlayerManager} DXCPlayer 首帧渲染显示事件")
                hideCover()
            }
        })
        //播放器信息回调
        mAliPlayer?.setOnInfoListener(object : IPlayer.OnInfoListener {
            override fun onInfo(infoBean: InfoBean?) {
                if (infoBean?.code == InfoCode.AutoPlayStart) {
                    if (mLogEnable) ULog.i("${this@VideoPlayerManager} DXCPlayer 自动播放回调")
                }
            }
        })
        //码流切换结果通知
        mAliPlayer?.setOnTrackChangedListener(object : IPlayer.OnTrackChangedListener {
            override fun onChangedSuccess(trackInfo: TrackInfo) {

            }

            override fun onChangedFail(trackInfo: TrackInfo, errorInfo: ErrorInfo) {

            }
        })
        //播放失败重试
        mAliPlayer?.setOnStateChangedListener(object : IPlayer.OnStateChangedListener {
            override fun onStateChanged(it: Int) {
                if (mLogEnable) ULog.i("${this@VideoPlayerManager} DXCPlayer 播放器状态改变事件 it = $it")
                // State 3 hides the cover, and states 6 and 7 schedule a retry. Other codes only
                // log.
                when (it) {
                    2 -> {
                    }

                    3 -> {
                        hideCover()
                    }

                    6, 7 -> {
                        //延迟重新播放当前地址
                        dispose?.dispose()
                        dispose = Observable.timer(2, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                // Replays whatever currentPlayUrl is when the timer fires, not
                                // necessarily the URL that failed.
                                playStream(currentPlayUrl)
                            }, {}, {})
                    }
                }
            }
        })

        //设置图像模式
        mAliPlayer?.scaleMode = IPlayer.ScaleMode.SCALE_ASPECT_FILL
        //设置播放器参数
        mAliPlayer?.config?.apply {
            // Edits the config object that was read, then writes it back with the setter below.
            this?.mNetworkTimeout = 2000
            this?.mNetworkRetryCount = 100
            this?.mMaxDelayTime = 3000
            mAliPlayer?.config = this
        }
    }

    /**
     * Pending retry timer, cancelled by the next failure state or by clear().
     */
    private var dispose: Disposable? = null

    /**
     * 仅处理播放
     */
    private fun playStream(url: String, play: Boolean = true) {
        // An empty URL is ignored and the player keeps its current source.
        if (url.isNotEmpty()) {
            val urlSource = UrlSource()
            urlSource.uri = url
            mAliPlayer?.setDataSource(urlSource)
            // Both branches prepare the source; only the autoplay flag differs.
            if (play) {
                mAliPlayer?.setAutoPlay(true)
                mAliPlayer?.prepare()
            } else {
                mAliPlayer?.setAutoPlay(false)
                mAliPlayer?.prepare()
            }
        }
    }

    /**
     * 隐藏封面
     */
    fun hideCover() {
        // Hides every child of first_item_content for the current URL except tvRightTag and
        // anchor_nickname. It is public and also runs from the player callbacks.
        playMap[currentPlayUrl]?.run {
            getView<ViewGroup>(this, R.id.first_item_content)?.apply {
                this.children.forEach {
                    if (it.id != R.id.tvRightTag && it.id != R.id.anchor_nickname) {
                        it.hide()
                    }
                }
            }
        }
    }

    /**
     * 显示封面
     */
    private fun showCover() {
        playMap[currentPlayUrl]?.run {
            // Shows anchorPicture for whichever URL is current at call time.
            val cover = getView<View>(this, R.id.anchorPicture)
            logger.info("DXCPlayer 显示封面")
            cover?.show()
        }
    }

    /**
     * 切换播放
     * @param play 是否播放
     */
    fun switchPlay(play: Boolean, url: String) {
        logger.info("switchPlay:play=$play url=$url")
        // Only URLs already registered through startPlay are handled.
        val viewGroup = playMap[url] ?: return
        getView<SurfaceView>(viewGroup, R.id.surface_view)?.apply {
            if (url.isEmpty()) {
                return
            }
            val show = this.isShown()
            // Shows the content container again, whether playing or pausing.
            getView<ViewGroup>(viewGroup, R.id.first_item_content)?.show()
            if (play) {
                if (show) {
                    // The same URL resumes the prepared stream. Another URL goes through the full
                    // startPlay switch.
                    if (url == currentPlayUrl) {
                        mAliPlayer?.start()
                    } else {
                        startPlay(url, viewGroup)
                    }
                }
            } else {
                // Pauses the shared player even when url differs from currentPlayUrl.
                mAliPlayer?.pause()
            }
        }
    }

    /**
     * One lazily built instance, so the removeCallback in startPlay matches the object that was
     * added.
     */
    private val mHolderCallback: SurfaceHolder.Callback by lazy {
        object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                // Binds the new surface to the player and redraws the current frame on it.
                mAliPlayer?.setDisplay(holder)
                mAliPlayer?.redraw()
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
                mAliPlayer?.redraw()
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                // Unbinds the display so the player does not keep a destroyed surface.
                mAliPlayer?.setDisplay(null)
            }
        }
    }

    /**
     * 释放播放器并清空缓存
     */
    fun clear() {
        // Stops, then releases and drops the player, and cancels any pending retry, so no timer
        // fires against a released player.
        logger.info("reset")
        currentPlayUrl = ""
        playMap.clear()
        viewMaps.clear()
        mAliPlayer?.stop()
        mAliPlayer?.release()
        mAliPlayer = null
        dispose?.dispose()
    }
}
