/*
 * Click handler for the settings screen that starts H5Activity from the fragment's host activity
 * with no extras; requireActivity throws if the fragment has been detached.
 */
package app.otp.handlers;

import android.content.Intent;
import android.view.View;

import net.cyvanix.otp.H5Activity;
import net.cyvanix.otp.SettingFragment;

public final class OpenH5ClickListener implements View.OnClickListener{

    public final SettingFragment fragment;

    public OpenH5ClickListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(fragment.requireActivity(), H5Activity.class);
        fragment.startActivity(intent);
    }
}
