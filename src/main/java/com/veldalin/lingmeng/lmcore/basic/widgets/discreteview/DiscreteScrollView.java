/*
 * Turns a RecyclerView into a list that settles one item in the middle. A LinearLayoutManager lays
 * items out, a snap helper settles flings, and onLayout pads both ends so the first and last items
 * can reach the center. Every scroll delta re-runs the item transformer and reports fractional
 * progress to ScrollStateChangeListeners. onLayout and the idle scroll state pick the child
 * nearest the center as currentItem and notify OnItemChangedListeners. currentItem starts as
 * NO_POSITION, is reset by setAdapter and is first filled by a later layout; scrollEnable gates
 * all touch handling.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets.discreteview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.veldalin.lingmeng.lmcore.basic.widgets.discreteview.util.transform.DiscreteScrollItemTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * 一项一项滚动的列表：总有一项停在正中间(currentItem)，滚动时两边的项可以按 ItemTransformer 变化。
 */
public class DiscreteScrollView extends RecyclerView {

    /**
     * Milliseconds for a smooth scroll to cover one item's size.
     */
    private static final int DEFAULT_TRANSITION_TIME = 150;

    private final LinearLayoutManager layoutManager;
    private final List<OnItemChangedListener> onItemChangedListeners = new ArrayList<>();
    private final List<ScrollStateChangeListener> scrollStateChangeListeners = new ArrayList<>();
    private SnapHelper snapHelper;
    private DiscreteScrollItemTransformer itemTransformer;
    private int transitionTimeMillis = DEFAULT_TRANSITION_TIME;
    /**
     * Adapter position of the centered item. It is NO_POSITION until a layout finds a child after
     * setAdapter.
     */
    private int currentItem = NO_POSITION;
    private boolean scrollEnable = true;
    /**
     * Lets onScrollStart fire only when movement begins from idle.
     */
    private int lastScrollState = SCROLL_STATE_IDLE;

    public DiscreteScrollView(@NonNull Context context) {
        this(context, null);
    }

