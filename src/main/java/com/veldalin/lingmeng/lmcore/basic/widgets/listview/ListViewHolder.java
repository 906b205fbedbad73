/*
 * Wraps one inflated row. The holder stores itself as the row's tag, so get can take it back from
 * a recycled convertView and update its position. getView finds children by id once and caches
 * them, and the setters go through it and return the holder for chaining.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets.listview;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * ListView、GridView 的一项：按 id 缓存找到的子 View，setText 等可以连着调用
 */
public class ListViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;
    private int mPosition;

    private ListViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        // Inflating against parent without attaching gives the row layout params from parent while
        // leaving it unattached.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is how get finds this holder again when the row is recycled.
        mConvertView.setTag(this);
        mPosition = position;
    }

    /** convertView 为空时新建，否则复用它保存的 ListViewHolder */
    public static ListViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // A view tagged with anything else is not reused, and a fresh row is inflated instead.
        if (convertView == null || !(convertView.getTag() instanceof ListViewHolder)) {
            return new ListViewHolder(context, parent, layoutId, position);
        }
        ListViewHolder holder = (ListViewHolder) convertView.getTag();
        holder.mPosition = position;
        return holder;
    }

    public View getView(int viewId) {
        View view = mViews.get(viewId);
        // An id that is not found is stored as null, so it is searched again on the next call.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public int getItemPosition() {
        return mPosition;
    }

    /**
     * The id must name a TextView, or the cast throws; setImageResource likewise needs an
     * ImageView.
     */
    public ListViewHolder setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public ListViewHolder setImageResource(int viewId, int resId) {
        ((ImageView) getView(viewId)).setImageResource(resId);
        return this;
    }

    /** 显示 */
    public ListViewHolder showMe(int viewId) {
        getView(viewId).setVisibility(View.VISIBLE);
        return this;
    }

    /** 隐藏(不占位置) */
    public ListViewHolder fuckOff(int viewId) {
        getView(viewId).setVisibility(View.GONE);
        return this;
    }
}
