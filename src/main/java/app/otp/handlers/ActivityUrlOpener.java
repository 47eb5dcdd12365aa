/*
 * Click listener that opens its fixed URL by parsing it into a Uri and starting an ACTION_VIEW
 * intent from the held MainActivity.
 */
package app.otp.handlers;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import net.cyvanix.otp.MainActivity;

public final class ActivityUrlOpener implements View.OnClickListener {

    public final MainActivity activity;
    public final String url;

    public ActivityUrlOpener(MainActivity activity, String url2) {
        this.activity = activity;
        this.url = url2;
    }

    @Override
    public final void onClick(View view) {
        Uri uri = Uri.parse(this.url);
        // The system chooses an installed app that handles viewing this Uri.
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        this.activity.startActivity(intent);
    }
}
