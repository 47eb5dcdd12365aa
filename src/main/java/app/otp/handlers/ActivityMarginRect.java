/*
 * Holds four margin values, passed straight to Margins, together with the MainActivity they belong
 * to.
 */
package app.otp.handlers;

import net.cyvanix.otp.MainActivity;

import geometry.Margins;

public final class ActivityMarginRect extends Margins {

    public final MainActivity activity;

    public ActivityMarginRect(MainActivity mainActivity, int i, int i2, int i3, int i4) {
        super(i, i2, i3, i4);
        this.activity = mainActivity;
    }
}
