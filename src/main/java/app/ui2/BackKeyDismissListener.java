package app.ui2;

import android.content.DialogInterface;
import android.view.KeyEvent;

import viewmodel.GameViewModel;

public final class BackKeyDismissListener implements DialogInterface.OnKeyListener {

    public final GameViewModel viewModel;

    public BackKeyDismissListener(GameViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Dismiss the dialog when the back key pressed
        // Only the back key is consumed; returning false for other keys leaves them to default
        // dialog handling.
        boolean isBackPressed = keyCode == KeyEvent.KEYCODE_BACK;
        if (isBackPressed) {
            // The null letter is posted before cancelling so observers see the cleared choice even
            // though the dialog is gone.
            this.viewModel.wildcardLetter.setValue(null);
            dialog.cancel();
        }
        return isBackPressed;
    }
}
