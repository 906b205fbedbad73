package com.veldalin.lingmeng.lmcore.basic.widgets.recyclerwithfooter;

/**
 * Desc: RecyclerView的上啦加载接口,融合隐藏功能
 *
 */
public interface FooterLoadMore {
    /** footer固定的key */
    public static final int FOOTERKEY = 100;

    /**
     * 处于不可见状态
     */
    public void setFooterNone();

    /**
     * 处于加载数据的状态
     */
    public void setFooterLoading();

    /**
     * 已经加载完所有数据
     */
    public void setFooterEnd();

    /**
     * 隐藏footer
     */
    public void setFooterHide();

}
