package app.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import de.wortefarbers.R;

/**
 * App-wide tables and helpers: server addresses, board layouts, letter tables, JSON readers and
 * small drawing helpers.
 */
public final class JsonUtils {

    public static boolean DEBUG = false;

    /** Flat tile colours instead of gradients. */
    public static boolean useSolidColor = false;

    public static boolean isTablet = false;

    public static String socketUrl;
    public static String statsUrl;
    public static String LONGEST_WORDS_URL;
    public static String FINISHED_GAMES_URL;
    public static String dictionaryUrl;
    public static String TOP_PLAYERS_URL;

    /** Board names offered for a new game; row i starts board i + 1. */
    public static String[] newGameNames = new String[0];

    /** Expected dictionary size per language. */
    public static final Map<String, Integer> wordCounts = new HashMap<>();

    /** Wildcard alphabet; entry 0 is the wildcard itself. */
    public static final String[] letters = {"*", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
            "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "Ä",
            "Ö", "Ü"};

    /**
     * Parallel to letters: VALUES[i] scores letters[i], so both arrays must keep the same length
     * and order; the wildcard scores 0.
     */
    private static final int[] VALUES = {0, 1, 3, 4, 1, 1, 4, 2, 2, 1, 6, 4, 2, 3, 1, 2, 4, 10, 1,
            1, 1, 1, 6, 3, 8, 10, 3, 6, 8, 6};

    /**
     * Filled from letters and VALUES when the class loads, keyed by the letter string.
     */
    public static final Map<String, Integer> letterValues = new HashMap<>();

    public static final Pattern wordPattern = Pattern.compile("[A-ZÄÖÜß]+", Pattern.CASE_INSENSITIVE);

    /** Column labels; index 1..15 are used. */
    public static final String[] coordinateLabels = {"", "A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N", "O"};

    /**
     * Top-left quarter (8x8, centre included) of each board; the rest mirrors it.
     * Cell types: 1 plain, 2 double letter, 3 triple letter, 4 double word, 5 triple word.
     */
    private static final String[][] QUARTERS = {
            {"51121115", "14111311", "11411121", "21141112", "11114111", "13111311", "11211121", "51121114"},
            {"31115112", "12111311", "11411121", "11131114", "51114121", "13111311", "11212111", "21141111"},
            {"41112115", "13111211", "11311141", "11141111", "21114112", "11411311", "14111121", "51121114"},
            {"11151113", "14111211", "11211311", "51141112", "11114111", "12131121", "11311211", "31121114"},
    };

    /** [bid - 1][x][y] cell type of each board. */
    public static final int[][][] layouts = new int[QUARTERS.length][15][15];

    /** Ranks by rating, lowest first. */
    private static final int[] RANK_ICONS = {R.drawable.ic_chess_pawn_24, R.drawable.ic_chess_knight_24,
            R.drawable.ic_chess_bishop_24, R.drawable.ic_chess_rook_24, R.drawable.ic_chess_queen_24,
            R.drawable.ic_chess_king_24};

    static {
        for (int i = 0; i < letters.length; i++) {
            letterValues.put(letters[i], VALUES[i]);
        }
        for (int b = 0; b < QUARTERS.length; b++) {
            for (int x = 0; x < 15; x++) {
                for (int y = 0; y < 15; y++) {
                    // Mirrors the quarter into all four corners: Math.min(x, 14 - x) folds 0..14
                    // onto 0..7, so x = 10, y = 13 read quarter row 4, char 1. Each quarter row
                    // must be eight digits from 1 to 5.
                    layouts[b][x][y] = QUARTERS[b][Math.min(x, 14 - x)].charAt(Math.min(y, 14 - y)) - '0';
                }
            }
        }
    }

    private JsonUtils() {
    }

