package com.veldalin.lingmeng.lmcore.basic.widgets.recyclerwithfooter;

/**
 * Desc:   上啦加载更多的接口
 *
 */

public interface OnLoadMoreListener {
    //加载更多时候进行调用
    void onLoadMore();
}
