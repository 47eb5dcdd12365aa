/*
 * LiveData observer whose behaviour is chosen by kind; target is cast to MainActivity or
 * MainFragment to match, so a mismatched pair throws ClassCastException.
 */
package app.otp.handlers;

import android.view.View;

import androidx.lifecycle.Observer;

import net.cyvanix.otp.MainActivity;
import net.cyvanix.otp.MainFragment;

public final class ValueObserver implements Observer {

    public final Object target;
    public final int kind;

    public ValueObserver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    // kind 0: loading visibility in MainActivity; otherwise countdown progress in MainFragment
    @Override
    public final void onChanged(Object value) {
        switch (kind) {
            case 0:
                MainActivity activity = (MainActivity) target;
                // A null Boolean would throw when unboxed for the visibility choice.
                Boolean isVisible = (Boolean) value;
                activity.binding.loadingView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
                break;
            default:
                MainFragment fragment = (MainFragment) target;
                String str = (String) value;
                // The value must be a decimal integer string; anything else throws
                // NumberFormatException.
                int now = Integer.parseInt(str);
                // At 0 or below the adapter redraws every row before the bar is set; e.g. "0"
                // triggers notifyDataSetChanged and then sets progress 0.
                if (now <= 0) {
                    fragment.adapter.notifyDataSetChanged();
                }
                fragment.binding.progressBar.setProgress(now);
                break;
        }
    }
}
