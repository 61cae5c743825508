package app.ui2;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

/**
 * A dialog to pick the letters to swap.
 */
public class SwapLettersDialog extends DialogFragment {
    public static final String TAG = SwapLettersDialog.class.getName();

    /**
     * Configures a dialog to show one button for cancel and one for okay.
     *
     * @param savedInstanceState the saved instance state
     * @return the configured dialog object
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ArrayList letters;
        Bundle args = getArguments();
        if (args == null) {
            // Without arguments the list is empty, so the dialog shows no choices and OK sends
            // nothing.
            letters = new ArrayList<>();
        } else {
            letters = args.getStringArrayList("letters");
        }

        // Starts all false, which matches the null initial check state passed to
        // setMultiChoiceItems below.
        boolean[] checkedItems = new boolean[letters.size()];

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setTitle(de.wortefarbers.R.string.swap_letters);
        CharSequence[] items = (CharSequence[]) letters.toArray(new String[0]);
        final SwapLetterChoiceListener selListener =
                new SwapLetterChoiceListener(checkedItems);
        // Item positions equal list indexes, which both listeners rely on when reading
        // checkedItems.
        builder.setMultiChoiceItems(items, null, selListener);

        // A null listener makes Cancel just dismiss the dialog without sending anything.
        builder.setNegativeButton(de.wortefarbers.R.string.cancel, null);

        final SwapConfirmListener okListener =
                new SwapConfirmListener(this, letters, checkedItems);
        builder.setPositiveButton(de.wortefarbers.R.string.okay, okListener);

        return builder.create();
    }
}
