/*
 * Holds the root of the settings screen and its rows and images as final fields, each passed in
 * already found by the caller. There is no inflate method here, and the fields cannot be
 * reassigned, so a new binding is needed each time the view is made again.
 */
package databinding;

import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The rows of fragment_setting that SettingFragment uses.
 */
public final class FragmentSettingBinding {
    public final ConstraintLayout root;
    public final ConstraintLayout about;
    public final ConstraintLayout guide;
    public final ImageView img4;
    public final ImageView img5;
    public final ConstraintLayout privacy;
    public final ConstraintLayout time;
    public final ConstraintLayout verify;
    public final ConstraintLayout version;

    public FragmentSettingBinding(ConstraintLayout root, ConstraintLayout about, ConstraintLayout guide,
                                  ImageView img4, ImageView img5, ConstraintLayout privacy,
                                  ConstraintLayout time, ConstraintLayout verify, ConstraintLayout version) {
        this.root = root;
        this.about = about;
        this.guide = guide;
        this.img4 = img4;
        this.img5 = img5;
        this.privacy = privacy;
        this.time = time;
        this.verify = verify;
        this.version = version;
    }
}
