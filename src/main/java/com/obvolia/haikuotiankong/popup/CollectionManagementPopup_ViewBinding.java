/*
 * Connects CollectionManagementPopup's fields and click handlers to the inflated layout. Each view
 * is looked up by id from the source view, and a missing view fails with a message naming the
 * field. The three clickable views get debounced listeners that call the popup's close, download
 * and delete handlers, and they are also kept in fields here. unbind reverses this: it nulls the
 * popup's view fields, detaches those listeners, then lets the base binding clear its own part,
 * and it may run only once.
 */
package com.obvolia.haikuotiankong.popup;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvolia.haikuotiankong.R;

public class CollectionManagementPopup_ViewBinding extends BaseBottomPopup_ViewBinding {
    /**
     * Cleared by unbind; a null here is how a second unbind is detected.
     */
    public CollectionManagementPopup target;

    /**
     * Views that carry click listeners, kept only so unbind can remove those listeners.
     */
    public View closeView;
    public View downloadView;
    public View deleteView;

    @UiThread
    public CollectionManagementPopup_ViewBinding(CollectionManagementPopup target, View source) {
        super(target, source);

        this.target = target;

        target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
        target.cboxAll = Utils.findRequiredViewAsType(source, R.id.cbox_all, "field 'cboxAll'", CheckBox.class);
        // Found once as a plain View so the same instance can be cast into the field and also
        // given the listener. The error text names both the field and the method in case the view
        // is missing.
        View view = Utils.findRequiredView(source, R.id.tv_close, "field 'tvClose' and method 'onCloseClick'");
        target.tvClose = Utils.castView(view, R.id.tv_close, "field 'tvClose'", TextView.class);
        this.closeView = view;
        // Debouncing drops a second click that arrives before the main thread has moved on from
        // the first, so one tap cannot fire close twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onCloseClick();
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvDownload = Utils.findRequiredViewAsType(source, R.id.tv_download, "field 'tvDownload'", TextView.class);
        target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
        target.ivDownload = Utils.findRequiredViewAsType(source, R.id.iv_download, "field 'ivDownload'", ImageButton.class);
        target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageButton.class);
        View view2 = Utils.findRequiredView(source, R.id.ll_download, "field 'llDownload' and method 'onDownloadClick'");
        target.llDownload = Utils.castView(view2, R.id.ll_download, "field 'llDownload'", LinearLayout.class);
        this.downloadView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onDownloadClick();
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.ll_delete, "field 'llDelete' and method 'onDeleteClick'");
        target.llDelete = Utils.castView(view3, R.id.ll_delete, "field 'llDelete'", LinearLayout.class);
        this.deleteView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onDeleteClick();
            }
        });
    }

    /**
     * Throws if already cleared. Otherwise it nulls the target first, then the fields and
     * listeners, and calls super.unbind last so the base fields are cleared after this class's
     * fields.
     */
    public void unbind() {
        CollectionManagementPopup target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.listView = null;
            target.cboxAll = null;
            target.tvClose = null;
            target.tvTitle = null;
            target.tvDownload = null;
            target.tvDelete = null;
            target.ivDownload = null;
            target.ivDelete = null;
            target.llDownload = null;
            target.llDelete = null;
            this.closeView.setOnClickListener(null);
            this.closeView = null;
            this.downloadView.setOnClickListener(null);
            this.downloadView = null;
            this.deleteView.setOnClickListener(null);
            this.deleteView = null;
            super.unbind();
        }
    }
}
