/*
 * Tests the linked entries of a SolverRow. Entries are kept in variable-id order whatever the
 * insertion order, and near-zero results are removed. Each variable's usageCount and rows list are
 * kept in step with the rows that hold it. Variables are made on demand in a pool of 32.
 */
package solver.linear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

/** The solver row's linked entries, as a solver calls them. */
public class LinkedVariableRowTest {

    private final VariablePool pool = new VariablePool(32);

    private SolverVariable v(int id) {
        if (pool.variables[id] == null) pool.variables[id] = new SolverVariable(id);
        return pool.variables[id];
    }

    /** The entries by position, as "v1=4.0 v3=2.0". */
    private static String show(SolverRow.RowVariables r) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < r.getCurrentSize(); i++) {
            s.append(i == 0 ? "" : " ").append(r.getVariable(i)).append('=').append(r.get(r.getVariable(i)));
        }
        return s.toString();
    }

    @Test
    public void putAddRemoveInvertDivideAndUpdateFromRow() {
        SolverRow row = new SolverRow(pool);
        SolverRow.RowVariables r = row.variables;
        r.put(v(3), 2);
        r.put(v(1), 4);
        r.put(v(5), -1);
        assertEquals("v1=4.0 v3=2.0 v5=-1.0", show(r));

        // v3 goes from 2 to 3. v7 at 0.0005 and v1 at 4 - 3.9995 are near zero, so neither stays
        // in the row.
        r.add(v(3), 1, true);
        r.add(v(7), 0.0005f, true);
        r.add(v(1), -3.9995f, true);
        assertEquals("v3=3.0 v5=-1.0", show(r));
        assertEquals(0, v(1).usageCount);
        assertFalse(v(1).rows.contains(row));
        assertEquals(-1f, r.remove(v(5), true), 0);
        assertEquals(0f, r.get(v(5)), 0);

        r.put(v(6), 4);
        // Negating and then halving turns v3 from 3 into -1.5 and v6 from 4 into -2.
        r.invert();
        r.divideByAmount(2);
        assertEquals("v3=-1.5 v6=-2.0", show(r));

        SolverRow definition = new SolverRow(pool);
        definition.variable = v(6);
        definition.variables.put(v(2), 1);
        definition.variables.put(v(3), 0.5f);
        // The definition says v6 = v2 + 0.5 v3. Substituting v6's coefficient -2 adds -2 to v2 and
        // -1 to v3 (-1.5 - 1 = -2.5), drops v6 and returns -2.
        assertEquals(-2f, r.updateFromRow(definition, true), 0);
        assertEquals("v2=-2.0 v3=-2.5", show(r));
        assertEquals(0, v(6).usageCount);
        assertTrue(v(6).rows.isEmpty());
        assertEquals(2, v(3).usageCount);
        assertEquals(List.of(row, definition), v(3).rows);
    }

    @Test
    public void reusesFreedSlotsThenGrowsPastEight() {
        SolverRow row = new SolverRow(pool);
        LinkedVariableRow r = (LinkedVariableRow) row.variables;
        // Eight puts fill capacity 8. Removing v2 and cancelling v4 (5 - 5) free two slots that
        // v10 and v11 reuse, so capacity stays 8 until v12 and v9 make ten entries and it grows to
        // 16.
        for (int id = 7; id >= 0; id--) r.put(v(id), id + 1);
        r.remove(v(2), true);
        r.put(v(10), 11);
        r.add(v(4), -5, true);
        r.put(v(11), 12);
        assertEquals(8, r.capacity);

        r.put(v(12), 13);
        r.add(v(9), 10, true);
        assertEquals(16, r.capacity);
        assertEquals("v0=1.0 v1=2.0 v3=4.0 v5=6.0 v6=7.0 v7=8.0 v9=10.0 v10=11.0 v11=12.0 v12=13.0", show(r));
        for (int id = 0; id < 13; id++) {
            boolean held = r.contains(v(id));
            assertEquals(held ? 1 : 0, v(id).usageCount);
            assertEquals(held, v(id).rows.contains(row));
        }
    }
}
