package app.ui2;

import android.content.DialogInterface;

/**
 * Records which letters were checked in the swap letters dialog.
 */
public final class SwapLetterChoiceListener
        implements DialogInterface.OnMultiChoiceClickListener {
    /**
     * Shared with SwapConfirmListener, which reads the same array when OK is pressed.
     */
    public final boolean[] checkedItems;

    /**
     * Constructor for the dialog listener.
     *
     * @param checkedItems the array of which letters were picked
     */
    public SwapLetterChoiceListener(boolean[] checkedItems) {
        this.checkedItems = checkedItems;
    }

    /**
     * Called when one of the choices is clicked.
     *
     * @param dialog    the click dialog
     * @param which     the index of the clicked item
     * @param isChecked true when the user picked the letter
     */
    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // which indexes the dialog items. Those items come from the same letters list that sized
        // this array, so the index stays in range.
        this.checkedItems[which] = isChecked;
    }
}
