/*
 * Shows a bottom popup listing songs with checkboxes so several can be removed or downloaded at
 * once. The ListView's own checked-item state is the only record of selection. The adapter asks it
 * whether a row is checked, and the select-all box, the button tint and clickability, and the
 * delete and download actions all read it by position. onCreate must run before any handler,
 * because it builds the adapter and the listeners. List positions match indexes in songs because
 * the adapter is given that same list, and a title of "本地下载" changes both which buttons show and
 * how delete works.
 */
package com.obvolia.haikuotiankong.popup;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.entity.Song;
import com.obvolia.haikuotiankong.service.net.RetrofitHttp;

import app.adapter.SongListAdapter;
import app.event.SongFavoriteEvent;
import app.event.SongToggleEvent;
import app.net.api.BaseCallback;
import app.net.api.MusicApi;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 歌曲批量操作（删除、下载）
 */
public class CollectionManagementPopup extends BaseBottomPopup {
    @BindView(R.id.cbox_all)
    public CheckBox cboxAll;
    @BindView(R.id.tv_close)
    public TextView tvClose;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_download)
    public TextView tvDownload;
    @BindView(R.id.tv_delete)
    public TextView tvDelete;
    @BindView(R.id.list_view)
    public ListView listView;
    @BindView(R.id.iv_download)
    public ImageButton ivDownload;
    @BindView(R.id.ll_delete)
    public LinearLayout llDelete;
    @BindView(R.id.iv_delete)
    public ImageButton ivDelete;
    @BindView(R.id.ll_download)
    public LinearLayout llDownload;

    /**
     * Built in onCreate and null until then, so selectAll and the item handlers can only work
     * after that call.
     */
    public SongListAdapter adapter;
    /**
     * Songs shown by position; indexes here line up with ListView positions, which every loop over
     * checked items relies on.
     */
    public List<Song> songs;
    /**
     * When false, onCreate hides the delete row; the three-argument constructor leaves it true.
     */
    public boolean showDelete = true;
    /**
     * Shown in the header, and also compared with "本地下载" to hide the download row and to switch
     * delete to local removal.
     */
    public String title = "批量操作";

    public CollectionManagementPopup(@NonNull Context context, List<Song> songs, String title, boolean showDelete) {
        super(context);
        this.songs = songs;
        this.showDelete = showDelete;
        this.title = title;
    }

    public CollectionManagementPopup(@NonNull Context context, List<Song> songs, String title) {
        super(context);
        this.songs = songs;
        this.title = title;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_collection_management;
    }

    /**
     * Turns the delete and download rows on or off together through clickability. On API 23 and
     * later it also recolours their icons, since setImageTintList needs that level. When enabling,
     * the tint depends on the saved theme name; a name matching no case keeps whatever tint the
     * icons already had, while clickability still changes.
     */
    public final void setButtonsEnabled(boolean enabled) {
        if (enabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String appTheme = SPStaticUtils.getString("APP_THEME", "AppThemePurple");

                switch (appTheme) {
                    case "AppThemePurple":
                    case "AppThemeDark":
                        ivDelete.setImageTintList(ColorStateList.valueOf(Color.WHITE));
                        ivDownload.setImageTintList(ColorStateList.valueOf(Color.WHITE));
                        break;
                    case "AppThemeLight":
                        ivDelete.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.light_red_end)));
                        ivDownload.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.light_red_end)));
                        break;
                }
            }

            llDelete.setClickable(true);
            llDownload.setClickable(true);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ivDelete.setImageTintList(ColorStateList.valueOf(Color.parseColor("#FF6A698A")));
                ivDownload.setImageTintList(ColorStateList.valueOf(Color.parseColor("#FF6A698A")));
            }

            llDelete.setClickable(false);
            llDownload.setClickable(false);
        }
    }

    /**
     * Checks or unchecks every row, then works out the box's checked state and the buttons from
     * the resulting count rather than from check alone. For 5 songs, selectAll(true) makes the
     * count 5, so the box is checked and the buttons are enabled; selectAll(false) gives 0 and
     * disables them.
     */
    public void selectAll(boolean check) {
        for (int position = 0; position < songs.size(); ++position) {
            listView.setItemChecked(position, check);
        }

        // Redraws so each row re-reads its checked state through the adapter's lambda.
        adapter.notifyDataSetChanged();
        cboxAll.setText(check ? "取消全选" : "全选");
        cboxAll.setChecked(listView.getCheckedItemCount() == songs.size());
        setButtonsEnabled(listView.getCheckedItemCount() > 0);
    }

    @Override
    public int getMaxHeight() {
        return super.getMaxHeight();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        int navBarHeight = 0;

        // Top padding is the status bar height plus the nav bar height, counted only when the nav
        // bar is visible. For example, 63 and 126 give 189, and 63 alone when the nav bar is
        // hidden.
        if (BarUtils.isNavBarVisible(ActivityUtils.getActivityByContext(getContext()))) {
            navBarHeight = BarUtils.getNavBarHeight();
        }

        bottomPopupContainer.setPadding(0, BarUtils.getStatusBarHeight() + navBarHeight, 0, 0);

        if (!showDelete) {
            llDelete.setVisibility(View.GONE);
        }

        if (title.equals("本地下载")) {
            llDownload.setVisibility(View.GONE);
        }

        // Nothing is checked yet, so both actions start disabled.
        setButtonsEnabled(false);

        tvTitle.setText(title);

        // The adapter keeps no selection of its own; it asks the ListView about each position.
        adapter = new SongListAdapter((position) -> {
            return listView.isItemChecked(position);
        });

        adapter.replaceItems(songs);

        listView.setAdapter(adapter);

        // The ListView has already toggled the clicked row by the time this runs, so only the
        // dependent views are refreshed. With 4 songs and all 4 checked, the box reads "取消全选" and
        // is checked; with 3 checked it reads "全选" and is unchecked.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            adapter.notifyDataSetChanged();
            cboxAll.setText(listView.getCheckedItemCount() == songs.size() ? "取消全选" : "全选");
            cboxAll.setChecked(listView.getCheckedItemCount() == songs.size());
            setButtonsEnabled(listView.getCheckedItemCount() > 0);
        });

        cboxAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // setChecked calls from selectAll and the item handler also fire this listener.
                // Ignoring changes that do not come from a press stops, for example, the box
                // unchecking after one row is cleared from deselecting every row.
                if (!buttonView.isPressed()) {
                    return;
                } else {
                    selectAll(isChecked);
                }
            }
        });
    }

    @OnClick(R.id.tv_close)
    public void onCloseClick() {
        dismiss();
    }


    @OnClick(R.id.ll_delete)
    public void onDeleteClick() {
        // Local downloads are removed by posting a toggle event for each checked song and closing
        // at once, with no network call.
        if (title.equals("本地下载")) {
            for (int position = 0; position < songs.size(); ++position) {
                if (listView.isItemChecked(position)) {
                    EventBus.getDefault().post(new SongToggleEvent(songs.get(position), false));
                }
            }
            dismiss();
        } else {
            List selected = new ArrayList<>();
            StringBuilder ids = new StringBuilder();
            for (int position = 0; position < songs.size(); ++position) {
                if (listView.isItemChecked(position)) {
                    ids.append(songs.get(position).id);
                    ids.append(",");
                    selected.add(songs.get(position));
                }
            }
            // Drops the trailing comma: ids 3 and 7 build "3,7," and send "3,7".
            String idStrings = ids.substring(0, ids.length() - 1);
            // The popup closes, and songs are marked unfavorited, only in onSuccess; any other
            // outcome leaves it open with the selection intact.
            RetrofitHttp.getService(MusicApi.class).batchCancelCollectSong(idStrings).enqueue(new BaseCallback<Map>() {
                @Override
                public void onSuccess(Map data) {
                    ToastUtils.showShort("已删除");
                    for (int i = 0; i < selected.size(); i++) {
                        Song song = (Song) selected.get(i);
                        song.favorited = false;
                        EventBus.getDefault().post(new SongFavoriteEvent(song, false));
                    }
                    dismiss();
                }
            });
        }
    }

    /**
     * Starts a download for each checked song and leaves the popup open, so more songs can still
     * be picked.
     */
    @OnClick(R.id.ll_download)
    public void onDownloadClick() {
        for (int position = 0; position < songs.size(); ++position) {
            if (listView.isItemChecked(position)) {
                songs.get(position).download();
            }
        }
        ToastUtils.showShort("开始下载...");
    }


}
