/*
 * Turns off Java access checks on the given reflected field, method or constructor by calling
 * setAccessible(true).
 */
package app.reflect;

import java.lang.reflect.AccessibleObject;

/**
 * For SDK levels below 9.
 */
public final class LegacyAccessibleHelper extends AccessibleHelper {
    @Override
    public void makeAccessible(AccessibleObject object) {
        object.setAccessible(true);
    }
}
