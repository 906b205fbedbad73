/*
 * Receives taps and long presses from CommonAdapter, with the item view, its holder and the
 * adapter position at that moment. Returning true from onItemLongClick consumes the long press.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表项的点击和长按
 */
public interface OnItemClickListener {
    void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

    boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
}
