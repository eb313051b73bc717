/*
 * Tracks a variable's id and the rows that hold it; addToRow keeps that list free of duplicates.
 */
package solver.linear;

import java.util.ArrayList;

/**
 * A solver variable: its id, how many row entries use it, and the rows that hold it.
 */
public final class SolverVariable {
    public final int id;
    public int usageCount;
    public final ArrayList<SolverRow> rows = new ArrayList<>();

    public SolverVariable(int id) {
        this.id = id;
    }

    public void addToRow(SolverRow row) {
        // A linear contains check keeps each row listed at most once.
        if (!rows.contains(row)) {
            rows.add(row);
        }
    }

    public void removeFromRow(SolverRow row) {
        rows.remove(row);
    }

    @Override
    public String toString() {
        return "v" + id;
    }
}
