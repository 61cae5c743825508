/*
 * Renders one card per finished Game, taking rows from an AsyncListDiffer that compares lists
 * through Game.DIFF_CALLBACK. Binding rebuilds two colored rating lines in builders owned by the
 * holder and fills in the game id and scores from format strings. It copies the board letters and
 * values into the BoardView. Both player photos load through Picasso when they are https URLs;
 * otherwise a gray placeholder is shown. Tapping the second photo runs a ClickHandler of kind 0,
 * which asks the activity to show that player.
 */
package app.ui;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dao.Game;
import app.dao.MultiOrderComparator;
import app.game.GameApplication;
import app.game.JsonUtils;

import com.squareup.picasso.RequestCreator;

import de.evlera.BoardView;
import de.evlera.MainActivity;
import de.wortefarbers.R;

public final class FinishedGamesAdapter extends RecyclerView.Adapter<FinishedGamesAdapter.FinishedGameViewHolder> {

    /**
     * Dark green marks rating gains; losses use Color.RED, and an unchanged rating adds no suffix.
     */
    public static final int POSITIVE_COLOR = Color.rgb(0, 102, 0);

    public final Drawable satisfiedIcon;
    public final Drawable dissatisfiedIcon;
    public final Drawable neutralIcon;
    public final MainActivity activity;

    /**
     * getItemCount and onBindViewHolder read only this differ's current list. New data therefore
     * arrives through differ.submitList, which diffs in the background and posts the changes to
     * this adapter.
     */
    public final androidx.recyclerview.widget.AsyncListDiffer<Game> differ =
            new androidx.recyclerview.widget.AsyncListDiffer<>(this, Game.DIFF_CALLBACK);

    public final MultiOrderComparator comparator = Game.STAMP_COMPARATOR;

    public FinishedGamesAdapter(MainActivity activity) {
        this.activity = activity;
        this.satisfiedIcon = JsonUtils.getTintedDrawable(activity, R.drawable.ic_baseline_sentiment_very_satisfied_24, Color.GRAY);
        this.dissatisfiedIcon = JsonUtils.getTintedDrawable(activity, R.drawable.ic_baseline_sentiment_very_dissatisfied_24, Color.GRAY);
        this.neutralIcon = JsonUtils.getTintedDrawable(activity, R.drawable.ic_baseline_sentiment_neutral_24, Color.GRAY);
    }

    @Override
    public int getItemCount() {
        return differ.getCurrentList().size();
    }

