package platform;

import android.os.Build;

public final class AndroidVersion {
    /** The SDK level of the device the app runs on. */
    public static final int sdkInt = Build.VERSION.SDK_INT;
}
