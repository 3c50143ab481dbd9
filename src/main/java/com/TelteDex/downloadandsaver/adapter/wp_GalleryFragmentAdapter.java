/*
 * Supplies a two-tab pager: page 0 builds wp_RecentImagesFragment and any other page builds
 * wp_RecentVideosFragment, each given its position. The length of the titles array sets the page
 * count and its entries label the tabs, so a third title would add a page that getItem also fills
 * with videos.
 */
package com.TelteDex.downloadandsaver.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.TelteDex.downloadandsaver.fragments.wp_RecentImagesFragment;
import com.TelteDex.downloadandsaver.fragments.wp_RecentVideosFragment;

public class wp_GalleryFragmentAdapter extends FragmentPagerAdapter {
    private String[] titles = {"Images", "Videos"};

    public wp_GalleryFragmentAdapter(FragmentManager fm, Context context) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return wp_RecentImagesFragment.newInstance(position);
        } else {
            return wp_RecentVideosFragment.newInstance(position);
        }
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
