/*
 * Renders four screens to PNG files under target and prints each screen's texts: the statistics
 * dialog, the top list, a three-letter word list and a word lookup. The single test visits them in
 * order, returning with showStartFragment before each row click, and waits for each screen's
 * asynchronous data before writing it. NATIVE graphics mode lets the bitmaps receive actual drawn
 * pixels.
 */
package app.ui3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import app.ui2.PlayerDialog;
import de.evlera.StartLauncher;
import de.wortefarbers.R;

/**
 * Shows the screens of the player dialog, the top list, a word list and a found word against the
 * stand-in server: `mvn -o test -Dtest=ScreensLauncher` writes target/*.png and prints their texts.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensLauncher extends ScreenTest {

    @Test
    public void screens() throws Exception {
        startSignedIn();
        clickRow(R.string.game_stats);
        PlayerDialog dialog = (PlayerDialog) activity.getSupportFragmentManager().findFragmentByTag(PlayerDialog.TAG);
        await(() -> dialog.barChart.getData() != null && dialog.finishedPager.getAdapter().getItemCount() > 0
                && dialog.longestPager.getAdapter().getItemCount() > 0);
        // The dialog lives in its own window, so its decor view is captured rather than the
        // activity's.
        write(dialog.getDialog().getWindow().getDecorView(), "player_dialog");
        // Dismissing the dialog keeps it from covering the screens captured next.
        dialog.dismiss();

        activity.showStartFragment();
        clickRow(R.string.top);
        // The top list fills from the server; an empty adapter would produce an image without
        // rows.
        await(() -> ((TopPlayersFragment) rootFragment()).recyclerView.getAdapter().getItemCount() > 0);
        write(activity.getWindow().getDecorView(), "top_players");

        activity.showStartFragment();
        clickRow(R.string.letters_3);
        // The root fragment is checked first, because the cast would fail while the previous
        // screen is still shown.
        await(() -> rootFragment() instanceof WordsFragment
                && ((WordsFragment) rootFragment()).recyclerView.getAdapter().getItemCount() > 0);
        write(activity.getWindow().getDecorView(), "words_list");

        activity.showStartFragment();
        clickRow(R.string.find_word);
        FindWordFragment find = (FindWordFragment) rootFragment();
        // The await below relies on the typed word starting a lookup whose result sets resultView
        // checked and gives it text.
        find.inputView.setText("HAUS");
        await(() -> find.resultView.isChecked() && find.resultView.getText().length() > 0);
        write(activity.getWindow().getDecorView(), "find_word");
    }

    /**
     * Measures at exactly 1080 by 1920, lays out and draws into an ARGB_8888 bitmap; PNG is
     * lossless, so the quality value 100 has no effect. The relative path resolves against the
     * working directory, where target must already exist.
     */
    private static void write(View screen, String name) throws Exception {
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== target/" + name + ".png");
        StartLauncher.printTexts(screen);
    }
}
