/*
 * Shows one player's profile in a dialog: photo, name, rating, two win/loss/draw pie charts, a
 * word-length bar chart and two tabbed pagers. onCreateView reads the uid, elo, given and photo
 * arguments, finds and configures every view, and attaches the pagers to their tab layouts.
 * onActivityCreated runs after that, so it can use the uid onCreateView stored: it passes the uid
 * to two view models and observes their lists, and, for a positive uid, posts two requests whose
 * static callbacks parse a "data" array and write the rows through the database DAO.
 * onResponseCallback turns a statistics JSON body into chart data and posts each chart update to
 * its chart view.
 */
package app.ui2;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import androidx.fragment.app.DialogFragment;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import app.dao.Game;
import app.dao.LongestWordEntity;
import app.game.GameApplication;
import app.game.JsonUtils;
import app.game.ListLabelFormatter;
import app.ui.FinishedGamesAdapter;
import app.ui.LongestWordAdapter;
import app.ui3.FragmentClickListener;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ColorTemplate;

import app.invalidation.UiUpdateCallback;
import common.DeferredTask;

import de.evlera.MainActivity;
import de.evlera.database.WordsDatabase;

import com.squareup.picasso.RequestCreator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import viewmodel.GameViewModel;
import viewmodel.GamesViewModel;
import viewmodel.WordsViewModel;

/**
 * A fragment with tabs for charts, longest words, and finished games.
 */
public class PlayerDialog extends DialogFragment {
    /**
     * Fully qualified class name, used as the log tag by the fragment, by onResponseCallback and
     * by both static callback classes.
     */
    public static final String TAG = PlayerDialog.class.getName();
    /**
     * Pie colors in the order the pie entries are added: wins, losses, draws.
     */
    public static final int[] CHART_COLORS = {
            ColorTemplate.rgb("#3366cc"), // dark blue
            ColorTemplate.rgb("#dc3d39"), // red
            ColorTemplate.rgb("#f89a44") }; // orange

    /**
     * X axis formatter of the bar chart; onResponseCallback appends seven labels to it for each
     * parsed "letters" array.
     */
    public final ListLabelFormatter valueFormatter = new ListLabelFormatter();
    /**
     * Player id taken from the arguments in onCreateView and read in onActivityCreated; it stays 0
     * when there are no arguments, and then no requests are posted.
     */
    public int uid;
    /**
     * Header and chart fields are assigned only in onCreateView and stay null when it returns
     * early because the arguments are missing.
     */
    public TextView pieHeader;
    public PieChart pieChart;
    public TextView versusHeader;
    public PieChart versusChart;
    public TextView barHeader;
    public HorizontalBarChart barChart;
    public TextView longestHeader;
    public ViewPager2 longestPager;
    public TabLayout longestTabLayout;
    public TextView finishedHeader;
    public ViewPager2 finishedPager;
    public TabLayout finishedTabLayout;
    /**
     * Static nested class instances, so the pending requests hold no reference back to this
     * fragment.
     */
    public final LongestWordsCallback longestWordsCallback = new LongestWordsCallback();
    public final FinishedGamesCallback finishedGamesCallback = new FinishedGamesCallback();

