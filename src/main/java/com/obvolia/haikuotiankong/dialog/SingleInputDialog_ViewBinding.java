package com.obvolia.haikuotiankong.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SingleInputDialog_ViewBinding implements Unbinder {
    public SingleInputDialog target;

    @UiThread
    public SingleInputDialog_ViewBinding(SingleInputDialog target, View source) {
        this.target = target;

        target.tvCancel = Utils.findRequiredViewAsType(source, 2131231237, "field 'tvCancel'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, 2131231324, "field 'tvTitle'", TextView.class);
        target.tvOk = Utils.findRequiredViewAsType(source, 2131231292, "field 'tvOk'", TextView.class);
        target.editContent = Utils.findRequiredViewAsType(source, 2131230870, "field 'editContent'", EditText.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        SingleInputDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCancel = null;
        target.tvTitle = null;
        target.tvOk = null;
        target.editContent = null;


    }
}
