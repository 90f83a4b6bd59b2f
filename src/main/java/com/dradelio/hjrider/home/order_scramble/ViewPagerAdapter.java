/*
 * Serves a fixed list of fragments to a ViewPager, with titles that can be swapped at runtime. The
 * page count is the list's size, and a position past the end falls back to the first fragment.
 */
package com.dradelio.hjrider.home.order_scramble;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class ViewPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragmentList = null;
    private String[] titles;

    public ViewPagerAdapter(FragmentManager fm, List<Fragment> list,String[] titles) {
        super(fm);
        mFragmentList = list;
        this.titles = titles;
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
        // This makes a TabLayout joined through setupWithViewPager read the new titles.
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        if (position < mFragmentList.size()) {
            fragment = mFragmentList.get(position);
        } else {
            fragment = mFragmentList.get(0);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles[position] is read directly, so the array needs an entry for each page.
        if (titles != null && titles.length > 0)
            return titles[position];
        else
            return null;
    }
}
