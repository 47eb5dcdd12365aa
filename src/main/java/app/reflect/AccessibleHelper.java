/*
 * Picks one implementation once, at class load, from the platform SDK level: the legacy helper
 * below 9, otherwise the modern one.
 */
package app.reflect;

import java.lang.reflect.AccessibleObject;

import android.os.Build;

public abstract class AccessibleHelper {
    public static final AccessibleHelper IMPL =
            Build.VERSION.SDK_INT < 9 ? new LegacyAccessibleHelper() : new ModernAccessibleHelper();

    public abstract void makeAccessible(AccessibleObject object);
}
