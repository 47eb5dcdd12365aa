package r;

/**
 * Stand-in for the layout library's obfuscated widget class, which the real library does not
 * publish under this name: only the members that app.layout.measure.ConstraintMeasurer calls.
 */
public class d_2 {
    /** Horizontal and vertical dimension behaviours. */
    public int[] T = new int[2];
    /** Resolved match-constraint defaults, horizontal and vertical. */
    public int[] s_3 = new int[2];
    /** Dimension ratio; 0 when none is set. */
    public float X;
    /** Whether the widget has a baseline. */
    public boolean D;
    public int x;
    public int y;
    public int width;
    public int height;
    public int baseline;

    public int o() {
        return width;
    }

    public int k() {
        return height;
    }

    public void L(int width) {
        this.width = width;
    }

    public void G(int height) {
        this.height = height;
    }

    public void D(int baseline) {
        this.baseline = baseline;
    }

    public void J(int x) {
        this.x = x;
    }

    public void I(int y) {
        this.y = y;
    }
}
