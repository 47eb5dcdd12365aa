/*
 * Click listener that opens its fixed URL by parsing it into a Uri and starting an ACTION_VIEW
 * intent from the held MainActivity.
 */
package app.otp.handlers;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import net.cyvanix.otp.MainActivity;

public final class ActivityUrlOpenerAlt implements View.OnClickListener {

    public final MainActivity activity;
    public final String url;

    public ActivityUrlOpenerAlt(MainActivity mainActivity, String str) {
        this.activity = mainActivity;
        this.url = str;
    }

    @Override
    public final void onClick(View v) {
        Uri uri = Uri.parse(this.url);
        // The system chooses an installed app that handles viewing this Uri.
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        this.activity.startActivity(intent);
    }
}
