/*
 * Tests the new-game dialog, the statistics dialog, the board's word highlight, the top-player
 * list and its two comparators, each with a GameServer started before the test by ScreenTest. Most
 * tests sign in through startSignedIn and open a screen by a click or a start-screen row. They
 * then poll with await, because the server answers on other threads and the main looper runs only
 * when it is idled. The private helpers at the end build an HTTP response and reduce chart entries
 * and player lists to plain lists, so that assertions can compare them with Arrays.asList.
 */
package app.ui3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieEntry;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.dao.MultiOrderComparator;
import app.dao.ScoreDescComparator;
import app.dao.TopPlayer;
import app.ui.TopPlayerAdapter;
import app.ui2.PlayerDialog;
import app.ui2.StartNewGameDialog;
import de.evlera.BoardView;
import de.wortefarbers.R;
import model.CellPosition;

/** Jobs of the new game dialog, the player dialog and the top list, against the stand-in server. */
public class PlayerScreensTest extends ScreenTest {

    @Test
    public void newGameRowSendsNewAndOpensThatGame() {
        startSignedIn();
        activity.findViewById(R.id.fab).performClick();
        // The fab click only queues the dialog's fragment transaction; idling the main looper
        // commits it, so findFragmentByTag can find the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        StartNewGameDialog dialog = (StartNewGameDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(StartNewGameDialog.TAG);
        // The dialog draws in its own window rather than the activity's, so the search for its
        // list starts at the dialog window's decor view.
        RecyclerView rows = findRecycler(dialog.getDialog().getWindow().getDecorView());
        // A RecyclerView binds no view holders until it is measured and laid out; without these
        // two steps findViewHolderForAdapterPosition returns null.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        // The test expects the row at adapter position 1 to produce a game with bid 2, as asserted
        // below.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();

        // Opening the new game needs a server round trip, so the test polls until GameFragment
        // becomes the root fragment.
        await(() -> rootFragment() instanceof GameFragment);
        int gid = activity.viewModel.gameId.getValue();
        assertEquals(2, activity.viewModel.game.getValue().bid);
        assertTrue(gid > 5); // the five games of the new player's history come first
    }

    @Test
    public void gameStatsRowShowsChartsAndTabsFromTheServer() {
        startSignedIn();
        clickRow(R.string.game_stats);
        PlayerDialog dialog = (PlayerDialog) activity.getSupportFragmentManager().findFragmentByTag(PlayerDialog.TAG);
        // The charts and both pagers fill from asynchronous answers; waiting on only one of them
        // could let the assertions run against a half-filled dialog.
        await(() -> dialog.barChart.getData() != null && dialog.versusChart.getData() != null
                && dialog.pieChart.getData() != null && dialog.finishedPager.getAdapter().getItemCount() > 0
                && dialog.longestPager.getAdapter().getItemCount() > 0);
        // wins, losses and draws together are the finished games, one tab each
        int finished = dialog.finishedPager.getAdapter().getItemCount();
        // The pie values are whole counts stored as floats, so comparing their sum with a delta of
        // 0 is exact; for example, values 4, 2 and 1 would require seven finished tabs.
        float sum = 0;
        for (float value : values(dialog.pieChart.getData().getDataSet().getEntries())) {
            sum += value;
        }
        assertEquals(finished, sum, 0f);
        assertEquals(finished, dialog.finishedTabLayout.getTabCount());
        assertEquals(View.VISIBLE, dialog.longestTabLayout.getVisibility());
        // The longest-word tabs must match that pager one to one, just as the finished tabs match
        // theirs.
        assertEquals(dialog.longestPager.getAdapter().getItemCount(), dialog.longestTabLayout.getTabCount());
    }

