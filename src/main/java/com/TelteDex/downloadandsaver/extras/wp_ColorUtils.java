package com.TelteDex.downloadandsaver.extras;

import android.content.res.ColorStateList;

public class wp_ColorUtils {
    /**
     * Builds thumb colors from a tint. States are matched in order, so the first entry, disabled
     * and checked, comes before plain disabled; keep the order in step with the colors array.
     */
    public static ColorStateList generateThumbColorWithTintColor(int color) {
        int[][] stateSet = {{-android.R.attr.state_enabled, android.R.attr.state_checked},
                {-android.R.attr.state_enabled}, {android.R.attr.state_pressed,
                -android.R.attr.state_checked}, {android.R.attr.state_pressed, android.R.attr.state_checked},
                {android.R.attr.state_checked}, {-android.R.attr.state_checked}};

        // Subtracting from the alpha byte makes a translucent tint; with a fully opaque input,
        // 0xff minus 0xaa leaves alpha 0x55.
        int thumbColor = (color - 0xaa000000);
        int thumbPressedColor = (0xffbababa);
        int thumbDisabledColor = (color - 0x99000000);
        int thumbCheckedColor = (color - 0x99000000);
        // Forces full opacity whatever alpha the input carried.
        int thumbActivatedColor = (0xff000000 | color);
        int thumbUnCheckedColor = (0xffeeeeee);

        // Paired by index with the states above: disabled and checked, disabled, pressed and
        // unchecked, pressed and checked, checked, unchecked.
        int[] colors = {thumbColor, thumbPressedColor, thumbDisabledColor,
                thumbCheckedColor, thumbActivatedColor, thumbUnCheckedColor};

        return new ColorStateList(stateSet, colors);
    }

    /**
     * Track colors for the same states, using lower alpha than the thumb: 0xff minus 0xe1 gives
     * 0x1e, and minus 0xd0 gives 0x2f.
     */
    public static ColorStateList generateBackColorWithTintColor(int color) {
        int[][] stateSet = {{-android.R.attr.state_enabled, android.R.attr.state_checked},
                {-android.R.attr.state_enabled}, {android.R.attr.state_checked,
                android.R.attr.state_pressed}, {-android.R.attr.state_checked, android.R.attr.state_pressed},
                {android.R.attr.state_checked}, {-android.R.attr.state_checked}};

        int backDefaultColor = (color - 0xe1000000);
        // Fixed black at low alpha, not taken from the tint.
        int backDisabledColor = (0x10000000);
        int backPressedCheckedColor = (color - 0xd0000000);
        int backPressedUnCheckedColor = (0x20000000);
        int backCheckedColor = (color - 0xd0000000);
        int backUnCheckedColor = (0x20000000);

        int[] colors = {backDefaultColor, backDisabledColor, backPressedCheckedColor,
                backPressedUnCheckedColor, backCheckedColor, backUnCheckedColor};

        return new ColorStateList(stateSet, colors);
    }
}
