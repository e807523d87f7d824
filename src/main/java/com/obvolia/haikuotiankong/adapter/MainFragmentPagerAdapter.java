/*
 * Pages a fixed set of fragments in insertion order: addFragment appends, getItem returns the
 * fragment at that position, and each page title is the fragment's getSimpleClassName. Only the
 * current fragment is resumed.
 */
package com.obvolia.haikuotiankong.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.obvolia.haikuotiankong.fragemnt.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class MainFragmentPagerAdapter extends FragmentPagerAdapter {

    public List<BaseFragment> fragments = new ArrayList<>();

    public MainFragmentPagerAdapter(@NonNull FragmentManager fm) {
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void addFragment(BaseFragment fragment) {
        // The pager is not notified here, so fragments should be added before it reads the count.
        fragments.add(fragment);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).getSimpleClassName();
    }

    @NonNull
    @Override
    public BaseFragment getItem(int position) {
        return fragments.get(position);
    }
}
