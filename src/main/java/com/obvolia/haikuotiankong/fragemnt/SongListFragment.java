/*
 * Shows a list of songs under a header in one of three modes, chosen by the LIST_TYPE argument: 0
 * for a collection passed as "songForm", 1 for the daily recommendation and 2 for the daily
 * update, which uses a calendar-style header. onActivityCreated inflates the header, sets up the
 * list and calls loadData. loadData adds the toolbar fade and sends the requests for the chosen
 * mode. Each success sets songForm, calls fillHeader, replaces the adapter's songs, refreshes the
 * play-all count and posts the list name as a TextEvent. fillHeader attaches the header and wires
 * cover images, favourite, comment and share controls, play-all and the batch popups, and a
 * PlayStateEvent redraws the rows.
 */
package com.obvolia.haikuotiankong.fragemnt;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obvolia.haikuotiankong.App;
import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.activity.PlayerBarActivity;
import com.obvolia.haikuotiankong.adapter.SongQuickAdapter;
import com.obvolia.haikuotiankong.entity.HttpDataRecords;
import com.obvolia.haikuotiankong.entity.Song;
import com.obvolia.haikuotiankong.entity.SongForm;
import com.obvolia.haikuotiankong.popup.CollectionManagementPopup;
import com.obvolia.haikuotiankong.popup.CommentPopup;
import com.obvolia.haikuotiankong.service.net.RetrofitHttp;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import com.blankj.utilcode.util.BarUtils;

import jp.wasabeef.glide.transformations.BlurTransformation;

