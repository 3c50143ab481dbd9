/*
 * Holds static fields shared across the app that any class may read or change; r1 starts false and
 * range true.
 */
package com.TelteDex;

import android.graphics.Bitmap;

import java.io.File;

public class Utility {

    public static int pos;
    public static Bitmap bits;
    public static String fname;
    public static File[] listFile;
    public static Boolean r1=false;
    public static Boolean range=true;
    public static int position;
    public static int height;
}
