package app.layout.measure;

import java.util.ArrayList;

import r.d_2;
import r.e_2;

/**
 * Measures widgets through one reused state object and collects widgets that have behavior 3.
 */
public final class ConstraintMeasurer {

    public interface MeasureListener {
        void measure(d_2 widget, MeasureState state);
    }

    public static final class MeasureState {
        public int horizontalBehavior;
        public int verticalBehavior;
        public int horizontalDimension;
        public int verticalDimension;
        public int measuredWidth;
        public int measuredHeight;
        public boolean measuredHasBaseline;
        public int measuredBaseline;
        public boolean measuredNeedsSolverPass;
        public int index;
    }

    public final ArrayList<d_2> dependents = new ArrayList<>();
    public e_2 layout;
    public ConstraintMeasurer.MeasureState measure = new ConstraintMeasurer.MeasureState();

    public ConstraintMeasurer(e_2 layout) {
        this.layout = layout;
    }

    public final boolean measureWidget(
            MeasureListener listener, d_2 widget, int i) {
        // The same state object is refilled for every widget, so a measurement must finish before
        // the next one starts.
        ConstraintMeasurer.MeasureState measureState = measure;
        measureState.horizontalBehavior = widget.T[0];
        measureState.verticalBehavior = widget.T[1];
        measureState.horizontalDimension = widget.o();
        measure.verticalDimension = widget.k();
        measure.measuredNeedsSolverPass = false;
        measure.index = i;
        boolean isMatchConstrainedWidth =
                (measure.horizontalBehavior == 3);
        boolean isMatchConstrainedHeight =
                (measure.verticalBehavior == 3);
        boolean horizontalMatchParent =
                isMatchConstrainedWidth && (widget.X > 0);
        boolean verticalMatchParent =
                isMatchConstrainedHeight && (widget.X > 0);

        // Behavior 3 becomes 1 on an axis only when widget.X is positive and that axis's s_3 entry
        // is 4.
        if (horizontalMatchParent && widget.s_3[0] == 4) {
            measure.horizontalBehavior = 1;
        }
        if (verticalMatchParent && widget.s_3[1] == 4) {
            measure.verticalBehavior = 1;
        }

        // Let the layout's measurer measure the widget.
        listener.measure(widget, measure);

        // Copies the listener's results back onto the widget, including baseline presence and
        // value.
        widget.L(measure.measuredWidth);
        widget.G(measure.measuredHeight);
        widget.D = measure.measuredHasBaseline;
        widget.D(measure.measuredBaseline);
        // The index is reset so the shared state does not carry this widget's index forward.
        measure.index = 0;

        // Tells the caller whether this widget needs a further solver pass.
        return measure.measuredNeedsSolverPass;
    }

    public final void performLayout(
            e_2 container,
            int optimizationLevel,
            int widthSize,
            int heightSize) {

        final int questionPaddingEnd = container.c0;
        final int questionPaddingBottom = container.d0;

        container.J(0);
        container.I(0);
        container.L(widthSize);
        container.G(heightSize);

        container.J(questionPaddingEnd);
        container.I(questionPaddingBottom);
        // The level is stored on and solved through this object's layout, not the container
        // argument.
        layout.t0 = optimizationLevel;
        layout.O();
    }

    public final void collectMatchConstrained(e_2 converter) {
        // Rebuilt from scratch on each call. A widget with behavior 3 on either axis is added
        // once.
        dependents.clear();
        final int size = converter.q0.size();
        for (int i = 0; i < size; i++) {
            final d_2 widget = converter.q0.get(i);
            final int horizontal = widget.T[0];
            final int vertical = widget.T[1];
            if(horizontal == 3 ||
                        vertical == 3
            ) {
                dependents.add(widget);
            }
        }
        converter.W();
    }
}
