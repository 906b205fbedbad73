/*
 * Spaces a two-column grid that may hold one full-width banner. Each item gets space on top, a
 * full space on its outer side and half a space on its inner side, so the gap between the columns
 * roughly equals the outer margin. The position set through setBannerPosition flips which parity
 * counts as the left column for the items after it.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets.recycler.decorations;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * @desc 首页的分割线规则-2
 */

public class HomeSpaceItemDecorationNew extends RecyclerView.ItemDecoration {

    private int space;

    //banner item的位置
    private int bannerPosition = -1;

    public HomeSpaceItemDecorationNew(int space) {
        this.space = space;
    }

    public void setBannerPosition(int bannerPosition) {
        this.bannerPosition = bannerPosition;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        //每个item 的间距
        outRect.top = space;

        int position = parent.getChildLayoutPosition(view);
        if (bannerPosition == -1) {//不存在banner

            //当前值为偶数
            if (position % 2 == 0) {
                outRect.left = space;
                // With space 20, an even item gets left 20 and right 10, and its odd neighbor gets
                // left 10 and right 20, so the gap between them is 20. With an odd space the
                // halves round down: 9 gives a gap of 8.
                outRect.right = space / 2;
            } else {
                outRect.right = space;
                outRect.left = space / 2;
            }
        } else {
            if (position < bannerPosition) {//横幅以上的item
                //当前值为偶数
                if (position % 2 == 0) {
                    outRect.left = space;
                    outRect.right = space / 2;
                } else {
                    outRect.right = space;
                    outRect.left = space / 2;
                }

            } else if (position == bannerPosition) {//横幅的间距
                if(bannerPosition == 0){
                    // A banner at the very top gets no top gap.
                    outRect.top = 0;
                }
                outRect.right = space;
                outRect.left = space;

            } else {//剩余下面的item
                //当前值为偶数
                if (position % 2 == 0) {
                    outRect.right = space;
                    outRect.left = space / 2;
                } else {
                    outRect.left = space;
                    outRect.right = space / 2;
                }
            }
        }

    }
}
