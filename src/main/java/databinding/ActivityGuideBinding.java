/*
 * Inflates activity_guide and looks up its pager, page indicator and two buttons once, so
 * GuideActivity reaches them as fields without repeated findViewById calls.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import net.cyvanix.otp.R;
import net.cyvanix.otp.util.UIndicator;

/**
 * The views of activity_guide: defaultView skips the guide, alternateView (last page) starts the
 * app.
 */
public final class ActivityGuideBinding {
    public final View root;
    public final ViewPager viewPager;
    public final UIndicator indicator;
    public final Button defaultView;
    public final Button alternateView;

    public ActivityGuideBinding(View root) {
        this.root = root;
        this.viewPager = root.findViewById(R.id.viewPager);
        this.indicator = root.findViewById(R.id.indicator);
        this.defaultView = root.findViewById(R.id.defaultView);
        this.alternateView = root.findViewById(R.id.alternateView);
    }

    public static ActivityGuideBinding inflate(LayoutInflater inflater) {
        // No parent is given, so the root gets its layout params only when setContentView attaches
        // it.
        return new ActivityGuideBinding(inflater.inflate(R.layout.activity_guide, null, false));
    }
}
