package common;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.PieData;

import app.ui2.PlayerDialog;

/**
 * Puts chart data into one of the player dialog's charts on the UI thread: kind 0 the results pie,
 * 1 the versus pie, 2 the word-length bars.
 */
public final class DeferredTask implements Runnable {
    public final int kind;
    public final PlayerDialog dialog;
    public final Object data;

    public DeferredTask(int kind, PlayerDialog dialog, Object data) {
        this.kind = kind;
        this.dialog = dialog;
        this.data = data;
    }

    @Override
    public void run() {
        // Any kind other than 0 and 1 goes to the bar chart. invalidate redraws the chart after
        // its data changes.
        switch (kind) {
            case 0:
                // data must match kind. A PieData given for kind 2, or BarData for 0 or 1, throws
                // ClassCastException.
                dialog.pieChart.setData((PieData) data);
                dialog.pieChart.invalidate();
                break;
            case 1:
                dialog.versusChart.setData((PieData) data);
                dialog.versusChart.invalidate();
                break;
            default:
                dialog.barChart.setData((BarData) data);
                dialog.barChart.invalidate();
                break;
        }
    }
}
