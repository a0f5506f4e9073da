package com.jalratra.beautifulcarwash.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalratra.beautifulcarwash.activity.vip.GoodsListFragment;

import java.util.List;

/**
 * One goods page per category of the points mall. The list is the caller's own, which appends to
 * it and calls notifyDataSetChanged.
 */
public class StoreGoodsPagerAdapter extends FragmentPagerAdapter {
    private List<GoodsListFragment> fragments;

    public StoreGoodsPagerAdapter(FragmentManager fm, List<GoodsListFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Called only for a page the FragmentManager does not hold yet. Once created, a page's
        // fragment is reused.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives no pages.
        return fragments == null ? 0 : fragments.size();
    }
}
