/*
 * Stand-in for YViewPager's YFragmentPagerAdapter (library not served): one fragment per page of
 * a YViewPager, from getItem, kept by the FragmentManager; here androidx's FragmentPagerAdapter
 * in its original mode (the current page's fragment gets the user-visible hint), as the library had.
 */
package cn.youngkaaa.yviewpager;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public abstract class YFragmentPagerAdapter extends FragmentPagerAdapter {
    public YFragmentPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }
}
