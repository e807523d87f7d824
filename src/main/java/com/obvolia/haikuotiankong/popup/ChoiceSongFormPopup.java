/*
 * Bottom popup that lists the user's playlists so one song can be added to a chosen list, marked
 * as a favourite, or added to a newly created list. onCreate pads the container for the system
 * bars and sets up the list, which starts loadSongForms; its result replaces songForms, the list
 * the adapter also reads. When a favourite or add call succeeds, it shows a toast, dismisses the
 * popup and posts an EventBus event so other subscribers can refresh. Creating a list chains into
 * addSongToForm with the new list's id.
 */
package com.obvolia.haikuotiankong.popup;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.dialog.SingleInputDialog;
import com.obvolia.haikuotiankong.entity.HttpDataRecords;
import com.obvolia.haikuotiankong.entity.HttpResult;
import com.obvolia.haikuotiankong.entity.Song;
import com.obvolia.haikuotiankong.entity.SongForm;
import com.obvolia.haikuotiankong.service.net.RetrofitHttp;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import app.event.SongFavoriteEvent;
import app.event.SelfSongFormsChangedEvent;
import app.net.api.BaseCallback;
import app.net.api.MusicApi;
import app.ui.loadmore.LoadMoreFooter;
import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ChoiceSongFormPopup extends BaseBottomPopup {

  @BindView(R.id.recyclerView)
  public RecyclerView recyclerView;
  @BindView(R.id.tv_close)
  public TextView tvClose;
  public MyListAdapter adapter;
  /**
   * The adapter holds this same instance, so loads change it in place and then notify. Assigning a
   * new list would leave the adapter showing the old one.
   */
  public final List<SongForm> songForms = new ArrayList<>();
  /**
   * The song being filed. Its id is sent in every server call, and its favorited flag is set when
   * the favourite call succeeds.
   */
  public Song song;

  public ChoiceSongFormPopup(@NonNull Context context, Song song) {
    super(context);
    this.song = song;
  }

  @Override
  public int getImplLayoutId() {
    return R.layout.dialog_choice_song_form;
  }

  @Override
  public int getMaxHeight() {
    return super.getMaxHeight();
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Top padding is the status-bar height plus the navigation-bar height when that bar is
    // visible. For example, 24 px and 48 px give 72 px, and 24 px if the navigation bar is hidden.
    int extraTop = BarUtils.isNavBarVisible(ActivityUtils.getActivityByContext(getContext())) ? BarUtils.getNavBarHeight() : 0;
    bottomPopupContainer.setPadding(0, BarUtils.getStatusBarHeight() + extraTop, 0, 0);
    // recyclerView is bound by super.onCreate, so the list can only be set up after that call.
    setupRecyclerView();
  }

  public final void loadSongForms() {
    // A single page of up to 1000 lists is fetched, and no further pages are requested here.
    RetrofitHttp.getService(MusicApi.class).getPlaylistPage(1, 1000)
          .enqueue(new BaseCallback<HttpDataRecords<SongForm>>() {
            @Override
            public void onSuccess(HttpDataRecords<SongForm> response) {
              // Clear and addAll keep the instance the adapter holds. This callback overrides only
              // onSuccess, so a failed load leaves the earlier rows in place.
              songForms.clear();
              songForms.addAll(response.records);
              adapter.notifyDataSetChanged();
            }
          });
  }

  public final void setupRecyclerView() {
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    adapter = new MyListAdapter(songForms);
    adapter.setLoadMoreView(new LoadMoreFooter());
    // Every row gets 16 dp above it, and the row at position songForms.size() - 1 also gets 16 dp
    // below it. With 3 lists, only position 2 gets the bottom gap.
    recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                 @NonNull RecyclerView parent,
                                 @NonNull RecyclerView.State state) {
        outRect.top = CommonUtils.dpToPx(getContext(), 16);
        if (((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition() ==
              songForms.size() - 1) {
          outRect.bottom = CommonUtils.dpToPx(getContext(), 16);
        }
      }
    });
    recyclerView.setAdapter(adapter);

    // The load starts after the adapter is attached, so onSuccess always has an adapter to notify.
    loadSongForms();
  }

  @OnClick(R.id.tv_close)
  public void doClose() {
    dismiss();
  }

  @OnClick(R.id.cons_my_like)
  public void doConsMyLike() {
    // Favouriting does not use the playlist list. On success it flags the passed-in song and sends
    // a SongFavoriteEvent carrying that song and true.
    RetrofitHttp.getService(MusicApi.class)
          .collectSong(song.id, 0.0, 0.0)
          .enqueue(new BaseCallback<Map>() {
            @Override
            public void onSuccess(Map response) {
              ToastUtils.showShort("已收藏");
              song.favorited = true;
              EventBus.getDefault().post(new SongFavoriteEvent(song, true));
              ChoiceSongFormPopup.this.dismiss();
            }
          });
  }

  @OnClick(R.id.cons_new_create_song_form)
  public void doConsNewCreateSongForm() {
    SingleInputDialog dialog = new SingleInputDialog(getContext(), new SingleInputDialog.InputListener() {
      @Override
      public void onConfirm(SingleInputDialog dialog, String text) {
        // Blank or whitespace-only names are ignored and the dialog stays open. The untrimmed text
        // is what gets sent.
        if (TextUtils.isEmpty(text.trim())) {
          return;
        }

        RetrofitHttp.getService(MusicApi.class)
              .createPlaylist(text)
              .enqueue(new BaseCallback<Map>() {
                @Override
                public void onSuccess(Map response) {
                  // The new list's id is read from the response map under the key id and cast to
                  // String, and the song is then added to that list.
                  dialog.cancel();
                  addSongToForm((String) response.get("id"), song.id);
                  // addSongToForm posts the same event again when it succeeds, so subscribers can
                  // receive it twice for one creation.
                  EventBus.getDefault().post(new SelfSongFormsChangedEvent());
                }

                @Override
                public void onFailure(HttpResult<Map> resp, String code, String message) {
                  super.onFailure(resp, code, message);
                  ToastUtils.showShort(message);
                }
              });

      }
    }, new SingleInputDialog.InputConfig("新建歌单", "请输入歌单名称", null, 14));

    dialog.show();
  }

  /**
   * Shared by row clicks and the create flow. On success it shows a toast, dismisses the popup and
   * announces the change. On failure the server message is shown and the popup stays open.
   */
  public void addSongToForm(String formId, String songId) {
    RetrofitHttp.getService(MusicApi.class)
          .addPlaylistSong(formId, songId)
          .enqueue(new BaseCallback<Map>() {
            @Override
            public void onSuccess(Map response) {
              ToastUtils.showShort("添加成功");
              ChoiceSongFormPopup.this.dismiss();
              EventBus.getDefault().post(new SelfSongFormsChangedEvent());
            }

            @Override
            public void onFailure(HttpResult<Map> resp, String code, String message) {
              super.onFailure(resp, code, message);
              ToastUtils.showShort(message);
            }
          });
  }

  /**
   * Binds each SongForm in songForms to a list_song_form row. A click on a row adds the song to
   * that row's list.
   */
  public class MyListAdapter extends BaseQuickAdapter<SongForm, BaseViewHolder> {
    public MyListAdapter(@Nullable List<SongForm> data) {
      super(R.layout.list_song_form, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, SongForm item) {
      helper.setVisible(R.id.on_play_delete_timer, false);
      // A new listener is set on every bind, so a recycled row adds the song to the list it
      // currently shows.
      helper.itemView.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          addSongToForm(item.id, song.id);
        }
      });
      helper.setText(R.id.tv_name, item.name);

      // The count is songNums followed by the unit character, for example 12 becomes 12首.
      helper.setText(R.id.tv_count, item.songNums + "首");
      // Glide shows the placeholder drawable until the image at imagePath loads into the row's
      // image view.
      Glide.with(helper.itemView)
            .load(item.imagePath)
            .placeholder(R.drawable.category_item_bg_radius_4)
            .into((ImageView) helper.getView(R.id.iv_song_form));
    }
  }
}
