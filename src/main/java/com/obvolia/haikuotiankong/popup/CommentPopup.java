/*
 * Shows a bottom popup of comments for either a song or a song form, with an optional header
 * describing that subject and a field for posting a new comment. Whichever constructor ran decides
 * the subject: a non-null song makes the subject type 2, otherwise it is 1 with the song form, and
 * the type and id go into every request. onCreate builds the adapter, fetches page 1 and the
 * counts, and wires paging, so it must run before any request callback uses the adapter. pageIndex
 * tracks the last page loaded and is shared by the load-more listener, loadComments and the
 * reload after posting.
 */
package com.obvolia.haikuotiankong.popup;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.bumptech.glide.Glide;
import com.obvolia.haikuotiankong.App;
import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.adapter.CommentQuickAdapter;
import com.obvolia.haikuotiankong.entity.Comment;
import com.obvolia.haikuotiankong.entity.HttpDataRecords;
import com.obvolia.haikuotiankong.entity.HttpResult;
import com.obvolia.haikuotiankong.entity.Song;
import com.obvolia.haikuotiankong.entity.SongForm;
import com.obvolia.haikuotiankong.service.net.RetrofitHttp;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ToastUtils;

import app.event.LoginRequiredEvent;
import app.net.api.BaseCallback;
import app.net.api.CommentApi;
import app.net.api.CommentRequests;
import app.ui.loadmore.LoadMoreFooter;
import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 评论popup
 */
public class CommentPopup extends BaseBottomPopup {
    @BindView(R.id.ivPoster)
    public ImageView ivPoster;
    @BindView(R.id.tvName)
    public TextView tvName;
    @BindView(R.id.tvIntro)
    public TextView tvIntro;
    @BindView(R.id.tvComment)
    public TextView tvComment;
    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;
    @BindView(R.id.et_comment)
    public EditText etComment;
    @BindView(R.id.tvSend)
    public TextView tvSend;
    @BindView(R.id.llHeader)
    public ViewGroup llHeader;
    /**
     * Exactly one of songForm and song is expected to be non-null; the name, image and intro
     * getters read songForm whenever song is null.
     */
    public SongForm songForm;
    public Song song;
    public CommentQuickAdapter adapter;
    /**
     * Last loaded page, counted from 1; loadComments overwrites it when a page comes, so a reload
     * from page 1 restarts paging and a failed page is asked for again.
     */
    public int pageIndex;

    /**
     * When false, the header is hidden and the popup gets a top margin based on App.scale
     * instead.
     */
    public boolean showHeader;

    public CommentPopup(@NonNull Context context, Song song,boolean showHeader) {
        super(context);
        this.song = song;
        this.showHeader = showHeader;
    }

    public CommentPopup(@NonNull Context context, SongForm songForm,boolean showHeader) {
        super(context);
        this.songForm = songForm;
        this.showHeader = showHeader;
    }

    /**
     * Static accessor the inner callbacks use to reach the adapter field.
     */
    public static CommentQuickAdapter getAdapter(CommentPopup popup) {
        return popup.adapter;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_comment;
    }


    /**
     * Returns the subject id as a string for requests, preferring the song, and an empty string
     * when neither subject is set.
     */
    private String getSubjectId() {
        if (song != null) {
            return "" + song.id;
        } else if (songForm != null) {
            return "" + songForm.id;
        }
        return "";
    }

    /**
     * Returns 2 for a song and 1 otherwise, including a popup with no subject at all.
     */
    private int getSubjectType() {
        if (song != null) {
            return 2;
        } else {
            return 1;
        }
    }

    private String getSubjectName() {
        if (song != null) {
            return song.songName;
        } else {
            return songForm.name;
        }
    }
    private String getSubjectImage() {
        if (song != null) {
            return song.imagePath;
        } else {
            return songForm.imagePath;
        }
    }
    private String getSubjectIntro() {
        if (song != null) {
            return song.getSinger();
        } else {
            return songForm.intro;
        }
    }

