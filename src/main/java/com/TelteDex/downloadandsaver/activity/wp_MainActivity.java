package com.TelteDex.downloadandsaver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.TelteDex.R;
import com.TelteDex.downloadandsaver.adapter.wp_GalleryFragmentAdapter;
import com.TelteDex.downloadandsaver.services.NotificationService;

/**
 * Home of the status saver: the recent statuses in an Images and a Videos tab. It starts
 * NotificationService, which announces new statuses and opens this screen.
 */
public class wp_MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wp_activity_image_gride_view);

        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new wp_GalleryFragmentAdapter(getSupportFragmentManager(), this));
        viewPager.setOffscreenPageLimit(2);

        TabLayout tabLayout = findViewById(R.id.tablayout);
        tabLayout.setupWithViewPager(viewPager);

        startService(new Intent(this, NotificationService.class));
    }
}
