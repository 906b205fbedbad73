/*
 * Presents a wrapped adapter as an almost endless list. With two or more items it reports
 * Integer.MAX_VALUE positions and maps each one by modulo to a wrapped index, counted from a start
 * position near the middle. Binding and view types receive the mapped index, while view creation
 * passes straight through. An observer on the wrapped adapter turns full changes, range changes,
 * inserts and removes into a full refresh. Full changes, inserts and removes also scroll the
 * attached RecyclerView back to the start position.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets.discreteview;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 把一个 Adapter 包装成首尾相接、可以一直滚动的列表：位置从 initialPosition 开始，
 * getRealPosition 把它换回被包装的 Adapter 里的位置
 */
public class InfiniteScrollAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    /**
     * Integer.MAX_VALUE / 2 is 1073741823, which leaves about a billion positions on each side.
     */
    private static final int CENTER = Integer.MAX_VALUE / 2;

    private final RecyclerView.Adapter<T> wrapped;
    private RecyclerView recyclerView;

    public static <T extends RecyclerView.ViewHolder> InfiniteScrollAdapter<T> wrap(@NonNull RecyclerView.Adapter<T> adapter) {
        return new InfiniteScrollAdapter<>(adapter);
    }

    public InfiniteScrollAdapter(@NonNull RecyclerView.Adapter<T> adapter) {
        wrapped = adapter;
        wrapped.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
                // Going back to the start position keeps the wrapped first item showing after the
                // count changes.
                if (recyclerView != null && getRealItemCount() > 0) {
                    recyclerView.scrollToPosition(getInitialPosition());
                }
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                // Inserts and removes take the same path as onChanged, including the scroll back.
                onChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                onChanged();
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Kept so onChanged can scroll it; it is cleared on detach.
        this.recyclerView = recyclerView;
        wrapped.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        wrapped.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    @NonNull
    @Override
    public T onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return wrapped.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull T holder, int position) {
        wrapped.onBindViewHolder(holder, getRealPosition(position));
    }

    @Override
    public int getItemViewType(int position) {
        return wrapped.getItemViewType(getRealPosition(position));
    }

    /** 多于一项时可以一直滚动 */
    @Override
    public int getItemCount() {
        int count = getRealItemCount();
        // Zero or one item is shown as is, without repeating.
        return count > 1 ? Integer.MAX_VALUE : count;
    }

    public int getRealItemCount() {
        return wrapped.getItemCount();
    }

    /** 在被包装的 Adapter 里的位置 */
    public int getRealPosition(int position) {
        int count = getRealItemCount();
        if (count <= 1) {
            return position;
        }
        // The double modulo keeps results non-negative before the start. With 3 items, start - 1
        // gives ((-1 % 3) + 3) % 3 = 2, the last item.
        return ((position - getInitialPosition()) % count + count) % count;
    }

    /** 开始的位置：正中间附近，对应被包装的 Adapter 的第一项 */
    public int getInitialPosition() {
        int count = getRealItemCount();
        if (count <= 1) {
            return 0;
        }
        // Rounds CENTER down to a multiple of count so it maps to index 0. For example, count 10
        // gives 1073741823 - 3 = 1073741820.
        return CENTER - CENTER % count;
    }
}
