// Stand-in for one game held by the game server (see GameServer): board, bag, hands, scores,
// moves and chat of two players, and the JSON the app reads. Plain rules: a play scores the sum
// of its tiles' values; two skips in a row, a resign, or an empty bag and hand end the game.
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ServerGame {

    /** Letter, value and count of each tile in the bag; "*" is the joker. */
    static final Object[][] LETTERS = {
            {"E", 1, 15}, {"N", 1, 9}, {"S", 1, 7}, {"I", 1, 6}, {"R", 1, 6}, {"T", 1, 6},
            {"U", 1, 6}, {"A", 1, 5}, {"D", 1, 4}, {"H", 2, 4}, {"G", 2, 3}, {"L", 2, 3},
            {"O", 2, 3}, {"M", 3, 4}, {"B", 3, 2}, {"W", 3, 1}, {"Z", 3, 1}, {"C", 4, 2},
            {"F", 4, 2}, {"K", 4, 2}, {"P", 4, 1}, {"Ä", 6, 1}, {"J", 6, 1}, {"Ü", 6, 1},
            {"V", 6, 1}, {"Ö", 8, 1}, {"X", 8, 1}, {"Q", 10, 1}, {"Y", 10, 1}, {"*", 0, 2}};

    static final int SIZE = 15;
    static final int HAND = 7;

    /** One move: who made it, the words it formed, its score and the tiles it placed. */
    static final class Move {
        final int by;
        final String kind;
        final List<String> words = new ArrayList<>();
        final List<JSONObject> tiles = new ArrayList<>();
        String letters;
        int score;

        Move(int by, String kind) {
            this.by = by;
            this.kind = kind;
        }
    }

    final int gid;
    final int bid;
    final GameServer.Player[] players;
    final int[] scores = new int[2];
    final int[] played = new int[2];
    final List<List<String>> hands = List.of(new ArrayList<>(), new ArrayList<>());
    final List<String> bag = new ArrayList<>();
    final String[][] letters = new String[SIZE][SIZE];
    final int[][] values = new int[SIZE][SIZE];
    final List<Move> moves = new ArrayList<>();
    final List<Object[]> chat = new ArrayList<>();
    /** Seconds since 1970 when the game ended, 0 while it runs. */
    long finished;
    int resigned = -1;

    ServerGame(int gid, int bid, GameServer.Player first, GameServer.Player second) {
        this.gid = gid;
        this.bid = bid;
        this.players = new GameServer.Player[] {first, second};
        for (Object[] row : LETTERS)
            for (int i = 0; i < (Integer) row[2]; i++)
                bag.add((String) row[0]);
        Collections.shuffle(bag, new Random(gid));
        refill(0);
        refill(1);
    }

    static int valueOf(String letter) {
        for (Object[] row : LETTERS)
            if (row[0].equals(letter))
                return (Integer) row[1];
        return 0;
    }

    int indexOf(GameServer.Player player) {
        return players[0] == player ? 0 : players[1] == player ? 1 : -1;
    }

    boolean running() {
        return finished == 0;
    }

    private void refill(int who) {
        List<String> hand = hands.get(who);
        while (hand.size() < HAND && !bag.isEmpty())
            hand.add(bag.remove(bag.size() - 1));
    }

    private void end() {
        finished = System.currentTimeMillis() / 1000;
    }

    /**
     * Places the tiles ({col,row,value,letter}; a joker is sent with value 0) when each cell is
     * free and each letter is in the hand; returns false and changes nothing otherwise.
     */
    boolean play(int who, JSONArray tiles) throws JSONException {
        List<String> hand = new ArrayList<>(hands.get(who));
        String[][] board = new String[SIZE][];
        for (int c = 0; c < SIZE; c++)
            board[c] = letters[c].clone();
        Move move = new Move(who, "play");
        for (int i = 0; i < tiles.length(); i++) {
            JSONObject tile = tiles.getJSONObject(i);
            int col = tile.getInt("col");
            int row = tile.getInt("row");
            String letter = tile.getString("letter");
            boolean joker = tile.optInt("value") == 0;
            if (col < 0 || row < 0 || col >= SIZE || row >= SIZE || board[col][row] != null
                    || !hand.remove(joker ? "*" : letter))
                return false;
            int value = joker ? 0 : valueOf(letter);
            board[col][row] = letter;
            move.tiles.add(tileJson(col, row, value, letter));
        }
        if (move.tiles.isEmpty())
            return false;
        for (JSONObject tile : move.tiles) {
            int col = tile.getInt("col");
            int row = tile.getInt("row");
            letters[col][row] = tile.getString("letter");
            values[col][row] = tile.getInt("value");
            move.score += values[col][row];
        }
        move.words.addAll(wordsThrough(move.tiles));
        hands.get(who).clear();
        hands.get(who).addAll(hand);
        refill(who);
        add(move);
        if (hands.get(who).isEmpty())
            end();
        return true;
    }

    /** Puts the named letters back into the bag and deals as many new ones. */
    boolean swap(int who, String swapped) {
        List<String> hand = new ArrayList<>(hands.get(who));
        for (int i = 0; i < swapped.length(); i++)
            if (!hand.remove(swapped.substring(i, i + 1)))
                return false;
        if (swapped.isEmpty() || bag.size() < swapped.length())
            return false;
        Move move = new Move(who, "swap");
        move.letters = swapped;
        hands.get(who).clear();
        hands.get(who).addAll(hand);
        refill(who);
        for (int i = 0; i < swapped.length(); i++)
            bag.add(swapped.substring(i, i + 1));
        Collections.shuffle(bag, new Random(gid + moves.size()));
        add(move);
        return true;
    }

    void skip(int who) {
        boolean lastWasSkip = !moves.isEmpty() && moves.get(moves.size() - 1).kind.equals("skip");
        add(new Move(who, "skip"));
        if (lastWasSkip)
            end();
    }

    void resign(int who) {
        resigned = who;
        add(new Move(who, "resign"));
        end();
    }

    /** The plain opponent: a skip answers a skip, anything else gets one tile next to the board. */
    void answer(int who) throws JSONException {
        Move last = moves.isEmpty() ? null : moves.get(moves.size() - 1);
        int[] cell = freeCell();
        String letter = null;
        for (String l : hands.get(who))
            if (!l.equals("*"))
                letter = l;
        if ((last != null && last.kind.equals("skip")) || cell == null || letter == null) {
            skip(who);
            return;
        }
        JSONArray tiles = new JSONArray().put(tileJson(cell[0], cell[1], valueOf(letter), letter));
        play(who, tiles);
    }

    /** The centre when the board is empty, else the first free cell below or right of a tile. */
    private int[] freeCell() {
        if (letters[7][7] == null)
            return new int[] {7, 7};
        for (int row = 0; row < SIZE; row++)
            for (int col = 0; col < SIZE; col++)
                if (letters[col][row] == null && ((col > 0 && letters[col - 1][row] != null)
                        || (row > 0 && letters[col][row - 1] != null)))
                    return new int[] {col, row};
        return null;
    }

    private void add(Move move) {
        moves.add(move);
        played[move.by]++;
        scores[move.by] += move.score;
    }

    /** The runs of two or more letters, across and down, that hold a placed tile. */
    private List<String> wordsThrough(List<JSONObject> tiles) throws JSONException {
        List<String> words = new ArrayList<>();
        List<String> starts = new ArrayList<>();
        for (JSONObject tile : tiles) {
            for (int[] step : new int[][] {{1, 0}, {0, 1}}) {
                int col = tile.getInt("col");
                int row = tile.getInt("row");
                while (at(col - step[0], row - step[1]) != null) {
                    col -= step[0];
                    row -= step[1];
                }
                StringBuilder word = new StringBuilder();
                String start = col + "," + row + "," + step[0];
                for (int c = col, r = row; at(c, r) != null; c += step[0], r += step[1])
                    word.append(at(c, r));
                if (word.length() > 1 && !starts.contains(start)) {
                    starts.add(start);
                    words.add(word.toString());
                }
            }
        }
        return words;
    }

    private String at(int col, int row) {
        return col < 0 || row < 0 || col >= SIZE || row >= SIZE ? null : letters[col][row];
    }

    static JSONObject tileJson(int col, int row, int value, String letter) throws JSONException {
        return new JSONObject().put("col", col).put("row", row).put("value", value).put("letter", letter);
    }

    /** "won", "lost" or "draw" for a finished game, null while it runs. */
    String state(int me) {
        if (running())
            return null;
        if (resigned >= 0)
            return resigned == me ? "lost" : "won";
        int other = 1 - me;
        return scores[me] > scores[other] ? "won" : scores[me] < scores[other] ? "lost" : "draw";
    }

    /** players[0] opens, so the player who has made no more moves than the other is next. */
    int turn() {
        return played[0] <= played[1] ? 0 : 1;
    }

    /** The game's message to players[me]: whose turn it is, or the result once it is over. */
    String hint(int me) {
        String state = state(me);
        if (state == null)
            return turn() == me ? "Du bist dran" : players[1 - me].given + " ist dran";
        return "Spiel beendet: " + (state.equals("won") ? "du hast gewonnen"
                : state.equals("lost") ? "du hast verloren" : "unentschieden");
    }

    /** The longest word the player formed in this game, with the move that formed it. */
    Move longestMove(int me) {
        Move best = null;
        for (Move move : moves)
            if (move.by == me)
                for (String word : move.words)
                    if (best == null || word.length() > longest(best).length())
                        best = move;
        return best;
    }

    static String longest(Move move) {
        String best = "";
        for (String word : move.words)
            if (word.length() > best.length())
                best = word;
        return best;
    }

    String finishedText() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date(finished * 1000));
    }

    /** The game as the app's GameState reads it, seen by players[me]. */
    JSONObject toJson(int me) throws JSONException {
        int other = 1 - me;
        Move last = moves.isEmpty() ? null : moves.get(moves.size() - 1);
        JSONArray lastTiles = new JSONArray();
        if (last != null)
            for (JSONObject tile : last.tiles)
                lastTiles.put(tile);
        List<String> pile = new ArrayList<>(bag);
        Collections.sort(pile);
        return new JSONObject()
                .put("gid", gid).put("bid", bid)
                .put("player1", players[me].uid).put("player2", players[other].uid)
                .put("given1", players[me].given).put("given2", players[other].given)
                .put("photo1", nullable(players[me].photo)).put("photo2", nullable(players[other].photo))
                .put("elo2", players[other].elo)
                .put("score1", scores[me]).put("score2", scores[other])
                .put("played1", played[me]).put("played2", played[other])
                .put("open1", running())
                .put("finished", finished)
                .put("state1", nullable(state(me))).put("hint1", hint(me))
                .put("hand1", String.join("", hands.get(me)))
                .put("pile", String.join("", pile)).put("pilelen", bag.size())
                .put("tiles", lastTiles).put("score", last == null ? -1 : last.score)
                .put("letters", lettersJson()).put("values", valuesJson());
    }

    JSONArray lettersJson() {
        JSONArray grid = new JSONArray();
        for (String[] column : letters) {
            JSONArray line = new JSONArray();
            for (String letter : column)
                line.put(nullable(letter));
            grid.put(line);
        }
        return grid;
    }

    JSONArray valuesJson() {
        JSONArray grid = new JSONArray();
        for (int[] column : values) {
            JSONArray line = new JSONArray();
            for (int value : column)
                line.put(value);
            grid.put(line);
        }
        return grid;
    }

    /** Each move as [mine, words, letters]: the words with the score, or the swapped letters. */
    JSONArray movesJson(int me) {
        JSONArray array = new JSONArray();
        for (Move move : moves) {
            String words = move.kind.equals("play")
                    ? String.join(", ", move.words) + " (" + move.score + ")" : move.kind;
            if (move.kind.equals("play") && move.words.isEmpty())
                words = move.tiles.get(0).optString("letter") + " (" + move.score + ")";
            String swapped = move.by == me ? move.letters : null;
            array.put(new JSONArray().put(move.by == me ? 1 : 0).put(words).put(nullable(swapped)));
        }
        return array;
    }

    /** Each chat line as [mine, msg]. */
    JSONArray chatJson(int me) {
        JSONArray array = new JSONArray();
        for (Object[] line : chat)
            array.put(new JSONArray().put((Integer) line[0] == me ? 1 : 0).put(line[1]));
        return array;
    }

    static Object nullable(Object value) {
        return value == null ? JSONObject.NULL : value;
    }
}
