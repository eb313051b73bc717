/*
 * Stores one row's variable-to-weight entries in a singly linked list kept in ascending variable
 * id order, since every insert splices in after the last node with a smaller id. add sums weights
 * and drops entries whose weight falls within ±0.001 of zero, put overwrites a weight, and remove
 * unlinks an entry. Each of these keeps the variable's usageCount and its row registration in step
 * with the list. The tail cursor hands out fresh slots until the arrays first fill; after that,
 * freed slots are reused, and the arrays double only when no slot is free. updateFromRow builds on
 * get, remove and add to substitute another row's definition for its variable.
 */
package solver.linear;

import java.util.Arrays;

// Row entries kept as a linked list over parallel arrays: variable ids, next indices and weights
public final class LinkedVariableRow implements SolverRow.RowVariables {
    /**
     * This is the row passed to addToRow and removeFromRow on variables; inside updateFromRow, the
     * parameter of the same name shadows it.
     */
    public final SolverRow solverRow;
    /**
     * variableIds holds indexes into variablePool.variables, which is how an entry is mapped back
     * to its variable.
     */
    public final VariablePool variablePool;

    /**
     * Number of linked entries. Every walk stops after size nodes as well as at the -1 end marker.
     */
    public int size = 0;
    /**
     * Doubled on each growth, for example 8 to 16 to 32, and used as the new array length.
     */
    public int capacity = 8;

    /**
     * A slot whose id has been set to -1 by a removal is free for reuse.
     */
    public int[] variableIds = new int[capacity];
    /**
     * Slot of the next entry in list order, or -1 at the last node.
     */
    public int[] nextIndices = new int[capacity];
    public float[] weights = new float[capacity];

    /**
     * Slot of the lowest-id entry, or -1 when the row is empty.
     */
    public int head = -1;
    // last slot handed out; once full is set, a freed slot to reuse
    public int tail = -1;
    /**
     * Stays false while tail counts fresh slots upward. Once true, tail tracks the most recently
     * freed slot instead.
     */
    public boolean full = false;

    public LinkedVariableRow(SolverRow solverRow, VariablePool variablePool) {
        this.solverRow = solverRow;
        this.variablePool = variablePool;
    }

    @Override
    public float getVariableValue(int index) {
        int current = head;
        int i = 0;
        while (current != -1 && i < size) {
            if (i == index) {
                return weights[current];
            }
            current = nextIndices[current];
            i++;
        }
        return 0;
    }

    @Override
    public int getCurrentSize() {
        return size;
    }

    @Override
    public String toString() {
        String result = "";
        int current = head;
        int i = 0;
        while (current != -1 && i < size) {
            result += " -> ";
            result += weights[current] + " : ";
            result += variablePool.variables[variableIds[current]];
            current = nextIndices[current];
            i++;
        }
        return result;
    }

    @Override
    public SolverVariable getVariable(int index) {
        int current = head;
        int i = 0;
        while (current != -1 && i < size) {
            if (i == index) {
                return variablePool.variables[variableIds[current]];
            }
            current = nextIndices[current];
            i++;
        }
        return null;
    }

    @Override
    public float get(SolverVariable solverVariable) {
        int i = 0;
        int current = head;
        while (current != -1 && i < size) {
            if (variableIds[current] == solverVariable.id) {
                return weights[current];
            }
            current = nextIndices[current];
            i++;
        }
        return 0;
    }

    @Override
    public void clear() {
        int current = head;
        int i = 0;
        while (current != -1 && i < size) {
            SolverVariable variable = variablePool.variables[variableIds[current]];
            if (variable != null) {
                variable.removeFromRow(solverRow);
            }
            current = nextIndices[current];
            i++;
        }
        // After this reset, the next add or put takes the empty-list path and writes to slot 0.
        head = -1;
        tail = -1;
        full = false;
        size = 0;
    }

