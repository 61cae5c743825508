/*
 * Declares the word-database operations: per-table deletes and bulk inserts, LiveData queries that
 * follow one table each, and two synchronous lookups. WordsDaoImpl implements every abstract
 * method and wraps the two replace helpers in transactions.
 */
package app.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

public abstract class WordsDao {

    public abstract void deleteConfig();

    public abstract void deleteGames();

    public abstract void deleteWords();

    public abstract LiveData findExplanation(String word);

    public abstract LiveData observeChats(int gid);

    public abstract LiveData observeConfig();

    public abstract LiveData observeFinishedGames(final int player1);

    public abstract LiveData observeGames();

    public abstract LiveData observeLongestWords(final int player1);

    public abstract LiveData observeMoves(int gid);

    public abstract LiveData observeTop();

    public abstract LiveData observeWordCount();

    public abstract LiveData observeWordsByLength(final int length);

    public abstract LiveData searchWords(String fragment);

    public abstract void insertTops(List tops);

    public abstract void insertChats(List chats);

    public abstract void insertLongestWords(List words);

    public abstract void insertFinishedGames(List games);

    public abstract void insertMoves(List moves);

    public abstract void insertWords(List words);

    public abstract void insertGame(GameState game);

    public abstract void insertConfig(PlayerConfig config);

    public abstract void insertGames(List games);

    public abstract int getWordCount();

    public abstract int wordExists(String word);

    /**
     * Deletes first and then inserts, so the table ends up holding only the given games. This base
     * version opens no transaction of its own.
     */
    public void replaceGames(List games) {
        deleteGames();
        insertGames(games);
    }

    /**
     * Uses the same delete-then-insert order for the config: every old config row is removed
     * before the new one is written.
     */
    public void replaceConfig(PlayerConfig config) {
        deleteConfig();
        insertConfig(config);
    }

}
