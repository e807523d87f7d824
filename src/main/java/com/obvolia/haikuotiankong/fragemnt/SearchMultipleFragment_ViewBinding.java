/*
 * Binds SearchMultipleFragment to its layout. The two result lists go into the fragment's fields,
 * and the two header texts get debounced click listeners that call songFormClick and songClick.
 * unbind clears both fields and both listeners, and it throws if called a second time.
 */
package com.obvolia.haikuotiankong.fragemnt;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvolia.haikuotiankong.R;

public class SearchMultipleFragment_ViewBinding implements Unbinder {
    public SearchMultipleFragment target;

    public View songFormButton;
    public View songButton;

    @UiThread
    public SearchMultipleFragment_ViewBinding(SearchMultipleFragment target, View source) {
        this.target = target;

        // A missing id or a view of another class makes these lookups throw during binding instead
        // of leaving a null field.
        target.rvSong = Utils.findRequiredViewAsType(source, R.id.rv_song, "field 'rvSong'",
                RecyclerView.class);
        target.rvSongForm = Utils.findRequiredViewAsType(source, R.id.rv_song_form, "field 'rvSongForm'",
                RecyclerView.class);

        // Kept in a field only so unbind can detach the listener, which captures the constructor's
        // target parameter rather than the field.
        songFormButton = Utils.findRequiredView(source, R.id.tv_song_form, "method 'songFormClick'");
        songFormButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.songFormClick();
            }
        });

        // Debouncing collapses a quick double tap, so the parent's pager is switched once.
        songButton = Utils.findRequiredView(source, R.id.tv_song, "method 'songClick'");
        songButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.songClick();
            }
        });
    }

    @Override @CallSuper public void unbind() {
        SearchMultipleFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before anything else makes a repeated unbind throw at the check above.
        this.target = null;

        target.rvSong = null;
        target.rvSongForm = null;

        // Listeners are removed before the fields are nulled, since these fields are the only way
        // back to the views.
        songFormButton.setOnClickListener(null);
        songFormButton = null;
        songButton.setOnClickListener(null);
        songButton = null;
    }
}