    @Override
    public boolean contains(SolverVariable variable) {
        int current = head;
        if (current == -1) {
            return false;
        }
        int i = 0;
        while (current != -1 && i < size) {
            if (variableIds[current] == variable.id) {
                return true;
            }
            current = nextIndices[current];
            i++;
        }
        return false;
    }

    @Override
    public void add(SolverVariable variable, float value, boolean removeFromVariable) {
        // values too close to zero are ignored
        if (!(value > -0.001f && value < 0.001f)) {
            int current = head;
            // Empty row: the entry goes to slot 0 and becomes the whole list.
            if (current == -1) {
                head = 0;
                weights[head] = value;
                variableIds[head] = variable.id;
                nextIndices[head] = -1;
                variable.usageCount++;
                variable.addToRow(solverRow);
                size++;
                if (!full) {
                    tail++;
                    if (tail >= variableIds.length) {
                        full = true;
                        tail = variableIds.length - 1;
                    }
                }
                return;
            }
            // Because the list is sorted, lastIndex ends on the predecessor of the matching node
            // or of the insertion point.
            int lastIndex = -1;
            int i = 0;
            while (current != -1 && i < size) {
                if (variableIds[current] == variable.id) {
                    weights[current] += value;
                    // Sums near zero snap to exactly 0, which removes the entry. For example, 0.5
                    // plus -0.4995 gives 0.0005, and the entry is dropped.
                    if (weights[current] > -0.001f
                            && weights[current] < 0.001f) {
                        weights[current] = 0.0f;
                    }
                    if (weights[current] == 0.0f) {
                        if (current == head) {
                            head = nextIndices[current];
                        } else {
                            nextIndices[lastIndex] = nextIndices[current];
                        }
                        if (removeFromVariable) {
                            variable.removeFromRow(solverRow);
                        }
                        // Once full is set, tail remembers this freed slot so the next insert can
                        // reuse it directly.
                        if (full) {
                            tail = current;
                        }
                        variable.usageCount--;
                        size--;
                        // The weight is left in place; the -1 id is what marks the slot as free.
                        variableIds[current] = -1;
                    }
                    return;
                }
                if (variableIds[current] < variable.id) {
                    lastIndex = current;
                }
                current = nextIndices[current];
                i++;
            }
            // Before full, tail + 1 is the next fresh slot. After full, it is the freed slot at
            // tail if that slot is still free; otherwise it is the array length, which forces a
            // scan or a growth.
            int index = tail + 1;
            if (full) {
                if (variableIds[tail] == -1) {
                    index = tail;
                } else {
                    index = variableIds.length;
                }
            }
            // Example: 8 slots, tail 7, slot 3 freed, size 7. Index 8 is out of range, so the scan
            // finds slot 3; tail++ then reaches 8, which sets full and pins tail at 7.
            if (index >= variableIds.length && size < variableIds.length) {
                for (i = 0; i < variableIds.length; i++) {
                    if (variableIds[i] == -1) {
                        index = i;
                        break;
                    }
                }
            }
            // No free slot, so the arrays double and the first new slot is used. For example, 8
            // entries in 8 slots grow to 16 slots, the new entry goes into slot 8, and tail ends
            // at 8.
            if (index >= variableIds.length) {
                index = variableIds.length;
                capacity *= 2;
                full = false;
                tail = index - 1;
                weights = Arrays.copyOf(weights, capacity);
                variableIds = Arrays.copyOf(variableIds, capacity);
                nextIndices = Arrays.copyOf(nextIndices, capacity);
            }
            variableIds[index] = variable.id;
            weights[index] = value;
            // The new node is spliced after its predecessor, or placed at the head when every
            // existing id is larger.
            if (lastIndex != -1) {
                nextIndices[index] = nextIndices[lastIndex];
                nextIndices[lastIndex] = index;
            } else {
                nextIndices[index] = head;
                head = index;
            }
            variable.usageCount++;
            variable.addToRow(solverRow);
            size++;
            if (!full) {
                tail++;
            }
            if (tail >= variableIds.length) {
                full = true;
                tail = variableIds.length - 1;
            }
        }
    }

