// Stand-in for DanmakuFlameMaster DanmakuView: a view that scrolls the danmakus added to it from right to left, each on a free line, on its own clock.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DanmakuView extends View implements IDanmakuView {

    private static final long CROSS_DURATION = 3800;

    private static final class Item {
        final BaseDanmaku danmaku;
        float width;
        int line = -1;
        float x;
        float top;
        float height;

        Item(BaseDanmaku danmaku) {
            this.danmaku = danmaku;
        }
    }

    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final List<Item> items = new ArrayList<>();
    private final DanmakuTimer timer = new DanmakuTimer();
    private DrawHandler.Callback callback;
    private OnDanmakuClickListener clickListener;
    private DanmakuContext config = DanmakuContext.create();
    private boolean prepared;
    private boolean started;
    private boolean paused;
    private boolean shown = true;
    private long clockBase;
    private long pausedAt;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    public void setOnDanmakuClickListener(OnDanmakuClickListener listener) {
        this.clickListener = listener;
    }

    /** Takes the parser's danmakus and the settings, then reports prepared. */
    public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
        // Parses here on the caller's thread, while the library runs preparing on its own drawing
        // thread.
        if (context != null) config = context;
        if (parser != null) {
            IDanmakus parsed = parser.setConfig(config).getDanmakus();
            if (parsed != null) {
                for (BaseDanmaku d : parsed.getCollection()) addDanmaku(d);
            }
        }
        prepared = true;
        post(() -> {
            if (callback != null) callback.prepared();
        });
    }

    /**
     * Does nothing here; the library draws a frame-rate readout when this is enabled.
     */
    public void showFPS(boolean show) {
    }

    /**
     * Ignored here; the library caches each danmaku's drawing in a bitmap when this is enabled.
     */
    public void enableDanmakuDrawingCache(boolean enable) {
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isPaused() {
        return paused;
    }

    /** The danmaku clock in milliseconds: time since start, pauses left out. */
    public long getCurrentTime() {
        if (!started) return 0;
        return (paused ? pausedAt : SystemClock.uptimeMillis()) - clockBase;
    }

    public void start() {
        started = true;
        paused = false;
        clockBase = SystemClock.uptimeMillis();
        postInvalidateOnAnimation();
    }

    public void pause() {
        if (!started || paused) return;
        pausedAt = SystemClock.uptimeMillis();
        paused = true;
    }

    public void resume() {
        if (!started) {
            if (prepared) start();
            return;
        }
        if (!paused) return;
        clockBase += SystemClock.uptimeMillis() - pausedAt;
        paused = false;
        postInvalidateOnAnimation();
    }

    public void show() {
        shown = true;
        invalidate();
    }

    public void hide() {
        shown = false;
        invalidate();
    }

    public void release() {
        started = false;
        prepared = false;
        removeAllDanmakus(true);
    }

    public void addDanmaku(BaseDanmaku danmaku) {
        if (danmaku == null) return;
        synchronized (items) {
            items.add(new Item(danmaku));
        }
        postInvalidateOnAnimation();
    }

    public void removeAllDanmakus(boolean isClearDanmakusOnScreen) {
        synchronized (items) {
            for (Item item : items) {
                if (item.line >= 0 && config.cacheStufferProxy != null) config.cacheStufferProxy.releaseResource(item.danmaku);
            }
            items.clear();
        }
        invalidate();
    }

    private float textSize(BaseDanmaku d) {
        float size = d.textSize > 0 ? d.textSize : 25 * getResources().getDisplayMetrics().scaledDensity;
        return size * config.scaleTextSize;
    }

    private float speed(float width) {
        return (getWidth() + width) / (CROSS_DURATION * config.scrollSpeedFactor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!started) return;
        long now = getCurrentTime();
        timer.update(now);
        if (callback != null) callback.updateTimer(timer);
        Paint.FontMetrics metrics;
        boolean finished = false;
        synchronized (items) {
            float lineHeight = 0;
            for (Item item : items) {
                paint.setTextSize(textSize(item.danmaku));
                float spacing = Math.max(paint.getFontSpacing(), paint.getTextSize());
                lineHeight = Math.max(lineHeight, spacing + 2 * item.danmaku.padding);
            }
            int maxLines = lineHeight <= 0 ? 0 : (int) (getHeight() / (lineHeight + config.danmakuMargin / 4f));
            Integer limit = config.maximumLines.get(BaseDanmaku.TYPE_SCROLL_RL);
            if (limit != null && limit > 0) maxLines = Math.min(maxLines, limit);
            Iterator<Item> it = items.iterator();
            while (it.hasNext()) {
                Item item = it.next();
                BaseDanmaku d = item.danmaku;
                if (d.getTime() > now || d.text == null) continue;
                paint.setTextSize(textSize(d));
                if (item.line < 0) {
                    item.width = paint.measureText(d.text, 0, d.text.length()) + 2 * d.padding;
                    item.line = freeLine(maxLines, item);
                    if (item.line < 0) {
                        d.setTime(now);
                        continue;
                    }
                    if (config.cacheStufferProxy != null) config.cacheStufferProxy.prepareDrawing(d, false);
                    if (callback != null) callback.danmakuShown(d);
                }
                // Every danmaku scrolls right to left here whatever its type, while the library
                // also shows fixed top and bottom danmakus.
                item.x = getWidth() - (now - d.getTime()) * speed(item.width);
                if (item.x + item.width < 0) {
                    if (config.cacheStufferProxy != null) config.cacheStufferProxy.releaseResource(d);
                    it.remove();
                    finished = items.isEmpty();
                    continue;
                }
                if (!shown) continue;
                metrics = paint.getFontMetrics();
                item.top = item.line * (lineHeight + config.danmakuMargin / 4f);
                item.height = lineHeight;
                float baseline = item.top + d.padding - metrics.ascent;
                float x = item.x + d.padding;
                if (config.style == IDisplayer.DANMAKU_STYLE_STROKEN) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(config.styleValue);
                    paint.setColor(d.textShadowColor);
                    canvas.drawText(d.text, 0, d.text.length(), x, baseline, paint);
                }
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(d.textColor);
                canvas.drawText(d.text, 0, d.text.length(), x, baseline, paint);
            }
        }
        if (finished && callback != null) callback.drawingFinished();
        if (!paused && !items.isEmpty()) postInvalidateOnAnimation();
    }

    /** The first line whose last danmaku has left room at the right edge, or -1. */
    private int freeLine(int maxLines, Item candidate) {
        for (int line = 0; line < maxLines; line++) {
            boolean free = true;
            for (Item other : items) {
                if (other == candidate || other.line != line) continue;
                if (other.x + other.width + config.danmakuMargin > getWidth()) {
                    free = false;
                    break;
                }
            }
            if (free) return line;
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clickListener == null) return super.onTouchEvent(event);
        if (event.getAction() != MotionEvent.ACTION_UP) return true;
        Danmakus hits = new Danmakus();
        synchronized (items) {
            for (Item item : items) {
                if (item.line < 0) continue;
                RectF rect = new RectF(item.x, item.top, item.x + item.width, item.top + item.height);
                if (rect.contains(event.getX(), event.getY())) hits.addItem(item.danmaku);
            }
        }
        boolean handled = !hits.isEmpty() && clickListener.onDanmakuClick(hits);
        return handled || clickListener.onViewClick(this);
    }
}
