/*
 * Shows any content view in a dialog window shaped as a bubble beside an anchor view. The
 * chainable setters only store settings. show() wraps the content in the BubbleLayout once; then
 * place() measures it, picks a side through autoPosition, keeps the window on screen and tells the
 * layout where its pointer goes. place() also runs when the anchor changes while showing.
 */
package com.veldalin.lingmeng.common.happybubble;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 气泡弹框：内容放进 BubbleLayout，显示在被点击控件的上下左右，小尖指向该控件
 */
public class BubbleDialog extends Dialog {

    /**
     * 气泡相对被点击控件的方位
     */
    public enum Position {
        LEFT, TOP, RIGHT, BOTTOM
    }

    private BubbleLayout mBubbleLayout;
    private View mAddView;
    private View mClickedView;
    private Position mPosition = Position.TOP;
    private Auto mAuto;
    private int mOffsetY;
    private boolean mThroughEvent;

    public BubbleDialog(Context context) {
        super(context);
        // Must come before setContentView, which show() calls later; Dialog rejects window
        // features requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mBubbleLayout = new BubbleLayout(context);
    }

    /**
     * 气泡内容
     */
    public BubbleDialog addContentView(View view) {
        mAddView = view;
        return this;
    }

    public View getAddContentView() {
        return mAddView;
    }

    public BubbleDialog setPosition(Position position) {
        mPosition = position;
        return this;
    }

    /**
     * 空间不够时按 auto 换到相对的一侧
     */
    public BubbleDialog autoPosition(Auto auto) {
        mAuto = auto;
        return this;
    }

    public BubbleDialog setBubbleLayout(BubbleLayout bubbleLayout) {
        if (bubbleLayout != null) mBubbleLayout = bubbleLayout;
        return this;
    }

    public BubbleDialog setTransParentBackground() {
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        return this;
    }

    /**
     * @param offsetY dp
     */
    public BubbleDialog setOffsetY(int offsetY) {
        mOffsetY = offsetY;
        return this;
    }

    /**
     * @param through         触摸是否穿透到后面的窗口
     * @param cancelOnTouchOutside 点击外部是否关闭
     */
    public BubbleDialog setThroughEvent(boolean through, boolean cancelOnTouchOutside) {
        mThroughEvent = through;
        setCanceledOnTouchOutside(cancelOnTouchOutside);
        return this;
    }

    public BubbleDialog setClickedView(View view) {
        mClickedView = view;
        if (isShowing()) place();
        return this;
    }

    @Override
    public void show() {
        // After setContentView the layout has a parent, so wrapping happens once and later show()
        // calls go straight to place().
        if (mBubbleLayout.getParent() == null) {
            if (mAddView != null) {
                // A View can have only one parent, so the content is detached first; addView would
                // otherwise throw.
                if (mAddView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) mAddView.getParent()).removeView(mAddView);
                }
                mBubbleLayout.addView(mAddView);
            }
            setContentView(mBubbleLayout);
        }
        Window window = getWindow();
        // The flag is added but never cleared here, so it stays on this window for later shows.
        if (window != null && mThroughEvent) {
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        }
        place();
        super.show();
    }

    /**
     * Puts the window beside the clicked view and points the look at its centre.
     */
    private void place() {
        Window window = getWindow();
        if (window == null) return;
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // AT_MOST with the screen size yields the bubble's wrap-content size before the window is
        // laid out.
        mBubbleLayout.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.AT_MOST));
        int w = mBubbleLayout.getMeasuredWidth();
        int h = mBubbleLayout.getMeasuredHeight();
        int[] loc = new int[2];
        int cw = 0;
        int ch = 0;
        // Without an anchor, loc stays 0, 0 and cw, ch stay 0, so the bubble aims at the top-left
        // corner.
        if (mClickedView != null) {
            mClickedView.getLocationOnScreen(loc);
            Rect frame = new Rect();
            mClickedView.getWindowVisibleDisplayFrame(frame);
            // Makes y relative to the top of the visible display frame; all later y values,
            // including autoPosition's tests, use that origin.
            loc[1] -= frame.top;
            cw = mClickedView.getWidth();
            ch = mClickedView.getHeight();
        }
        Position position = autoPosition(mPosition, loc, cw, ch, w, h, dm);
        int x;
        int y;
        // Example for TOP: an anchor at 500, 800, sized 100 by 60, with a 300 by 200 bubble gives
        // x = 500 + 50 - 150 = 400 and y = 800 - 200 = 600, with the pointer on the bubble's
        // bottom.
        switch (position) {
            case LEFT:
                x = loc[0] - w;
                y = loc[1] + ch / 2 - h / 2;
                mBubbleLayout.setLook(BubbleLayout.Look.RIGHT);
                break;
            case RIGHT:
                x = loc[0] + cw;
                y = loc[1] + ch / 2 - h / 2;
                mBubbleLayout.setLook(BubbleLayout.Look.LEFT);
                break;
            case BOTTOM:
                x = loc[0] + cw / 2 - w / 2;
                y = loc[1] + ch;
                mBubbleLayout.setLook(BubbleLayout.Look.TOP);
                break;
            default:
                x = loc[0] + cw / 2 - w / 2;
                y = loc[1] - h;
                mBubbleLayout.setLook(BubbleLayout.Look.BOTTOM);
                break;
        }
        // x is kept inside the screen width; y is only kept from going above 0, then shifted by
        // mOffsetY in px, e.g. 5 dp at density 3 adds 15.
        x = Math.max(0, Math.min(x, dm.widthPixels - w));
        y = Math.max(0, y) + (int) (mOffsetY * dm.density);
        boolean horizontal = position == Position.TOP || position == Position.BOTTOM;
        // The pointer position is relative to the bubble, so clamping moves it. An anchor at x
        // 1000 that is 80 wide gives x 890, clamped to 1080 - 300 = 780, and a pointer at 1040 -
        // 780 = 260.
        mBubbleLayout.setLookPosition(horizontal ? loc[0] + cw / 2 - x : loc[1] + ch / 2 - y);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.START | Gravity.TOP;
        params.x = x;
        params.y = y;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    /**
     * Flips only to the opposite side and doesn't check that side fits; with no Auto set, the
     * requested side stays. E.g. an anchor top at 150 with a 200 tall bubble turns TOP into
     * BOTTOM.
     */
    private Position autoPosition(Position position, int[] loc, int cw, int ch, int w, int h, DisplayMetrics dm) {
        if (mAuto == null) return position;
        boolean vertical = mAuto == Auto.AROUND || mAuto == Auto.UP_AND_DOWN;
        boolean horizontal = mAuto == Auto.AROUND || mAuto == Auto.LEFT_AND_RIGHT;
        if (vertical && position == Position.TOP && loc[1] < h) return Position.BOTTOM;
        if (vertical && position == Position.BOTTOM && loc[1] + ch + h > dm.heightPixels) return Position.TOP;
        if (horizontal && position == Position.LEFT && loc[0] < w) return Position.RIGHT;
        if (horizontal && position == Position.RIGHT && loc[0] + cw + w > dm.widthPixels) return Position.LEFT;
        return position;
    }
}
