/*
 * Connects CommentPopup's fields to the inflated layout by id, failing with a named message when a
 * required view is missing. It hooks the comment field's touch and the send button's click to the
 * popup's handlers. The two views that carry listeners are kept here so unbind can detach them
 * after nulling the popup's fields, and unbind throws if run twice.
 */
package com.obvolia.haikuotiankong.popup;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvolia.haikuotiankong.R;

public class CommentPopup_ViewBinding extends BaseBottomPopup_ViewBinding {
    public CommentPopup target;

    /**
     * The comment field and the send button, kept only so their listeners can be detached.
     */
    public View commentView;
    public View sendView;

    /**
     * The touch listener never calls performClick, which lint flags, so that warning is
     * suppressed.
     */
    @SuppressLint({"ClickableViewAccessibility"})
    @UiThread
    public CommentPopup_ViewBinding(CommentPopup target, View source) {
        super(target, source);

        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);

        View view = Utils.findRequiredView(source, R.id.et_comment, "field 'etComment' and method 'commentTouch'");

        target.etComment = Utils.castView(view, R.id.et_comment, "field 'etComment'", EditText.class);
        this.commentView = view;
        // The touch result is passed back unchanged, so when commentTouch returns true the
        // EditText never sees the event. Unlike the click, touches are not debounced.
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.commentTouch(p0, p1);
            }
        });
        target.llHeader = Utils.findRequiredViewAsType(source, R.id.llHeader, "field 'llHeader'", ViewGroup.class);
        target.ivPoster = Utils.findRequiredViewAsType(source, R.id.ivPoster, "field 'ivPoster'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.tvIntro = Utils.findRequiredViewAsType(source, R.id.tvIntro, "field 'tvIntro'", TextView.class);
        target.tvComment = Utils.findRequiredViewAsType(source, R.id.tvComment, "field 'tvComment'", TextView.class);
        View view2 = Utils.findRequiredView(source, R.id.tvSend, "field 'tvSend' and method 'sendClick'");
        target.tvSend = Utils.castView(view2, R.id.tvSend, "field 'tvSend'", TextView.class);
        this.sendView = view2;
        // Debounced so a double tap within one frame cannot post the same comment twice.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.sendClick(p0);
            }
        });
    }

    /**
     * Throws on a second call. Otherwise it nulls the target first and runs super.unbind last.
     */
    public void unbind() {
        CommentPopup target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.recyclerView = null;
            target.etComment = null;
            target.llHeader = null;
            target.ivPoster = null;
            target.tvName = null;
            target.tvIntro = null;
            target.tvComment = null;
            target.tvSend = null;
            this.commentView.setOnTouchListener(null);
            this.commentView = null;
            this.sendView.setOnClickListener(null);
            this.sendView = null;
            super.unbind();
        }
    }
}
