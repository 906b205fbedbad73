/*
 * Extends ListView with a footer row driven by a FootItem and a scroll trigger that asks an
 * OnLoadMoreListener for more data. When scrolling stops, the last row is visible, the list cannot
 * scroll further down and the footer state is NONE, it switches to LOADING and calls the listener
 * through a wrapper that uses mIsGetDataForNet to let one call through. After loading, the caller
 * must call setFooterNone, setFooterEnd or setFooterHide, and only NONE allows the next trigger.
 * Every state setter and every data-set change of the registered adapter clear mIsGetDataForNet.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets.recyclerwithfooter;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.core.view.ViewCompat;

import com.veldalin.lingmeng.common.utils.ULog;

import java.util.logging.Logger;

/**
 * Desc: 带上啦加载更多的ListView 使用原生的ListView，进行加载更多的封装
 *
 */
@Deprecated
public class ListViewWithLoadMore extends ListView implements FooterLoadMore {
    Logger logger = ULog.getLogger("ListViewWithLoadMore");
    /**加载更多的Listener*/
    private OnLoadMoreListenerWrapper wrapperListener;
    /**记录是否是根据获取网络数据来更新列表的adapter的*/
    private boolean mIsGetDataForNet = false;
    /** 默认是None的状态 */
    private int mState = FootItem.STATE_NONE;
    /** 默认的footItem*/
    private FootItem mFootItem = new DefaultFootItem(getContext());
    /** 空布局*/
    private View emptyView;

    /**
     * Field initializers, including mFootItem built with getContext(), run after super(...) and
     * before init(), so the footer already exists when init adds it.
     */
    public ListViewWithLoadMore(Context context) {
        super(context);
        init();
    }

    public ListViewWithLoadMore(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ListViewWithLoadMore(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        logger.info("init");
        // The footer view is added here. setFootItem later swaps it for the new item's view.
        addFooterView(mFootItem.getView());
        setFooterNone();
    }


    /**
     * 设置ListView滑动到底部是否有加载
     */
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        // This replaces any earlier scroll listener on the list; calling it again wraps the new
        // listener in a fresh wrapper.
        wrapperListener = new OnLoadMoreListenerWrapper(listener);
        //添加滑动监听事件,判断是否已经达到底部,如果达到则加载更多
        this.setOnScrollListener(new OnScrollListener() {
            //当列表滑动状态发生改变的时候进行调用
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //如果当前的状态已经停止滚动,并且最后的可视条目就是当前的最大条目,并且列表不能继续向下滚动,则加载更多
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == (view.getCount() - 1) && !ViewCompat.canScrollVertically(view, 1)) {
                    logger.info("开始滑动加载");
                    // Only NONE triggers a load. In LOADING, END or HIDE, reaching the bottom does
                    // nothing until a caller sets NONE again.
                    if (mState == FootItem.STATE_NONE) {
                        // setFooterLoading clears mIsGetDataForNet, so the wrapper call just below
                        // always goes through on this path.
                        setFooterLoading();
                        //初始化条目资源
                        wrapperListener.onLoadMore();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * Lets onLoadMore reach the real listener only while mIsGetDataForNet is false, and sets the
     * flag before the call.
     */
    private class OnLoadMoreListenerWrapper implements OnLoadMoreListener {

        private OnLoadMoreListener mOnLoadMoreListener;

        public OnLoadMoreListenerWrapper(OnLoadMoreListener listener) {
            mOnLoadMoreListener = listener;
        }


        @Override
        public void onLoadMore() {
            //还不是加载状态
            if (!mIsGetDataForNet) {
                logger.info("加载更多--------");
                //变成加载状态
                mIsGetDataForNet = true;
                mOnLoadMoreListener.onLoadMore();
            }
        }
    }

    /**
     * 设置Adapter
     *
     * @param adapter
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregisters from the previous adapter first, so that adapter's later changes no longer
        // reset the loading flag.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(dataSetObserver);
        }
        super.setAdapter(adapter);
        mAdapter = adapter;
        //给adapter设置注册
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
    }

    private ListAdapter mAdapter;

    /**
     * 添加数据刷新的监听
     */
    private DataSetObserver dataSetObserver = new DataSetObserver() {
        // Any data-set change on the adapter opens the wrapper guard again, but the footer state
        // is left unchanged.
        @Override
        public void onChanged() {
            super.onChanged();
            //当接收到数据刷新的通知,则复位加载状态
            mIsGetDataForNet = false;
            logger.info("onChanged");
        }
    };

    public void setFootItem(FootItem footItem) {
        // Null is ignored. The old footer view is replaced by the new item's view.
        if (footItem != null) {
            removeFooterView(mFootItem.getView());
            this.mFootItem = footItem;
            // In HIDE the new view stays detached, like the old one, and showFooterView adds it
            // when a later state leaves HIDE.
            if (mState != FootItem.STATE_HIDE) {
                addFooterView(mFootItem.getView());
            }
            mFootItem.setState(mState);
        }
    }

    public FootItem getmFootItem() {
        return mFootItem;
    }

    /**
     * 设置ListView的EmptyView
     * @param emptyView
     */
    @Override
    public void setEmptyView(View emptyView) {
        // Overrides ListView's version without calling it, so the view is only stored in this
        // field.
        this.emptyView = emptyView;
    }

    /**
     * 不可见的状态
     */
    @Override
    public void setFooterNone() {
        // showFooterView must run before mState changes, because it reads the previous state to
        // decide whether to add the footer back.
        showFooterView();
        mState = FootItem.STATE_NONE;
        mIsGetDataForNet = false;
        mFootItem.setState(FootItem.STATE_NONE);
    }

    /**
     * 加载更多时候显示的FooterView的状态
     */
    @Override
    public void setFooterLoading() {
        showFooterView();
        mState = FootItem.STATE_LOADING;
        mIsGetDataForNet = false;
        mFootItem.setState(FootItem.STATE_LOADING);
    }

    /**
     * 隐藏状态
     */
    @Override
    public void setFooterHide() {
        mState = FootItem.STATE_HIDE;
        mIsGetDataForNet = false;
        // Hiding detaches the footer view. The other state setters add the view back.
        removeFooterView(mFootItem.getView());
        mFootItem.setState(mState);
    }

    /**
     * 加载出全部的数据,已经没有更多了
     */
    @Override
    public void setFooterEnd() {
        showFooterView();
        mIsGetDataForNet = false;
        mState = FootItem.STATE_END;
        mFootItem.setState(FootItem.STATE_END);
    }

    private void showFooterView() {
        // The footer view is added back only when leaving HIDE; in every other state it is already
        // attached.
        if (mState == FootItem.STATE_HIDE) {
            addFooterView(mFootItem.getView());
        }
    }
}
