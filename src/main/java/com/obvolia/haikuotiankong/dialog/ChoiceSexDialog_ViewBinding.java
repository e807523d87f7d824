/*
 * The ButterKnife binder for ChoiceSexDialog. Its constructor fills the dialog's two text view
 * fields and wires the close icon to close(); unbind undoes both.
 */
package com.obvolia.haikuotiankong.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvolia.haikuotiankong.R;

public class ChoiceSexDialog_ViewBinding implements Unbinder {
    public ChoiceSexDialog target;

    public View closeView;

    @UiThread
    public ChoiceSexDialog_ViewBinding(ChoiceSexDialog target, View source) {
        this.target = target;

        target.tvMan = Utils.findRequiredViewAsType(source, R.id.tv_man, "field 'tvMan'", TextView.class);
        target.tvWoman = Utils.findRequiredViewAsType(source, R.id.tv_woman, "field 'tvWoman'", TextView.class);

        // findRequiredView throws if the id is absent from source, so the layout must contain
        // iv_close, tv_man and tv_woman.
        View view = Utils.findRequiredView(source, R.id.iv_close, "method 'close'");
        closeView = view;
        // The debouncing listener drops a second tap that arrives before the first is processed,
        // so a double tap does not call close() twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.close();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChoiceSexDialog target = this.target;
        // A second unbind throws, since the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvMan = null;
        target.tvWoman = null;


        closeView.setOnClickListener(null);
        closeView = null;

    }
}
