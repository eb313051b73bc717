/*
 * Click handler that raises the shared count in slot 0 by one, capped at 6, and shows it.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.TextView;

public final class CounterStepUpListener implements View.OnClickListener {
    public final int[] values;
    public final TextView label;

    public CounterStepUpListener(int[] values, TextView label) {
        this.values = values;
        this.label = label;
    }

    @Override
    public void onClick(View view) {
        // Example: 5 becomes 6, then 6 stays 6. Below 0 or at 6, even the label is left alone.
        if (values[0] >= 0 && values[0] < 6) {
            values[0] = values[0] + 1;
            label.setText("" + values[0]);
        }
    }
}
