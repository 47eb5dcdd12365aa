package r;

import java.util.ArrayList;

/**
 * Stand-in for the layout library's obfuscated widget container, which the real library does not
 * publish under this name: only the members that app.layout.measure.ConstraintMeasurer calls.
 */
public class e_2 extends d_2 {
    /** Left and top padding. */
    public int c0;
    public int d0;
    public int t0;
    public ArrayList<d_2> q0 = new ArrayList<>();

    /** Lays the children out: each one is placed at the container's padding. */
    public void O() {
        for (d_2 child : q0) {
            child.J(c0);
            child.I(d0);
        }
    }

    /** Drops children that are no longer set. */
    public void W() {
        q0.removeIf(child -> child == null);
    }
}
