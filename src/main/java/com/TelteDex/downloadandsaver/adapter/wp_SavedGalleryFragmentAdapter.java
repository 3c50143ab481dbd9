/*
 * Supplies a two-tab pager: page 0 builds wp_SavedImagesFragment and any other page builds
 * wp_SavedVideosFragment, each given its position. The length of the titles array sets the page
 * count and its entries label the tabs, so the titles and the branches of getItem must change
 * together.
 */
package com.TelteDex.downloadandsaver.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.TelteDex.downloadandsaver.fragments.wp_SavedImagesFragment;
import com.TelteDex.downloadandsaver.fragments.wp_SavedVideosFragment;

public class wp_SavedGalleryFragmentAdapter extends FragmentPagerAdapter {
    private String[] titles = {"Images", "Videos"};

    public wp_SavedGalleryFragmentAdapter(FragmentManager fm, Context context) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return wp_SavedImagesFragment.newInstance(position);
        } else {
            return wp_SavedVideosFragment.newInstance(position);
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
