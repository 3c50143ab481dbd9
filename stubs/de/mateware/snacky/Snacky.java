/*
 * Stand-in for the Snacky snackbar builder (not served by any registry): it hands on to the design
 * library's Snackbar, on the activity's content view, green for success and red for an error.
 */
package de.mateware.snacky;

import android.app.Activity;
import android.graphics.Color;
import android.support.design.widget.Snackbar;

public class Snacky {

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private Activity activity;
        private int textResId;

        public Builder setActivty(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setText(int textResId) {
            this.textResId = textResId;
            return this;
        }

        public Snackbar success() {
            return make(Color.rgb(0x38, 0x8E, 0x3C));
        }

        public Snackbar error() {
            return make(Color.rgb(0xD3, 0x2F, 0x2F));
        }

        private Snackbar make(int backgroundColor) {
            Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), textResId, Snackbar.LENGTH_LONG);
            snackbar.getView().setBackgroundColor(backgroundColor);
            return snackbar;
        }
    }
}
