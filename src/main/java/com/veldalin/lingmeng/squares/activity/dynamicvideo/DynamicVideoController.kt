/*
 * Overlays a video with a thumbnail and a pause button and tracks how far playback has got. Each
 * constructor inflates the same layout and then wires the pause button to restart the player given
 * through setMediaPlayer. The caller polls setProgress, which reads position and duration from
 * that player. While a session flag is set, it notifies listener once the furthest second reached
 * is 60 percent of the length. setPlayState switches view visibility by numeric state code.
 */
package com.veldalin.lingmeng.squares.activity.dynamicvideo

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.squares.R
import com.veldalin.lingmeng.squares.interfaces.DynamicVideoListener
import com.veldalin.lingmeng.squares.interfaces.MediaPlayerController

class DynamicVideoController : FrameLayout {
    private val TAG = "DynamicVideoController"

    private var mMediaPlayer: MediaPlayerController? = null
    var listener:DynamicVideoListener ?= null
    /**
     * Furthest playback point reached, in whole seconds; it only grows, so seeking backwards never
     * lowers it.
     */
    var playTime = 0

    constructor(context: Context) : super(context) {
        // Inflating must come before initListener, which looks up iv_pause inside this layout.
        this.context?.let { LayoutInflater.from(it).inflate(R.layout.layout_dynamic_video_controller, this) }
        initListener()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.context?.let { LayoutInflater.from(it).inflate(R.layout.layout_dynamic_video_controller, this) }
        initListener()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.context?.let { LayoutInflater.from(it).inflate(R.layout.layout_dynamic_video_controller, this) }
        initListener()
    }

    fun setMediaPlayer(controller: MediaPlayerController) {
        mMediaPlayer = controller
    }

    /**
     * Returns the current position in milliseconds, or 0 when no player has been set.
     */
    fun setProgress(): Int {
        mMediaPlayer?.let {
            val position = it.getCurrentPosition().toInt()
            playTime = Math.max(position / 1000,playTime)
            if (SessionUtils.getVideoFirstZanGuideStatus()) {
                val duration = it.getDuration().toInt()
                // Taking the larger value keeps the percentage at 100 or below when the reported
                // duration is shorter than playTime or zero.
                val allTime = Math.max(duration / 1000,playTime)
                Log.i("DXC","playTime = $playTime ,totalTime = $allTime")
                if (allTime != 0) {
                    // Integer percent: playTime 45 and allTime 70 give 4500 / 70 = 64, so the
                    // callback fires on this call and on every later call.
                    val buffer = playTime * 100 / allTime
                    if (buffer >= 60) {
                        listener?.playVideoToSixTyPercent()
                    }
                }
            }
            return position
        } ?: return 0
    }

    private fun initListener() {
        findViewById<ImageView>(R.id.iv_pause).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                // Does nothing until setMediaPlayer has been called.
                mMediaPlayer?.start()
            }

        })
    }

    fun showStatusView() {
        listener?.showStatusView()
        findViewById<ImageView>(R.id.iv_pause).show()
    }

    fun getThumb(): SimpleDraweeView = findViewById<SimpleDraweeView>(R.id.iv_thumb)

    fun setPlayState(playState: Int) {
        // Codes 2 and 3 run the same steps; any code not listed leaves the views unchanged.
        when (playState) {
            2 -> {
                Log.e(TAG, "STATE_PLAYING")
                findViewById<SimpleDraweeView>(R.id.iv_thumb).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_pause).hide()
            }
            3 -> {
                Log.e(TAG, "STATE_PLAYING")
                findViewById<SimpleDraweeView>(R.id.iv_thumb).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_pause).hide()
            }
            4 -> {
                findViewById<ImageView>(R.id.iv_pause).show()
            }
            7 -> {
                ToastUtils.show(R.string.network_not_strong)
            }
        }
    }
}
