// Stand-in for zhpan BannerViewPager 3.x, which is not served for this build. Not the real library. A FrameLayout holding a ViewPager2 of the adapter's pages,
// with a row of indicator sliders drawn over its bottom (the checked one for the current page;
// circles for style 0, bars otherwise; no slide animation). With auto-play it turns to the next
// page every 3 s, from the last back to the first, while its lifecycle is resumed.
package com.zhpan.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.widget.ViewPager2;

import com.zhpan.bannerview.holder.BaseViewHolder;

import java.util.List;

public class BannerViewPager<T, VH extends BaseViewHolder<T>> extends FrameLayout implements DefaultLifecycleObserver {

    private static final long INTERVAL_MILLIS = 3000;

    public interface OnPageClickListener {
        void onPageClick(int position);
    }

    private final ViewPager2 viewPager;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BaseBannerAdapter<T> adapter;
    private OnPageClickListener pageClickListener;
    private boolean autoPlay;
    private boolean resumed;
    private int indicatorVisibility = VISIBLE;
    private int indicatorStyle;
    private int normalColor = 0x80FFFFFF;
    private int checkedColor = 0xFFFFFFFF;
    private int sliderGap;
    private int normalWidth;
    private int checkedWidth;
    private int sliderHeight;
    private final int[] indicatorMargin = new int[4];
    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            int count = adapter == null ? 0 : adapter.getItemCount();
            if (count > 1) {
                int next = (viewPager.getCurrentItem() + 1) % count;
                viewPager.setCurrentItem(next, next != 0);
                postDelayed(this, INTERVAL_MILLIS);
            }
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        sliderGap = Math.round(8 * density);
        normalWidth = sliderGap;
        checkedWidth = sliderGap;
        sliderHeight = Math.round(4 * density);
        viewPager = new ViewPager2(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
    }

    public BannerViewPager<T, VH> setAdapter(BaseBannerAdapter<T> adapter) {
        this.adapter = adapter;
        adapter.setPageClickListener(pageClickListener);
        viewPager.setAdapter(adapter);
        return this;
    }

    public BannerViewPager<T, VH> setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        restartAutoPlay();
        return this;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    /** The stand-in's auto-play always turns from the last page back to the first. */
    public BannerViewPager<T, VH> setCanLoop(boolean canLoop) {
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorVisibility(int visibility) {
        indicatorVisibility = visibility;
        invalidate();
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorMargin(int left, int top, int right, int bottom) {
        indicatorMargin[0] = left;
        indicatorMargin[1] = top;
        indicatorMargin[2] = right;
        indicatorMargin[3] = bottom;
        invalidate();
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorStyle(int style) {
        indicatorStyle = style;
        invalidate();
        return this;
    }

    /** The stand-in moves the checked slider without animation, whatever the mode. */
    public BannerViewPager<T, VH> setIndicatorSlideMode(int slideMode) {
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorSliderColor(int normalColor, int checkedColor) {
        this.normalColor = normalColor;
        this.checkedColor = checkedColor;
        invalidate();
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorSliderGap(int gap) {
        sliderGap = gap;
        invalidate();
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorSliderWidth(int normalWidth, int checkedWidth) {
        this.normalWidth = normalWidth;
        this.checkedWidth = checkedWidth;
        invalidate();
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorHeight(int height) {
        sliderHeight = height;
        invalidate();
        return this;
    }

    public BannerViewPager<T, VH> setOnPageClickListener(OnPageClickListener listener) {
        pageClickListener = listener;
        if (adapter != null) {
            adapter.setPageClickListener(listener);
        }
        return this;
    }

    public void registerOnPageChangeCallback(ViewPager2.OnPageChangeCallback callback) {
        viewPager.registerOnPageChangeCallback(callback);
    }

    /** Shows these pages (needs the adapter set first). */
    public void refreshData(List<T> list) {
        adapter.setData(list);
        restartAutoPlay();
        invalidate();
    }

    /**
     * Auto-play here runs only while resumed is true, and only onResume sets it, so unless this
     * view is added as an observer of a lifecycle its pages never turn, unlike the library, which
     * also starts the loop when the view is attached to a window.
     */
    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        resumed = true;
        restartAutoPlay();
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        resumed = false;
        removeCallbacks(turnPage);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }

    private void restartAutoPlay() {
        removeCallbacks(turnPage);
        if (autoPlay && resumed) {
            postDelayed(turnPage, INTERVAL_MILLIS);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = adapter == null ? 0 : adapter.getItemCount();
        if (indicatorVisibility != VISIBLE || count == 0) {
            return;
        }
        int current = viewPager.getCurrentItem();
        int total = normalWidth * (count - 1) + checkedWidth + sliderGap * (count - 1);
        int available = getWidth() - indicatorMargin[0] - indicatorMargin[2];
        float left = indicatorMargin[0] + (available - total) / 2f;
        float bottom = getHeight() - indicatorMargin[3];
        for (int i = 0; i < count; i++) {
            int width = i == current ? checkedWidth : normalWidth;
            paint.setColor(i == current ? checkedColor : normalColor);
            if (indicatorStyle == 0) {
                canvas.drawCircle(left + width / 2f, bottom - width / 2f, width / 2f, paint);
            } else {
                canvas.drawRect(left, bottom - sliderHeight, left + width, bottom, paint);
            }
            left += width + sliderGap;
        }
    }
}
