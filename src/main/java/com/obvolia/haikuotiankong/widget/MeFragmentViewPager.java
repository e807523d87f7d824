/*
 * A ViewPager subclass with no behavior of its own; both constructors forward to the base class so
 * it can be built in code or from XML.
 */
package com.obvolia.haikuotiankong.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class MeFragmentViewPager extends ViewPager {
    public MeFragmentViewPager(@NonNull Context context) {
        super(context);
    }

    public MeFragmentViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
