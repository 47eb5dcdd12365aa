/*
 * A variable in a linear constraint solver that keeps the rows referring to it and is ordered by
 * id. addRow and removeRow keep that list free of duplicates. updateRows fixes the variable's
 * value and passes it to each row, and removeFromRows passes a given row to each; both empty the
 * list afterwards. reset returns the object to a blank state so it can be reused.
 */
package app.solver;

import java.util.Arrays;

public final class SolverVariable implements Comparable {
    public int id;
    public boolean inUse;
    public float computedValue;
    public boolean computed;
    public int sourceIndex;
    public int variableType;
    public float[] primaryValues;
    public float[] secondaryValues;
    public Row[] rows;
    public int rowCount;
    public int usageCount;
    public int kind;

    @Override
    public final String toString() {
        return "" + id;
    }

    /**
     * The argument becomes kind; ids and source indexes start at -1, and the row array starts with
     * 16 slots.
     */
    public SolverVariable(int i) {
        this.id = -1;
        this.sourceIndex = -1;
        this.variableType = 0;
        this.computed = false;
        this.primaryValues = new float[9];
        this.secondaryValues = new float[9];
        this.rows = new Row[16];
        this.rowCount = 0;
        this.usageCount = 0;
        this.kind = i;
    }

    /**
     * Compares rows by identity, so a row is listed at most once. The array doubles when full;
     * e.g. adding a 17th row grows it from 16 slots to 32.
     */
    public final void addRow(Row row) {
        for (int i = 0; i < this.rowCount; i++) {
            if (this.rows[i] == row) {
                return;
            }
        }
        int i2 = this.rowCount;
        Row[] rowArr = this.rows;
        if (i2 >= rowArr.length) {
            this.rows = Arrays.copyOf(rowArr, rowArr.length * 2);
        }
        Row[] rowArr2 = this.rows;
        int i3 = this.rowCount;
        rowArr2[i3] = row;
        this.rowCount = i3 + 1;
    }

    /**
     * Shifts the later entries left by one to keep their order; a row not in the list changes
     * nothing.
     */
    public final void removeRow(Row row) {
        int i = this.rowCount;
        for (int i2 = 0; i2 < i; i2++) {
            if (this.rows[i2] == row) {
                while (i2 < i - 1) {
                    Row[] rowArr = this.rows;
                    int i3 = i2 + 1;
                    rowArr[i2] = rowArr[i3];
                    i2 = i3;
                }
                this.rowCount--;
                return;
            }
        }
    }

    /**
     * Sets kind to 5 rather than back to the constructor's value, clears the row references and
     * zeroes secondaryValues, while primaryValues is left as it is.
     */
    public final void reset() {
        this.kind = 5;
        this.variableType = 0;
        this.id = -1;
        this.sourceIndex = -1;
        this.computedValue = 0.0f;
        this.computed = false;
        int i = this.rowCount;
        for (int i2 = 0; i2 < i; i2++) {
            this.rows[i2] = null;
        }
        this.rowCount = 0;
        this.usageCount = 0;
        this.inUse = false;
        Arrays.fill(this.secondaryValues, 0.0f);
    }

    @Override
    public final int compareTo(Object obj) {
        // Orders by subtracting ids; e.g. ids 3 and 7 give -4, so the first sorts before the
        // second.
        return this.id - ((SolverVariable) obj).id;
    }

    /**
     * Stores the final value and marks the variable computed before each row is called with it.
     * Clearing the count afterwards means later calls see no rows.
     */
    public final void updateRows(LinearSystem linearSystem, float f) {
        this.computedValue = f;
        this.computed = true;
        int i = this.rowCount;
        this.sourceIndex = -1;
        for (int i2 = 0; i2 < i; i2++) {
            this.rows[i2].updateFromFinalVariable(linearSystem, this, false);
        }
        this.rowCount = 0;
    }

    /**
     * Each listed row is updated from the given row, and then the list is emptied in the same way.
     */
    public final void removeFromRows(LinearSystem linearSystem, Row row) {
        int i = this.rowCount;
        for (int i2 = 0; i2 < i; i2++) {
            this.rows[i2].updateFromRow(linearSystem, row, false);
        }
        this.rowCount = 0;
    }
}
