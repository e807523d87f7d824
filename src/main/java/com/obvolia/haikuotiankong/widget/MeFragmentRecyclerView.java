/*
 * A RecyclerView subclass whose three constructors forward to the base class. Its touch dispatch
 * override returns the base result unchanged, so it behaves like a plain RecyclerView.
 */
package com.obvolia.haikuotiankong.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class MeFragmentRecyclerView extends RecyclerView {
    public MeFragmentRecyclerView(@NonNull Context context) {
        super(context);
    }

    public MeFragmentRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MeFragmentRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
}
