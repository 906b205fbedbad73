// Stand-in for the Aliyun player AliPlayer: a video renderer is not rebuilt here; preparing a source ends in the error state with an error callback, and nothing is ever rendered.
package com.aliyun.player;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;

public class AliPlayer implements IPlayer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlayerConfig config = new PlayerConfig();
    private ScaleMode scaleMode = ScaleMode.SCALE_ASPECT_FIT;
    private UrlSource source;
    private int state = idle;
    private OnErrorListener onErrorListener;
    private OnStateChangedListener onStateChangedListener;

    AliPlayer() {
    }

    private void setState(int newState) {
        if (state == newState) return;
        state = newState;
        if (onStateChangedListener != null) onStateChangedListener.onStateChanged(newState);
    }

    public void setDataSource(UrlSource source) {
        this.source = source;
        setState(initalized);
    }

    /** Playback is not available: reports the error state and the error. */
    public void prepare() {
        if (source == null) return;
        // The Aliyun player loads the source and calls the prepared listener, but this stub only
        // posts the error to the main looper. A stop, reset or release cancels that post before it
        // runs.
        handler.post(() -> {
            if (source == null) return;
            setState(error);
            if (onErrorListener != null) {
                onErrorListener.onError(new ErrorInfo(ErrorCode.ERROR_UNKNOWN, "video playback is not available"));
            }
        });
    }

    /**
     * start and pause change nothing here, whereas the Aliyun player plays or pauses.
     */
    public void start() {
    }

    public void pause() {
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
        if (state != idle) setState(stopped);
    }

    public void reset() {
        handler.removeCallbacksAndMessages(null);
        source = null;
        setState(idle);
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        source = null;
        onErrorListener = null;
        onStateChangedListener = null;
    }

    public void redraw() {
    }

    public void setDisplay(SurfaceHolder holder) {
    }

    public void setAutoPlay(boolean autoPlay) {
    }

    public void setMute(boolean mute) {
    }

    public void setLoop(boolean loop) {
    }

    public ScaleMode getScaleMode() {
        return scaleMode;
    }

    public void setScaleMode(ScaleMode scaleMode) {
        this.scaleMode = scaleMode;
    }

    /**
     * Always 0 here, not the source's length.
     */
    public long getDuration() {
        return 0;
    }

    public PlayerConfig getConfig() {
        return config;
    }

    public void setConfig(PlayerConfig config) {
        this.config = config;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
    }

    public void setOnRenderingStartListener(OnRenderingStartListener listener) {
    }

    public void setOnInfoListener(OnInfoListener listener) {
    }

    public void setOnTrackChangedListener(OnTrackChangedListener listener) {
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        onStateChangedListener = listener;
    }
}
