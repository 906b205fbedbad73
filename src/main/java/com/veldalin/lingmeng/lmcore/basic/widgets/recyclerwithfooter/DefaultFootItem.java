/*
 * Builds the footer from view_rv_with_footer_loading and maps each FootItem state to the
 * visibility of the whole footer, its loading view and its end text. The constructor creates the
 * view first, because setState dereferences contentView, and then starts in STATE_NONE with the
 * footer gone.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets.recyclerwithfooter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.veldalin.lingmeng.lmcore.R;

/**
 * Desc: 默认的FooterItem,不会进行自动的隐藏或显示，需要手动进行设置
 *
 */
public class DefaultFootItem extends FootItem {

    private View mLoadingView;
    private TextView mEndTextView;

    /**
     * 构造,进行View的初始化和设置
     * @param context
     */
    public DefaultFootItem(Context context) {
        onCreateView(context);
        setState(STATE_NONE);
    }

    @Override
    public View onCreateView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; the list that receives getView() attaches it as its footer.
        contentView = inflater.inflate(R.layout.view_rv_with_footer_loading, null, false);
        mEndTextView = contentView.findViewById(R.id.rv_with_footer_loading_end);
        mLoadingView = contentView.findViewById(R.id.rv_with_footer_loading_load);
        return contentView;
    }

    @Override
    public View getView() {
        return contentView;
    }

    @Override
    public void setState(int state) {
        if (state == STATE_LOADING) {
            showProgressBar();
        } else if (state == STATE_END) {
            showEnd();
        } else if (state == STATE_NONE) {
            // STATE_NONE hides only the root and leaves the children as they were last set, while
            // STATE_HIDE also hides both children. Values outside the four constants change
            // nothing.
            contentView.setVisibility(View.GONE);
        } else if (state == STATE_HIDE) {
            hideAll();
        }
    }

    /**
     * 显示加载字样
     */
    private void showProgressBar() {
        // Showing the loading or end state makes the root visible again, which undoes NONE or
        // HIDE.
        contentView.setVisibility(View.VISIBLE);
        mEndTextView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    /**
     * 设置没有更多的文字
     * @param text
     */
    @Override
    public void setEndTextView(String text) {
        // The null check only matters when the layout lacks the end text id. The text appears once
        // the END state makes it visible.
        if (mEndTextView != null) {
            mEndTextView.setText(text);
        }
    }

    /**
     * 显示结束,没有更多
     */
    private void showEnd() {
        contentView.setVisibility(View.VISIBLE);
        mEndTextView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * 全部隐藏
     */
    private void hideAll() {
        contentView.setVisibility(View.GONE);
        mEndTextView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
    }
}
