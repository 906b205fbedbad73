/*
 * Draws a divider of the given height and colour under each item of a vertical list, except the
 * last. getItemOffsets reserves the space below each item and onDraw fills that same band. Both
 * use isLast to skip the final adapter position.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets.recycler.decorations;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 竖向列表的分割线：高 height，左右缩进 marginLeft、marginRight，最后一项下面不画
 */
public class DividerVerticalDecoration extends RecyclerView.ItemDecoration {

    private final int height;
    private final int marginLeft;
    private final int marginRight;
    private final Paint paint = new Paint();

    public DividerVerticalDecoration(int height, int marginLeft, int marginRight, int color) {
        this.height = height;
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (!isLast(view, parent)) {
            outRect.bottom = height;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft() + marginLeft;
        // The bar spans the list's width inside its padding, further inset by marginLeft and
        // marginRight.
        int right = parent.getWidth() - parent.getPaddingRight() - marginRight;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) {
                continue;
            }
            // The band starts at the child's bottom edge, inside the offset that getItemOffsets
            // reserved. onDraw paints before the children are drawn, so the bar lies beneath them.
            int top = child.getBottom();
            c.drawRect(left, top, right, top + height, paint);
        }
    }

    private boolean isLast(View view, RecyclerView parent) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // Without an adapter no item counts as last, so every item gets a divider.
        return adapter != null && parent.getChildAdapterPosition(view) == adapter.getItemCount() - 1;
    }
}
