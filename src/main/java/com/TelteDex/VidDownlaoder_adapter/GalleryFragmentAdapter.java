/*
 * Supplies a two-page pager of saved media: page 0 is a saved-images fragment and page 1 a
 * saved-videos fragment, each titled from the titles array.
 */
package com.TelteDex.VidDownlaoder_adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.TelteDex.fragments.SavedImagesFragment;
import com.TelteDex.downloadandsaver.fragments.wp_SavedVideosFragment;

public class GalleryFragmentAdapter extends FragmentPagerAdapter {

    private String[] titles = {"Images", "Videos"};

    public GalleryFragmentAdapter(FragmentManager fm, Context context) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 gives the videos fragment; the page count, titles.length, is
        // 2, so only 0 and 1 are requested.
        if (position == 0) {
            return SavedImagesFragment.newInstance(position);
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
