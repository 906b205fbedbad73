package com.veldalin.lingmeng.lmcore.basic.widgets.recycler.wrapper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldalin.lingmeng.lmcore.R;
import com.veldalin.lingmeng.lmcore.basic.widgets.recycler.base.ViewHolder;
import com.veldalin.lingmeng.lmcore.basic.widgets.recycler.utils.WrapperUtils;

/**
 * Wraps another RecyclerView adapter. When an empty view or layout id is set and the inner adapter
 * has no items, it shows a single row instead of the inner content, and that row holds either a
 * loading indicator or the empty view. Every adapter call checks isEmpty() first: when true the
 * wrapper answers for itself (one item, ITEM_TYPE_EMPTY, full span), otherwise it forwards the
 * call to the inner adapter unchanged. loadingState and loadingStyle are read only when that row
 * is created or bound, so callers set them and then notify the wrapper for a change to show.
 */
public class EmptyWrapper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Must differ from every view type the inner adapter returns, or a pooled empty-row holder
     * could be handed to the inner adapter.
     */
    public static final int ITEM_TYPE_EMPTY = Integer.MAX_VALUE - 1;

    /**
     * These are the values of loadingState, read in onBindViewHolder. Loading shows the load
     * container, over shows the empty container, and no-loading hides both.
     */
    public final static int IS_LOADING = 0;
    public final static int LOADING_OVER = 1;
    public final static int NO_LOADING = -1;

    /**
     * 内部的adapter
     */
    private RecyclerView.Adapter mInnerAdapter;
    /**
     * 默认是正在加载的状态
     */
    private int loadingState = IS_LOADING;
    /**
     * 默认字体颜色为 灰色加号状态
     */
    private int loadingStyle = 0;
    /**
     * 空白界面布局
     */
    private View mEmptyView;
    /**
     * 空白界面id
     */
    private int mEmptyLayoutId;

    public EmptyWrapper(RecyclerView.Adapter innerAdapter) {
        mInnerAdapter = innerAdapter;
    }

    /**
     * 设置是否加载状态
     */
    public void setLoading(Boolean isLoading) {
        // Unboxing makes a null argument throw. True maps to IS_LOADING and false to LOADING_OVER,
        // so NO_LOADING can only be set through setLoadingState.
        if (isLoading) {//正在加载状态
            loadingState = IS_LOADING;
        } else {//加载完毕后 无数据的状态
            loadingState = LOADING_OVER;
        }
    }

    /**
     * 外部调用 设置 文字颜色样式
     *
     * @param loadingStyle
     */
    public void setLoadingStyle(int loadingStyle) {
        this.loadingStyle = loadingStyle;
    }

    /**
     * 外部调用 设置 加载状态
     *
     * @param loadingState
     */
    public void setLoadingState(int loadingState) {
        this.loadingState = loadingState;
    }

    /**
     * 外部调用 设置 内部adapter
     *
     * @param mInnerAdapter
     */
    public void setAdapter(RecyclerView.Adapter mInnerAdapter) {
        // Nothing is notified here; isEmpty and every forwarded call use the new adapter from the
        // next call on.
        this.mInnerAdapter = mInnerAdapter;
    }


    /**
     * 判断当前是否需要显示为空状态 设置了空布局且内部数量为0则为true
     */
    private boolean isEmpty() {
        return (mEmptyView != null || mEmptyLayoutId != 0) && mInnerAdapter.getItemCount() == 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isEmpty()) {
            // While empty, layout_loading2 is used whatever viewType is asked for, and the chosen
            // empty view is placed inside its emptyContainer.
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading2, parent, false);
            FrameLayout emptyContainer = layout.findViewById(R.id.emptyContainer);
            TextView mLoadingTextView = layout.findViewById(R.id.loading_text);

            //首页的＋号颜色特殊处理
            if (loadingStyle == 0) {
                mLoadingTextView.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.black_999));
            } else if (loadingStyle == 1) {
                mLoadingTextView.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.white));
            }
            // A supplied View takes precedence over the layout id.
            if (mEmptyView != null) {
                emptyContainer.addView(mEmptyView);
            } else {
                // It is inflated with no parent, so the root layout params from that layout are
                // dropped and emptyContainer gives it default ones.
                View emptyView = LayoutInflater.from(parent.getContext()).inflate(mEmptyLayoutId, null);
                emptyContainer.addView(emptyView);
            }
            return ViewHolder.createViewHolder(parent.getContext(), layout);
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // For a GridLayoutManager, span sizes come from this callback. The empty row spans the
        // whole row; otherwise the previous lookup decides, or the size is 1 when there was none.
        WrapperUtils.onAttachedToRecyclerView(mInnerAdapter, recyclerView, new WrapperUtils.SpanSizeCallback() {
            @Override
            public int getSpanSize(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup oldLookup, int position) {
                if (isEmpty()) {
                    return layoutManager.getSpanCount();//让空布局占满一行
                }

                if (oldLookup != null)
                    return oldLookup.getSpanSize(position);
                return 1;
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // The inner adapter is told first, even for the empty row's holder; setFullSpan is then
        // applied only while empty.
        mInnerAdapter.onViewAttachedToWindow(holder);
        if (isEmpty())
            WrapperUtils.setFullSpan(holder);
    }

    @Override
    public int getItemViewType(int position) {
        if (isEmpty()) {
            return ITEM_TYPE_EMPTY;
        }
        return mInnerAdapter.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isEmpty()) {
            View itemView = holder.itemView;//emptyWrapper 自身的view
            View mLoadContainer = itemView.findViewById(R.id.loadContainer);
            View mEmptyContainer = itemView.findViewById(R.id.emptyContainer);

            // Visibility depends only on loadingState at bind time. An unknown value leaves both
            // containers as the layout declares them.
            switch (loadingState) {
                case NO_LOADING://没有状态
                    mLoadContainer.setVisibility(View.GONE);
                    mEmptyContainer.setVisibility(View.GONE);
                    break;
                case IS_LOADING://正在加载
                    mLoadContainer.setVisibility(View.VISIBLE);
                    mEmptyContainer.setVisibility(View.GONE);
                    break;
                case LOADING_OVER://加载结束＋没有数据
                    mLoadContainer.setVisibility(View.GONE);
                    mEmptyContainer.setVisibility(View.VISIBLE);
                    break;
            }
            // Returns early so the inner adapter never binds the empty row's holder.
            return;
        }
        mInnerAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // A single row holds the loading or empty view, so the list is not blank while there is no
        // data.
        if (isEmpty())
            return 1;
        return mInnerAdapter.getItemCount();
    }

    /**
     * Either overload turns on the empty row. With neither one set, the wrapper keeps forwarding
     * to the inner adapter even when it has zero items.
     */
    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
    }

    public void setEmptyView(int layoutId) {
        mEmptyLayoutId = layoutId;
    }


}
