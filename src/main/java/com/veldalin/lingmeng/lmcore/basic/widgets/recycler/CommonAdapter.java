/*
 * Binds a list of items to a RecyclerView that uses a single item layout. Each holder is inflated
 * from mLayoutId, and its click and long-click listeners are attached once, when the holder is
 * created. onBindViewHolder passes the item at the bound position to the subclass's convert. The
 * adapter reads mDatas directly for both its count and its items, so whoever owns that list must
 * notify the adapter after changing it.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets.recycler;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veldalin.lingmeng.lmcore.basic.widgets.recycler.base.ViewHolder;

import java.util.List;

/**
 * 一种布局的 RecyclerView Adapter：子类在 convert 里绑定数据
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected final int mLayoutId;
    /**
     * Held by reference and never copied, so getDatas returns this same list. It must not be null,
     * because getItemCount calls size() on it.
     */
    protected List<T> mDatas;
    private OnItemClickListener mOnItemClickListener;

    public CommonAdapter(int layoutId, List<T> datas) {
        mLayoutId = layoutId;
        mDatas = datas;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final ViewHolder holder = ViewHolder.createViewHolder(parent.getContext(), parent, mLayoutId);
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not captured at creation, because one holder
                // is reused for many positions. NO_POSITION means the item is being removed or its
                // layout is pending, so the click is dropped.
                if (mOnItemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(v, holder, holder.getAdapterPosition());
                }
            }
        });
        holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // With no listener or no position this returns false, so the long press is not
                // consumed. Otherwise the listener's result decides.
                return mOnItemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION
                        && mOnItemClickListener.onItemLongClick(v, holder, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    protected abstract void convert(ViewHolder holder, T t, int position);
}
