/*
 * Wraps one inflated item view and caches its child views by id, so repeated getView calls skip
 * findViewById. Holders come from createViewHolder for RecyclerView adapters. They can also come
 * from forListGridView, which stores the holder in the item view's tag so that ListView and
 * GridView can reuse it through convertView.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets.recycler.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表项的 ViewHolder，RecyclerView 和 ListView/GridView 共用；按 id 缓存找到的子 View
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;
    private final Context mContext;

    public ViewHolder(Context context, @NonNull View itemView) {
        super(itemView);
        mContext = context;
        mConvertView = itemView;
    }

    public static ViewHolder createViewHolder(Context context, View itemView) {
        return new ViewHolder(context, itemView);
    }

    public static ViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ViewHolder(context, itemView);
    }

    /**
     * ListView、GridView 的复用：convertView 为空时新建，否则取出它保存的 ViewHolder
     */
    public static ViewHolder forListGridView(Context context, View convertView, ViewGroup parent, int layoutId) {
        // A convertView whose tag is not a ViewHolder is not reused. Instead a fresh view is
        // inflated and its new holder is set as its tag.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            ViewHolder holder = new ViewHolder(context, itemView);
            itemView.setTag(holder);
            return holder;
        }
        return (ViewHolder) convertView.getTag();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        // A missing id stores null, which reads back as a miss, so every later call for that id
        // searches again.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast. The type is checked only where the caller assigns the result, and a
        // mismatch throws ClassCastException there.
        return (T) view;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public Context getContext() {
        return mContext;
    }
}
