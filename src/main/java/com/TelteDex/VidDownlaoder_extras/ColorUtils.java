/*
 * Builds two ColorStateLists from one tint color, each pairing a states array with a colors array
 * by index. ColorStateList uses the first state set that matches, so the disabled and pressed rows
 * sit before the plain checked and unchecked rows that would otherwise catch them.
 */
package com.TelteDex.VidDownlaoder_extras;

import android.content.res.ColorStateList;

public class ColorUtils {
    /**
     * 获取拇指背景状态
     *
     * @param tintColor 被选择的按钮颜色
     * @return colorStateList 按钮颜色
     */
    public static ColorStateList generateThumbColorWithTintColor(final int tintColor) {

        // A disabled checked view must hit the first row here; placed after the checked row it
        // would get the full tint instead.
        int[][] states = {
                new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked},// unable and checked
                new int[]{-android.R.attr.state_enabled},// unable
                new int[]{android.R.attr.state_pressed, -android.R.attr.state_checked,},// pressed and unchecked
                new int[]{android.R.attr.state_pressed, android.R.attr.state_checked,},// pressed and checked
                new int[]{android.R.attr.state_checked},// checked
                new int[]{-android.R.attr.state_checked},// unchecked
        };

        // Subtracting from the top byte lowers alpha only when the tint is opaque: 0xFF2196F3
        // minus 0xAA000000 gives 0x552196F3, and minus 0x99000000 gives 0x662196F3; the checked
        // row's OR forces alpha to 0xFF.
        int[] colors = new int[]{
                tintColor - 0xAA000000,

                0xFFBABABA,

                tintColor - 0x99000000,
                tintColor - 0x99000000,

                0xFF000000 | tintColor,
                0xFFEEEEEE,
        };
        return new ColorStateList(states, colors);
    }

    /**
     * 获取背景
     */
    public static ColorStateList generateBackColorWithTintColor(final int tintColor) {
        int[][] states = {
                // unable and checked
                new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked},
                // unable
                new int[]{-android.R.attr.state_enabled},
                // checked and pressed
                new int[]{android.R.attr.state_checked, android.R.attr.state_pressed},
                // unchecked and pressed
                new int[]{-android.R.attr.state_checked, android.R.attr.state_pressed},
                new int[]{android.R.attr.state_checked},
                new int[]{-android.R.attr.state_checked},
        };

        // For an opaque tint the checked rows get alpha 0x2F, or 0x1E when disabled, while
        // unchecked rows use translucent black instead of the tint.
        int[] colors = new int[]{
                tintColor - 0xE1000000,
                0x10000000,
                tintColor - 0xD0000000,
                0x20000000,
                tintColor - 0xD0000000,
                0x20000000,
        };
        return new ColorStateList(states, colors);
    }
}
