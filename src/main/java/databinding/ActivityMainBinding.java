/*
 * Inflates activity_main and holds its toolbar and scan button, each found once by ID; an ID
 * missing from the layout leaves that field null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import net.cyvanix.otp.R;

/**
 * The views of activity_main that MainActivity uses; loadingView is the scan button.
 */
public final class ActivityMainBinding {
    public final View root;
    public final Toolbar toolbar;
    public final Button loadingView;

    public ActivityMainBinding(View root) {
        this.root = root;
        this.toolbar = root.findViewById(R.id.toolbar);
        this.loadingView = root.findViewById(R.id.loadingView);
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        // The view is inflated detached, and the activity attaches root through setContentView.
        return new ActivityMainBinding(inflater.inflate(R.layout.activity_main, null, false));
    }
}