import app.event.LoginRequiredEvent;
import app.event.PlayStateEvent;
import app.event.TextEvent;
import app.fragment.callback.CancelCollectCallback;
import app.fragment.callback.CollectCallback;
import app.fragment.callback.SongListPopupRefresher;
import app.net.api.BaseCallback;
import app.net.api.CommentApi;
import app.net.api.MusicApi;
import app.player.SongPlayer;
import app.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SongListFragment extends BaseFragment {
  public SongQuickAdapter adapter;
  @BindView(R.id.recycler_view)
  public RecyclerView recyclerView;
  @BindView(R.id.tv_title)
  public TextView tvTitle;
  @BindView(R.id.iv_toolbar)
  public ImageView ivToolbar;
  @BindView(R.id.toolbar)
  public FrameLayout toolbar;
  /**
   * Found in the header. Both the song request and fillHeader set its count, because in mode 0 the
   * two requests can finish in either order.
   */
  public TextView playAllText;
  /**
   * Inflated once in onActivityCreated but only added to the list when fillHeader calls
   * setHeaderView.
   */
  public View headerView;
  /**
   * In mode 0 it starts as the argument and is replaced by the fetched detail; in modes 1 and 2 it
   * comes from the response's playlist.
   */
  public SongForm songForm;

  /**
   * 0, 1 or 2 as described for loadData; read from the arguments, with 0 as the default.
   */
  public int listType = 0;

  public static SongListFragment newInstance(Bundle args) {
    SongListFragment fragment = new SongListFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @OnClick(R.id.back_view)
  public void backClick() {
    getActivity().onBackPressed();
  }

  /**
   * No LIST_TYPE is put in the bundle, so the screen opens in mode 0, which reads this "songForm"
   * entry.
   */
  public static void startWithSongForm(Context context, SongForm songForm) {
    Bundle bundle = new Bundle();
    bundle.putSerializable("songForm", songForm);
    PlayerBarActivity.startWithoutHistory(context, SongListFragment.class, bundle);
  }

  /**
   * The bundle carries only the type and no "songForm", so it suits the modes whose data loadData
   * fetches without one (1 and 2).
   */
  public static void startWithListType(Context context, int listType) {
    Bundle bundle = new Bundle();
    bundle.putInt("LIST_TYPE", listType);
    PlayerBarActivity.startWithoutHistory(context, SongListFragment.class, bundle);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    this.listType = getArguments().getInt("LIST_TYPE", 0);
    if (listType == 2) {
      // Inflated against the list's parent for layout params but not attached; the adapter adds it
      // later.
      headerView = getLayoutInflater().inflate(R.layout.header_for_song_list_calendar, (ViewGroup) recyclerView.getParent(), false);
    } else {
      headerView = getLayoutInflater().inflate(R.layout.header_for_song_list, (ViewGroup) recyclerView.getParent(), false);
      // Only the non-calendar header is pushed down below the status bar.
      BarUtils.addMarginTopEqualStatusBarHeight(headerView.findViewById(R.id.rl_header_top));
    }
    // make room for the status bar
    toolbar.getLayoutParams().height += BarUtils.getStatusBarHeight();
    // Both header layouts are expected to contain play_all_text, since it is looked up whichever
    // one was inflated.
    playAllText = headerView.findViewById(R.id.play_all_text);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    recyclerView.setHasFixedSize(true);
    adapter = new SongQuickAdapter();
    adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
    recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Once the header is attached it takes position 0, so position 1 is the first song and the
        // last song sits at data.size(): with 20 songs they occupy 1 to 20.
        int position = layoutParams.getViewAdapterPosition();
        if (position == 1) {
          outRect.top = CommonUtils.dpToPx(view.getContext(), 10.0F);
        }
        if (position == adapter.getData().size()) {
          outRect.bottom = CommonUtils.dpToPx(view.getContext(), 10.0F);
        }
      }
    });
    recyclerView.setAdapter(adapter);
    loadData();
  }

  @Override
  public int getContentLayoutId() {
    return R.layout.fragment_song_list;
  }

  public void loadData() {
    // The title and toolbar image start hidden and fade in as the list scrolls.
    tvTitle.setAlpha(0f);
    ivToolbar.setAlpha(0f);
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      // Running total of vertical scroll, built from the deltas because onScrolled reports only
      // the change.
      public int scrolledY;

      @Override
      public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        scrolledY += dy;
        // Opacity grows with scroll over three title heights: with a 50px title, 75px of scroll
        // gives 0.5 and 150px gives full opacity.
        tvTitle.setAlpha(scrolledY * 1f / (tvTitle.getHeight() * 3));
        ivToolbar.setAlpha(scrolledY * 1f / (tvTitle.getHeight() * 3));
      }
    });
    if (listType == 0) {
      // Mode 0 needs the songForm argument; its id drives both requests below, which run
      // independently.
      songForm = (SongForm) getArguments().getSerializable("songForm");
      RetrofitHttp.getService(MusicApi.class).getCollectionDetail(songForm.id).enqueue(new BaseCallback<SongForm>() {
        @Override
        public void onSuccess(SongForm data) {
          songForm = data;
          fillHeader(false);
          eventBus.post(new TextEvent(songForm.name));
        }
      });
      // Asks for page 1 with a size of 1000, so the whole collection arrives in one response.
      RetrofitHttp.getService(MusicApi.class).getCollectionSongs(songForm.id, 1, 1000)
          .enqueue(new BaseCallback<HttpDataRecords<Song>>() {
            @Override
            public void onSuccess(HttpDataRecords<Song> data) {
              adapter.replaceData(data.records);
              playAllText.setText("全部播放（" + adapter.getData().size() + "）");
            }
          });
    } else if (listType == 1) {
      RetrofitHttp.getService(MusicApi.class).getRecommendDaily(App.appId)
          .enqueue(new BaseCallback<HttpDataRecords>() {
            @Override
            public void onSuccess(HttpDataRecords data) {
              // Modes 1 and 2 receive the playlist and its songs in one response, so the header
              // and list fill together.
              songForm = data.playlist;
              fillHeader(true);
              adapter.replaceData(data.songs);
              playAllText.setText("全部播放（" + adapter.getData().size() + "）");
              eventBus.post(new TextEvent(songForm.name));
            }
          });
    } else if (listType == 2) {
      RetrofitHttp.getService(MusicApi.class).getUpdateDaily(App.appId)
          .enqueue(new BaseCallback<HttpDataRecords>() {
            @Override
            public void onSuccess(HttpDataRecords data) {
              songForm = data.playlist;
              fillHeader(false);
              adapter.replaceData(data.songs);
              playAllText.setText("全部播放（" + adapter.getData().size() + "）");
              eventBus.post(new TextEvent(songForm.name));
            }
          });
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  /**
   * Redraws every row so the rows reflect the new playback state.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(PlayStateEvent event) {
    adapter.notifyDataSetChanged();
  }

  /**
   * Fills the header from songForm, which must already be set, and attaches it to the adapter.
   */
  public void fillHeader(boolean includeDailyView) {
    tvTitle.setText(songForm.name);
    ImageView playlistCover = headerView.findViewById(R.id.playlist_cover);
    TextView playlistName = headerView.findViewById(R.id.playlist_name);
    TextView description = headerView.findViewById(R.id.description);
    // Attaching the header moves every song down one position, which the item spacing in
    // onActivityCreated relies on.
    adapter.setHeaderView(headerView);
    // The calendar header of mode 2 has no avatar, favourite, comment or share views, so they are
    // wired only for the other modes.
    if (listType != 2) {
      ImageView avatarView = headerView.findViewById(R.id.iv_avatar);
      TextView tvFavoritedAmount = headerView.findViewById(R.id.tvFavoritedAmount);
      TextView tvCommentAmount = headerView.findViewById(R.id.tv_comment_amount);
      TextView tvShare = headerView.findViewById(R.id.tv_share);
      RequestBuilder<Drawable> builder = Glide.with(this).load(songForm.imagePath);
      builder.transition(DrawableTransitionOptions.withCrossFade());
      builder.into(avatarView);
      tvShare.setOnClickListener(v -> {
        songForm.share(getContext(), avatarView.getDrawable());
      });
      // Favourite state is asked for only when a user is logged in; otherwise the count stays
      // unselected.
      if (App.user != null) {
        songForm.obtainFavorited(favorited -> tvFavoritedAmount.setSelected(favorited));
      }
      tvFavoritedAmount.setText(songForm.collectedAmount + "");
      tvFavoritedAmount.setOnClickListener(v -> {
        if (App.user == null) {
          eventBus.post(new LoginRequiredEvent(getContext()));
        } else {
          // The selected state of the count decides the action: selected cancels the favourite,
          // unselected adds it. Each callback receives this fragment.
          if (tvFavoritedAmount.isSelected()) {
            RetrofitHttp.getService(MusicApi.class).cancelCollectCollection(songForm.id).enqueue(new CancelCollectCallback(this));
          } else {
            RetrofitHttp.getService(MusicApi.class).collectCollection(songForm.id, 0.0, 0.0).enqueue(new CollectCallback(this));
          }
        }
      });
      RetrofitHttp.getService(CommentApi.class).getCommentCount(songForm.id).enqueue(new BaseCallback<Integer>() {
        @Override
        public void onSuccess(Integer data) {
          // A missing count is shown as 0.
          if (data == null) {
            data = 0;
          }
          tvCommentAmount.setText(data + "");
        }
      });
      tvCommentAmount.setOnClickListener(v -> {
        XPopup.Builder popupBuilder = new XPopup.Builder(getContext());
        popupBuilder.moveUpToKeyboard(false);
        BasePopupView popupView = new CommentPopup(getContext(), songForm, true);
        popupBuilder.asCustom(popupView);
        popupView.show();
      });
      // Blurs the cover with radius 50 and sampling 8 for both the header background and the
      // toolbar.
      RequestBuilder<Drawable> requestBuilder = Glide.with(this).load(songForm.imagePath).transform(new BlurTransformation(50, 8));
      requestBuilder.addListener(new RequestListener<Drawable>() {
        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
          return false;
        }

        @Override
        public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
          // The blurred drawable is made semi-transparent (160 of 255) and also set on the
          // toolbar; returning false lets Glide still put it into playlistCover.
          drawable.setAlpha(160);
          ivToolbar.setImageDrawable(drawable);
          return false;
        }
      });
      requestBuilder.into(playlistCover);
    } else {
      // Mode 2 shows the app logo and today's day and month, formatted with the device's default
      // locale.
      Glide.with(this).load(R.drawable.logo).into(playlistCover);
      TextView currentDateText = headerView.findViewById(R.id.tv_current_date);
      SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM");
      currentDateText.setText(dateFormat.format(new Date()));
    }
    playlistName.setText(songForm.name);
    description.setText(songForm.intro);
    // In mode 0 this can still show 0 if the songs have not arrived yet; their success callback
    // rewrites it.
    playAllText.setText("全部播放（" + adapter.getData().size() + "）");
    TextView tv_favorited_amount = headerView.findViewById(R.id.tv_favorited_amount);
    tv_favorited_amount.setText("收藏量 " + songForm.collectedAmount);
    // Starts playback at the first song with the whole list as the queue; an empty list does
    // nothing.
    playAllText.setOnClickListener(v -> {
      if (adapter.getData().isEmpty()) {
        return;
      }
      SongPlayer.getInstance().playSongInList(adapter.getData().get(0), adapter.getData());
    });
    // Opens the batch popup over the current songs, with SongListPopupRefresher as its callback;
    // the batch_operate button below opens the same popup without one.
    headerView.findViewById(R.id.play_all_layout).setOnClickListener(v -> {
      final CollectionManagementPopup popup = new CollectionManagementPopup(v.getContext(), adapter.getData(), "批量操作", false);
      XPopup.Builder popupBuilder = new XPopup.Builder(v.getContext());
      popupBuilder.setPopupCallback(new SongListPopupRefresher(this, popup));
      popupBuilder.asCustom(popup);
      popup.show();
    });
    headerView.findViewById(R.id.batch_operate).setOnClickListener(v -> {
      final CollectionManagementPopup popup = new CollectionManagementPopup(v.getContext(), adapter.getData(), "批量操作", false);
      XPopup.Builder popupBuilder = new XPopup.Builder(v.getContext());
      popupBuilder.asCustom(popup);
      popup.show();
    });
  }

  /**
   * Static accessors for songForm and the adapter for code that holds a fragment reference;
   * setSongForm returns the value it stored.
   */
  public static SongForm setSongForm(SongListFragment fragment, SongForm songForm) {
    fragment.songForm = songForm;
    return songForm;
  }

  public static SongQuickAdapter getAdapter(SongListFragment fragment) {
    return fragment.adapter;
  }

  public static SongForm getSongForm(SongListFragment fragment) {
    return fragment.songForm;
  }
}
