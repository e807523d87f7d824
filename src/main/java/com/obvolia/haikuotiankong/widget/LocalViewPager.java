/*
 * A ViewPager that reports that no child can scroll when the touch y is in the top third of its
 * height, so it takes horizontal drags there itself; lower down, the usual child check applies.
 */
package com.obvolia.haikuotiankong.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class LocalViewPager extends ViewPager {
    public LocalViewPager(@NonNull Context context) {
        super(context);
    }

    public LocalViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (y < this.getHeight() / 3) {
            return false;
        }
        return super.canScroll(v, checkV, dx, x, y);
    }
}
