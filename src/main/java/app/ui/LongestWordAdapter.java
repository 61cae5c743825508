/*
 * Renders one card per LongestWordEntity, taking rows from an AsyncListDiffer that compares lists
 * through LongestWordEntity.DIFF_CALLBACK. Binding follows the same steps as for finished games:
 * colored rating lines, game id and scores, the board, and https-only player photos with a gray
 * placeholder. It differs in three ways. It hands the entry's tiles to the board as pending tiles,
 * shows the played text, and attaches a ResultClickListener of kind 2 to the second photo.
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

import app.dao.LongestWordEntity;
import app.dao.WordOrderComparator;
import app.game.GameApplication;
import app.game.JsonUtils;
import app.ui3.ResultClickListener;

import com.squareup.picasso.RequestCreator;

import de.evlera.BoardView;
import de.evlera.MainActivity;
import de.wortefarbers.R;

import java.util.ArrayList;

public final class LongestWordAdapter extends RecyclerView.Adapter<LongestWordAdapter.LongestWordViewHolder> {
    /**
     * Dark green marks rating gains; losses use Color.RED.
     */
    public static final int POSITIVE_COLOR = Color.rgb(0, 102, 0);
    public final MainActivity activity;

    /**
     * Data arrives through differ.submitList; getItemCount and onBindViewHolder read only its
     * current list.
     */
    public final androidx.recyclerview.widget.AsyncListDiffer<LongestWordEntity> differ =
            new androidx.recyclerview.widget.AsyncListDiffer<>(this, LongestWordEntity.DIFF_CALLBACK);

    public final WordOrderComparator comparator = LongestWordEntity.LENGTH_COMPARATOR;

    public LongestWordAdapter(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return differ.getCurrentList().size();
    }

    @Override
    public LongestWordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_longest_word, parent, false);
        return new LongestWordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LongestWordViewHolder holder, int position) {
        final LongestWordEntity entry = differ.getCurrentList().get(position);

        Resources res = holder.gameNumber.getResources();

        // A new listener on every bind, so a recycled row's tap carries the entry it now shows.
        holder.photoTwo.setOnClickListener(
                new ResultClickListener(2, this, entry));

        // Cleared first because the builder belongs to the recycled holder. For example, elo1 1620
        // with diff1 -15 gives gray "1620" then red " -15". diff1 9 gives green " +9", and 0 adds
        // nothing.
        holder.leftInfo.clear();

        JsonUtils.appendSpan(
                holder.leftInfo, String.valueOf(entry.elo1), new ForegroundColorSpan(Color.GRAY));

        if (entry.diff1 > 0) {
            JsonUtils.appendSpan(
                    holder.leftInfo,
                    " +" + entry.diff1,
                    new ForegroundColorSpan(POSITIVE_COLOR));
        } else if (entry.diff1 < 0) {
            JsonUtils.appendSpan(
                    holder.leftInfo,
                    " " + entry.diff1,
                    new ForegroundColorSpan(Color.RED));
        }

        // Same steps for the second player's rating.
        holder.rightInfo.clear();

        JsonUtils.appendSpan(
                holder.rightInfo, String.valueOf(entry.elo2), new ForegroundColorSpan(Color.GRAY));

        if (entry.diff2 > 0) {
            JsonUtils.appendSpan(
                    holder.rightInfo,
                    " +" + entry.diff2,
                    new ForegroundColorSpan(POSITIVE_COLOR));
        } else if (entry.diff2 < 0) {
            JsonUtils.appendSpan(
                    holder.rightInfo,
                    " " + entry.diff2,
                    new ForegroundColorSpan(Color.RED));
        }

        holder.gameNumber.setText(
                res.getString(R.string.game_number, entry.gid));
        holder.scoreOne.setText(
                res.getString(R.string.score_number, entry.score1));
        holder.scoreTwo.setText(
                res.getString(R.string.score_number, entry.score2));

        holder.givenOne.setText(entry.given1);
        holder.givenTwo.setText(entry.given2);

        holder.eloOne.setText(holder.leftInfo);
        holder.eloTwo.setText(holder.rightInfo);

        // setBid applies to every row, while the board contents below change only for a 15-row
        // board.
        holder.board.setBid(entry.bid);
        BoardView board = holder.board;
        String[][] letters = entry.letters;
        int[][] values = entry.values;
        ArrayList tiles = entry.tiles;
        // Only a complete 15x15 board is shown
        if (letters.length == 15 && values.length == 15) {
            board.mLetters = letters;
            board.mValues = values;
            // Unlike finished games, which pass null, this hands the entry's tiles to the board as
            // pending tiles.
            board.mPendingTiles = tiles;
            // The fields were assigned directly, so a redraw is requested explicitly.
            board.invalidate();
        }
        // Shows played where FinishedGamesAdapter shows finished.
        holder.infoText.setText(entry.played);

        // Only https URLs are fetched; any other value shows the placeholder without a request.
        if (URLUtil.isHttpsUrl(entry.photo1)) {
            // Placeholder while loading; the image is fitted to the view, center-cropped and shown
            // without a fade.
            RequestCreator request = GameApplication.instance.picasso.load(entry.photo1);
            request.placeholder(holder.placeholder);
            request.fit();
            request.centerCrop();
            request.noFade();
            request.into(holder.photoOne, null);
        } else {
            holder.photoOne.setImageDrawable(holder.placeholder);
        }

        if (URLUtil.isHttpsUrl(entry.photo2)) {
            RequestCreator request = GameApplication.instance.picasso.load(entry.photo2);
            request.fit();
            request.centerCrop();
            request.noFade();
            request.placeholder(holder.placeholder);
            request.into(holder.photoTwo, null);
        } else {
            // Also replaces a photo left by the recycled row's earlier entry.
            holder.photoTwo.setImageDrawable(holder.placeholder);
        }
    }

    public static final class LongestWordViewHolder extends RecyclerView.ViewHolder {
        public final SpannableStringBuilder leftInfo = new SpannableStringBuilder();
        public final SpannableStringBuilder rightInfo = new SpannableStringBuilder();
        /**
         * Tinted gray per holder and reused both as the loading image and as the fallback photo.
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

        public LongestWordViewHolder(View itemView) {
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
