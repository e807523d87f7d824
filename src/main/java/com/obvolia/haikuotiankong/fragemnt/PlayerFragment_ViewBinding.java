/*
 * Connects PlayerFragment to its inflated layout. Each annotated field is looked up by ID and cast
 * to its declared type, and each click method gets a listener on its view. Every listener is a
 * DebouncingOnClickListener that forwards the clicked view to the fragment method. The clicked
 * views are kept in fields so that unbind() can detach their listeners. unbind() also clears the
 * fragment's view fields, and it can run once: a second call finds target null and throws.
 */
package com.obvolia.haikuotiankong.fragemnt;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvolia.haikuotiankong.R;

public class PlayerFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound; it becomes null in unbind, which marks the bindings as gone.
     */
    public PlayerFragment target;

    /**
     * Views that carry click listeners, kept only so unbind() can remove those listeners.
     */
    public View flPlayView;
    public View favoriteView;
    public View playWayView;
    public View pauseView;
    public View playlistView;
    public View downloadClickView;
    public View addToSongFormView;
    public View shareView;
    public View commentClickView;
    public View showMoreView;
    public View commentView;
    public View downloadView;

    @UiThread
    public PlayerFragment_ViewBinding(final PlayerFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field when the ID is missing or
        // the view has another type, so a layout mismatch surfaces here rather than as a null
        // later.
        target.ivPoster = Utils.findRequiredViewAsType(source, R.id.iv_poster, "field 'ivPoster'", ImageView.class);
        View view;
        // fl_play is both the flPlay field and the playClick target, so the view is found once,
        // cast for the field and given the listener.
        view = Utils.findRequiredView(source, R.id.fl_play, "field 'flPlay' and method 'playClick'");
        target.flPlay = Utils.castView(view, R.id.fl_play, "field 'flPlay'", FrameLayout.class);
        flPlayView = view;
        // The debouncing listener ignores further clicks that arrive before it re-enables itself,
        // so a double tap calls playClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.playClick(p0);
            }
        });
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvSinger = Utils.findRequiredViewAsType(source, R.id.tv_singer, "field 'tvSinger'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ib_favorite, "field 'ibFavorite' and method 'favoriteClick'");
        target.ibFavorite = Utils.castView(view, R.id.ib_favorite, "field 'ibFavorite'", ImageButton.class);
        favoriteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.favoriteClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ib_play_way, "field 'ibPlayWay' and method 'playWayClick'");
        target.ibPlayWay = Utils.castView(view, R.id.ib_play_way, "field 'ibPlayWay'", ImageButton.class);
        playWayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.playWayClick(p0);
            }
        });
        target.ivPosterPlay = Utils.findRequiredViewAsType(source, R.id.iv_posterPlay, "field 'ivPosterPlay'", ImageView.class);
        target.tvList = Utils.findRequiredViewAsType(source, R.id.tv_list, "field 'tvList'", TextView.class);
        target.flMore = Utils.findRequiredViewAsType(source, R.id.fl_more, "field 'flMore'", FrameLayout.class);
        // fl_pause has a click method but no field, so the view is kept only in pauseView.
        view = Utils.findRequiredView(source, R.id.fl_pause, "method 'pauseClick'");
        pauseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.pauseClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_playlist, "method 'playlistClick'");
        playlistView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.playlistClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_download, "method 'downloadClick'");
        downloadClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.downloadClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_addToSongForm, "method 'addToSongForm'");
        addToSongFormView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addToSongForm(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_share, "method 'shareClick'");
        shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.shareClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_comment, "method 'commentClick'");
        commentClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.commentClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_showMore, "method 'showMore'");
        showMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showMore(p0);
            }
        });
        // tv_comment and tv_download call comment and download, which also close the more panel;
        // ll_comment and ll_download do not.
        view = Utils.findRequiredView(source, R.id.tv_comment, "method 'comment'");
        commentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.comment(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_download, "method 'download'");
        downloadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.download(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PlayerFragment target = this.target;
        // A repeated unbind ends here because the first call set target to null just below.
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
        this.target = null;

        // Nulls the fragment's view fields so it holds no views after the layout is released.
        target.ivPoster = null;
        target.flPlay = null;
        target.tvName = null;
        target.tvSinger = null;
        target.ibFavorite = null;
        target.ibPlayWay = null;
        target.ivPosterPlay = null;
        target.tvList = null;
        target.flMore = null;

        // Removing each listener drops the reference it holds to the fragment.
        flPlayView.setOnClickListener(null);
        flPlayView = null;
        favoriteView.setOnClickListener(null);
        favoriteView = null;
        playWayView.setOnClickListener(null);
        playWayView = null;
        pauseView.setOnClickListener(null);
        pauseView = null;
        playlistView.setOnClickListener(null);
        playlistView = null;
        downloadClickView.setOnClickListener(null);
        downloadClickView = null;
        addToSongFormView.setOnClickListener(null);
        addToSongFormView = null;
        shareView.setOnClickListener(null);
        shareView = null;
        commentClickView.setOnClickListener(null);
        commentClickView = null;
        showMoreView.setOnClickListener(null);
        showMoreView = null;
        commentView.setOnClickListener(null);
        commentView = null;
        downloadView.setOnClickListener(null);
        downloadView = null;
    }
}
