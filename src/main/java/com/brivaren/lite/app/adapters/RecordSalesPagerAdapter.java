/*
 * Pager adapter that reports zero pages and returns null for every page and title.
 */
package com.brivaren.lite.app.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class RecordSalesPagerAdapter extends FragmentStatePagerAdapter {
    public RecordSalesPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {
        return null;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }
}
