/*
 * The binder for SingleInputDialog. Its constructor fills the dialog's four view fields from the
 * source view, and unbind nulls them again. No click listeners are bound here; the dialog sets its
 * own in onCreate.
 */
package com.obvolia.haikuotiankong.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvolia.haikuotiankong.R;

public class SingleInputDialog_ViewBinding implements Unbinder {
    public SingleInputDialog target;

    @UiThread
    public SingleInputDialog_ViewBinding(SingleInputDialog target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, so the layout must
        // hold all four views with matching classes.
        target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tvOk'", TextView.class);
        target.editContent = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'editContent'", EditText.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        SingleInputDialog target = this.target;
        // Calling unbind twice throws, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCancel = null;
        target.tvTitle = null;
        target.tvOk = null;
        target.editContent = null;


    }
}
