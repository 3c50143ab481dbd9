/*
 * Shows saved images on tabbed pages from wp_SavedGalleryFragmentAdapter, shows a loaded ad on
 * every creation, and resets two preference flags when Back is pressed.
 */
package com.TelteDex.downloadandsaver.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.TelteDex.Appdata;
import com.TelteDex.R;
import com.TelteDex.downloadandsaver.adapter.wp_SavedGalleryFragmentAdapter;

public class wp_SavedGrideViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wp_activity_image_gride_view);
        Appdata.ShowAdmobLoadedAd(this);

        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new wp_SavedGalleryFragmentAdapter(getSupportFragmentManager(), this));
        // Keeps up to two pages on each side of the current one alive instead of recreating them
        // on swipe.
        viewPager.setOffscreenPageLimit(2);

        TabLayout tabLayout = findViewById(R.id.tablayout);
        // Tabs take their count and titles from the pager's adapter and follow swipes.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSmoothScrollingEnabled(true);

    }

    @Override
    public void onBackPressed() {
        // Writes false to "checkBox" and "longClickState" in the private "PrefData" preferences;
        // apply() saves asynchronously, and finish() then closes the screen in place of the
        // default back handling.
        SharedPreferences sharedPreferences = getSharedPreferences("PrefData", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("checkBox", false);
        editor.putBoolean("longClickState", false);
        editor.apply();
        finish();
    }
}
