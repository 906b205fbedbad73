// Stand-in for MagicIndicator 1.7 CommonNavigator: a row of adapter-made titles (scrolling, or spread in adjust mode) with an indicator, following the pager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout implements IPagerNavigator {

    private HorizontalScrollView mScrollView;
    private LinearLayout mTitleContainer;
    private FrameLayout mIndicatorContainer;
    private IPagerIndicator mIndicator;
    private CommonNavigatorAdapter mAdapter;
    private final List<PositionData> mPositionDataList = new ArrayList<>();

    private boolean mAdjustMode;
    private boolean mSkimOver;
    private boolean mEnablePivotScroll;
    private float mScrollPivotX = 0.5f;

    private int mTotalCount;
    private int mCurrentIndex;
    private int mScrollState = ViewPager.SCROLL_STATE_IDLE;
    private float mLastOffsetSum = -1;
    private boolean[] mSelected = new boolean[0];
    private float[] mLeavePercent = new float[0];

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            init();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
    }

    public CommonNavigatorAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (mAdapter == adapter) return;
        if (mAdapter != null) mAdapter.unregisterDataSetObserver(mObserver);
        mAdapter = adapter;
        if (mAdapter != null) mAdapter.registerDataSetObserver(mObserver);
        // Built when attached to a MagicIndicator; rebuilt here only if that already happened.
        if (mTitleContainer != null) init();
    }

    public boolean isAdjustMode() {
        return mAdjustMode;
    }

    public boolean getAdjustMode() {
        return mAdjustMode;
    }

    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
    }

    public boolean isSkimOver() {
        return mSkimOver;
    }

    public void setSkimOver(boolean skimOver) {
        // Stored but never read here; the library uses it when dispatching enter and leave calls
        // to the titles.
        mSkimOver = skimOver;
    }

    public boolean isEnablePivotScroll() {
        return mEnablePivotScroll;
    }

    public void setEnablePivotScroll(boolean enablePivotScroll) {
        mEnablePivotScroll = enablePivotScroll;
    }

    public float getScrollPivotX() {
        return mScrollPivotX;
    }

    public void setScrollPivotX(float scrollPivotX) {
        mScrollPivotX = scrollPivotX;
    }

    public IPagerTitleView getPagerTitleView(int index) {
        if (mTitleContainer == null || index < 0 || index >= mTitleContainer.getChildCount()) return null;
        return (IPagerTitleView) mTitleContainer.getChildAt(index);
    }

    @Override
    public void notifyDataSetChanged() {
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAttachToMagicIndicator() {
        init();
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    /** Rebuilds the titles and the indicator from the adapter. */
    private void init() {
        removeAllViews();
        mPositionDataList.clear();
        Context context = getContext();
        mTitleContainer = new LinearLayout(context);
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        mIndicatorContainer = new FrameLayout(context);
        FrameLayout holder;
        if (mAdjustMode) {
            mScrollView = null;
            holder = this;
        } else {
            mScrollView = new HorizontalScrollView(context);
            mScrollView.setHorizontalScrollBarEnabled(false);
            mScrollView.setFillViewport(true);
            holder = new FrameLayout(context);
            mScrollView.addView(holder, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            addView(mScrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        holder.addView(mIndicatorContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        holder.addView(mTitleContainer, new LayoutParams(mAdjustMode ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mTotalCount = mAdapter == null ? 0 : mAdapter.getCount();
        mSelected = new boolean[mTotalCount];
        mLeavePercent = new float[mTotalCount];
        if (mCurrentIndex >= mTotalCount) mCurrentIndex = Math.max(0, mTotalCount - 1);
        mIndicator = null;
        if (mAdapter == null) return;
        for (int i = 0; i < mTotalCount; i++) {
            IPagerTitleView title = mAdapter.getTitleView(context, i);
            if (!(title instanceof View)) continue;
            // Adjust mode gives every title weight 1 here, while the library takes each title's
            // weight from the adapter's getTitleWeight.
            LinearLayout.LayoutParams params = mAdjustMode
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mTitleContainer.addView((View) title, params);
        }
        mIndicator = mAdapter.getIndicator(context);
        if (mIndicator instanceof View) {
            mIndicatorContainer.addView((View) mIndicator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        settle(mCurrentIndex);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mTitleContainer == null) return;
        mPositionDataList.clear();
        for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
            View v = mTitleContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.mLeft = v.getLeft();
            data.mTop = v.getTop();
            data.mRight = v.getRight();
            data.mBottom = v.getBottom();
            if (v instanceof IMeasurablePagerTitleView) {
                IMeasurablePagerTitleView m = (IMeasurablePagerTitleView) v;
                data.mContentLeft = m.getContentLeft();
                data.mContentTop = m.getContentTop();
                data.mContentRight = m.getContentRight();
                data.mContentBottom = m.getContentBottom();
            } else {
                data.mContentLeft = data.mLeft;
                data.mContentTop = data.mTop;
                data.mContentRight = data.mRight;
                data.mContentBottom = data.mBottom;
            }
            mPositionDataList.add(data);
        }
        if (mIndicator != null) mIndicator.onPositionDataProvide(mPositionDataList);
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            if (mIndicator != null) mIndicator.onPageScrolled(mCurrentIndex, 0, 0);
            scrollTitles(mCurrentIndex, 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mTotalCount == 0) return;
        float offsetSum = position + positionOffset;
        boolean leftToRight = offsetSum >= mLastOffsetSum;
        if (mScrollState != ViewPager.SCROLL_STATE_IDLE && offsetSum != mLastOffsetSum) {
            int next = Math.min(position + 1, mTotalCount - 1);
            for (int i = 0; i < mTotalCount; i++) {
                if (i != position && i != next) leave(i, 1f, leftToRight);
            }
            if (positionOffset == 0) {
                enter(position, 1f, leftToRight);
            } else if (leftToRight) {
                leave(position, positionOffset, true);
                enter(next, positionOffset, true);
            } else {
                leave(next, 1 - positionOffset, false);
                enter(position, 1 - positionOffset, false);
            }
        }
        mLastOffsetSum = offsetSum;
        if (mIndicator != null) mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        scrollTitles(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        if (mTotalCount == 0) {
            mCurrentIndex = Math.max(0, position);
            return;
        }
        mCurrentIndex = Math.max(0, Math.min(position, mTotalCount - 1));
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            settle(mCurrentIndex);
            if (mIndicator != null) mIndicator.onPageScrolled(mCurrentIndex, 0, 0);
            scrollTitles(mCurrentIndex, 0);
        } else {
            select(mCurrentIndex);
        }
        if (mIndicator != null) mIndicator.onPageSelected(mCurrentIndex);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
        if (mIndicator != null) mIndicator.onPageScrollStateChanged(state);
        if (state == ViewPager.SCROLL_STATE_IDLE && mTotalCount > 0) settle(mCurrentIndex);
    }

    /** The selected title fully entered, every other one fully left. */
    private void settle(int index) {
        if (mTotalCount == 0) return;
        for (int i = 0; i < mTotalCount; i++) {
            if (i != index) leave(i, 1f, false);
        }
        enter(index, 1f, false);
        select(index);
    }

    private void select(int index) {
        for (int i = 0; i < mTotalCount; i++) {
            IPagerTitleView title = getPagerTitleView(i);
            if (title == null) continue;
            if (i == index) {
                title.onSelected(i, mTotalCount);
                mSelected[i] = true;
            } else if (mSelected[i]) {
                title.onDeselected(i, mTotalCount);
                mSelected[i] = false;
            }
        }
    }

    private void leave(int index, float percent, boolean leftToRight) {
        IPagerTitleView title = getPagerTitleView(index);
        if (title == null || (percent == 1f && mLeavePercent[index] == 1f)) return;
        title.onLeave(index, mTotalCount, percent, leftToRight);
        mLeavePercent[index] = percent;
    }

    private void enter(int index, float percent, boolean leftToRight) {
        IPagerTitleView title = getPagerTitleView(index);
        if (title == null) return;
        title.onEnter(index, mTotalCount, percent, leftToRight);
        mLeavePercent[index] = 1 - percent;
    }

    /** Keeps the current title at the pivot of the visible width. */
    private void scrollTitles(int position, float positionOffset) {
        if (mScrollView == null || mPositionDataList.isEmpty()) return;
        int size = mPositionDataList.size();
        PositionData current = mPositionDataList.get(Math.min(size - 1, Math.max(0, position)));
        PositionData next = mPositionDataList.get(Math.min(size - 1, Math.max(0, position + 1)));
        float from = current.horizontalCenter() - getWidth() * mScrollPivotX;
        float to = next.horizontalCenter() - getWidth() * mScrollPivotX;
        mScrollView.scrollTo((int) (from + (to - from) * positionOffset), 0);
    }
}
