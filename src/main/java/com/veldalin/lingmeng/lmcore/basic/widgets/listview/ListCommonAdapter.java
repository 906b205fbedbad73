/*
 * Base adapter for ListView-style widgets with one row layout. getView obtains a new or recycled
 * ListViewHolder for the row, passes it with the item to the subclass's convert, and returns the
 * row's root view. The list is stored by reference, so changes made to it appear after
 * notifyDataSetChanged.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 一种布局的 ListView、GridView Adapter：子类在 convert 里绑定数据
 */
public abstract class ListCommonAdapter<T> extends BaseAdapter {

    protected final Context mContext;
    protected final List<T> mDatas;
    protected final int mLayoutId;

    public ListCommonAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mLayoutId = layoutId;
        mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when items shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old content, so convert must set every view it uses.
        ListViewHolder holder = ListViewHolder.get(mContext, convertView, parent, mLayoutId, position);
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    public abstract void convert(ListViewHolder viewHolder, T item, int position);
}
