package app.dao;

import java.util.ArrayList;

/**
 * Data access for the words database, with write helpers built on the abstract methods.
 */
public abstract class WordsDao {

    public abstract void deleteConfig();

    public abstract void deleteGames();

    public abstract void deleteWords();

    public abstract v0.z_2 findExplanation(String word);

    public abstract v0.z_2 observeChats(int gid);

    public abstract v0.z_2 observeConfig();

    public abstract v0.z_2 observeFinishedGames(final int player1);

    public abstract v0.z_2 observeGames();

    public abstract v0.z_2 observeLongestWords(final int player1);

    public abstract v0.z_2 observeMoves(int gid);

    public abstract v0.z_2 observeTop();

    public abstract v0.z_2 observeWordCount();

    public abstract v0.z_2 observeWordsByLength(final int length);

    public abstract v0.z_2 searchWords(String str);

    public abstract void insertTops(ArrayList tops);

    public abstract void insertChats(ArrayList chats);

    public abstract void insertLongestWords(ArrayList words);

    public abstract void insertFinishedGames(ArrayList games);

    public abstract void insertMoves(ArrayList moves);

    public abstract void insertWords(ArrayList words);

    public abstract void insertGame(GameState game);

    public abstract void insertConfig(PlayerConfig config);

    public abstract void insertGames(ArrayList games);

    public abstract int getWordCount();

    public abstract int wordExists(String word);

    /**
     * Deletes first, then inserts. Subclasses wrap this in a transaction so the pair is atomic.
     */
    public void replaceGames(ArrayList games) {
        deleteGames();
        insertGames(games);
    }

    /**
     * Same delete-then-insert order for the single config row.
     */
    public void replaceConfig(PlayerConfig config) {
        deleteConfig();
        insertConfig(config);
    }

}
