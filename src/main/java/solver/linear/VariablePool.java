/*
 * A fixed-size array of variables; every slot starts null until it is filled.
 */
package solver.linear;

/**
 * The solver's variables, indexed by id.
 */
public final class VariablePool {
    public final SolverVariable[] variables;

    public VariablePool(int size) {
        variables = new SolverVariable[size];
    }
}
