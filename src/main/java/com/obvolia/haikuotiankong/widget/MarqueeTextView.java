/*
 * A TextView whose truncation follows its selected state: selected text scrolls as a marquee, and
 * unselected text ends with an ellipsis.
 */
package com.obvolia.haikuotiankong.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class MarqueeTextView extends AppCompatTextView {


    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //这个函数就是setSelected的，说明View的Selected为True的时候才滚动
    @Override
    public void dispatchSetSelected(boolean selected) {
        // View.setSelected calls this when the state changes, including when a parent passes its
        // selection down. The marquee also needs single-line text to run.
        super.dispatchSetSelected(selected);
        if (selected){
            setEllipsize(TextUtils.TruncateAt.MARQUEE);
        }else {
            setEllipsize(TextUtils.TruncateAt.END);
        }
    }
}
