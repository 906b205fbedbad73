/*
 * Draws a rounded rectangle with a triangular pointer on one side and lays out its children inside
 * it. resetPadding and onDraw use the same insets: the shadow radius on every side, plus the
 * pointer length on the pointer's side. The children therefore sit inside the drawn body. Setters
 * that change those insets reset padding; the others only redraw.
 */
package com.veldalin.lingmeng.common.happybubble;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 气泡背景布局：圆角矩形加一个指向被点击控件的小尖(look)，子控件放在气泡内
 */
public class BubbleLayout extends FrameLayout {

    /**
     * 小尖所在的边
     */
    public enum Look {
        LEFT, TOP, RIGHT, BOTTOM
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused by every onDraw, which resets it first.
     */
    private final Path mPath = new Path();
    private Look mLook = Look.BOTTOM;
    /**
     * 小尖中点在所在边上的位置(px)，小于 0 时居中
     */
    private int mLookPosition = -1;
    private int mLookWidth;
    private int mLookLength;
    private int mBubbleRadius;
    private int mBubbleColor = Color.WHITE;
    private int mShadowColor = Color.GRAY;
    private int mShadowRadius;

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip onDraw by default; without this the bubble body would never be painted.
        setWillNotDraw(false);
        float density = context.getResources().getDisplayMetrics().density;
        // Defaults in px from dp: at density 3, the pointer is 51 wide and 51 long, the corner
        // radius 24 and the shadow 9.
        mLookWidth = (int) (17 * density);
        mLookLength = (int) (17 * density);
        mBubbleRadius = (int) (8 * density);
        mShadowRadius = (int) (3 * density);
        // Software rendering so the paint's shadow layer shows around the path; hardware
        // acceleration ignores shadow layers on shapes on older Android versions.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        resetPadding();
    }

    /**
     * The side with the look gets extra padding, so the children stay inside the bubble.
     */
    private void resetPadding() {
        int p = mShadowRadius;
        // Example with the pointer at the bottom and density 3: padding is 9, 9, 9 and 9 + 51 =
        // 60.
        setPadding(p + (mLook == Look.LEFT ? mLookLength : 0),
                p + (mLook == Look.TOP ? mLookLength : 0),
                p + (mLook == Look.RIGHT ? mLookLength : 0),
                p + (mLook == Look.BOTTOM ? mLookLength : 0));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float s = mShadowRadius;
        // Same insets as resetPadding; the shadow inset keeps the blur inside the view bounds.
        RectF rect = new RectF(s + (mLook == Look.LEFT ? mLookLength : 0),
                s + (mLook == Look.TOP ? mLookLength : 0),
                getWidth() - s - (mLook == Look.RIGHT ? mLookLength : 0),
                getHeight() - s - (mLook == Look.BOTTOM ? mLookLength : 0));
        mPath.reset();
        mPath.addRoundRect(rect, mBubbleRadius, mBubbleRadius, Path.Direction.CW);
        float half = mLookWidth / 2f;
        boolean horizontal = mLook == Look.TOP || mLook == Look.BOTTOM;
        // A negative mLookPosition centres the pointer on its side; other values are used as
        // given, with no clamping to the rectangle. E.g. width 300, BOTTOM, -1: base from 124.5 to
        // 175.5 on rect.bottom, tip 51 below at x 150.
        float center = mLookPosition >= 0 ? mLookPosition
                : (horizontal ? getWidth() / 2f : getHeight() / 2f);
        Path look = new Path();
        switch (mLook) {
            case TOP:
                look.moveTo(center - half, rect.top);
                look.lineTo(center, rect.top - mLookLength);
                look.lineTo(center + half, rect.top);
                break;
            case BOTTOM:
                look.moveTo(center - half, rect.bottom);
                look.lineTo(center, rect.bottom + mLookLength);
                look.lineTo(center + half, rect.bottom);
                break;
            case LEFT:
                look.moveTo(rect.left, center - half);
                look.lineTo(rect.left - mLookLength, center);
                look.lineTo(rect.left, center + half);
                break;
            case RIGHT:
                look.moveTo(rect.right, center - half);
                look.lineTo(rect.right + mLookLength, center);
                look.lineTo(rect.right, center + half);
                break;
        }
        look.close();
        // The union merges triangle and body into one outline, so a single fill and shadow cover
        // both without a seam.
        mPath.op(look, Path.Op.UNION);
        mPaint.setColor(mBubbleColor);
        mPaint.setShadowLayer(mShadowRadius, 0, 0, mShadowColor);
        canvas.drawPath(mPath, mPaint);
    }

    public Look getLook() {
        return mLook;
    }

    public void setLook(Look look) {
        mLook = look;
        resetPadding();
    }

    public int getLookPosition() {
        return mLookPosition;
    }

    public void setLookPosition(int lookPosition) {
        mLookPosition = lookPosition;
        invalidate();
    }

    public int getLookWidth() {
        return mLookWidth;
    }

    public void setLookWidth(int lookWidth) {
        mLookWidth = lookWidth;
        // Width does not affect padding, so only a redraw is needed, unlike setLookLength.
        invalidate();
    }

    public int getLookLength() {
        return mLookLength;
    }

    public void setLookLength(int lookLength) {
        mLookLength = lookLength;
        resetPadding();
    }

    public int getBubbleRadius() {
        return mBubbleRadius;
    }

    public void setBubbleRadius(int bubbleRadius) {
        mBubbleRadius = bubbleRadius;
        invalidate();
    }

    public int getBubbleColor() {
        return mBubbleColor;
    }

    public void setBubbleColor(int bubbleColor) {
        mBubbleColor = bubbleColor;
        invalidate();
    }

    public int getShadowColor() {
        return mShadowColor;
    }

    public void setShadowColor(int shadowColor) {
        mShadowColor = shadowColor;
        invalidate();
    }
}
