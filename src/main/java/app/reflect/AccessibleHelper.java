package app.reflect;

import java.lang.reflect.AccessibleObject;

import platform.AndroidVersion;

public abstract class AccessibleHelper {
    /**
     * Chosen once at class load: SDK levels below 9 get the legacy helper.
     */
    public static final AccessibleHelper IMPL =
            AndroidVersion.sdkInt < 9 ? new LegacyAccessibleHelper() : new ModernAccessibleHelper();

    public abstract void makeAccessible(AccessibleObject object);
}
