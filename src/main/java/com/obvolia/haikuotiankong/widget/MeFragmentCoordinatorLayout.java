/*
 * A CoordinatorLayout subclass with no behavior of its own; its two constructors pass straight to
 * the base class, so it can be created in code or inflated from XML.
 */
package com.obvolia.haikuotiankong.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class MeFragmentCoordinatorLayout extends CoordinatorLayout {
    public MeFragmentCoordinatorLayout(@NonNull Context context) {
        super(context);
    }

    public MeFragmentCoordinatorLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
