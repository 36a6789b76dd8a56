/*
 * Supplies a fixed list of fragments to a ViewPager: page i is the list's i-th fragment, and the
 * page count is the list size.
 */
package com.hpplay.link;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class ViewPagerAdapter extends FragmentPagerAdapter{
    private List<Fragment> pages=null;//要放到ViewPager里面的页面
    /**
     * The list is kept by reference, so changes to it show up in later getItem and getCount calls.
     */
    public ViewPagerAdapter(FragmentManager fm,List<Fragment> pages ) {
        super(fm);
        this.pages=pages;
    }
    @Override
    public Fragment getItem(int i) {
        return pages.get(i);
    }

    @Override
    public int getCount() {
        return pages.size();
    }
}
