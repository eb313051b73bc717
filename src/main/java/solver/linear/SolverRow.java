/*
 * Pairs a row's pivot variable with its weighted entries. The entries live in a LinkedVariableRow
 * built over the shared VariablePool, and RowVariables is the contract for reading, scaling and
 * merging them.
 */
package solver.linear;

/**
 * A solver row: its pivot variable and its linked list of weighted variables.
 */
public final class SolverRow {
    public SolverVariable variable;
    public final RowVariables variables;

    public SolverRow(VariablePool variablePool) {
        // The row passes itself in so the entry list can refer back to its owner.
        variables = new LinkedVariableRow(this, variablePool);
    }

    public interface RowVariables {
        float getVariableValue(int index);

        int getCurrentSize();

        SolverVariable getVariable(int index);

        float get(SolverVariable variable);

        void clear();

        boolean contains(SolverVariable variable);

        void add(SolverVariable variable, float value, boolean removeFromVariable);

        float remove(SolverVariable variable, boolean removeFromVariable);

        void invert();

        void divideByAmount(float amount);

        void put(SolverVariable variable, float value);

        float updateFromRow(SolverRow solverRow, boolean removeFromVariable);
    }
}
