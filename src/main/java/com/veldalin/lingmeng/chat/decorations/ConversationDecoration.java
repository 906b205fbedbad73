/*
 * Draws a 1-pixel divider under each visible conversation row except the last, starting 80 dp from
 * the left and running to the screen width. It uses the same drawable and geometry as the chat
 * room decoration but adds no item offsets, so each divider overlays its row instead of sitting in
 * a gap.
 */
package com.veldalin.lingmeng.chat.decorations;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.veldalin.lingmeng.chat.R;
import com.veldalin.lingmeng.common.init.CommonInit;
import com.veldalin.lingmeng.common.utils.DensityUtils;
import com.veldalin.lingmeng.common.utils.ScreenUtils;

/**
 * 会话列表分割线
 */
public class ConversationDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    private Drawable divider;

    public ConversationDecoration() {
        divider = CommonInit.Companion.getInstance().getContext().getResources().getDrawable(R.drawable.divider_live);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        //得到子元素的数量
        int count = parent.getChildCount();
        //遍历，绘制分割线
        for (int i = 0; i < count - 1; i++) {
            View child = parent.getChildAt(i);
            int left = DensityUtils.dp2px(80);//分割线距左边起始点距离
            int right = ScreenUtils.Companion.getScreenWidth();
            // With no reserved offset, the line covers the bottom pixel row of the child itself.
            int top = child.getBottom() - 1;
            int bottom = top + 1;
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

}
