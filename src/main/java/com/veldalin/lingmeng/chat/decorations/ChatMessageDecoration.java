/*
 * Declares a RecyclerView item decoration for chat message items that leaves item offsets
 * unchanged and draws only what the base onDraw draws; two dp heights are computed when it is
 * created.
 */
package com.veldalin.lingmeng.chat.decorations;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.veldalin.lingmeng.common.utils.DensityUtils;

/**
 * 聊天消息item的分割线
 */
public class ChatMessageDecoration extends RecyclerView.ItemDecoration {

    private float notimeHeight = DensityUtils.dp2px(20);
    private float timeHeight = DensityUtils.dp2px(58);

    public ChatMessageDecoration() {

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }


}