    public DiscreteScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscreteScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Horizontal and not reversed until setOrientation changes it.
        layoutManager = new LinearLayoutManager(context, HORIZONTAL, false);
        setLayoutManager(layoutManager);
        // Lets items draw into the side padding that onLayout adds, so neighbors of the centered
        // item stay visible.
        setClipToPadding(false);
        // A PagerSnapHelper by default, so a fling moves one item at a time.
        setSlideOnFling(false);
        // Every scroll delta re-applies transforms and reports progress through onScrolledBy.
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                onScrolledBy();
            }
        });
    }

    public void setOrientation(DSVOrientation orientation) {
        // The next layout recomputes the side padding for the new axis, since every size helper
        // reads the orientation through isHorizontal.
        layoutManager.setOrientation(orientation.recyclerOrientation);
    }

    /** true 时快速滑动可以一次滑过多项，false 时一次一项 */
    public void setSlideOnFling(boolean slideOnFling) {
        // Detaches the old helper first, because RecyclerView accepts only one fling listener and
        // attaching a second helper would throw.
        if (snapHelper != null) {
            snapHelper.attachToRecyclerView(null);
        }
        snapHelper = slideOnFling ? new LinearSnapHelper() : new PagerSnapHelper();
        snapHelper.attachToRecyclerView(this);
    }

    /** 滚过一项所用的时间 */
    public void setItemTransitionTimeMillis(int millis) {
        // Read when smoothScrollToPosition builds its scroller, so it affects only later scrolls.
        transitionTimeMillis = millis;
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        itemTransformer = transformer;
        // Applies at once to the children already laid out.
        applyItemTransform();
    }

    public void addOnItemChangedListener(@NonNull OnItemChangedListener<?> listener) {
        // Listeners are kept in the order added with no duplicate check, so one added twice is
        // called twice.
        onItemChangedListeners.add(listener);
    }

    public void addScrollStateChangeListener(@NonNull ScrollStateChangeListener<?> listener) {
        scrollStateChangeListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public boolean isScrollEnable() {
        return scrollEnable;
    }

    public void setScrollEnable(boolean enable) {
        scrollEnable = enable;
    }

    @Nullable
    public ViewHolder getViewHolder(int position) {
        // Null when that position is not currently laid out as a child.
        return findViewHolderForAdapterPosition(position);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // Reset before the new adapter so the next layout reports its first centered item to
        // OnItemChangedListeners.
        currentItem = NO_POSITION;
        super.setAdapter(adapter);
        // An InfiniteScrollAdapter starts near the middle of its range so it can be scrolled both
        // ways. An empty one is not scrolled.
        if (adapter instanceof InfiniteScrollAdapter && adapter.getItemCount() > 0) {
            scrollToPosition(((InfiniteScrollAdapter<?>) adapter).getInitialPosition());
        }
    }

    /** 把 position 这一项放到正中间 */
    @Override
    public void scrollToPosition(int position) {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        // Centers the item, assuming it has the size of the first child. For example, width 1080
        // with 600 px items gives 240.
        int offset = child == null ? 0 : (mainSize() - childSize(child)) / 2;
        // LinearLayoutManager counts this offset from inside the start padding, so the padding is
        // subtracted. With the 240 padding that onLayout sets, the argument becomes 0.
        layoutManager.scrollToPositionWithOffset(position, offset - startPadding());
    }

    @Override
    public void smoothScrollToPosition(int position) {
        // Silently ignores a missing adapter or an out-of-range position.
        if (getAdapter() == null || position < 0 || position >= getAdapter().getItemCount()) {
            return;
        }
        LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // Returns the move that puts the target's center on the box center, ignoring
                // snapPreference. For example, box 0..1000 and view 700..900 give 500 - 800 =
                // -300.
                return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                View child = getChildCount() > 0 ? getChildAt(0) : null;
                // Chosen so one item's size takes transitionTimeMillis: 150 ms over 600 px is 0.25
                // ms per pixel. The screen width stands in when there are no children.
                int size = child == null ? displayMetrics.widthPixels : Math.max(1, childSize(child));
                return (float) transitionTimeMillis / size;
            }
        };
        scroller.setTargetPosition(position);
        layoutManager.startSmoothScroll(scroller);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // With scrolling off, touches are neither intercepted nor consumed, so children and
        // parents still receive them.
        return scrollEnable && super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return scrollEnable && super.onTouchEvent(e);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // 两边留出空白，第一项和最后一项也能停在正中间
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        if (child != null) {
            // Half of the leftover space, never negative, so an item larger than the view gets no
            // side padding.
            int side = Math.max(0, (mainSize() - childSize(child)) / 2);
            // setPadding requests another layout, so it is called only when the value differs.
            if (isHorizontal() && (getPaddingLeft() != side || getPaddingRight() != side)) {
                setPadding(side, getPaddingTop(), side, getPaddingBottom());
            } else if (!isHorizontal() && (getPaddingTop() != side || getPaddingBottom() != side)) {
                setPadding(getPaddingLeft(), side, getPaddingRight(), side);
            }
        }
        // Re-applies transforms to the children this layout may have added.
        applyItemTransform();
        // With no children yet, currentItem stays NO_POSITION and a later layout tries again.
        if (currentItem == NO_POSITION) {
            updateCurrentItem();
        }
    }

    /** 在 OnScrollListener 之前：滚动停下时它们读到的已是新的 currentItem */
    @Override
    public void onScrollStateChanged(int newState) {
        super.onScrollStateChanged(newState);
        // Holder of the item centered before this change. It is null if that item is unset or off
        // screen.
        ViewHolder holder = currentItem == NO_POSITION ? null : getViewHolder(currentItem);
        boolean wasIdle = lastScrollState == SCROLL_STATE_IDLE;
        lastScrollState = newState;
        // Going from dragging to settling does not report a second start.
        if (newState == SCROLL_STATE_DRAGGING || newState == SCROLL_STATE_SETTLING) {
            if (holder != null && wasIdle) {
                for (ScrollStateChangeListener listener : scrollStateChangeListeners) {
                    listener.onScrollStart(holder, currentItem);
                }
            }
        } else if (newState == SCROLL_STATE_IDLE) {
            // Recomputes the center first, so any OnItemChangedListener call comes before
            // onScrollEnd and both see the item the scroll settled on.
            updateCurrentItem();
            ViewHolder newHolder = currentItem == NO_POSITION ? null : getViewHolder(currentItem);
            if (newHolder != null) {
                for (ScrollStateChangeListener listener : scrollStateChangeListeners) {
                    listener.onScrollEnd(newHolder, currentItem);
                }
            }
        }
    }

    private void onScrolledBy() {
        // Runs before the early return, so transforms apply even while currentItem is unset.
        applyItemTransform();
        View center = findCenterChild();
        if (center == null || currentItem == NO_POSITION) {
            return;
        }
        int newPosition = getChildAdapterPosition(center);
        // The nearest child's signed offset in item sizes. For example, a 600 px child centered at
        // 360 in a 1080 view gives (360 - 540) / 600 = -0.3.
        float position = positionFromCenter(center);
        // Either holder may be null when its position is not laid out, and listeners receive it
        // that way.
        ViewHolder current = getViewHolder(currentItem);
        ViewHolder newCurrent = getViewHolder(newPosition);
        for (ScrollStateChangeListener listener : scrollStateChangeListeners) {
            listener.onScroll(position, currentItem, newPosition, current, newCurrent);
        }
    }

    private void updateCurrentItem() {
        View center = findCenterChild();
        if (center == null) {
            return;
        }
        int position = getChildAdapterPosition(center);
        // Notifies only on a real change. A child with no adapter position is skipped.
        if (position != NO_POSITION && position != currentItem) {
            currentItem = position;
            ViewHolder holder = getViewHolder(position);
            for (OnItemChangedListener listener : onItemChangedListeners) {
                listener.onCurrentItemChanged(holder, position);
            }
        }
    }

    private void applyItemTransform() {
        if (itemTransformer == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            itemTransformer.transformItem(child, positionFromCenter(child));
        }
    }

    @Nullable
    private View findCenterChild() {
        View closest = null;
        float minDistance = Float.MAX_VALUE;
        // Strict less-than keeps the earlier child on a tie.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float distance = Math.abs(positionFromCenter(child));
            if (distance < minDistance) {
                minDistance = distance;
                closest = child;
            }
        }
        // Null only when there are no children, since every distance is finite.
        return closest;
    }

    /** child 离正中间有几项远，左(上)为负 */
    private float positionFromCenter(View child) {
        // Layout bounds ignore scale, so the scaling done by ScaleTransformer does not feed back
        // into the positions.
        float childCenter = isHorizontal() ? (child.getLeft() + child.getRight()) / 2f : (child.getTop() + child.getBottom()) / 2f;
        float parentCenter = mainSize() / 2f;
        // Divides by at least 1. For example, a child centered at 1140 in a 1080 view with 600 px
        // items gives (1140 - 540) / 600 = 1.0.
        return (childCenter - parentCenter) / Math.max(1, childSize(child));
    }

    private boolean isHorizontal() {
        return layoutManager.getOrientation() == HORIZONTAL;
    }

    /**
     * These helpers measure along the current scroll axis.
     */
    private int mainSize() {
        return isHorizontal() ? getWidth() : getHeight();
    }

    private int childSize(View child) {
        return isHorizontal() ? child.getWidth() : child.getHeight();
    }

    private int startPadding() {
        return isHorizontal() ? getPaddingLeft() : getPaddingTop();
    }

    /**
     * 正中间的一项变了
     */
    public interface OnItemChangedListener<T extends ViewHolder> {
        /**
         * Positions are those of the adapter set on this view, so with InfiniteScrollAdapter they
         * need getRealPosition.
         */
        void onCurrentItemChanged(T viewHolder, int adapterPosition);
    }

    /**
     * 滚动开始、滚动中和滚动结束
     */
    public interface ScrollStateChangeListener<T extends ViewHolder> {
        /**
         * In onScroll, currentPosition stays the old item until scrolling goes idle, while
         * newPosition is the child now nearest the center.
         */
        void onScrollStart(T currentItemHolder, int adapterPosition);

        void onScrollEnd(T currentItemHolder, int adapterPosition);

        void onScroll(float scrollPosition, int currentPosition, int newPosition, T currentHolder, T newCurrent);
    }
}
