package app.ui2;

import android.content.DialogInterface;
import android.util.Log;

import app.game.WebSocketClient;

import de.evlera.MainActivity;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Sends the checked letters for swapping when the okay button is pressed.
 */
public final class SwapConfirmListener
        implements DialogInterface.OnClickListener {
    /**
     * The fragment, used to reach its activity's connector when OK is pressed.
     */
    public final SwapLettersDialog dialog;
    public final ArrayList letters;
    public final boolean[] checkedItems;

    /**
     * Constructor for the dialog listener.
     *
     * @param dialog       the invoking swap letters dialog
     * @param letters      the list of letters to pick from
     * @param checkedItems the array of which letters were picked
     */
    public SwapConfirmListener(SwapLettersDialog dialog,
                               ArrayList letters, boolean[] checkedItems) {
        super();

        this.dialog = dialog;
        this.letters = letters;
        this.checkedItems = checkedItems;
    }

    /**
     * Sends the string of chosen letters through the main activity's connector.
     *
     * @param dialog the click dialog
     * @param which  the button that was clicked
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        StringBuilder sb = new StringBuilder();
        // Walks the letters from last to first, so checked letters are appended in reverse list
        // order. checkedItems must be at least as long as letters.
        for (int i = letters.size(); --i >= 0; ) {
            if (checkedItems[i]) {
                sb.append((String) letters.get(i));
            }
        }

        // With nothing checked, no swap message is sent and the dialog simply closes.
        if (sb.length() > 0) {
            WebSocketClient connector = ((MainActivity) this.dialog.requireActivity()).connector;
            String swapLetters = sb.toString();
            try {
                JSONObject message = connector.buildMessage("swap");
                message.put("letters", swapLetters);
                connector.socket.sendText(message.toString());
            } catch (Exception e) {
                Log.w("googleDe", "sendSwap failed", e);
            }
        }
    }
}
