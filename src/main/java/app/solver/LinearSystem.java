package app.solver;

/**
 * The system that the rows and variables belong to.
 */
public final class LinearSystem {
}
