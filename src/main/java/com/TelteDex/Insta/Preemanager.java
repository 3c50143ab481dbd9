/*
 * Sets up Crashlytics through Fabric when the app process starts, opens the "appnames"
 * preferences, starts ClipService and installs a VM policy with no checks. The static setcheck and
 * getcheck write and read a "check" flag in those preferences, so they only work after onCreate
 * has set the static fields.
 */
package com.TelteDex.Insta;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.StrictMode;
import android.support.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class Preemanager extends MultiDexApplication {
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor prefsEditor;


    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());

        prefs = getSharedPreferences("appnames", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // A failure to start ClipService is caught and printed, so startup continues.
        try {
            startService(new Intent(this, ClipService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }

    public static void setcheck(boolean name) {
        prefsEditor.putBoolean("check", name).commit();
    }

    public static boolean getcheck() {
        return prefs.getBoolean("check", false);
    }


}