    /**
     * Removes a floating title header from the dialog.
     *
     * @param savedInstanceState the saved instance state
     * @return the configured dialog object
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestWindowFeature must run before the dialog gets its content, which is why it runs
        // directly after the dialog is created and before returning it to the fragment.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    /**
     * Passes the player uid to both the longest words view model and the finished games view model.
     *
     * @param savedInstanceState the saved instance state
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Scoped to this dialog fragment, so the view model is kept only as long as the dialog and
        // is separate from other screens' instances.
        WordsViewModel wordsViewModel = new ViewModelProvider(this).get(WordsViewModel.class);
        wordsViewModel.uid.setValue(uid);
        // ListTabsObserver receives the word list; the same class also serves as the tab
        // configuration strategy for longestTabLayout in onCreateView.
        wordsViewModel.words.observe(getViewLifecycleOwner(), new ListTabsObserver(this));

        // Same pattern as the words model: a fragment-scoped model gets the uid, and
        // ResultTabsObserver receives the games list.
        GamesViewModel gamesViewModel = new ViewModelProvider(this).get(GamesViewModel.class);
        gamesViewModel.uid.setValue(uid);
        gamesViewModel.games.observe(getViewLifecycleOwner(), new ResultTabsObserver(this));

        // Guards against the default uid 0, so a dialog opened without a player id posts no
        // requests and does not observe statsLive.
        if (uid > 0) {
            // The two responses are handled by the static callbacks below, which insert the parsed
            // rows through WordsDatabase.getDao().
            GameApplication.instance.postWithUid(JsonUtils.LONGEST_WORDS_URL, uid, longestWordsCallback);
            GameApplication.instance.postWithUid(JsonUtils.FINISHED_GAMES_URL, uid, finishedGamesCallback);

            // Scoped to the activity rather than this dialog, so the observed statsLive comes from
            // the model the activity shares with its other fragments.
            GameViewModel gameViewModel = new ViewModelProvider(requireActivity())
                    .get(GameViewModel.class);
            // The observer is built with the number 4 and this dialog, so it can reach the
            // dialog's views whenever statsLive changes.
            gameViewModel.statsLive.observe(getViewLifecycleOwner(), new UiUpdateCallback(4, this));
        }
    }

    /**
     * Inflates the layout, and sets headers and icons.
     *
     * @param inflater           the inflater to use
     * @param container          the container to fill
     * @param savedInstanceState the saved instance state
     * @return the inflated root view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(de.wortefarbers.R.layout.dialog_player,
                container, false);

        Bundle args = getArguments();
        // Without arguments the bare layout is returned: uid stays 0 and no chart, header or pager
        // is set up.
        if (args == null) {
            return root;
        }

        // Missing keys fall back to uid 0, which disables fetching, and elo 1500.
        uid = args.getInt("uid", 0);
        int elo = args.getInt("elo", 1500);
        String given = args.getString("given");
        String photo = args.getString("photo");

        Drawable closeDrawable = JsonUtils.getTintedDrawable(requireContext(),
                de.wortefarbers.R.drawable.ic_baseline_close_24, Color.WHITE);
        JsonUtils.getTintedDrawable(requireContext(), de.wortefarbers.R.drawable.ic_baseline_location_on_24, Color.WHITE);
        // The rating icon is picked from the elo value and tinted gray, like the placeholder
        // photo.
        int iconId = JsonUtils.getEloIcon(elo);
        Drawable eloDrawable = JsonUtils.getTintedDrawable(requireContext(), iconId, Color.GRAY);
        Drawable photoDrawable = JsonUtils.getTintedDrawable(requireContext(),
                de.wortefarbers.R.drawable.ic_baseline_account_circle_24, Color.GRAY);

        ImageView photoView = root.findViewById(de.wortefarbers.R.id.photo);
        // URLUtil.isHttpsUrl returns false for null and for non-https URLs, so those cases show
        // the gray account-circle drawable instead of loading a photo.
        if (URLUtil.isHttpsUrl(photo)) {
            RequestCreator creator =
                    GameApplication.instance.picasso.load(photo);
            creator.placeholder(photoDrawable);
            // fit() waits until photoView is measured and resizes to it; centerCrop then fills the
            // view, and the placeholder shows until loading finishes.
            creator.fit();
            creator.centerCrop();
            creator.noFade();
            creator.into(photoView, null);

        } else {
            photoView.setImageDrawable(photoDrawable);
        }

        TextView givenView = root.findViewById(de.wortefarbers.R.id.given);
        givenView.setText(given);

        TextView eloView = root.findViewById(de.wortefarbers.R.id.elo);
        // setCompoundDrawables draws the drawable at its current bounds rather than its intrinsic
        // size; the icon sits left of the number with 16 px between them.
        eloView.setCompoundDrawablePadding(16);
        eloView.setCompoundDrawables(eloDrawable, null, null, null);
        eloView.setText(String.valueOf(elo));

        pieHeader = root.findViewById(de.wortefarbers.R.id.pieHeader);
        pieChart = root.findViewById(de.wortefarbers.R.id.pieChart);
        // Touch and entry labels are off, so the only text is the legend, which shows the "label:
        // count" strings built in onResponseCallback.
        pieChart.getDescription().setEnabled(false);
        pieChart.setTouchEnabled(false);
        pieChart.setDrawEntryLabels(false);
        // The hole radius is a percentage of the pie radius, so a ring of 55% remains.
        pieChart.setHoleRadius(45f);
        Legend legend = pieChart.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.CENTER);
        legend.setOrientation(Legend.LegendOrientation.VERTICAL);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setDrawInside(false);
        legend.setEnabled(true);

        versusHeader = root.findViewById(de.wortefarbers.R.id.versusHeader);
        // The versus header is formatted with the player's given name as its argument.
        versusHeader.setText(getString(
                de.wortefarbers.R.string.versus_chart_header, given));
        versusChart = root.findViewById(de.wortefarbers.R.id.versusChart);
        versusChart.getDescription().setEnabled(false);
        versusChart.setTouchEnabled(false);
        versusChart.setDrawEntryLabels(false);
        versusChart.setHoleRadius(45f);
        Legend versus_legend = versusChart.getLegend();
        versus_legend.setVerticalAlignment(Legend.LegendVerticalAlignment.CENTER);
        versus_legend.setOrientation(Legend.LegendOrientation.VERTICAL);
        versus_legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        versus_legend.setDrawInside(false);
        versus_legend.setEnabled(true);

        barHeader = root.findViewById(de.wortefarbers.R.id.barHeader);
        barChart = root.findViewById(de.wortefarbers.R.id.barChart);
        barChart.setTouchEnabled(false);
        barChart.getDescription().setEnabled(false);
        barChart.getLegend().setEnabled(false);
        XAxis xAxis = barChart.getXAxis();
        // Granularity keeps x-axis labels at whole-number steps, so the formatter is asked for
        // integer positions 0 to 6 only.
        xAxis.setGranularityEnabled(true);
        xAxis.setValueFormatter(valueFormatter);

        // Converts 4 scaled pixels to physical pixels; for example, a scale of 2.0 gives a padding
        // of 8 px on each side of both pagers.
        float scale = requireContext().getResources().getDisplayMetrics().scaledDensity;
        int padding = (int) (4 * scale);

        longestHeader = root.findViewById(de.wortefarbers.R.id.longestHeader);
        longestPager = root.findViewById(de.wortefarbers.R.id.longestPager);
        longestPager.setPadding(padding, padding, padding, padding);
        // The adapter requires the host to be MainActivity; showing this dialog from any other
        // activity throws ClassCastException here.
        longestPager.setAdapter(new LongestWordAdapter((MainActivity) requireActivity()));
        longestTabLayout = root.findViewById(de.wortefarbers.R.id.longestTabLayout);
        // TabLayoutMediator.attach throws if the pager has no adapter yet, so setAdapter must come
        // before this.
        TabLayoutMediator mediator =
                new TabLayoutMediator(longestTabLayout, longestPager,
                        new ListTabsObserver(PlayerDialog.this));
        mediator.attach();

        finishedHeader = root.findViewById(de.wortefarbers.R.id.finishedHeader);
        finishedPager = root.findViewById(de.wortefarbers.R.id.finishedPager);
        finishedPager.setPadding(padding, padding, padding, padding);
        finishedPager.setAdapter(new FinishedGamesAdapter((MainActivity) requireActivity()));
        finishedTabLayout = root.findViewById(de.wortefarbers.R.id.finishedTabLayout);
        TabLayoutMediator finishedMediator =
                new TabLayoutMediator(finishedTabLayout, finishedPager,
                        new ResultTabsObserver(PlayerDialog.this));
        finishedMediator.attach();

        ImageButton dismissBtn = root.findViewById(de.wortefarbers.R.id.closeBtn);
        dismissBtn.setImageDrawable(closeDrawable);
        // The close button gets a FragmentClickListener built with the number 2 and this dialog.
        dismissBtn.setOnClickListener(new FragmentClickListener(2, this));

        return root;
    }

    // updates the results, versus and letters charts from the player statistics
    public final Callback onResponseCallback = new Callback() {
        @Override
        public void onFailure(Call call, IOException requestError) {
            // Failures are only logged; the charts keep whatever data they already show.
            Log.w(TAG, "mCallback onFailure", requestError);
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // Non-success responses and responses without a body are ignored. string() reads the
            // body and can be called only once, so the text is kept in jsonStr and parsed again
            // for each chart.
            if (response.isSuccessful() && (response.body() != null)) {
                String jsonStr = response.body().string();
                Log.d(TAG, "mCallback onResponse jsonStr=" + jsonStr);

                // Each chart has its own try block, so a missing or short array stops only that
                // chart and not the other two.
                try {
                    JSONObject rootNode = new JSONObject(jsonStr);
                    JSONArray values = rootNode.getJSONArray("results");
                    // "results" must hold at least three ints in the order wins, losses, draws, or
                    // getInt throws and the catch logs it. For [5, 3, 1], the legend reads "wins:
                    // 5", "losses: 3", "draws: 1", using the localized words.
                    int wins = values.getInt(0);
                    int losses = values.getInt(1);
                    int draws = values.getInt(2);

                    List<PieEntry> entries = new ArrayList<>();

                    String wins_w_colon = getString(de.wortefarbers.R.string.wins) + ": " + wins;
                    entries.add(new PieEntry(wins, wins_w_colon));
                    String losses_w_colon = getString(de.wortefarbers.R.string.losses) + ": " + losses;
                    entries.add(new PieEntry(losses, losses_w_colon));
                    String draws_w_colon = getString(de.wortefarbers.R.string.draws) + ": " + draws;
                    entries.add(new PieEntry(draws, draws_w_colon));

                    PieDataSet pieDataSet = new PieDataSet(entries, "");
                    // Slice values are hidden, so the counts appear only in the legend text.
                    pieDataSet.setDrawValues(false);

                    ArrayList<Integer> colors = new ArrayList<>();
                    for (int color: CHART_COLORS) { colors.add(color); }
                    pieDataSet.setColors(colors);

                    PieData pieData = new PieData(pieDataSet);

                    // View.postDelayed runs the DeferredTask with index 0 and the pie data on the
                    // view's UI thread after 500 ms.
                    pieChart.postDelayed(new DeferredTask(0, PlayerDialog.this,
                                    pieData),
                            500L);
                } catch (Exception exception) {
                    Log.w(TAG, "updating pie chart failed", exception);
                }

                try {
                    JSONObject rootNode = new JSONObject(jsonStr);
                    // "versus" has the same three-int layout as "results" and feeds the chart
                    // whose header names the player.
                    JSONArray values = rootNode.getJSONArray("versus");
                    int wins = values.getInt(0);
                    int losses = values.getInt(1);
                    int draws = values.getInt(2);

                    List<PieEntry> entries = new ArrayList<>();

                    String wins_w_colon = getString(de.wortefarbers.R.string.wins) + ": " + wins;
                    entries.add(new PieEntry(wins, wins_w_colon));
                    String losses_w_colon = getString(de.wortefarbers.R.string.losses) + ": " + losses;
                    entries.add(new PieEntry(losses, losses_w_colon));
                    String draws_w_colon = getString(de.wortefarbers.R.string.draws) + ": " + draws;
                    entries.add(new PieEntry(draws, draws_w_colon));

                    PieDataSet pieDataSet = new PieDataSet(entries, "");
                    pieDataSet.setDrawValues(false);

                    ArrayList<Integer> colors = new ArrayList<>();
                    for (int color: CHART_COLORS) { colors.add(color); }
                    pieDataSet.setColors(colors);

                    PieData pieData = new PieData(pieDataSet);

                    // Same hand-off as the results chart, with task index 1.
                    versusChart.postDelayed(new DeferredTask(1,
                                    PlayerDialog.this, pieData),
                            500L);
                } catch (Exception exception) {
                    Log.w(TAG, "updating versus chart failed", exception);
                }

                try {
                    JSONObject rootNode = new JSONObject(jsonStr);
                    JSONArray values = rootNode.getJSONArray("letters");
                    // "letters" must hold seven ints, from two letters at index 0 up to more than
                    // seven letters at index 6.
                    int two = values.getInt(0);
                    int three = values.getInt(1);
                    int four = values.getInt(2);
                    int five = values.getInt(3);
                    int six = values.getInt(4);
                    int seven = values.getInt(5);
                    int more = values.getInt(6);

                    List<BarEntry> entries = new ArrayList<>();

                    // The labels are appended in order from two letters to more, while the bar x
                    // positions run from 6 down to 0, so the two-letter count sits at x = 6 and
                    // the "more" count at x = 0.
                    String two_w_colon = getString(de.wortefarbers.R.string.two_letters) + ": " + two;
                    valueFormatter.addLabel(two_w_colon);
                    entries.add(new BarEntry(6, two));
                    String three_w_colon = getString(de.wortefarbers.R.string.three_letters) + ": " + three;
                    valueFormatter.addLabel(three_w_colon);
                    entries.add(new BarEntry(5, three));
                    String four_w_colon = getString(de.wortefarbers.R.string.four_letters) + ": " + four;
                    valueFormatter.addLabel(four_w_colon);
                    entries.add(new BarEntry(4, four));
                    String five_w_colon = getString(de.wortefarbers.R.string.five_letters) + ": " + five;
                    valueFormatter.addLabel(five_w_colon);
                    entries.add(new BarEntry(3, five));
                    String six_w_colon = getString(de.wortefarbers.R.string.six_letters) + ": " + six;
                    valueFormatter.addLabel(six_w_colon);
                    entries.add(new BarEntry(2, six));
                    String seven_w_colon = getString(de.wortefarbers.R.string.seven_letters) + ": " + seven;
                    valueFormatter.addLabel(seven_w_colon);
                    entries.add(new BarEntry(1, seven));
                    String more_w_colon = getString(de.wortefarbers.R.string.more_letters) + ": " + more;
                    valueFormatter.addLabel(more_w_colon);
                    entries.add(new BarEntry(0, more));

                    BarDataSet barDataSet = new BarDataSet(entries, "");
                    // The single bar color is the same dark blue as the first pie color.
                    int barColor = ColorTemplate.rgb("#3366cc");
                    barDataSet.setColor(barColor);
                    barDataSet.setDrawValues(false);

                    BarData barData = new BarData(barDataSet);

                    // Task index 2 carries the bar data onto the bar chart's UI queue.
                    barChart.postDelayed(new DeferredTask(2,
                                    PlayerDialog.this, barData),
                            500L);
                } catch (Exception exception) {
                    Log.w(TAG, "updating bar chart failed", exception);
                }
            }
        }
    };

    /**
     * Stores a player's longest words fetched by uid in the local database.
     */
    public static final class LongestWordsCallback implements Callback {
        /**
         * Handles a network failure.
         *
         * @param requestError the exception thrown
         */
        @Override
        public void onFailure(Call call, IOException requestError) {
            Log.w(TAG, "onFailure", requestError);
        }