    @Test
    public void longestWordIsHighlightedAlongItsRow() {
        // a word along row 8, E8..J8: col 4..9, row 7, as the server's tiles give it
        BoardView board = new BoardView(RuntimeEnvironment.getApplication(), null);
        // The grids are indexed [col][row], so mLetters[col][7] fills row index 7 across columns 4
        // to 9.
        board.mLetters = new String[15][15];
        board.mValues = new int[15][15];
        List<CellPosition> tiles = new ArrayList<>();
        for (int col = 4; col < 10; col++) {
            board.mLetters[col][7] = "E";
            tiles.add(new CellPosition(1, col, 7, "E"));
        }
        board.mPendingTiles = tiles;
        // Worked example: column 4 starts at x = 10 + 4 * 10 = 50, and row 7 starts at y = 10 + 7
        // * 10 = 80, which gives the rectangles expected below.
        board.layout(0, 0, 170, 170); // cells of 10 px, board cell 1 starts at 10
        List<RectF> filled = new ArrayList<>();
        // onDraw is called directly with a Canvas subclass that records only rectangles filled
        // with tileFillPaint, so other drawing is ignored and no bitmap is needed.
        board.onDraw(new Canvas() {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                if (paint == board.tileFillPaint) {
                    filled.add(new RectF(left, top, right, bottom));
                }
            }
        });
        // six placed tiles, then the same six highlighted
        assertEquals(12, filled.size());
        // Entries 6 to 11 are the highlight pass; tile i spans x from 50 + 10i to 60 + 10i and y
        // from 80 to 90, so the last tile (i = 5) covers 100 to 110.
        for (int i = 0; i < 6; i++) {
            assertEquals(new RectF(50 + 10 * i, 80, 60 + 10 * i, 90), filled.get(6 + i));
        }
    }

    @Test
    public void topRowListsPlayersHighestEloFirst() {
        startSignedIn();
        clickRow(R.string.top);
        TopPlayersFragment top = (TopPlayersFragment) rootFragment();
        TopPlayerAdapter adapter = (TopPlayerAdapter) top.recyclerView.getAdapter();
        // The top list arrives from the server, so the test waits until all four players are bound
        // before reading adapter.players.
        await(() -> adapter.getItemCount() == 4);
        List<Integer> uids = new ArrayList<>();
        for (TopPlayer player : adapter.players) {
            uids.add(player.uid);
        }
        // elo 1600, then the two of 1500 by higher uid (the signed-in player is 103), then 1400
        assertEquals(Arrays.asList(3, activity.playerUid, 2, 1), uids);
    }

    @Test
    public void comparatorsOrderTopPlayersByEloThenUid() {
        // Worked example: ScoreDescComparator puts the player with 1600 first, then uids 7 and 5
        // of the two players with 1500, then 1400, giving 2, 7, 5, 9; MultiOrderComparator(1)
        // yields exactly the reverse order.
        List<TopPlayer> players = Arrays.asList(player(5, 1500), player(7, 1500), player(2, 1600), player(9, 1400));
        players.sort(new ScoreDescComparator());
        assertEquals(Arrays.asList(2, 7, 5, 9), uids(players));
        players.sort(new MultiOrderComparator(1));
        assertEquals(Arrays.asList(9, 5, 7, 2), uids(players));
    }

    @Test
    public void statisticsResponseBecomesChartEntries() throws Exception {
        startSignedIn();
        clickRow(R.string.game_stats);
        PlayerDialog dialog = (PlayerDialog) activity.getSupportFragmentManager().findFragmentByTag(PlayerDialog.TAG);
        await(() -> dialog.barChart.getData() != null);
        // Clearing the formatter's labels means any labels read afterwards can only come from the
        // response fed in below, not from the first server answer.
        dialog.valueFormatter.labels.clear();
        // The callback is called directly with a null call and a crafted body; idleFor(600 ms)
        // then lets the main looper run whatever the callback scheduled, including delayed tasks.
        dialog.onResponseCallback.onResponse(null, response(
                "{\"results\":[4,2,1],\"versus\":[1,0,3],\"letters\":[9,8,7,6,5,4,3]}"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        List<PieEntry> results = dialog.pieChart.getData().getDataSet().getEntries();
        assertEquals(Arrays.asList(4f, 2f, 1f), values(results));
        assertEquals(activity.getString(R.string.losses) + ": 2", results.get(1).getLabel());
        assertEquals(Arrays.asList(1f, 0f, 3f), values(dialog.versusChart.getData().getDataSet().getEntries()));
        List<BarEntry> bars = dialog.barChart.getData().getDataSet().getEntries();
        // The seven letter counts map to bars from x = 6 down to x = 0: the first count, 9, sits
        // at x 6, and the last count, 3, sits at x 0, as the formatter checks below confirm.
        assertEquals(6f, bars.get(0).getX(), 0f);
        assertEquals(9f, bars.get(0).getY(), 0f);
        // the label at a bar's x names that bar: two letters at 6, more letters at 0
        assertEquals(activity.getString(R.string.two_letters) + ": 9", dialog.valueFormatter.getFormattedValue(6f));
        assertEquals(activity.getString(R.string.more_letters) + ": 3", dialog.valueFormatter.getFormattedValue(0f));
    }

    /**
     * OkHttp's Response.Builder refuses to build without a request, a protocol and a message, so
     * all three are set beside the 200 code and the JSON body.
     */
    private static Response response(String body) {
        return new Response.Builder().request(new Request.Builder().url("http://127.0.0.1/stats").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(body, MediaType.get("application/json"))).build();
    }

    /**
     * Only getValue is read, so the labels of the entries play no part in the comparisons that use
     * this list.
     */
    private static List<Float> values(List<PieEntry> entries) {
        List<Float> values = new ArrayList<>();
        for (PieEntry entry : entries) {
            values.add(entry.getValue());
        }
        return values;
    }

    private static TopPlayer player(int uid, int elo) {
        TopPlayer player = new TopPlayer();
        player.uid = uid;
        player.elo = elo;
        return player;
    }

    /**
     * Keeps the order of the sorted list, so the result can be compared with Arrays.asList
     * directly.
     */
    private static List<Integer> uids(List<TopPlayer> players) {
        List<Integer> uids = new ArrayList<>();
        for (TopPlayer player : players) {
            uids.add(player.uid);
        }
        return uids;
    }
}
