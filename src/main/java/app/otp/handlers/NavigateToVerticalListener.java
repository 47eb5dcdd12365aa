/*
 * Click handler for the settings screen that follows the navigation action from SettingFragment to
 * the vertical destination; findNavController throws unless the fragment sits inside a
 * NavHostFragment.
 */
package app.otp.handlers;

import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import net.cyvanix.otp.R;
import net.cyvanix.otp.SettingFragment;

public final class NavigateToVerticalListener implements View.OnClickListener {

    public final SettingFragment fragment;

    public NavigateToVerticalListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // 跳转
        NavHostFragment.findNavController(fragment).navigate(R.id.action_SettingFragment_to_verticalFragment);
    }
}
