/*
 * Supplies fragments to a ViewPager from a list that each constructor seeds with one fragment.
 * addFragment appends more pages, up to four in all, and the page count follows the list size.
 */
package com.brivaren.lite.app.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brivaren.lite.app.fragment.SalesFragment;
import com.brivaren.lite.app.fragment.SalesSummaryFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Page slide adapter that holds up to four fragments.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * Page order is insertion order: the constructor's fragment is page 0.
     */
    private final List<Fragment> mFragmentList = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager fm, SalesFragment fragment) {
        super(fm);
        mFragmentList.add(fragment);
    }

    public ViewPagerAdapter(FragmentManager fm, SalesSummaryFragment fragment) {
        super(fm);
        mFragmentList.add(fragment);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    /**
     * Returns false and leaves the list unchanged once it already holds four fragments.
     */
    public boolean addFragment(Fragment fragment) {
        if (mFragmentList.size() < 4) {
            mFragmentList.add(fragment);
            return true;
        }

        return false;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // Page 0 is titled "Sales Summary"; any other page is titled with its index, e.g. "2".
        if (position == 0) return "Sales Summary";
        return String.valueOf(position);
    }
}
