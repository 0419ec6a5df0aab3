/*
 * Builds the home screen: it inflates a tabbed layout, sets up a ViewPager whose adapter holds the
 * sales-summary page, and links the tab strip to the pager. onCreateView opens a Realm instance,
 * and onDestroyView closes it. initView runs before the adapter is handed to HomeFragHandler, so
 * that handler receives a built adapter rather than null. A page listener keeps the selected tab
 * in step with swipes, and the tab strip gets thin white dividers between tabs.
 */
package com.brivaren.lite.app.fragment;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.crashlytics.android.Crashlytics;
import com.brivaren.lite.app.R;
import com.brivaren.lite.app.adapters.ViewPagerAdapter;
import com.brivaren.lite.app.databinding.FragmentHomeBinding;
import com.brivaren.lite.app.events.HomeFragHandler;

import io.realm.Realm;

public class HomeFragment extends Fragment {
    private static String TAG = "HomeFragment";
    private ViewPager viewPager;
    private ViewPagerAdapter viewPagerAdapter;
    private HomeFragHandler homeFragHandler;
    private SalesSummaryFragment salesSummaryFragment;
    private SalesFragment salesFragment;
    Realm realm;
    FragmentHomeBinding binding;
    Context context;

    public HomeFragment() {
        // Required empty public constructor
    }

    public ViewPagerAdapter getViewPagerAdapter() {
        return this.viewPagerAdapter;
    }

    public ViewPager getViewPager() {
        return this.viewPager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_home, container,
                false);

        View view = binding.getRoot();

        context = binding.getRoot().getContext();

        // Opened here and closed in onDestroyView; the two calls stay paired for each view
        // lifecycle.
        realm = Realm.getDefaultInstance();

        salesSummaryFragment = SalesSummaryFragment.newInstance();
        salesFragment = new SalesFragment();

        viewPager = binding.viewpager;

        initView();

        // Must follow initView, because initView is what assigns viewPagerAdapter.
        homeFragHandler = new HomeFragHandler(binding, viewPagerAdapter);


        // Linking the tabs to the pager is posted to the tab view's message queue, so it runs
        // after view creation instead of during it.
        binding.tabs.post(new Runnable() {
            @Override
            public void run() {
                binding.tabs.setupWithViewPager(binding.viewpager);
            }
        });

        // Only the first child is styled, and only if it is a LinearLayout; any other child type
        // leaves the tabs without dividers.
        View root = binding.tabs.getChildAt(0);
        if (root instanceof LinearLayout) {
            ((LinearLayout) root).setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(getResources().getColor(R.color.white));
            // A 2 by 1 pixel white drawable is drawn between tabs, with 10 pixels of divider
            // padding.
            drawable.setSize(2, 1);
            ((LinearLayout) root).setDividerPadding(10);
            ((LinearLayout) root).setDividerDrawable(drawable);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        realm.close();
    }


    private void initView() {
        viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), salesSummaryFragment);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // getTabAt returns null for a position with no tab, which throws here; the
                    // exception is printed and reported to Crashlytics instead of ending the app.
                    binding.tabs.getTabAt(position).select();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
            }
        });
    }
}