    @Override
    public float remove(SolverVariable variable, boolean removeFromVariable) {
        int current = head;
        if (current == -1) {
            return 0;
        }
        int lastIndex = -1;
        int i = 0;
        while (current != -1 && i < size) {
            if (variableIds[current] == variable.id) {
                if (current == head) {
                    head = nextIndices[current];
                } else {
                    nextIndices[lastIndex] = nextIndices[current];
                }
                if (removeFromVariable) {
                    variable.removeFromRow(solverRow);
                }
                variable.usageCount--;
                size--;
                variableIds[current] = -1;
                // As in add, a full row keeps this freed slot in tail for the next insert.
                if (full) {
                    tail = current;
                }
                return weights[current];
            }
            lastIndex = current;
            current = nextIndices[current];
            i++;
        }
        return 0;
    }

    @Override
    public void invert() {
        int current = head;
        int i = 0;
        while (current != -1 && i < size) {
            weights[current] *= -1;
            current = nextIndices[current];
            i++;
        }
    }

    @Override
    public void divideByAmount(float amount) {
        int current = head;
        int i = 0;
        while (current != -1 && i < size) {
            weights[current] /= amount;
            current = nextIndices[current];
            i++;
        }
    }

    @Override
    public void put(SolverVariable variable, float value) {
        if (value == 0) {
            remove(variable, true);
            return;
        }
        int current = head;
        if (current == -1) {
            head = 0;
            weights[head] = value;
            variableIds[head] = variable.id;
            nextIndices[head] = -1;
            variable.usageCount++;
            variable.addToRow(solverRow);
            size++;
            if (!full) {
                tail++;
                if (tail >= variableIds.length) {
                    full = true;
                    tail = variableIds.length - 1;
                }
            }
            return;
        }
        int lastIndex = -1;
        int i = 0;
        while (current != -1 && i < size) {
            if (variableIds[current] == variable.id) {
                weights[current] = value;
                return;
            }
            if (variableIds[current] < variable.id) {
                lastIndex = current;
            }
            current = nextIndices[current];
            i++;
        }
        int index = tail + 1;
        if (full) {
            if (variableIds[tail] == -1) {
                index = tail;
            } else {
                index = variableIds.length;
            }
        }
        if (index >= variableIds.length && size < variableIds.length) {
            for (i = 0; i < variableIds.length; i++) {
                if (variableIds[i] == -1) {
                    index = i;
                    break;
                }
            }
        }
        if (index >= variableIds.length) {
            index = variableIds.length;
            capacity *= 2;
            full = false;
            tail = index - 1;
            weights = Arrays.copyOf(weights, capacity);
            variableIds = Arrays.copyOf(variableIds, capacity);
            nextIndices = Arrays.copyOf(nextIndices, capacity);
        }
        variableIds[index] = variable.id;
        weights[index] = value;
        if (lastIndex != -1) {
            nextIndices[index] = nextIndices[lastIndex];
            nextIndices[lastIndex] = index;
        } else {
            nextIndices[index] = head;
            head = index;
        }
        variable.usageCount++;
        variable.addToRow(solverRow);
        size++;
        if (!full) {
            tail++;
        }
        // put also sets full when every slot is occupied, for example size 8 in 8 slots.
        if (size >= variableIds.length) {
            full = true;
        }
        if (tail >= variableIds.length) {
            full = true;
            tail = variableIds.length - 1;
        }
    }

    @Override
    public float updateFromRow(SolverRow solverRow, boolean removeFromVariable) {
        float value = get(solverRow.variable);
        remove(solverRow.variable, removeFromVariable);
        SolverRow.RowVariables variables = solverRow.variables;
        int currentSize = variables.getCurrentSize();
        // Each step looks up by position and then by variable, so for a linked row it walks the
        // list twice.
        for (int i = 0; i < currentSize; i++) {
            SolverVariable variable = variables.getVariable(i);
            float coefficient = variables.get(variable);
            add(variable, value * coefficient, removeFromVariable);
        }
        return value;
    }
}
