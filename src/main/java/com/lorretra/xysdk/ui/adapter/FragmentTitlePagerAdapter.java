/*
 * Backs a ViewPager with PageFragment pages and their tab titles, kept in two parallel lists
 * copied from the constructor arguments.
 */
package com.lorretra.xysdk.ui.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lorretra.xysdk.ui.fragment.PageFragment;

import java.util.LinkedList;
import java.util.List;

public class FragmentTitlePagerAdapter extends FragmentPagerAdapter {
    private final List<String> titles = new LinkedList<>();
    private final List<PageFragment> fragments = new LinkedList<>();

    public FragmentTitlePagerAdapter(FragmentManager fm, List<String> titles, List<PageFragment> fragments) {
        super(fm);
        // A null list leaves the matching internal list empty, which makes getCount return zero.
        if (titles != null) {
            this.titles.clear();
            this.titles.addAll(titles);
        }
        if (fragments != null) {
            this.fragments.clear();
            this.fragments.addAll(fragments);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Only positions present in both lists are exposed; for example, three titles and two
        // fragments give two pages.
        return Math.min(titles.size(), fragments.size());
    }

    @Override
    public PageFragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
