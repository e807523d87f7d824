/*
 * Drives a multi-type discover feed: the constructor maps each DiscoverListEntity view type to a
 * layout, and convert switches on that type to fill it. Three grid types fill a fixed four-slot
 * GridLayout from collectionList. Three list types clear the row's LinearLayout on every bind and
 * rebuild it, inflating a header and then one child per entry. Taps lead to various fragments,
 * carrying either the entity or a SongForm built from it. Tapping a song row reads songCache by
 * collection id. On a miss it plays the preview songs and queues a request whose callback receives
 * this adapter.
 */
package com.obvolia.haikuotiankong.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.entity.DiscoverListEntity;
import com.obvolia.haikuotiankong.entity.Song;
import com.obvolia.haikuotiankong.entity.SongForm;
import com.obvolia.haikuotiankong.fragemnt.HaveHeaderSongBillFragment;
import com.obvolia.haikuotiankong.fragemnt.HotRecommendFragment;
import com.obvolia.haikuotiankong.fragemnt.SongClassifyFragment;
import com.obvolia.haikuotiankong.fragemnt.SongListFragment;
import com.obvolia.haikuotiankong.fragemnt.SongListVideoFragment;
import com.obvolia.haikuotiankong.fragemnt.TimeLineSongListFragment;
import com.obvolia.haikuotiankong.fragemnt.VideoListFragment;
import com.obvolia.haikuotiankong.popup.IntroShowPopup;
import com.obvolia.haikuotiankong.popup.SongActionPopup;
import com.obvolia.haikuotiankong.service.net.RetrofitHttp;
import com.obvolia.haikuotiankong.widget.GridLayout;
import com.obvolia.haikuotiankong.widget.MyVideoPlayer;
import com.obvolia.haikuotiankong.widget.videoCom.MyVideoFrameLayout;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import app.adapter.SongCollectionCallback;
import app.net.api.MusicApi;
import app.player.SongPlayer;
import app.util.CommonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SongFormGridQuickAdapter2 extends BaseMultiItemQuickAdapter<DiscoverListEntity, BaseViewHolder> {
    /**
     * The song-list, circle-bill and video types share item_home_list_song. Those branches cast
     * its root to LinearLayout and refill it by hand, so that layout's root must stay a
     * LinearLayout.
     */
    public SongFormGridQuickAdapter2(List<DiscoverListEntity> data) {
        super(data);
        addItemType(DiscoverListEntity.VIEW_TYPE_SONG_BILL_OLD, R.layout.item_home_list_song4cols);
        addItemType(DiscoverListEntity.VIEW_TYPE_SONG_BILL_NEW, R.layout.item_home_list_video_cover_song_4);
        addItemType(DiscoverListEntity.VIEW_TYPE_SONG_BILL_CD, R.layout.item_home_list_video_song_recommend);
        addItemType(DiscoverListEntity.VIEW_TYPE_SONG_LIST, R.layout.item_home_list_song);
        addItemType(DiscoverListEntity.VIEW_TYPE_SONG_CIRCLE_BILL, R.layout.item_home_list_song);
        addItemType(DiscoverListEntity.VIEW_TYPE_VIDEO, R.layout.item_home_list_song);


    }


    //按合辑 id 缓存的歌单歌曲
    public Map<String, List<Song>> songCache = new HashMap<>();

    /**
     * Returns the adapter's own songCache map, not a copy, as a raw Map. Whatever is put into it
     * is what the song-list taps in convert later find by collection id.
     */
    public static Map getSongCache(SongFormGridQuickAdapter2 adapter) {
        return adapter.songCache;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, DiscoverListEntity item) {

        // A view type outside the six registered cases falls through the switch and binds nothing.
        switch (helper.getItemViewType()) {

            case DiscoverListEntity.VIEW_TYPE_SONG_BILL_OLD: {
                //标题，横向四个引导，图片，名称
                helper.setText(R.id.title, item.title);
                // This case and the next two use the same four-slot scheme. The grid must hold at
                // least four children. Every slot's visibility is set on each bind, because a
                // recycled holder keeps the last entry's state. When collectionList is null, all
                // four slots are hidden. With two entries, slots 0 and 1 show and slots 2 and 3
                // are GONE. Entries past the fourth are never shown.
                GridLayout gridLayout = helper.getView(R.id.lists);
                for (int i = 0; i < 4; i++) {
                    if (item.collectionList == null) {
                        gridLayout.getChildAt(i).setVisibility(View.GONE);
                        continue;
                    }
                    if (i < item.collectionList.size()) {
                        DiscoverListEntity.CollectionList collectionList = item.collectionList.get(i);
                        View child = gridLayout.getChildAt(i);
                        child.setVisibility(View.VISIBLE);
                        RequestBuilder<Drawable> req = Glide.with(child).load(collectionList.imagePath);
                        req.transition(DrawableTransitionOptions.withCrossFade());
                        req.into(((ImageView) child.findViewById(R.id.img)));
                        ((TextView) child.findViewById(R.id.name)).setText(collectionList.name);
                        // The entry rides on the view's tag, and the click reads it back from
                        // there. It then converts the entry to a SongForm for SongListFragment.
                        child.setTag(collectionList);
                        child.setOnClickListener(v -> {
                            //合辑跳往songlist
                            DiscoverListEntity.CollectionList data = (DiscoverListEntity.CollectionList) child.getTag();
                            SongListFragment.startWithSongForm(child.getContext(), DiscoverListEntity.toSongForm(data));
                        });
                    } else {
                        gridLayout.getChildAt(i).setVisibility(View.GONE);
                    }
                }
                //整体去向四个的列表
                helper.itemView.setOnClickListener(v -> {
                    // A tap on the row outside a slot opens HotRecommendFragment; slots with their
                    // own listeners take their own taps.
                    HotRecommendFragment.start(v.getContext());
                });

            }
            break;
            case DiscoverListEntity.VIEW_TYPE_SONG_BILL_NEW: {
                helper.setText(R.id.title, item.title);
                helper.setText(R.id.intro, item.intro);
                TextView tvIntro = helper.getView(R.id.intro);

                // Tapping the intro text opens an IntroShowPopup with the cover image, intro and
                // title. The builder takes the tapped view's context, while the popup itself is
                // built with the adapter's mContext.
                tvIntro.setOnClickListener(v -> {
                    IntroShowPopup.IntroData mIntro = new IntroShowPopup.IntroData();
                    mIntro.imagePath = item.coverImageUrl;
                    mIntro.intro = item.intro;
                    mIntro.name = item.title;
                    BasePopupView mPopupView = new XPopup.Builder(v.getContext())
                            .asCustom(new IntroShowPopup(mContext, mIntro));
                    mPopupView.show();
                });
                //标题，横向四个引导，图片，名称
                GridLayout gridLayout = helper.getView(R.id.lists);
                for (int i = 0; i < 4; i++) {
                    if (item.collectionList == null) {
                        gridLayout.getChildAt(i).setVisibility(View.GONE);
                        continue;
                    }
                    if (i < item.collectionList.size()) {
                        DiscoverListEntity.CollectionList collectionList = item.collectionList.get(i);
                        View child = gridLayout.getChildAt(i);
                        child.setVisibility(View.VISIBLE);
                        RequestBuilder<Drawable> req = Glide.with(child).load(collectionList.imagePath);
                        req.transition(DrawableTransitionOptions.withCrossFade());
                        req.into(((ImageView) child.findViewById(R.id.cover_view)));
                        ((TextView) child.findViewById(R.id.name)).setText(collectionList.name);
                        child.setTag(collectionList);
                        child.setOnClickListener(v -> {
                            //合辑跳往songlist
                            DiscoverListEntity.CollectionList data = (DiscoverListEntity.CollectionList) child.getTag();
                            SongListFragment.startWithSongForm(child.getContext(), DiscoverListEntity.toSongForm(data));
                        });
                    } else {
                        gridLayout.getChildAt(i).setVisibility(View.GONE);
                    }
                }

                MyVideoPlayer player = helper.getView(R.id.video_player);
                ImageView videoCover = helper.getView(R.id.cover_view);
                // The cover is shown again on every bind because the play handler hides it, and a
                // recycled holder could still be in that hidden state.
                videoCover.setVisibility(View.VISIBLE);
                ImageView ivPlay = helper.getView(R.id.play);
                RequestBuilder<Drawable> req = Glide.with(videoCover).load(item.coverImageUrl);
                req.transition(DrawableTransitionOptions.withCrossFade());
                req.into(videoCover);
                // With no video URL the play button is hidden and the video listeners a recycled
                // view got from an earlier entry are cleared.
                if (TextUtils.isEmpty(item.getCoverVideoUrl())) {
                    ivPlay.setVisibility(View.GONE);
                    player.setOnClickListener(null);
                    videoCover.setOnClickListener(null);
                } else {
                    ivPlay.setVisibility(View.VISIBLE);

                    // Starting playback hides both the cover and the play button so the player
                    // underneath shows. The player is given coverVideoUrl with the flags false and
                    // true.
                    ivPlay.setOnClickListener(v -> {
                        videoCover.setVisibility(View.GONE);
                        ivPlay.setVisibility(View.GONE);
                        player.play(item.coverVideoUrl, false, true);
                    });
                    // Tapping the player brings back the cover and play button, so the next tap on
                    // either starts playback again.
                    player.setOnClickListener(v -> {
                        videoCover.setVisibility(View.VISIBLE);
                        ivPlay.setVisibility(View.VISIBLE);
                    });
                    // The cover forwards its taps to the play button, so both start the same
                    // playback.
                    videoCover.setOnClickListener(v -> {
                        ivPlay.performClick();
                    });

                }

                // A tap elsewhere on the row opens HaveHeaderSongBillFragment with the whole
                // entity.
                helper.itemView.setOnClickListener(v -> {
                    HaveHeaderSongBillFragment.start(helper.itemView.getContext(), item);
                });
            }
            break;
            case DiscoverListEntity.VIEW_TYPE_SONG_BILL_CD: {
                helper.setText(R.id.title, item.title);
                helper.setText(R.id.intro, item.intro);
                TextView tvIntro = helper.getView(R.id.intro);

                tvIntro.setOnClickListener(v -> {
                    IntroShowPopup.IntroData mIntro = new IntroShowPopup.IntroData();
                    mIntro.imagePath = item.coverImageUrl;
                    mIntro.intro = item.intro;
                    mIntro.name = item.title;
                    BasePopupView mPopupView = new XPopup.Builder(v.getContext())
                            .asCustom(new IntroShowPopup(mContext, mIntro));
                    mPopupView.show();
                });
                //首项显示封面，隐藏图标与名称
                View mainItem = helper.itemView.findViewById(R.id.main_item);
                mainItem.findViewById(R.id.icon).setVisibility(View.GONE);
                RequestBuilder<Drawable> req = Glide.with(helper.itemView).load(item.coverImageUrl);
                req.transition(DrawableTransitionOptions.withCrossFade());
                req.into(((ImageView) mainItem.findViewById(R.id.img)));
                mainItem.findViewById(R.id.name).setVisibility(View.INVISIBLE);
                GridLayout gridLayout = helper.getView(R.id.lists);
                for (int i = 0; i < 4; i++) {
                    if (item.collectionList == null) {
                        gridLayout.getChildAt(i).setVisibility(View.GONE);
                        continue;
                    }
                    if (i < item.collectionList.size()) {
                        DiscoverListEntity.CollectionList collectionList = item.collectionList.get(i);
                        View child = gridLayout.getChildAt(i);
                        child.setVisibility(View.VISIBLE);
                        RequestBuilder<Drawable> childReq = Glide.with(child).load(collectionList.imagePath);
                        childReq.transition(DrawableTransitionOptions.withCrossFade());
                        childReq.into(((ImageView) child.findViewById(R.id.img)));
                        ((TextView) child.findViewById(R.id.name)).setText(collectionList.name);
                        child.setTag(collectionList);
                        child.setOnClickListener(v -> {
                            //合辑跳往songlist
                            DiscoverListEntity.CollectionList data = (DiscoverListEntity.CollectionList) child.getTag();
                            SongListFragment.startWithSongForm(child.getContext(), DiscoverListEntity.toSongForm(data));
                        });
                    } else {
                        gridLayout.getChildAt(i).setVisibility(View.GONE);
                    }
                }
                // Tapping the row outside the slots opens SongClassifyFragment with the entity.
                helper.itemView.setOnClickListener(v -> {
                    SongClassifyFragment.start(v.getContext(), item);
                });
            }
            break;
            case DiscoverListEntity.VIEW_TYPE_SONG_CIRCLE_BILL: {
                //大标题，名称，描述,图片
                String title = item.title;
                // Rows are built from scratch on each bind. removeAllViews first drops whatever
                // the recycled holder held; without it, rows from the last entry would pile up.
                // The header and children are inflated with no parent, so their XML layout_
                // attributes are not applied.
                View headerView = LayoutInflater.from(helper.itemView.getContext()).inflate(R.layout.view_item_list_header, null);
                ((TextView) headerView.findViewById((R.id.title))).setText(title);
                ((LinearLayout) helper.itemView).removeAllViews();
                ((LinearLayout) helper.itemView).addView(headerView);

                for (int i = 0; item.collectionList != null && i < item.collectionList.size(); i++) {
                    DiscoverListEntity.CollectionList collectionList = item.collectionList.get(i);

                    View v = LayoutInflater.from(helper.itemView.getContext()).inflate(R.layout.item_album_list_small, null);
                    v.findViewById(R.id.album_play).setVisibility(View.GONE);
                    // Every row except the last gets MATCH_PARENT by WRAP_CONTENT params with a
                    // 19dp bottom margin, so gaps fall only between rows. With three entries, rows
                    // 0 and 1 get the margin. Row 2 keeps the default params that LinearLayout
                    // gives on addView.
                    if (i != item.collectionList.size() - 1) {

                        v.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));
                        ((LinearLayout.LayoutParams) v.getLayoutParams()).bottomMargin =
                                CommonUtils.dpToPx(helper.itemView.getContext(), 19.0F);
                    }
                    RequestBuilder<Drawable> req = Glide.with(helper.itemView).load(collectionList.imagePath);
                    req.transition(DrawableTransitionOptions.withCrossFade());
                    req.into(((ImageView) v.findViewById(R.id.img)));
                    ((TextView) v.findViewById(R.id.name)).setText(collectionList.name);
                    ((TextView) v.findViewById(R.id.intro)).setText(collectionList.intro);
                    ((LinearLayout) helper.itemView).addView(v);
                    // Each row carries its entry as a tag and opens SongListFragment with the
                    // SongForm converted from it.
                    v.setTag(collectionList);
                    v.setOnClickListener(v1 -> {
                        DiscoverListEntity.CollectionList data = (DiscoverListEntity.CollectionList) v1.getTag();
                        SongListFragment.startWithSongForm(v1.getContext(), DiscoverListEntity.toSongForm(data));
                    });
                }

                //整体点击去向时间轴
                helper.itemView.setOnClickListener(v1 -> {
                    TimeLineSongListFragment.start(v1.getContext(), item);
                });
            }
            break;
            case DiscoverListEntity.VIEW_TYPE_SONG_LIST: {
                //大标题，名称，描述,图片
                String title = item.title;
                View headerView = LayoutInflater.from(helper.itemView.getContext()).inflate(R.layout.view_item_list_header, null);
                ((TextView) headerView.findViewById((R.id.title))).setText(title);
                ((LinearLayout) helper.itemView).removeAllViews();
                ((LinearLayout) helper.itemView).addView(headerView);

                // One row is built per preview song in songList, inside the same rebuilt
                // LinearLayout.
                for (int i = 0; item.songList != null && i < item.songList.size(); i++) {
                    DiscoverListEntity.SongList songList = item.songList.get(i);
                    View v;
                    // A row counts as current only when the player is playing and its current song
                    // has this row's id. This relies on getCurrentSong() being non-null whenever
                    // isPlaying() is true. A paused current song is drawn like any other row.
                    boolean isSameSong =
                            SongPlayer.getInstance().isPlaying() &&
                                    SongPlayer.getInstance().getCurrentSong().id.equals(songList.id);
                    if (isSameSong) {
                        v = LayoutInflater.from(helper.itemView.getContext()).inflate(R.layout.item_single_list_selected, null);
                        // setBackgroundTintList exists only from Lollipop (API 21), so older
                        // devices keep the selected layout's own background.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            v.findViewById(R.id.bg).setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
                        }
                    } else {
                        v = LayoutInflater.from(helper.itemView.getContext()).inflate(R.layout.item_single_list, null);
                        v.setBackground(null);
                    }
                    // Horizontal padding is set to zero and vertical padding is kept, whichever
                    // layout was inflated.
                    v.setPadding(0, v.getPaddingTop(), 0, v.getPaddingBottom());
                    RequestBuilder<Drawable> req = Glide.with(helper.itemView).load(songList.imagePath);
                    req.transition(DrawableTransitionOptions.withCrossFade());
                    req.into(((ImageView) v.findViewById(R.id.cover)));
                    ((TextView) v.findViewById(R.id.name)).setText(songList.songName);
                    ((TextView) v.findViewById(R.id.singer)).setText(songList.autherName);
                    ((LinearLayout) helper.itemView).addView(v);
                    // The current row shows the player group with the animated indicator loaded
                    // through Glide, and marks name and singer as selected. Other rows hide the
                    // group, clear the image and unselect both texts, so every state is set
                    // explicitly either way.
                    if (isSameSong) {
                        v.findViewById(R.id.player_grp).setVisibility(View.VISIBLE);
                        ImageView ivGif = v.findViewById(R.id.player);
                        RequestBuilder<Drawable> gifRequestBuilder = Glide.with(ivGif).load(R.drawable.anim_indicator_adapter);

                        gifRequestBuilder.transition(DrawableTransitionOptions.withCrossFade());

                        gifRequestBuilder.into(ivGif);
                        ((TextView) v.findViewById(R.id.name)).setSelected(true);
                        ((TextView) v.findViewById(R.id.singer)).setSelected(true);
                    } else {
                        v.findViewById(R.id.player_grp).setVisibility(View.GONE);
                        ((ImageView) v.findViewById(R.id.player)).setImageDrawable(null);
                        ((TextView) v.findViewById(R.id.name)).setSelected(false);
                        ((TextView) v.findViewById(R.id.singer)).setSelected(false);
                    }


                    // The position and the entity ride on the view's tags under separate ids. The
                    // click reads them back to pick data.songList.get(index) as the song to start.
                    v.setTag(R.id.tag_index, i);
                    v.setTag(R.id.tag_data, item);
                    v.setOnClickListener(v1 -> {
                        int index = (int) v1.getTag(R.id.tag_index);
                        DiscoverListEntity data = (DiscoverListEntity) v1.getTag(R.id.tag_data);
                        //需要获取歌单的所有歌曲，然后播放
                        if (songCache.get(item.collectionId) == null) {
                            SongPlayer.getInstance().playSongInList(DiscoverListEntity.toSong(data.songList.get(index)), DiscoverListEntity.toSongs(item.songList));
                            //缓存歌单数据，下次使用
                            RetrofitHttp.getService(MusicApi.class).getCollectionSongs(item.collectionId, 1, 1000)
                                    .enqueue(new SongCollectionCallback(this, item));
                        } else {
                            SongPlayer.getInstance().playSongInList(DiscoverListEntity.toSong(data.songList.get(index)), songCache.get(item.collectionId));


                        }


                    });
                    // The action button copies the row's fields into a new Song for
                    // SongActionPopup. sourceName is the song name plus ".mp3", so a song named
                    // Rain gets Rain.mp3.
                    v.findViewById(R.id.action).setOnClickListener(v2 -> {
                        Song song = new Song();
                        song.id = songList.id;
                        song.songName = songList.songName;
                        song.intro = songList.intro;
                        song.setAutherName(songList.autherName);
                        song.imagePath = songList.imagePath;
                        song.sourceName = songList.songName + ".mp3";
                        BasePopupView mPopupView = new XPopup.Builder(v2.getContext())
                                .asCustom(new SongActionPopup(v2.getContext(), song, 0));
                        mPopupView.show();

                    });
                }
                //整体跳转去往songList
                helper.itemView.setOnClickListener(v -> {
                    // The row itself opens SongListFragment with a SongForm built from the
                    // entity's collectionId, title, cover image and intro.
                    SongForm form = new SongForm();
                    form.id = item.collectionId;
                    form.name = item.title;
                    form.imagePath = item.coverImageUrl;
                    form.intro = item.intro;
                    SongListFragment.startWithSongForm(v.getContext(), form);

                });
            }
            break;
            case DiscoverListEntity.VIEW_TYPE_VIDEO:
                bindVideoCollection(helper, item);
                break;


        }

    }

    /**
     * Rebuilds a video row from scratch: the header first, then one single-column video view per
     * collection entry. Each entry view opens SongListVideoFragment with a SongForm of that entry,
     * while a tap on the row itself opens VideoListFragment with the entity.
     */
    public final void bindVideoCollection(BaseViewHolder helper, DiscoverListEntity item) {
        ((LinearLayout) helper.itemView).removeAllViews();
        String title = item.title;
        View headerView = LayoutInflater.from(helper.itemView.getContext()).inflate(R.layout.view_item_list_header, null);
        ((TextView) headerView.findViewById((R.id.title))).setText(title);
        ((LinearLayout) helper.itemView).addView(headerView);
        for (int i = 0; item.collectionList != null && i < item.collectionList.size(); i++) {
            DiscoverListEntity.CollectionList collectionList = item.collectionList.get(i);
            final View collectionView = LayoutInflater.from(helper.itemView.getContext()).inflate(R.layout.item_video_single_column, null);
            ((LinearLayout) helper.itemView).addView(collectionView);
            // Every view after the first gets a 30dp top margin, the mirror of the circle-bill
            // rows' bottom margin. With three entries, views 1 and 2 get it and view 0 keeps the
            // default params.
            if (i != 0) {
                collectionView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                ((LinearLayout.LayoutParams) collectionView.getLayoutParams()).topMargin =
                        CommonUtils.dpToPx(helper.itemView.getContext(), 30.0F);
            }
            final MyVideoFrameLayout videoFrame = collectionView.findViewById(R.id.video_frame);
            final ImageView mCover = collectionView.findViewById(R.id.video_cover);
            final TextView mTitle = collectionView.findViewById(R.id.name);
            final TextView mIntro = collectionView.findViewById(R.id.intro);
            mTitle.setText(collectionList.name);
            mIntro.setText(collectionList.intro);
            // Without a video URL, the frame is reset and given only the cover image, and the
            // separate cover view is made visible. With a URL, the cover view is hidden and the
            // frame is set up for muted autoplay.
            if (TextUtils.isEmpty(collectionList.coverVideoUrl)) {

                mCover.setVisibility(View.VISIBLE);
                videoFrame.reset();
                videoFrame.setSurfacePlotUrl(collectionList.coverImageUrl);
            } else {
                mCover.setVisibility(View.GONE);
                // The play tag joins the adapter position and the entry index. For example, the
                // second entry of the row at position 3 is tagged 3-1, which keeps it distinct
                // from the other frames in the list.
                videoFrame.setPlayTag(helper.getAdapterPosition() + "-" + i);
                videoFrame.setDuration(DiscoverListEntity.durationToString(collectionList.getVideoDuration()));
                videoFrame.setSurfacePlotUrl(collectionList.coverImageUrl);
                videoFrame.setUrl(collectionList.coverVideoUrl);

                videoFrame.setMute(true);
                videoFrame.setAutoPlay(true);
                // A tap on the frame's controller is forwarded to the entry view's click, which
                // opens SongListVideoFragment. The video is then paused, and the listener returns
                // true.
                videoFrame.registOnClickListener(new MyVideoFrameLayout.ControllerListener() {
                    @Override
                    public boolean onControllerClick(View view) {
                        collectionView.performClick();
                        videoFrame.pause();//暂停
                        return true;
                    }

                });
            }

            collectionView.setOnClickListener(v -> {
                SongForm form = DiscoverListEntity.toSongForm(collectionList);
                SongListVideoFragment.start(v.getContext(), form);
            });


        }

        //整体点击去向视频列表
        helper.itemView.setOnClickListener(v1 -> {
            VideoListFragment.start(v1.getContext(), item);
        });
    }
}
