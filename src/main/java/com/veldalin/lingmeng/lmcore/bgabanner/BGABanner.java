/*
 * Banner that shows one page per model in an inner ViewPager and can advance pages by itself.
 * setData creates the page views, and setBannerViews stores views and models side by side, hooks
 * each view's click to the Delegate and refreshes the pager. BannerPagerAdapter then attaches the
 * stored views and calls the Adapter to fill each page as it is instantiated. Auto play is a
 * Runnable posted on this view every AUTO_PLAY_INTERVAL ms. startAutoPlay decides whether it runs
 * from mAutoPlayAble, mOnlyUser and the page count, and touches pause it.
 */
package com.veldalin.lingmeng.lmcore.bgabanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播banner：每个数据一页，页面由 Adapter 填充，点击交给 Delegate；
 * 多于一页时可以自动轮播，也可以禁止用户滑动。
 */
public class BGABanner extends RelativeLayout {

    /** 自动轮播的间隔(毫秒) */
    private static final long AUTO_PLAY_INTERVAL = 3000L;

    private final BannerViewPager mViewPager;
    /**
     * mViews and mModels are index-aligned: the page at index i shows mModels[i] and reports it on
     * click.
     */
    private final List<View> mViews = new ArrayList<>();
    private final List<Object> mModels = new ArrayList<>();
    private Adapter mAdapter;
    private Delegate mDelegate;
    private ViewPager.OnPageChangeListener mOnPageChangeListener;
    private boolean mAutoPlayAble = true;
    private boolean mOnlyUser = false;
    /**
     * True while the auto-play task keeps reposting itself. Only startAutoPlay sets it to true.
     */
    private boolean mPlaying = false;

