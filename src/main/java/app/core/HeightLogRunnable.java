/*
 * Logs the wrapped text view's current height under the NoPaddingTextView tag, at error level,
 * each time it runs.
 */
package app.core;

import android.util.Log;

import net.cyvanix.otp.util.NoPaddingTextView;

public final class HeightLogRunnable implements Runnable {

    public final NoPaddingTextView view;

    public HeightLogRunnable(NoPaddingTextView view) {
        this.view = view;
    }

    @Override
    public void run() {
        Log.e("NoPaddingTextView", "getHeight()" + view.getHeight());
    }
}
