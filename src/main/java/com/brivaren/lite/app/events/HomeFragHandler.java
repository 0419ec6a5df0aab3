/*
 * Keeps the home fragment's binding and view pager adapter together so layout click handlers can
 * reach both.
 */
package com.brivaren.lite.app.events;

import android.view.View;

import com.brivaren.lite.app.adapters.ViewPagerAdapter;
import com.brivaren.lite.app.databinding.FragmentHomeBinding;

public class HomeFragHandler {

    private FragmentHomeBinding binding;
    private ViewPagerAdapter viewPagerAdapter;

    public HomeFragHandler(FragmentHomeBinding binding, ViewPagerAdapter viewPagerAdapter) {
        this.binding = binding;
        this.viewPagerAdapter = viewPagerAdapter;
    }

    public void onClickNewTrab( View view ) {

    }
}