    @Override
    public FinishedGameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_finished_game, parent, false);
        return new FinishedGameViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FinishedGameViewHolder holder, int position) {
        final Game game = differ.getCurrentList().get(position);

        Resources res = holder.gameNumber.getResources();

        // A fresh listener on each bind, so a recycled row reports the game it now shows.
        holder.photoTwo.setOnClickListener(new ClickHandler(0, this, game));

        // The holder's builder survives recycling, so it is cleared before appending. For example,
        // elo1 1500 with diff1 12 gives gray "1500" then green " +12". diff1 -8 gives red " -8",
        // because the number carries its own minus sign. diff1 0 leaves just "1500".
        holder.leftInfo.clear();

        JsonUtils.appendSpan(
                holder.leftInfo, String.valueOf(game.elo1), new ForegroundColorSpan(Color.GRAY));

        if (game.diff1 > 0) {
            JsonUtils.appendSpan(
                    holder.leftInfo,
                    " +" + game.diff1,
                    new ForegroundColorSpan(POSITIVE_COLOR));
        } else if (game.diff1 < 0) {
            JsonUtils.appendSpan(
                    holder.leftInfo,
                    " " + game.diff1,
                    new ForegroundColorSpan(Color.RED));
        }

        // Same steps for the second player's rating.
        holder.rightInfo.clear();

        JsonUtils.appendSpan(
                holder.rightInfo, String.valueOf(game.elo2), new ForegroundColorSpan(Color.GRAY));

        if (game.diff2 > 0) {
            JsonUtils.appendSpan(
                    holder.rightInfo,
                    " +" + game.diff2,
                    new ForegroundColorSpan(POSITIVE_COLOR));
        } else if (game.diff2 < 0) {
            JsonUtils.appendSpan(
                    holder.rightInfo,
                    " " + game.diff2,
                    new ForegroundColorSpan(Color.RED));
        }

        holder.gameNumber.setText(
                res.getString(R.string.game_number, game.gid));
        holder.scoreOne.setText(
                res.getString(R.string.score_number, game.score1));
        holder.scoreTwo.setText(
                res.getString(R.string.score_number, game.score2));

        holder.givenOne.setText(game.given1);
        holder.givenTwo.setText(game.given2);

        holder.eloOne.setText(holder.leftInfo);
        holder.eloTwo.setText(holder.rightInfo);

        // setBid runs for every row. Letters and values are replaced only for a 15-row board;
        // otherwise the view keeps those from the holder's earlier binding.
        holder.board.setBid(game.bid);
        BoardView board = holder.board;
        String[][] letters = game.letters;
        int[][] values = game.values;
        // Only a complete 15x15 board is shown
        if (letters.length == 15 && values.length == 15) {
            board.mLetters = letters;
            board.mValues = values;
            // Finished games have no pending tiles; LongestWordAdapter passes its entry's tiles
            // here instead.
            board.mPendingTiles = null;
            // Assigning the fields does not redraw the view, so a redraw is requested explicitly.
            board.invalidate();
        }
        holder.infoText.setText(game.finished);

        // Only strings that URLUtil accepts as https URLs are fetched; http links and other values
        // show the placeholder without a request.
        if (URLUtil.isHttpsUrl(game.photo1)) {
            // Picasso shows the placeholder while loading, fit() sizes the image to the laid-out
            // view, centerCrop fills it by cropping, and noFade skips the fade-in.
            RequestCreator request = GameApplication.instance.picasso.load(game.photo1);
            request.placeholder(holder.placeholder);
            request.fit();
            request.centerCrop();
            request.noFade();
            request.into(holder.photoOne, null);
        } else {
            // This also replaces any photo the recycled row showed for an earlier game.
            holder.photoOne.setImageDrawable(holder.placeholder);
        }

        if (URLUtil.isHttpsUrl(game.photo2)) {
            RequestCreator request = GameApplication.instance.picasso.load(game.photo2);
            request.fit();
            request.centerCrop();
            request.noFade();
            request.placeholder(holder.placeholder);
            request.into(holder.photoTwo, null);
        } else {
            holder.photoTwo.setImageDrawable(holder.placeholder);
        }
    }

    public static final class FinishedGameViewHolder extends RecyclerView.ViewHolder {
        public final SpannableStringBuilder leftInfo = new SpannableStringBuilder();
        public final SpannableStringBuilder rightInfo = new SpannableStringBuilder();
        /**
         * Tinted gray once per holder; it serves both as Picasso's loading image and for rows
         * without an https photo.
         */
        public final Drawable placeholder;

        public final TextView gameNumber;
        public final TextView infoText;
        public final TextView scoreOne;
        public final TextView scoreTwo;
        public final TextView givenOne;
        public final TextView givenTwo;
        public final TextView eloOne;
        public final TextView eloTwo;
        public final ImageView photoOne;
        public final ImageView photoTwo;
        public final BoardView board;

        public FinishedGameViewHolder(View itemView) {
            super(itemView);

            placeholder = JsonUtils.getTintedDrawable(
                    itemView.getContext(),
                    R.drawable.ic_baseline_account_circle_24,
                    Color.GRAY
            );

            gameNumber = itemView.findViewById(R.id.gid);
            infoText = itemView.findViewById(R.id.info);
            scoreOne = itemView.findViewById(R.id.score1);
            scoreTwo = itemView.findViewById(R.id.score2);
            givenOne = itemView.findViewById(R.id.given1);
            givenTwo = itemView.findViewById(R.id.given2);
            eloOne = itemView.findViewById(R.id.elo1);
            eloTwo = itemView.findViewById(R.id.elo2);
            photoOne = itemView.findViewById(R.id.photo1);
            photoTwo = itemView.findViewById(R.id.photo2);
            board = itemView.findViewById(R.id.board);
        }
    }
}
