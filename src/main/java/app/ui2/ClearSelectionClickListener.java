/*
 * Clears the wildcard letter in the game view model whenever the dialog button it is attached to
 * is clicked, whatever the button index.
 */
package app.ui2;

import android.content.DialogInterface;

import viewmodel.GameViewModel;

public final class ClearSelectionClickListener implements DialogInterface.OnClickListener {

    public final GameViewModel viewModel;

    public ClearSelectionClickListener(GameViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.viewModel.wildcardLetter.setValue(null);
    }
}
