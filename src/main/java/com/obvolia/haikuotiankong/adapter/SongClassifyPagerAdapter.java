/*
 * Pages one SongClassifyInPagerFragment per theme, each titled with the theme name. setThemes
 * replaces the theme list and notifies the pager, while reserveFragments appends null slots that
 * getItem fills on first request with a fragment whose arguments carry the theme. Enough slots
 * must be reserved for every theme before the pager asks for those positions, since getItem reads
 * the slot by index.
 */
package com.obvolia.haikuotiankong.adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.obvolia.haikuotiankong.entity.ThemeClassifyEntity;
import com.obvolia.haikuotiankong.fragemnt.BaseFragment;
import com.obvolia.haikuotiankong.fragemnt.SongClassifyInPagerFragment;

import java.util.ArrayList;
import java.util.List;

public class SongClassifyPagerAdapter extends FragmentPagerAdapter {

    public final List<ThemeClassifyEntity> themes = new ArrayList<>();

    public final List<BaseFragment> fragments = new ArrayList<>();

    public SongClassifyPagerAdapter(@NonNull FragmentManager fm) {
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void setThemes(List<ThemeClassifyEntity> themes) {
        // Copies into the final list, so later changes to the caller's list do not reach the
        // adapter.
        this.themes.clear();
        this.themes.addAll(themes);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return themes.size();
    }

    // Fragments are created lazily in the slots reserved by reserveFragments.
    @NonNull
    @Override
    public Fragment getItem(int position) {
        // A null slot means the page has not been created yet; once filled, the slot is returned
        // as it is on later calls.
        if (fragments.get(position) == null) {
            fragments.set(position, new SongClassifyInPagerFragment());
            Bundle bundle = new Bundle();
            // The theme entity is stored as a Serializable under the key "data".
            bundle.putSerializable("data", themes.get(position));
            fragments.get(position).setArguments(bundle);
        }
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return themes.get(position).name;
    }

    public void reserveFragments(int count) {
        // Each call appends count more slots rather than resizing; e.g. two calls with 3 leave 6
        // slots.
        for (int i = 0; i < count; i++) {
            fragments.add(null);
        }
    }
}