    /**
     * Until this runs, the URL fields are null, newGameNames is empty and wordCounts has no entry
     * for "de".
     */
    public static void init(Context context) {
        setServerUrl(context.getString(R.string.server_url));
        newGameNames = context.getResources().getStringArray(R.array.new_game_names);
        wordCounts.put("de", context.getResources().getInteger(R.integer.word_count_de));
        isTablet = context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isDebugMode() {
        return DEBUG;
    }

    /** Sets the game server's base URL ("http://host:port/"); the other addresses follow from it. */
    public static void setServerUrl(String baseUrl) {
        socketUrl = baseUrl.replaceFirst("^http", "ws") + "ws";
        statsUrl = baseUrl + "stats";
        LONGEST_WORDS_URL = baseUrl + "longest";
        FINISHED_GAMES_URL = baseUrl + "finished";
        dictionaryUrl = baseUrl + "dictionary";
        TOP_PLAYERS_URL = baseUrl + "top";
    }

    /** Parses a JSON object, or returns null when the text is not one. */
    public static JSONObject parseJson(String text) {
        try {
            // Any failure, including null or malformed text, gives null instead of an exception.
            return new JSONObject(text);
        } catch (Exception e) {
            return null;
        }
    }

    /** Reads a field of the first user of a login object, falling back to its top level. */
    public static String readString(JSONObject login, String key) {
        JSONArray users = login.optJSONArray("users");
        // Only the first element of "users" is looked at; a key that is absent or null there falls
        // back to the top level, and the result is null when it is missing at both.
        JSONObject user = users == null ? null : users.optJSONObject(0);
        if (user != null && !user.isNull(key)) {
            return user.optString(key);
        }
        return optNullableString(login, key);
    }

    /** The string value, or "" when missing or null. */
    public static String optString(JSONObject json, String key) {
        // isNull is true for absent keys as well as for JSON null.
        return json.isNull(key) ? "" : json.optString(key);
    }

    /** The string value, or null when missing or null. */
    public static String optNullableString(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optString(key);
    }

    public static Double optDouble(JSONObject json, String key) {
        // A value that is present but not numeric yields NaN, not null.
        return json.isNull(key) ? null : json.optDouble(key);
    }

    /** Dictionary form of a word. */
    public static String normalizeWord(String word) {
        // A fixed locale keeps the result independent of the device language; toUpperCase also
        // turns "ß" into "SS".
        return word.toUpperCase(Locale.GERMANY);
    }

    public static void appendSpan(SpannableStringBuilder sb, CharSequence text, Object span) {
        int start = sb.length();
        sb.append(text);
        // The span covers only the text just appended; EXCLUSIVE_EXCLUSIVE keeps text appended
        // later outside it.
        sb.setSpan(span, start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** Sets the paint's text size so that sample is width wide. */
    public static void fitTextSize(Paint paint, String sample, float width) {
        paint.setTextSize(100f);
        // Width scales linearly with size, so one measurement at 100 is enough: a sample 250 wide
        // at size 100 with width 50 gives size 20. An empty sample measures 0 and gives an
        // infinite size.
        paint.setTextSize(100f * width / paint.measureText(sample));
    }

    /** Fills cell (x, y) of a board drawn in cells of the given size (fill may be null) and centres label in it. */
    public static void drawCell(Canvas canvas, float cell, Paint fill, Paint text, String label, int x, int y) {
        if (fill != null) {
            canvas.drawRect(x * cell, y * cell, (x + 1) * cell, (y + 1) * cell, fill);
        }
        drawLabel(canvas, text, cell, label, x, y);
    }

    public static void drawLabel(Canvas canvas, Paint paint, float cell, String label, int x, int y) {
        // ascent is negative, so subtracting half of ascent plus descent moves the baseline down
        // to centre the glyphs: ascent -30 and descent 10 put it 10 below the cell middle.
        canvas.drawText(label, (x + 0.5f) * cell - paint.measureText(label) / 2,
                (y + 0.5f) * cell - (paint.ascent() + paint.descent()) / 2, paint);
    }

    /** Letter factor of the card's cell on board bid: 2 or 3 on letter bonus cells, else 1. */
    public static int letterMultiplier(int bid, CardTile card) {
        // bid is 1-based, and layouts is indexed column first, then row; a bid outside 1..4
        // throws.
        int type = layouts[bid - 1][card.data.col][card.data.row];
        return (type == 2 || type == 3) ? type : 1;
    }

    /** Word factor of the card's cell on board bid: 2 or 3 on word bonus cells, else 1. */
    public static int wordMultiplier(int bid, CardTile card) {
        int type = layouts[bid - 1][card.data.col][card.data.row];
        // Type 4 gives 2 and type 5 gives 3.
        return (type == 4 || type == 5) ? type - 2 : 1;
    }

    /** Maps a point through the inverse of the matrix (screen to content). */
    public static PointF mapPoint(Matrix matrix, PointF point) {
        Matrix inverse = new Matrix();
        // If the matrix cannot be inverted, inverse stays the identity and the point comes back
        // unchanged.
        matrix.invert(inverse);
        float[] xy = {point.x, point.y};
        inverse.mapPoints(xy);
        return new PointF(xy[0], xy[1]);
    }

    /** The drawable tinted with color (-1 is white). */
    public static Drawable getTintedDrawable(Context context, int res, int color) {
        // mutate gives this drawable its own state, so the tint does not carry over to other
        // drawables loaded from the same resource.
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, res)).mutate();
        DrawableCompat.setTint(drawable, color);
        return drawable;
    }

    public static int eloRank(int elo) {
        // One rank per 200 points above 1300, clamped to 0..5: 1700 gives 2, anything under 1500
        // gives 0, and 2300 and up give 5.
        return Math.max(0, Math.min(RANK_ICONS.length - 1, (elo - 1300) / 200));
    }

    public static int getEloIcon(int elo) {
        return RANK_ICONS[eloRank(elo)];
    }

    /**
     * rank must be within 0..5, as eloRank returns.
     */
    public static Drawable createBadge(Context context, int rank, int color) {
        return getTintedDrawable(context, RANK_ICONS[rank], color);
    }
}
