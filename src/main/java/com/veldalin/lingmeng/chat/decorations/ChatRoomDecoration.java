/*
 * Separates chat room list rows in two ways. getItemOffsets adds a 5 dp gap above a closed room
 * that directly follows a room that is not closed, and it only acts when the adapter is a
 * BaseQuickAdapter whose data list it can read. onDrawOver then draws a 1-pixel divider over the
 * bottom edge of each visible row except the last, indented 80 dp from the left and running to the
 * screen width.
 */
package com.veldalin.lingmeng.chat.decorations;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.veldalin.lingmeng.chat.R;
import com.veldalin.lingmeng.common.bean.beans.ChatRoom;
import com.veldalin.lingmeng.common.init.CommonInit;
import com.veldalin.lingmeng.common.utils.DensityUtils;
import com.veldalin.lingmeng.common.utils.ForceUtils;
import com.veldalin.lingmeng.common.utils.ScreenUtils;

import java.util.List;

public class ChatRoomDecoration extends RecyclerView.ItemDecoration {
    private Drawable divider;

    public ChatRoomDecoration() {
        // The divider drawable is loaded once from the application context and reused for every
        // draw pass.
        divider = CommonInit.Companion.getInstance().getContext().getResources().getDrawable(R.drawable.divider_live);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter instanceof BaseQuickAdapter) {
            List<Object> data = ((BaseQuickAdapter) adapter).getData();
            int position = parent.getChildAdapterPosition(view);
            // The previous item is compared with the current one, and both indexes are checked
            // against the data list before either get call.
            int lastPosi = position - 1;
            if (ForceUtils.INSTANCE.isIndexNotOutOfBounds(position, data) &&
                    ForceUtils.INSTANCE.isIndexNotOutOfBounds(lastPosi, data)
            ) {
                Object currentObj = data.get(position);
                Object lastObj = data.get(lastPosi);
                if (currentObj instanceof ChatRoom && lastObj instanceof ChatRoom) {
                    String chatRoomOld = ((ChatRoom) lastObj).getStatus();
                    String chatRoomNew = ((ChatRoom) currentObj).getStatus();
                    // Comparing the constant against the status means a null status counts as not
                    // closed instead of throwing.
                    Boolean isOldRoomClose = "Close".equals(chatRoomOld);
                    Boolean isNewRoomClose = "Close".equals(chatRoomNew);
                    // Example: statuses Open, Open, Close, Close give a gap only above index 2,
                    // the first closed room after an open one.
                    if (!isOldRoomClose && isNewRoomClose) {
                        outRect.top = DensityUtils.dp2px(5);//分隔线间隔
                    }
                }
            }
        }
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
            // The line takes the child's last pixel row, and because it is drawn over the children
            // it stays visible on top of the row content.
            int top = child.getBottom() - 1;
            int bottom = top + 1;
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
