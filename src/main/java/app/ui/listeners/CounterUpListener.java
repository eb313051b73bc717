/*
 * Click handler that raises the shared count in slot 0, up to a ceiling of 6, and shows the new
 * value in the label.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.TextView;

public final class CounterUpListener implements View.OnClickListener {
    public final int[] values;
    public final TextView label;

    public CounterUpListener(int[] values, TextView label) {
        this.values = values;
        this.label = label;
    }

    @Override
    public void onClick(View view) {
        // Negative values and values of 6 or more return early, and the label keeps its old text.
        if (values[0] < 0 || values[0] >= 6) {
            return;
        }
        values[0] = values[0] + 1;
        label.setText("" + values[0]);
    }
}
