package com.veldalin.lingmeng.lmcore.basic.widgets.recyclerwithfooter;

import android.content.Context;
import android.view.View;

/**
 * Desc: RecyclerView的FooterItem实体根基类
 *
 */

public abstract class FootItem {

    /**
     * FooterItem的contentView
     */
    public View contentView;
    /**
     * 空闲
     * 状态,一般为隐藏
     */
    public static final int STATE_NONE = 0;
    /**
     * 加载中
     */
    public static final int STATE_LOADING = 1;
    /**
     * 加载结束
     */
    public static final int STATE_END = 2;
    /**
     * 隐藏
     */
    public static final int STATE_HIDE = 3;

    /**
     * 构造FooterItem的视图
     *
     * @param context
     * @return
     */
    public abstract View onCreateView(Context context);

    /**
     * 获取contentView
     *
     * @return
     */
    public abstract View getView();

    /**
     * 设置FootItem的状态,显示或隐藏
     *
     * @param state
     */
    public abstract void setState(int state);

    /**
     * 设置末尾的文字
     * @param endText
     */
    public abstract void setEndTextView(String endText);
}
