/*
 * Click handler for the settings screen that starts GuideActivity from the fragment's host
 * activity and passes the integer extra "isJump" set to 1.
 */
package app.otp.handlers;

import android.content.Intent;
import android.view.View;

import net.cyvanix.otp.GuideActivity;
import net.cyvanix.otp.SettingFragment;

public final class OpenGuideClickListener implements View.OnClickListener{
    public final SettingFragment fragment;

    public OpenGuideClickListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // requireActivity throws IllegalStateException when the fragment is not attached, so this
        // only works while the fragment has a host.
        Intent intent = new Intent(fragment.requireActivity(), GuideActivity.class);
        intent.putExtra("isJump", 1);
        fragment.startActivity(intent);
    }
}