        /**
         * Stores the retrieved json array in the local cache.
         *
         * @param response the network response
         */
        @Override
        public void onResponse(Call call, Response response)
                throws IOException {
            // The body can be consumed only once; it is read fully before parsing.
            if (response.isSuccessful() && (response.body() != null)) {
                String jsonStr = response.body().string();
                Log.d(TAG, "onResponse jsonStr=" + jsonStr);

                try {
                    ArrayList<LongestWordEntity> words = new ArrayList<>();
                    JSONObject rootNode = new JSONObject(jsonStr);
                    JSONArray results = rootNode.getJSONArray("data");
                    // Each element goes to the LongestWordEntity constructor; if any element
                    // fails, the exception skips the insert, so no word from that response is
                    // stored.
                    for (int i = 0; i < results.length(); ++i) {
                        JSONObject longWord = results.getJSONObject(i);
                        words.add(new LongestWordEntity(longWord));
                    }

                    // An empty "data" array makes no DAO call.
                    if (words.size() > 0) {
                        WordsDatabase.getDao().insertLongestWords(words);
                    }
                } catch (Exception jsonError) {
                    Log.w(TAG, "parsing longest words failed", jsonError);
                }
            }
        }
    }

    /**
     * Stores a player's finished games fetched by uid in the local database, following the same
     * pattern as LongestWordsCallback.
     */
    public static final class FinishedGamesCallback implements Callback {
        /**
         * Handles a network failure.
         *
         * @param requestError the exception thrown
         */
        @Override
        public void onFailure(Call call, IOException requestError) {
            Log.w(TAG, "onFailure", requestError);
        }

        /**
         * Recreates the finished games from the retrieved json array.
         *
         * @param response the network response
         */
        @Override
        public void onResponse(Call call, Response response)
                throws IOException {
            // Only successful responses with a body are parsed; anything else is dropped without a
            // log entry.
            if (response.isSuccessful() && (response.body() != null)) {
                String jsonStr = response.body().string();
                Log.d(TAG, "onResponse jsonStr=" + jsonStr);

                try {
                    ArrayList<Game> games = new ArrayList<>();
                    JSONObject rootNode = new JSONObject(jsonStr);
                    JSONArray results = rootNode.getJSONArray("data");
                    // Each entry builds a Game; one bad entry aborts the loop, and the catch then
                    // skips the insert for the whole batch.
                    for (int i = 0; i < results.length(); ++i) {
                        JSONObject result = results.getJSONObject(i);
                        games.add(new Game(result));
                    }

                    // An empty array leaves the database untouched instead of calling
                    // insertFinishedGames with no rows.
                    if (games.size() > 0) {
                        WordsDatabase.getDao().insertFinishedGames(games);
                    }
                } catch (Exception jsonError) {
                    Log.w(TAG, "parsing finished games failed", jsonError);
                }
            }
        }
    }
}
