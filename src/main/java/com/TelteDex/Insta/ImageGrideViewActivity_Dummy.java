/*
 * Shows a gallery as swipeable tabs, with a ViewPager backed by GalleryFragmentAdapter and a
 * TabLayout bound to it. When the user goes back, it resets two stored flags and then closes with
 * a slide-down animation.
 */
package com.TelteDex.Insta;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.TelteDex.R;
import com.TelteDex.VidDownlaoder_adapter.GalleryFragmentAdapter;

public class ImageGrideViewActivity_Dummy extends AppCompatActivity
{
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_gride_view);
        ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
        pager.setAdapter(new GalleryFragmentAdapter(getSupportFragmentManager(), this));
        // Retains two pages on each side of the current page, so nearby tabs are not recreated on
        // every switch.
        pager.setOffscreenPageLimit(2);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tablayout);
        tabLayout.setupWithViewPager(pager);
        tabLayout.setSmoothScrollingEnabled(true);
    }

    /**
     * Writes false for "checkBox" and "longClickState" in "PrefData" through apply, which saves
     * asynchronously. It then finishes the activity and sets the exit animations.
     */
    @Override
    public void onBackPressed() {
        SharedPreferences.Editor editor = getSharedPreferences("PrefData", Context.MODE_PRIVATE).edit();
        editor.putBoolean("checkBox", false);
        editor.putBoolean("longClickState", false);
        editor.apply();
        finish();
        overridePendingTransition(R.anim.stay, R.anim.slide_down);
    }
}
