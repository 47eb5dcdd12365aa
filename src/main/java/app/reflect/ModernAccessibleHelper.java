/*
 * Makes the given reflected member usable past Java access checks by calling setAccessible(true).
 */
package app.reflect;

import java.lang.reflect.AccessibleObject;

public final class ModernAccessibleHelper extends AccessibleHelper {
    @Override
    public void makeAccessible(AccessibleObject object) {
        object.setAccessible(true);
    }
}
