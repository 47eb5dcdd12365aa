/*
 * Drives ConstraintLayout's core widgets through measurement and layout. measureWidget copies a
 * widget's dimension behaviours and size into the shared MeasureState, hands that state to a
 * listener, and writes the listener's results back onto the widget. performLayout sizes a
 * container and then solves this object's own layout for a given pass. collectMatchConstrained
 * gathers the children whose size depends on constraints. Because the state object is shared,
 * measureWidget calls must not overlap.
 */
package app.layout.measure;

import java.util.ArrayList;

import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.ConstraintWidget.DimensionBehaviour;
import androidx.constraintlayout.core.widgets.ConstraintWidgetContainer;

/**
 * Measures widgets through one reused state object and collects match-constraint widgets.
 */
public final class ConstraintMeasurer {

    public interface MeasureListener {
        void measure(ConstraintWidget widget, MeasureState state);
    }

    /**
     * Holds the slots for one measurement: the behaviour and dimension fields go in, and the
     * measured fields come back from the listener.
     */
    public static final class MeasureState {
        public DimensionBehaviour horizontalBehavior;
        public DimensionBehaviour verticalBehavior;
        public int horizontalDimension;
        public int verticalDimension;
        public int measuredWidth;
        public int measuredHeight;
        public boolean measuredHasBaseline;
        public int measuredBaseline;
        public boolean measuredNeedsSolverPass;
        public int index;
    }

    /**
     * Holds the children found by the last collectMatchConstrained call, each one
     * match-constrained on at least one axis.
     */
    public final ArrayList<ConstraintWidget> dependents = new ArrayList<>();
    public ConstraintWidgetContainer layout;
    public ConstraintMeasurer.MeasureState measure = new ConstraintMeasurer.MeasureState();

    public ConstraintMeasurer(ConstraintWidgetContainer layout) {
        this.layout = layout;
    }

    /**
     * Returns whether the listener asked for another solver pass. i is stored as the state's index
     * only while the listener runs and is reset to 0 afterward.
     */
    public final boolean measureWidget(
            MeasureListener listener, ConstraintWidget widget, int i) {
        ConstraintMeasurer.MeasureState measureState = measure;
        measureState.horizontalBehavior = widget.mListDimensionBehaviors[0];
        measureState.verticalBehavior = widget.mListDimensionBehaviors[1];
        measureState.horizontalDimension = widget.getWidth();
        measure.verticalDimension = widget.getHeight();
        // Cleared first, so a listener that never sets it reports no extra pass.
        measure.measuredNeedsSolverPass = false;
        measure.index = i;
        boolean isMatchConstrainedWidth =
                (measure.horizontalBehavior == DimensionBehaviour.MATCH_CONSTRAINT);
        boolean isMatchConstrainedHeight =
                (measure.verticalBehavior == DimensionBehaviour.MATCH_CONSTRAINT);
        boolean horizontalMatchParent =
                isMatchConstrainedWidth && (widget.mDimensionRatio > 0);
        boolean verticalMatchParent =
                isMatchConstrainedHeight && (widget.mDimensionRatio > 0);

        // Match-constraint becomes fixed on an axis only when the widget has a dimension ratio and
        // that axis's ratio is already resolved.
        if (horizontalMatchParent && widget.mResolvedMatchConstraintDefault[0]
                == ConstraintWidget.MATCH_CONSTRAINT_RATIO_RESOLVED) {
            measure.horizontalBehavior = DimensionBehaviour.FIXED;
        }
        if (verticalMatchParent && widget.mResolvedMatchConstraintDefault[1]
                == ConstraintWidget.MATCH_CONSTRAINT_RATIO_RESOLVED) {
            measure.verticalBehavior = DimensionBehaviour.FIXED;
        }

        // Let the layout's measurer measure the widget.
        listener.measure(widget, measure);

        // All four outputs are copied unconditionally, so a listener that leaves one unset passes
        // on whatever an earlier measurement left in the shared state.
        widget.setWidth(measure.measuredWidth);
        widget.setHeight(measure.measuredHeight);
        widget.setHasBaseline(measure.measuredHasBaseline);
        widget.setBaselineDistance(measure.measuredBaseline);
        measure.index = 0;

        return measure.measuredNeedsSolverPass;
    }

    public final void performLayout(
            ConstraintWidgetContainer container,
            int pass,
            int widthSize,
            int heightSize) {

        // The minimums are saved and zeroed so that setWidth and setHeight can apply sizes below
        // them, then restored afterward. For example, with a minimum width of 100, a widthSize of
        // 80 would otherwise be raised to 100.
        final int minWidth = container.getMinWidth();
        final int minHeight = container.getMinHeight();

        container.setMinWidth(0);
        container.setMinHeight(0);
        container.setWidth(widthSize);
        container.setHeight(heightSize);

        container.setMinWidth(minWidth);
        container.setMinHeight(minHeight);
        // The pass is set on and solved through this object's layout, not the container
        // argument.
        layout.setPass(pass);
        layout.layout();
    }

    public final void collectMatchConstrained(ConstraintWidgetContainer container) {
        // Rebuilt from scratch on each call. A widget match-constrained on either axis is added
        // once.
        dependents.clear();
        final int size = container.mChildren.size();
        for (int i = 0; i < size; i++) {
            final ConstraintWidget widget = container.mChildren.get(i);
            final DimensionBehaviour horizontal = widget.mListDimensionBehaviors[0];
            final DimensionBehaviour vertical = widget.mListDimensionBehaviors[1];
            if(horizontal == DimensionBehaviour.MATCH_CONSTRAINT ||
                        vertical == DimensionBehaviour.MATCH_CONSTRAINT
            ) {
                dependents.add(widget);
            }
        }
        // Invalidating the graph makes the container rebuild its dependency graph on the next
        // solve.
        container.invalidateGraph();
    }
}
