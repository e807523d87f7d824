/*
 * Builds the music library screen in two steps. loadCollections fetches the module list for
 * App.appId. The first module's playlists then become cover cards created in code inside
 * llSongForms, and the second module's playlists are appended to the ListView's adapter. Both
 * cards and list rows open SongListActivity for the tapped playlist, and each request acts only in
 * onSuccess.
 */
package com.obvolia.haikuotiankong.fragemnt;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.obvolia.haikuotiankong.App;
import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.activity.SongListActivity;
import com.obvolia.haikuotiankong.entity.CollectionModule;
import com.obvolia.haikuotiankong.entity.HttpDataRecords;
import com.obvolia.haikuotiankong.entity.SongForm;
import com.obvolia.haikuotiankong.service.net.RetrofitHttp;

import app.adapter.SongFormWithIntroAdapter;
import app.net.api.BaseCallback;
import app.net.api.MusicApi;

import com.bumptech.glide.Glide;

import java.util.List;

public class MusicLibraryFragment extends BaseFragment {

    @BindView(R.id.lvSongForms)
    public ListView lvSongForms;
    @BindView(R.id.llSongForms)
    public LinearLayout llSongForms;

    /**
     * Created in onActivityCreated, before any load starts; loadSongList appends to it.
     */
    public SongFormWithIntroAdapter adapter;
    /**
     * The latest module list from the server, kept as returned, possibly null.
     */
    public List<CollectionModule> collections;

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_music_library;
    }

    @Override
    public String getSimpleClassName() {
        // Returns a fixed label string in place of the class name.
        return "歌单";
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new SongFormWithIntroAdapter();
        lvSongForms.setAdapter(adapter);
        lvSongForms.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's playlist is taken from the adapter by position, so rows stay in step
                // with appended records.
                SongListActivity.start(getContext(), adapter.getItem(position));
            }
        });
        loadCollections();
    }

    public void loadCollections() {
        RetrofitHttp.getService(MusicApi.class).getCollectionModules(App.appId)
                .enqueue(new BaseCallback<List<CollectionModule>>() {
                    @Override
                    public void onSuccess(List<CollectionModule> response) {
                        collections = response;
                        // A null module list leaves both sections empty.
                        if (collections == null) return;
                        try {
                            // The indexes are fixed: module 0 feeds the cards and module 1 the
                            // list. With only one module, the first request is already enqueued
                            // when get(1) throws, so the cards still load and the list stays
                            // empty. With an empty module list, get(0) throws and nothing loads.
                            loadSongForms(collections.get(0).id);
                            loadSongList(collections.get(1).id);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public void loadSongList(String moduleId) {
        // One page of up to 1000 playlists; later pages are not fetched.
        RetrofitHttp.getService(MusicApi.class).getModuleCollections(moduleId, 1, 1000)
                .enqueue(new BaseCallback<HttpDataRecords<SongForm>>() {
                    @Override
                    public void onSuccess(HttpDataRecords<SongForm> response) {
                        // Records are appended and never replace earlier ones, so each extra call
                        // adds its rows again.
                        adapter.appendItems(response.records);
                    }
                });
    }

    public void loadSongForms(String moduleId) {
        RetrofitHttp.getService(MusicApi.class).getModuleCollections(moduleId, 1, 1000)
                .enqueue(new BaseCallback<HttpDataRecords<SongForm>>() {
                    @Override
                    public void onSuccess(HttpDataRecords<SongForm> answer) {
                        // The colors come from theme attributes read as strings and passed to
                        // Color.parseColor, so both attributes must resolve to color strings such
                        // as #RRGGBB or parseColor throws.
                        TypedArray ta = getContext().obtainStyledAttributes(
                                new int[]{R.attr.color_text_white, R.attr.color_shadow_white});
                        for (SongForm form : answer.records) {
                            LinearLayout layout = new LinearLayout(getContext());
                            layout.setBackgroundResource(R.drawable.bg_gradient_purple);
                            // App.scale is used as a pixel-per-dp multiplier. For example, at 3 px/dp
                            // the cover is 330px square and the card is 366px wide.
                            layout.setPadding(6 * App.scale, 6 * App.scale, 6 * App.scale, 6 * App.scale);
                            layout.setOrientation(LinearLayout.VERTICAL);
                            ImageView iv = new ImageView(getContext());
                            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            // The cover is 110dp square, scaled the same way as the padding.
                            layout.addView(iv, App.scale * 110, App.scale * 110);

                            TextView tv = new TextView(getContext());
                            tv.setSingleLine();
                            tv.setEllipsize(TextUtils.TruncateAt.END);
                            // Index 0 of ta is the text color and index 1 the shadow color, in the
                            // order of the attribute array.
                            tv.setTextColor(Color.parseColor(ta.getString(0)));
                            tv.setTextSize(18);
                            // The shadow has a 3dp blur radius and sits 3dp to the right with no
                            // vertical shift.
                            tv.setShadowLayer(App.scale * 3, App.scale * 3, 0, Color.parseColor(ta.getString(1)));
                            tv.getPaint().setFakeBoldText(true); //加粗
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            // Leaves an 8dp gap between the cover and the title.
                            lp.setMargins(0, App.scale * 8, 0, 0);
                            layout.addView(tv, lp);
                            // Each card is 122dp wide, the 110dp cover plus 6dp padding on each
                            // side, and cards are added in record order.
                            llSongForms.addView(layout, App.scale * 122, ViewGroup.LayoutParams.WRAP_CONTENT);

                            tv.setText(form.name);
                            // The request is scoped to the fragment, so it follows the fragment's
                            // lifecycle.
                            Glide.with(MusicLibraryFragment.this).load(form.imagePath).into(iv);
                            layout.setOnClickListener(v -> SongListActivity.start(getContext(), form));
                        }
                        // Recycled once after all cards are built, since every card reads the same
                        // two colors.
                        ta.recycle();
                    }
                });
    }


}
