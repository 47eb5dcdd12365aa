package app.solver;

/**
 * A row of the linear system that holds a variable; SolverVariable tells it when that variable is
 * resolved or substituted.
 */
public interface Row {
    void updateFromFinalVariable(LinearSystem system, SolverVariable variable, boolean removeFromDefinition);

    void updateFromRow(LinearSystem system, Row definition, boolean removeFromDefinition);
}
