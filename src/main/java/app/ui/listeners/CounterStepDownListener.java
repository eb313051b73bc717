/*
 * Click handler that decreases the count in the first slot of a shared int array, staying within 0
 * to 6, and writes the result into a label.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.TextView;

public final class CounterStepDownListener implements View.OnClickListener {
    public final int[] values;
    public final TextView label;

    public CounterStepDownListener(int[] values, TextView label) {
        this.values = values;
        this.label = label;
    }

    @Override
    public void onClick(View view) {
        // A count from 1 to 6 steps down. Example: 1 becomes 0, and 0 stays 0.
        if (values[0] > 0 && values[0] <= 6) {
            values[0] = values[0] - 1;
            label.setText("" + values[0]);
        } else {
            // Values outside 1 to 6, such as 0 or 7, stay unchanged but are still shown.
            label.setText("" + values[0]);
        }
    }
}
