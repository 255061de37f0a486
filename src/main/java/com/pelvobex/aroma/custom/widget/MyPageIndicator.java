/*
 * Draws a row of page dots for a ViewPager and keeps one of them selected. Callers set the page
 * count, and optionally a size, before calling show(), which rebuilds the dots from those values
 * and registers this object as the pager's page listener. After that, onPageSelected moves the
 * selection, and setPageCount alone changes nothing on screen until show() runs again.
 */
package com.pelvobex.aroma.custom.widget;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * Dots under a ViewPager: show() puts one view per page into the container, each with the given
 * drawable (a selector on state_selected), and the dot of the current page is kept selected as
 * the pager moves.
 */
public class MyPageIndicator implements ViewPager.OnPageChangeListener {

    private static final int DEFAULT_SIZE_DP = 8;
    private static final int DEFAULT_SPACING_DP = 6;

    private final Context context;
    private final LinearLayout container;
    private final ViewPager viewPager;
    private final int drawableRes;
    /**
     * Zero means no size was set, and show() then falls back to the default size in dp.
     */
    private int sizeRes;
    private int pageCount;

    public MyPageIndicator(@NonNull Context context, @NonNull LinearLayout container,
                           @NonNull ViewPager viewPager, @DrawableRes int drawableRes) {
        this.context = context;
        this.container = container;
        this.viewPager = viewPager;
        this.drawableRes = drawableRes;
    }

    /** Dot size, as a dimension resource. */
    public void setSize(@DimenRes int dimenRes) {
        this.sizeRes = dimenRes;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    /** Draws the dots and starts following the pager; nothing is drawn for zero pages. */
    public void show() {
        container.removeAllViews();
        // Removing before adding keeps a single registration when show() is called again, and a
        // zero page count still unhooks the earlier listener.
        viewPager.removeOnPageChangeListener(this);
        if (pageCount <= 0) {
            return;
        }
        Resources res = context.getResources();
        float density = res.getDisplayMetrics().density;
        // For example, a density of 2.0 gives 16 px dots and 12 px spacing.
        int size = sizeRes != 0 ? res.getDimensionPixelSize(sizeRes) : Math.round(DEFAULT_SIZE_DP * density);
        int spacing = Math.round(DEFAULT_SPACING_DP * density);
        for (int i = 0; i < pageCount; i++) {
            View dot = new View(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            // Only the dots after the first get a left margin, so the row has no leading gap.
            lp.setMargins(i == 0 ? 0 : spacing, 0, 0, 0);
            dot.setLayoutParams(lp);
            dot.setBackgroundResource(drawableRes);
            container.addView(dot);
        }
        viewPager.addOnPageChangeListener(this);
        // The listener reports only later changes, so the current page is marked here.
        setSelected(viewPager.getCurrentItem());
    }

    private void setSelected(int position) {
        int count = container.getChildCount();
        if (count == 0) {
            return;
        }
        // Positions past the dot count wrap around; with 5 dots, position 7 selects dot 2.
        int index = position % count;
        for (int i = 0; i < count; i++) {
            container.getChildAt(i).setSelected(i == index);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        setSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
