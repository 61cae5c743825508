/*
 * Drives MainActivity's dictionary screens and compares what they show with GameServer's word
 * file, read line by line into WordExplanation entries. Each test first waits until WordsDatabase
 * is neither initializing nor downloading, then builds the activity. Results arrive
 * asynchronously, so the checks go through await until the shown list or text matches.
 */
package app.ui3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.widget.SearchView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.dao.DictionaryLoader;
import app.dao.WordExplanation;
import app.ui.WordsAdapter;
import de.evlera.MainActivity;
import de.evlera.database.WordsDatabase;
import de.wortefarbers.R;
import standin.GameServer;

/** Dictionary download, the four word lists and the word finder, against the stand-in's word list. */
public class DictionaryTest extends ScreenTest {

    @Test
    public void downloadFillsTheTableWhileProgressShowsThenOpensTheList() throws Exception {
        // Waits out any dictionary check still running, so it cannot overlap the state set below.
        await(() -> !WordsDatabase.initializing && !WordsDatabase.downloading);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // an empty dictionary, as WordsDatabase.init finds it on a first start
        WordsDatabase.initializing = true;
        // The rows are deleted on another thread, which is joined before the count is awaited.
        onIoThread(() -> WordsDatabase.getDao().deleteWords());
        await(() -> Integer.valueOf(0).equals(activity.viewModel.wordCountLive.getValue()));
        clickRow(R.string.letters_2);
        // With the table empty, picking a list opens DownloadFragment instead of the list.
        DownloadFragment download = (DownloadFragment) rootFragment();

        // The loader runs off the main thread; the test only waits until WordsFragment replaces
        // the download screen.
        new Thread(new DictionaryLoader()).start();
        await(() -> rootFragment() instanceof WordsFragment);
        // The bar ends at one step per word in the file, and at its maximum.
        assertEquals(serverWords(w -> true).size(), download.progressBar.getProgress());
        assertEquals(download.progressBar.getMax(), download.progressBar.getProgress());
        assertFalse(WordsDatabase.downloading);
    }

    @Test
    public void eachListShowsItsWordsAndFollowsSearchAndSort() throws Exception {
        await(() -> !WordsDatabase.initializing && !WordsDatabase.downloading);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] rows = {R.string.letters_2, R.string.letters_3, R.string.rare_letter_1, R.string.rare_letter_2};
        // Predicate i selects the words that row i should show: two letters, three letters, a Q, a
        // Y.
        List<Predicate<String>> conditions = List.of(w -> w.length() == 2, w -> w.length() == 3,
                w -> w.contains("Q"), w -> w.contains("Y"));
        for (int i = 0; i < rows.length; i++) {
            // Goes back to the start screen so that each row opens from it.
            activity.showStartFragment();
            clickRow(rows[i]);
            List<String> expected = serverWords(conditions.get(i));
            // The expected list is in ascending order, the lists' default.
            await(() -> shown().equals(expected));
        }

        SearchView search = (SearchView) activity.toolbar.getMenu().findItem(R.id.search).getActionView();
        // The Y list is still showing, and only HOBBY in it contains OB.
        search.setQuery("OB", false);
        await(() -> shown().equals(List.of("HOBBY")));
        search.setQuery("", false);
        List<String> descending = serverWords(w -> w.contains("Y"));
        // Clearing the query brings back the full list; its size is awaited before sorting.
        await(() -> shown().size() == descending.size());
        shadowOf(activity).clickMenuItem(R.id.item_sort_desc);
        // Reversed natural order is what the descending menu item must show.
        descending.sort((a, b) -> b.compareTo(a));
        await(() -> shown().equals(descending));
        // Once the list is sorted descending, the ascending item is the one offered.
        assertTrue(activity.toolbar.getMenu().findItem(R.id.item_sort_asc).isVisible());
    }

    @Test
    public void findWordAnswersFoundMissingAndRefused() throws Exception {
        await(() -> !WordsDatabase.initializing && !WordsDatabase.downloading);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickRow(R.string.find_word);
        FindWordFragment find = (FindWordFragment) rootFragment();

        // Lower case with a trailing space still finds the word; a found word can be removed but
        // not added.
        find.inputView.setText("ab ");
        await(() -> "weg, fort, herunter".contentEquals(find.resultView.getText()));
        assertTrue(find.removeButton.isEnabled());
        assertFalse(find.addButton.isEnabled());

        find.inputView.setText("ZZZ");
        await(() -> activity.getString(R.string.word_missing_in_dictionary).contentEquals(find.resultView.getText()));
        assertTrue(find.addButton.isEnabled());

        // Each of these inputs leaves the result blank and unchecked, with both buttons off.
        for (String refused : new String[] {"A1", "MIST", "A"}) {
            find.inputView.setText(refused);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("", find.resultView.getText().toString());
            assertFalse(find.resultView.isChecked() || find.addButton.isEnabled() || find.removeButton.isEnabled());
        }
    }

    private List<String> shown() {
        WordsAdapter adapter = (WordsAdapter) ((WordsFragment) rootFragment()).recyclerView.getAdapter();
        // Words currently held by the adapter's differ, in the order shown.
        return adapter.differ.getCurrentList().stream().map(w -> w.word).collect(Collectors.toList());
    }

    /** The stand-in's words that meet the condition, in ascending order. */
    private static List<String> serverWords(Predicate<String> condition) throws Exception {
        List<String> words = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(GameServer.WORDS_FILE))) {
            String word = new WordExplanation(line).word;
            if (condition.test(word)) {
                words.add(word);
            }
        }
        // A null comparator sorts by natural String order.
        words.sort(null);
        return words;
    }

    private static void onIoThread(Runnable task) throws Exception {
        Thread thread = new Thread(task);
        thread.start();
        thread.join();
    }
}
