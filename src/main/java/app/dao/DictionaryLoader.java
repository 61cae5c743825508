package app.dao;

import app.game.GameApplication;
import app.game.JsonUtils;

import de.evlera.database.WordsDatabase;

/**
 * Starts a dictionary download when the local word count is below the expected count for "de".
 */
public final class DictionaryLoader implements Runnable {

    public DictionaryLoader() {
    }

    @Override
    public void run() {
        // The downloading flag keeps a second request from starting while one is pending.
        if (!WordsDatabase.downloading) {
            int wordCount = WordsDatabase.getDao().getWordCount();
            Integer expectedCount = (Integer) JsonUtils.wordCounts.get("de");
            // With no expected count, the threshold is 0, so no download is started.
            if (wordCount < (expectedCount == null ? 0 : expectedCount.intValue())) {
                WordsDatabase.downloading = true;
                GameApplication.instance.postRequest(JsonUtils.dictionaryUrl, WordsDatabase.downloadListener);
            }
        }
    }
}