    /**
     * For a guest, this returns true so the EditText never receives the touch and no keyboard
     * opens. It posts a LoginRequiredEvent only on ACTION_DOWN, so one gesture yields one event. A
     * logged-in user gets false and normal editing.
     */
    @OnTouch(R.id.et_comment)
    public boolean commentTouch(View v, MotionEvent event) {
        if (App.user == null) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                eventBus.post(new LoginRequiredEvent(getContext()));
            }
            return true;
        }

        return false;
    }

    @Override
    public int getMaxHeight() {
        return super.getMaxHeight();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        int navBarHeight = 0;

        if (BarUtils.isNavBarVisible(ActivityUtils.getActivityByContext(getContext()))) {
            navBarHeight = BarUtils.getNavBarHeight();
        }

        bottomPopupContainer.setPadding(0, BarUtils.getStatusBarHeight() + navBarHeight, 0, 0);

        if (!showHeader) {
            ViewGroup.MarginLayoutParams layoutParams =(ViewGroup.MarginLayoutParams) getPopupImplView().getLayoutParams();
            // The top margin is 120 times App.scale; at a density of 3 it becomes 360 px.
            layoutParams.setMargins(0,App.scale * 120,0,0);
            llHeader.setVisibility(View.GONE);
        } else {
            // Song posters are forced to a square 50 times App.scale on each side; song form
            // posters keep their layout size.
            if (getSubjectType() == 2) {
                ivPoster.getLayoutParams().width = App.scale * 50;
                ivPoster.getLayoutParams().height = App.scale * 50;
            }
            Glide.with(ivPoster).load(getSubjectImage()).placeholder(R.mipmap.desktop).into(ivPoster);

            tvName.setText(getSubjectName());
            tvIntro.setText(getSubjectIntro());
        }

        adapter = new CommentQuickAdapter();

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        adapter.setLoadMoreView(new LoadMoreFooter());
        // After page 1 the next scroll asks for page 2; loadComments stores that value once the
        // page comes.
        adapter.setOnLoadMoreListener(() -> {
            loadComments(pageIndex + 1);
        }, recyclerView);

        ImageView emptyView = new ImageView(getContext());
        emptyView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        emptyView.setImageResource(R.drawable.empty);
        adapter.setEmptyView(emptyView);

        // Page 1 replaces the list. loadCommentData separately fetches the liked ids and the total
        // count.
        loadComments(1);
        loadCommentData();

        // Captured before the watcher exists, so an emptied field can restore the button's
        // original look.
        Drawable defaultBackground = tvSend.getBackground();
        ColorStateList defaultTextColors = tvSend.getTextColors();

        etComment.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checks the field's full text, so even spaces switch the button to the gradient,
                // although sendClick ignores whitespace-only input.
                if (etComment.getText().length() > 0) {
                    tvSend.setBackgroundResource(R.drawable.shape_gradual_purple);
                    tvSend.setTextColor(Color.WHITE);
                } else {
                    tvSend.setBackground(defaultBackground);
                    tvSend.setTextColor(defaultTextColors);
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        try {
            // Hiding the keyboard needs an Activity. Any exception, including one from a context
            // that is not an Activity, is ignored so the dismissal still completes.
            CommonUtils.hideSoftInput((Activity) getContext());
        } catch (Exception e) {
            ;
        }
    }

    public final void loadCommentData() {
        // Liked ids belong to a user, so that request runs only when someone is logged in; the
        // count request always runs.
        if (App.user != null) {
            RetrofitHttp.getService(CommentApi.class).getLikedCommentIds(getSubjectType(), getSubjectId()).enqueue(new BaseCallback<List<Map>>() {
                @Override
                public void onSuccess(List<Map> ret) {
                    List<String> ids = new ArrayList<>();
                    for (Map map : ret) {
                        // Each map's "value" entry is cast to String, and the adapter receives the
                        // ids in response order.
                        ids.add((String) map.get("value"));
                    }
                    getAdapter(CommentPopup.this).setLikedIds(ids);
                }
            });
        }

        RetrofitHttp.getService(CommentApi.class).getCommentCount(getSubjectId()).enqueue(new BaseCallback<Integer>() {
            @Override
            public void onSuccess(Integer ret) {
                // A null count is shown as 0.
                if (ret == null) {
                    ret = 0;
                }
                tvComment.setText("精彩评论（" + ret + "）");
            }
        });
    }

    @OnClick(R.id.tvSend)
    public void sendClick(View v) {
        if (song == null && songForm == null) {
            dismiss();
            return;
        }
        String comment = etComment.getText().toString().trim();
        // Input that is empty after trimming sends nothing; "  hi " is posted as "hi".
        if (TextUtils.isEmpty(comment)) {
            return;
        }
        RetrofitHttp.getService(CommentApi.class).postComment(
                song != null ? 2 : 1,
                song != null ? song.id : songForm.id,comment
        ).enqueue(new BaseCallback<Map>() {
            @Override
            public void onSuccess(Map data) {
                ToastUtils.showShort("评论成功,审核通过后才能显示");
                etComment.setText("");
                // Reloading from page 1 replaces the list and resets pageIndex.
                loadPage(CommentPopup.this, 1);
            }
        });
    }

    // 加载第几页
    public static void loadPage(CommentPopup popup, int p) {
        popup.loadComments(p);
    }

    /**
     * Fetches 10 comments for the given page, counted from 1, and merges them into the adapter.
     */
    public final void loadComments(int page) {
        CommentRequests.fetchComments(getSubjectType(),getSubjectId(), page,10).enqueue(new BaseCallback<HttpDataRecords<Comment>>() {
            @Override
            public void onSuccess(HttpDataRecords<Comment> data) {
                pageIndex = page;
                // Page 1 always replaces the data, even with an empty list, which lets the empty
                // view show. Later pages are appended, and an empty later page ends paging.
                // Because page is never 1 in that branch, the end call always passes false.
                if (page == 1) {
                    getAdapter(CommentPopup.this).setNewData(data.records);
                } else {
                    if (data.records.size() > 0) {
                        getAdapter(CommentPopup.this).addData(data.records);
                    } else {
                        getAdapter(CommentPopup.this).loadMoreEnd(page == 1);
                    }
                }
            }

            @Override
            public void onComplete() {
                // Clears the adapter's in-progress loading state once the request finishes.
                getAdapter(CommentPopup.this).loadMoreComplete();
            }

            @Override
            public void onFailure(Call<HttpResult<HttpDataRecords<Comment>>> call, Throwable t) {
                super.onFailure(call, t);
                // Runs the base failure handling first, then marks the load-more footer as failed.
                getAdapter(CommentPopup.this).loadMoreFail();
            }
        });
    }
}