    private final Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            int count = mViews.size();
            if (count > 1) {
                // Wraps from the last page to the first. With 3 pages, page 2 goes to page 0 with
                // a smooth scroll back.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count, true);
            }
            // Reposts itself after each run while mPlaying holds. stopAutoPlay clears the flag and
            // removes the pending run.
            if (mPlaying) {
                postDelayed(this, AUTO_PLAY_INTERVAL);
            }
        }
    };

    public BGABanner(Context context) {
        this(context, null);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BGABanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager = new BannerViewPager(context);
        mViewPager.setAdapter(new BannerPagerAdapter());
        // Registered once here. The forwarding lets setOnPageChangeListener swap the outside
        // listener at any time without touching the pager.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
        addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(Adapter adapter) {
        // Read each time a page is instantiated. Pages already attached are filled by a new
        // adapter only after they are rebuilt, for example by the next setData.
        mAdapter = adapter;
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    /**
     * 每个数据用 layoutResId 生成一页；tips 是每页的文字说明，不显示
     */
    public void setData(@LayoutRes int layoutResId, List<?> models, List<String> tips) {
        List<View> views = new ArrayList<>();
        if (models != null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (int i = 0; i < models.size(); i++) {
                // Inflating against mViewPager without attaching reads the root's layout
                // attributes as a ViewPager child. The pager adapter adds the views later.
                views.add(inflater.inflate(layoutResId, mViewPager, false));
            }
        }
        setBannerViews(views, models);
    }

    /**
     * 每个数据一页图片
     */
    public void setData(List<?> models, List<String> tips) {
        List<View> views = new ArrayList<>();
        if (models != null) {
            for (int i = 0; i < models.size(); i++) {
                views.add(new SimpleDraweeView(getContext()));
            }
        }
        setBannerViews(views, models);
    }

    private void setBannerViews(List<View> views, List<?> models) {
        // Auto play stops first so the task cannot advance pages while the lists are being
        // replaced. It is restarted at the end if the new data allows it.
        stopAutoPlay();
        mViews.clear();
        mViews.addAll(views);
        mModels.clear();
        if (models != null) {
            mModels.addAll(models);
        }
        for (int i = 0; i < mViews.size(); i++) {
            final int position = i;
            // The captured index and the delegate field are both read at click time, so the models
            // and the delegate may change after this call.
            mViews.get(i).setOnClickListener(new OnClickListener() {
                @SuppressWarnings("unchecked")
                @Override
                public void onClick(View v) {
                    if (mDelegate != null) {
                        mDelegate.onBannerItemClick(BGABanner.this, v, mModels.get(position), position);
                    }
                }
            });
        }
        PagerAdapter adapter = mViewPager.getAdapter();
        if (adapter != null) {
            // Because getItemPosition returns POSITION_NONE, this drops every current page and
            // instantiates them again from the new lists.
            adapter.notifyDataSetChanged();
        }
        // A current page beyond the new count jumps to 0. For example, showing page 4 of 5 and
        // then setting 2 models resets to the first page.
        if (mViewPager.getCurrentItem() >= mViews.size()) {
            mViewPager.setCurrentItem(0, false);
        }
        startAutoPlay();
    }

    public boolean isAutoPlayAble() {
        return mAutoPlayAble;
    }

    public void setAutoPlayAble(boolean autoPlayAble) {
        mAutoPlayAble = autoPlayAble;
        // Starting still requires mOnlyUser to be false and more than one page, so enabling this
        // on a single-page banner schedules nothing.
        if (autoPlayAble) {
            startAutoPlay();
        } else {
            stopAutoPlay();
        }
    }

    /**
     * 是否只允许用户滑动切换：true 时不自动轮播
     */
    public void setOnlyUser(boolean onlyUser) {
        mOnlyUser = onlyUser;
        // Both flags feed startAutoPlay's check, so turning this off does not resume play while
        // mAutoPlayAble is false.
        if (onlyUser) {
            stopAutoPlay();
        } else {
            startAutoPlay();
        }
    }

    public void setAllowUserScrollable(boolean allowUserScrollable) {
        // Affects touch only; auto play and setCurrentItem still change pages.
        mViewPager.mAllowUserScrollable = allowUserScrollable;
    }

    public int getCurrentItem() {
        return mViewPager.getCurrentItem();
    }

    public void setCurrentItem(int item) {
        mViewPager.setCurrentItem(item, false);
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public void startAutoPlay() {
        // Removing first keeps repeated calls from stacking tasks. The first advance comes a full
        // interval after this call.
        removeCallbacks(mAutoPlayTask);
        mPlaying = mAutoPlayAble && !mOnlyUser && mViews.size() > 1;
        if (mPlaying) {
            postDelayed(mAutoPlayTask, AUTO_PLAY_INTERVAL);
        }
    }

    public void stopAutoPlay() {
        mPlaying = false;
        removeCallbacks(mAutoPlayTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Nothing restarts play on reattach. It resumes only when startAutoPlay runs again, either
        // directly or through a setter or setData.
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 用户按住时暂停轮播，松手后继续
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Only the pending run is removed. mPlaying stays true, so the matching up or cancel
            // event restarts play with a fresh full interval.
            removeCallbacks(mAutoPlayTask);
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            if (mPlaying) {
                startAutoPlay();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 填充每一页
     */
    public interface Adapter<V extends View, M> {
        /**
         * Runs on every instantiation of a page. Until the next setData, a given position gets the
         * same stored View each time.
         */
        void fillBannerItem(BGABanner banner, V itemView, M model, int position);
    }

    /**
     * 点击某一页
     */
    public interface Delegate<V extends View, M> {
        void onBannerItemClick(BGABanner banner, V itemView, M model, int position);
    }

    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as its key, so an identity check is
            // enough.
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = mViews.get(position);
            // The same View objects are reused across instantiations, and addView throws if a view
            // still has a parent, so the view is detached first.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
            if (mAdapter != null) {
                // Pages beyond the model list get a null model.
                mAdapter.fillBannerItem(BGABanner.this, view, position < mModels.size() ? mModels.get(position) : null, position);
            }
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // 数据变化后每页都重新填充
            return POSITION_NONE;
        }
    }

    /**
     * 可以禁止用户滑动的 ViewPager
     */
    private static class BannerViewPager extends ViewPager {
        boolean mAllowUserScrollable = true;

        BannerViewPager(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // Returning false from both hooks lets swipes pass through without moving pages.
            return mAllowUserScrollable && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return mAllowUserScrollable && super.onTouchEvent(ev);
        }
    }
}
