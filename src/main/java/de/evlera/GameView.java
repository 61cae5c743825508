/*
 * Implements a custom Android view for a word-board game. It draws a zoomable and scrollable 15 x
 * 15 board with a tile rack below it, lets the user drag tiles between the rack and the board, and
 * after each change checks the placement and scores the new words for the fragment's view model.
 * onTouchEvent picks a tile up into dragTile on ACTION_DOWN, moves it on ACTION_MOVE by opening a
 * gap in the rack or auto-scrolling the board, and on release drops it into the rack or onto the
 * board before calling updateScore. onSizeChanged sets the static sizes and paints that every Tile
 * and CardTile draws with, and listener has to be a GameFragment because several methods cast it.
 * ShareGameTask renders the board into a shared PNG, and SavedState keeps the board matrix across
 * view recreation.
 */
package de.evlera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;

import de.wortefarbers.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.FutureTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import model.CellPosition;
import app.dao.GameState;
import app.game.BoardDrawable;
import app.game.BoardGestureListener;
import app.game.BoardScaleListener;
import app.game.BoardViewport;
import app.game.BubbleLabel;
import app.game.CardTile;
import app.game.JsonUtils;
import app.game.Tile;
import app.game.TileRack;
import app.colors.ColorPalette;
import app.ui2.WildcardLetterDialog;
import app.ui3.GameFragment;
import viewmodel.GameViewModel;

/**
 * Owns the board and rack models and routes touch input between dragging tiles and the gesture and
 * scale detectors, which move or zoom the board.
 */
public class GameView extends View {

    /**
     * Fed from the fallthrough at the end of onTouchEvent; its listener receives this view so it
     * can change the board.
     */
    public final ScaleGestureDetector scaleDetector;
    public final GestureDetector gestureDetector;

    /**
     * Cast to GameFragment in updateScore and onTouchEvent, so setting any other implementation
     * fails with a ClassCastException.
     */
    public Listener listener;
    /**
     * Null while no game is loaded; setGame uses equals against this value to skip reloading the
     * same state.
     */
    public GameState game;

    /**
     * Both models get this view so they can request redraws through their view field.
     */
    public final BoardViewport board = new BoardViewport(this);
    public final TileRack hand = new TileRack(this);

    /**
     * The floating copy of a picked-up tile, drawn in view coordinates on top of everything while
     * its placed flag is set.
     */
    public final Tile dragTile = new Tile();
    /**
     * Set only on ACTION_DOWN, so every move offset is measured from where the drag started, not
     * from the previous move event.
     */
    public PointF lastTouch;

    /**
     * Uses 0 as the default style attribute, so only the XML attributes style the view.
     */
    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        scaleDetector = new ScaleGestureDetector(context, new BoardScaleListener(this));
        gestureDetector = new GestureDetector(context, new BoardGestureListener(this));
    }

    // Validates the tiles placed on the board, collects the new words
    // with their scores and hands the result to the view model.
    public void updateScore() {
        // Maps each word text to the highest score found for it, so a word reached from several
        // new tiles is stored once.
        HashMap<String, Integer> wordMap = new HashMap<>();
        // Collects the red error or hint texts; any text here later stops the scoring and goes to
        // the status instead.
        SpannableStringBuilder sb = new SpannableStringBuilder();
        Resources res = getResources();

        // Becomes true only when every placement rule below has passed.
        boolean ok = false;
        if (game == null) {
            JsonUtils.appendSpan(sb, res.getString(R.string.error_game_not_found),
                    new ForegroundColorSpan(Color.RED));
        } else {
            // Hints are shown only while game.played1 is not ahead of game.played2 and
            // game.finished is 0. The error texts below are shown regardless.
            boolean showHints = (game.played1 <= game.played2) && (game.finished == 0);
            // With an empty board a first move needs at least two new tiles, so a single new tile
            // on an empty board only gets the hint.
            if ((board.placedTiles.size() == 0) && (board.extraTiles.size() < 2)) {
                if (showHints) {
                    JsonUtils.appendSpan(sb, res.getString(R.string.drag_tiles_to_board),
                            new ForegroundColorSpan(Color.RED));
                }
            } else if (board.extraTiles.size() == 0) {
                if (showHints) {
                    JsonUtils.appendSpan(sb, res.getString(R.string.drag_tiles_to_board),
                            new ForegroundColorSpan(Color.RED));
                }
            } else if (board.cells[7][7] == null) {
                if (showHints) {
                    JsonUtils.appendSpan(sb, res.getString(R.string.tiles_must_cover_star),
                            new ForegroundColorSpan(Color.RED));
                }
            } else {
                // When there are tiles on the board already,
                // at least one new tile has to touch them.
                boolean touching = true;
                // Adjacency is checked only when older tiles exist; on the first move touching
                // stays true.
                if (board.placedTiles.size() > 0) {
                    touching = false;
                    for (CardTile card : board.extraTiles) {
                        CellPosition pos = card.data;
                        int col = pos.col;
                        int row = pos.row;
                        // One new tile with any of its four orthogonal neighbours occupied is
                        // enough for the whole move.
                        if (board.hasTileAt(col - 1, row) || board.hasTileAt(col + 1, row) ||
                            board.hasTileAt(col, row - 1) || board.hasTileAt(col, row + 1)) {
                            touching = true;
                            break;
                        }
                    }
                }

                if (!touching) {
                    JsonUtils.appendSpan(sb, res.getString(R.string.old_tiles_should_touch),
                            new ForegroundColorSpan(Color.RED));
                } else {
                    // Starting outside the 0..14 range makes the first tile set all four bounds.
                    int minCol = 15, maxCol = -1, minRow = 15, maxRow = -1;
                    for (CardTile card : board.extraTiles) {
                        CellPosition pos = card.data;
                        int col = pos.col;
                        int row = pos.row;
                        if (col > maxCol) {
                            maxCol = col;
                        }
                        if (col < minCol) {
                            minCol = col;
                        }
                        if (row > maxRow) {
                            maxRow = row;
                        }
                        if (row < minRow) {
                            minRow = row;
                        }
                    }

                    // The new tiles have to form a single line without gaps.
                    boolean inLine = false;
                    // Gaps may be filled by older tiles because cells holds them too; for new
                    // tiles at (3,5) and (3,7) with (3,6) empty, the column loop hits null and
                    // inLine stays false.
                    if ((minCol == maxCol) || (minRow == maxRow)) {
                        inLine = true;
                        if (minCol == maxCol) {
                            for (int row = minRow; row <= maxRow; row++) {
                                if (board.cells[minCol][row] == null) {
                                    inLine = false;
                                    break;
                                }
                            }
                        } else {
                            for (int col = minCol; col <= maxCol; col++) {
                                if (board.cells[col][minRow] == null) {
                                    inLine = false;
                                    break;
                                }
                            }
                        }
                    }

                    if (inLine) {
                        ok = true;
                    } else {
                        JsonUtils.appendSpan(sb, res.getString(R.string.new_tiles_one_line),
                                new ForegroundColorSpan(Color.RED));
                    }
                }
            }
        }

        // The label lets a duplicate word leave the whole scoring block at once, which also skips
        // moving the score bubble.
        checkExtraTiles:
        if (ok) {
            // bid is passed to every multiplier lookup along with the tile.
            final int bid = game.bid;
            // After the loop these hold the word starts found for the last new tile processed,
            // which position the score bubble.
            int minx = 0, miny = 0;

            for (CardTile card : board.extraTiles) {
                CellPosition pos = card.data;
                int col = pos.col;
                int row = pos.row;
                String letter = pos.letter;
                int value = pos.value;
                // Multipliers count only for new tiles; for example an A worth 1 on a
                // double-letter cell starts at score 2, an older B worth 3 to its left adds 3, and
                // a new C worth 3 on a triple-word cell to its right adds 3 and triples
                // wordFactor, giving (2 + 3 + 3) * 3 = 24.
                int letterFactor = JsonUtils.letterMultiplier(bid, card);
                int wordFactor = JsonUtils.wordMultiplier(bid, card);
                int score = value * letterFactor;

                // Find the score of the horizontal word that includes the new tile.
                StringBuilder horizontal = new StringBuilder(letter);
                minx = col;

                // Walks left until the first empty cell or the board edge, taking letters and
                // values of older and new tiles alike.
                for (int i = col - 1; i >= 0; i--) {
                    CardTile card2 = board.cells[i][row];
                    if (card2 == null) {
                        break;
                    }

                    int factor = 1;
                    // Neighbours that are themselves new tiles get their own letter and word
                    // multipliers; older tiles count at face value.
                    if (board.extraTiles.contains(card2)) {
                        factor = JsonUtils.letterMultiplier(bid, card2);
                        wordFactor *= JsonUtils.wordMultiplier(bid, card2);
                    }

                    CellPosition pos2 = card2.data;
                    // Inserting at the front keeps the word in reading order while walking
                    // leftwards.
                    horizontal.insert(0, pos2.letter);
                    score += pos2.value * factor;
                    minx = Math.min(i, minx);
                }

                // Walks right up to the last column, 14, in the same way.
                for (int i = col + 1; i < 15; i++) {
                    CardTile card2 = board.cells[i][row];
                    if (card2 == null) {
                        break;
                    }

                    int factor = 1;
                    if (board.extraTiles.contains(card2)) {
                        factor = JsonUtils.letterMultiplier(bid, card2);
                        wordFactor *= JsonUtils.wordMultiplier(bid, card2);
                    }

                    CellPosition pos2 = card2.data;
                    horizontal.append(pos2.letter);
                    score += pos2.value * factor;
                }

                // Store the score of the horizontal word that includes the new tile.
                if (horizontal.length() > 1) {
                    String word = horizontal.toString();
                    score *= wordFactor;
                    // A word already in game.words aborts the scoring with a message; whatever
                    // wordMap holds so far is not used, since the non-empty status is shown
                    // instead.
                    if (game.words.contains(word)) {
                        JsonUtils.appendSpan(sb,
                                res.getString(R.string.dup_word_found_on_board, word),
                                new ForegroundColorSpan(Color.RED));
                        break checkExtraTiles;
                    }

                    // The same horizontal word is found once from each of its new tiles, so only
                    // one entry, the highest score, is kept.
                    Integer old = wordMap.get(word);
                    if ((old == null) || (old < score)) {
                        wordMap.put(word, score);
                    }
                }

                // Find the score of the vertical word that includes the new tile.
                score = value * letterFactor;
                wordFactor = JsonUtils.wordMultiplier(bid, card);

                StringBuilder vertical = new StringBuilder(letter);
                miny = row;

                // Walks up the same column until an empty cell or the top edge, then down from the
                // tile below.
                for (int j = row - 1; j >= 0; j--) {
                    CardTile card2 = board.cells[col][j];
                    if (card2 == null) {
                        break;
                    }

                    int factor = 1;
                    if (board.extraTiles.contains(card2)) {
                        factor = JsonUtils.letterMultiplier(bid, card2);
                        wordFactor *= JsonUtils.wordMultiplier(bid, card2);
                    }

                    CellPosition pos2 = card2.data;
                    vertical.insert(0, pos2.letter);
                    score += pos2.value * factor;
                    miny = Math.min(j, miny);
                }

                for (int j = row + 1; j < 15; j++) {
                    CardTile card2 = board.cells[col][j];
                    if (card2 == null) {
                        break;
                    }

                    int factor = 1;
                    if (board.extraTiles.contains(card2)) {
                        factor = JsonUtils.letterMultiplier(bid, card2);
                        wordFactor *= JsonUtils.wordMultiplier(bid, card2);
                    }

                    CellPosition pos2 = card2.data;
                    vertical.append(pos2.letter);
                    score += pos2.value * factor;
                }

                // Store the score of the vertical word that includes the new tile.
                if (vertical.length() > 1) {
                    String word = vertical.toString();
                    score *= wordFactor;
                    if (game.words.contains(word)) {
                        JsonUtils.appendSpan(sb,
                                res.getString(R.string.dup_word_found_on_board, word),
                                new ForegroundColorSpan(Color.RED));
                        break checkExtraTiles;
                    }

                    Integer old = wordMap.get(word);
                    if ((old == null) || (old < score)) {
                        wordMap.put(word, score);
                    }
                }
            }

            // The score bubble is anchored at the start column of the last tile's horizontal word
            // and the start row of its vertical word.
            BubbleLabel bubble = board.primaryLabel;
            bubble.col = minx;
            bubble.row = miny;
            bubble.buildPath();
            board.view.postInvalidateOnAnimation();
        }

        // The view model is reached through the listener, so the fragment has to be attached when
        // this runs.
        GameViewModel viewModel = ((GameFragment) listener).viewModel;
        viewModel.words = wordMap;
        viewModel.extraCount = board.extraTiles.size();
        viewModel.handCount = hand.tiles.size();
        // Errors win over scoring; scoring runs only with no message and at least one word, and
        // otherwise the game's hint, if any, is shown.
        if (!TextUtils.isEmpty(sb)) {
            viewModel.status.setValue(sb);
            viewModel.setScore(null);
        } else if (wordMap.size() > 0) {
            // The score is not set here; the view model's executor runs its score task.
            viewModel.executor.execute(viewModel.scoreTask);
        } else {
            // game.getValue() may return null before any game is loaded. That case just leaves the status
            // unchanged.
            GameState current = viewModel.game.getValue();
            if (current != null && !TextUtils.isEmpty(current.hint1)) {
                SpannableStringBuilder hint = new SpannableStringBuilder();
                JsonUtils.appendSpan(hint, current.hint1, new ForegroundColorSpan(Color.BLACK));
                viewModel.status.setValue(hint);
            }
            viewModel.setScore(null);
        }
    }

    /**
     * Called by the framework during drawing; it turns the running scroll or fling of
     * board.scroller into board matrix translation.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        // True while the scroller is still animating; once it ends the matrix is left as it is.
        if (board.scroller.computeScrollOffset()) {
            board.matrix.getValues(board.matrixValues);
            float transX = board.matrixValues[Matrix.MTRANS_X];
            float transY = board.matrixValues[Matrix.MTRANS_Y];
            float currX = board.scroller.getCurrX();
            float currY = board.scroller.getCurrY();
            // postTranslate is relative, so the step is the scroller's target minus the current
            // translation.
            float dx = currX - transX;
            float dy = currY - transY;
            boolean outsideX = (board.minOffsetX < transX) || (transX < 0.f);
            boolean outsideY = (board.minOffsetY < transY) || (transY < 0.f);

            // Let the edge effects absorb the fling when it crosses a board edge.
            if (outsideX && currX > 0.f && board.leftEdge.isFinished() && !board.leftPulled) {
                board.leftEdge.onAbsorb((int) board.scroller.getCurrVelocity());
                board.leftPulled = true;
            } else if (outsideX && currX < board.minOffsetX && board.rightEdge.isFinished() && !board.rightPulled) {
                board.rightEdge.onAbsorb((int) board.scroller.getCurrVelocity());
                board.rightPulled = true;
            }

            if (outsideY && currY > 0.f && board.topEdge.isFinished() && !board.topPulled) {
                board.topEdge.onAbsorb((int) board.scroller.getCurrVelocity());
                board.topPulled = true;
            } else if (outsideY && currY < board.minOffsetY && board.bottomEdge.isFinished() && !board.bottomPulled) {
                board.bottomEdge.onAbsorb((int) board.scroller.getCurrVelocity());
                board.bottomPulled = true;
            }

            // Clamping after the move keeps the board inside the limits even when the scroller
            // overshoots.
            board.matrix.postTranslate(dx, dy);
            board.clampToBounds();
        }
    }

    /**
     * Concatenates the rack letters in rack order, for example tiles A, B and a wildcard give
     * "AB*".
     */
    public String getHand() {
        StringBuilder sb = new StringBuilder(hand.tiles.size());
        for (CardTile card : hand.tiles) {
            sb.append(card.data.letter);
        }
        return sb.toString();
    }

    public GameState getGame() {
        return game;
    }

    /**
     * Serializes only the new tiles, for example [{"col":7,"row":7,"value":1,"letter":"A"}]; on a
     * JSON error it returns what was built so far.
     */
    public String getTiles() {
        JSONArray array = new JSONArray();
        try {
            for (CardTile card : board.extraTiles) {
                JSONObject obj = new JSONObject();
                obj.put("col", card.data.col);
                obj.put("row", card.data.row);
                obj.put("value", card.data.value);
                obj.put("letter", card.data.letter);
                array.put(obj);
            }
        } catch (JSONException e) {
            Log.w("googleDe", "getTiles failed", e);
        }
        return array.toString();
    }

    /**
     * Draw order sets stacking: board first, then the rack through its own matrix, then the
     * dragged tile on top in plain view coordinates.
     */
    @Override
    public void onDraw(Canvas canvas) {
        board.drawBoard(canvas);

        canvas.save();
        // The rack is laid out in its own units and hand.matrix scales and moves it to the bottom
        // of the view.
        canvas.concat(hand.matrix);
        canvas.drawRect(hand, hand.backgroundPaint);
        boolean animating = false;
        for (CardTile card : hand.tiles) {
            // Tiles with animation frames left ask for another frame after this one.
            if (card.animationFrames > 0) {
                animating = true;
            }
            card.draw(canvas, hand.tileFillPaint);
        }
        canvas.restore();

        // Keep redrawing while the rack tiles are still animated.
        if (animating) {
            hand.view.postInvalidateOnAnimation();
        }

        // The dragged tile is drawn without any matrix, so its size is Tile.tileSize, a sixth of
        // the view width, and tileSpacing is the corner radius.
        if (dragTile.placed) {
            canvas.drawRoundRect(dragTile, Tile.tileSpacing, Tile.tileSpacing, Tile.fillPaint);
            canvas.drawRoundRect(dragTile, Tile.tileSpacing, Tile.tileSpacing, Tile.strokePaint);
            canvas.save();
            canvas.translate(dragTile.left, dragTile.top);
            float size = Tile.tileSize;
            // Positions are fractions of the tile size; ascent is negative, so subtracting it
            // moves the baseline down below the top margin.
            float letterX = size * 0.1f;
            // style 1 puts the letter at the bottom and the value at the top. Any other
            // layout puts the letter at the top and the value at the bottom.
            float letterY = (ColorPalette.style != 1)
                    ? size * 0.1f - Tile.textPaint.ascent()
                    : size * 0.9f;
            canvas.drawText(dragTile.letter, letterX, letterY, Tile.textPaint);
            // Tiles with score 0, such as wildcards, show no value.
            if (dragTile.score > 0) {
                String value = String.valueOf(dragTile.score);
                Paint paint = Tile.linePaint;
                float width = paint.measureText(value);
                // The value is right-aligned at 90% of the tile width, with its vertical place
                // depending on the palette style like the letter.
                canvas.drawText(value, Tile.tileSize * 0.9f - width,
                        (ColorPalette.style != 1) ? Tile.tileSize * 0.9f : paint.ascent() * -1.4f,
                        paint);
            }
            canvas.restore();
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // States not made by onSaveInstanceState here go straight to the superclass.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        Log.d("googleDe", "onRestoreInstanceState: " + ss);
        // Only the board matrix is restored; the rack and paints come from onSizeChanged.
        board.matrix.setValues(ss.boardValues);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // The superclass state is wrapped so the framework can hand it back through getSuperState.
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);

        // Copies the nine matrix values into the preallocated array of the saved state.
        board.getMatrixValues(ss.boardValues);
        Log.d("googleDe", "onSaveInstanceState: " + ss);
        return ss;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        float width = w;
        float height = h;

        // Scale the rack to the view and put it at the bottom.
        float rackScale = (float) Math.min(w, h) / hand.rackWidth;
        float rackWidth = width / rackScale;
        hand.offsetX = (rackWidth - hand.rackWidth) / 2.f;
        // Subtracting 1 keeps the rack rectangle inside its last pixel row and column.
        hand.set(0.f, 0.f, rackWidth - 1.f, hand.rackHeight - 1.f);
        hand.matrix.setScale(rackScale, rackScale);
        // Scaling happens first so the translation, in view pixels, puts the rack flush with the
        // bottom edge.
        hand.matrix.postTranslate(0.f, height - hand.rackHeight * rackScale);
        hand.layoutTiles();
        float handHeight = rackScale * hand.rackHeight;

        // Fit the board into the space above the rack.
        Log.d("googleDe", "onSizeChanged: " + w + " x " + h);
        board.bottomInset = handHeight;
        // minScale fits the whole board into the area above the rack on both axes, while the start
        // scale fills the larger ratio, so the board covers one axis and can scroll on the other.
        board.minScale = Math.min(width / BoardDrawable.boardSize,
                (height - handHeight) / BoardDrawable.boardSize);
        float scale = Math.max(width / BoardDrawable.boardSize,
                (height - board.bottomInset) / BoardDrawable.boardSize);
        // Users may zoom in up to twice the start scale on tablets and 1.5 times elsewhere.
        board.maxScale = (JsonUtils.isTablet ? 2.f : 1.5f) * scale;
        board.updateBounds(scale);
        board.matrix.setScale(scale, scale);
        // minOffsetX is computed by updateBounds; half of it centres the board horizontally at the
        // start.
        board.matrix.postTranslate(board.minOffsetX / 2.f, 0.f);

        // The dragged tile is a sixth of the view width.
        float tileSize = width / 6.f;
        float tileSpacing = tileSize / 4.f;
        Context context = getContext();

        // Prepare Paint objects for drawing the dragged tile.
        Tile.tileSize = tileSize;
        Tile.tileSpacing = tileSpacing;
        Tile.fillPaint.setStyle(Paint.Style.FILL);
        Tile.fillPaint.setColor(ColorPalette.getColor(2));
        // Alpha 204 of 255 is 80% opacity, so the board shows through the dragged tile.
        Tile.fillPaint.setAlpha(204);
        Tile.strokePaint.setStyle(Paint.Style.STROKE);
        Tile.strokePaint.setStrokeWidth(8.f);
        Tile.strokePaint.setColor(0xffff00ff);
        Tile.strokePaint.setAlpha(204);

        // Create a Paint object for drawing each tile letter.
        Typeface typeface = ResourcesCompat.getFont(context, R.font.ptsans_caption);
        Tile.textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        Tile.textPaint.setColor(ColorPalette.getColor(0));
        Tile.textPaint.setTypeface(typeface);
        // The letter paint is sized against the sample "W" for 60% of the tile and the value paint
        // against "10" for 40%.
        JsonUtils.fitTextSize(Tile.textPaint, "W", Tile.tileSize * 0.6f);
        Tile.linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        Tile.linePaint.setColor(ColorPalette.getColor(0));
        Tile.linePaint.setTypeface(typeface);
        JsonUtils.fitTextSize(Tile.linePaint, "10", Tile.tileSize * 0.4F);

        // Prepare Paint objects for drawing rack tiles.
        CardTile.borderPaint.setStyle(Paint.Style.STROKE);
        CardTile.borderPaint.setStrokeWidth(4.f);
        CardTile.borderPaint.setColor(0xffff00ff);
        Typeface rackTypeface = ResourcesCompat.getFont(getContext(), R.font.ptsans_caption);
        CardTile.labelPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        CardTile.labelPaint.setColor(ColorPalette.getColor(0));
        CardTile.labelPaint.setTypeface(rackTypeface);
        JsonUtils.fitTextSize(CardTile.labelPaint, "W", BoardDrawable.cellSize * 0.6f);
        CardTile.badgePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        CardTile.badgePaint.setColor(ColorPalette.getColor(0));
        CardTile.badgePaint.setTypeface(rackTypeface);
        JsonUtils.fitTextSize(CardTile.badgePaint, "10", BoardDrawable.cellSize * 0.4F);

        // Create two more Paint objects with the secondary color.
        CardTile.labelDimPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        CardTile.labelDimPaint.setColor(ColorPalette.getColor(1));
        CardTile.labelDimPaint.setTypeface(rackTypeface);
        JsonUtils.fitTextSize(CardTile.labelDimPaint, "W", BoardDrawable.cellSize * 0.6F);
        CardTile.badgeDimPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        CardTile.badgeDimPaint.setColor(ColorPalette.getColor(1));
        CardTile.badgeDimPaint.setTypeface(rackTypeface);
        JsonUtils.fitTextSize(CardTile.badgeDimPaint, "10", BoardDrawable.cellSize * 0.4F);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The same finger position is mapped through both matrices so it can be tested against
        // rack tiles and board tiles.
        PointF touch = new PointF(event.getX(), event.getY());
        PointF boardPoint = JsonUtils.mapPoint(board.matrix, touch);
        PointF rackPoint = JsonUtils.mapPoint(hand.matrix, touch);

        // Handle tap to select a tile that is put into
        // a drag and drop mode and move to follow the finger.
        if ((event.getPointerCount() == 1) &&
            (event.getAction() == MotionEvent.ACTION_DOWN)) {
            CardTile card = null;
            boolean fromBoard = false;

            // Try to find a visible tile under the user's finger on the rack.
            Iterator<CardTile> iter1 = hand.tiles.iterator();
            while (iter1.hasNext()) {
                CardTile item = iter1.next();
                if (item.visible && item.contains(rackPoint.x, rackPoint.y)) {
                    card = item;
                    iter1.remove();
                    break;
                }
            }

            if (card == null) {
                // Try to find a visible tile under the user's
                // finger that was placed on the board.
                Iterator<CardTile> iter2 = board.extraTiles.iterator();
                while (iter2.hasNext()) {
                    CardTile item = iter2.next();
                    if (item.visible && item.contains(boardPoint.x, boardPoint.y)) {
                        CellPosition pos = item.data;
                        // Value 0 marks a wildcard; its chosen letter is reset to "*" so a new
                        // letter is asked for when it is dropped again.
                        if (pos.value == 0) {
                            // Turn wildcards back to "*" strings.
                            pos.letter = "*";
                        }

                        // Move the tile from board to rack coordinates.
                        board.removeTile(item);
                        // Converting the tile into rack coordinates keeps it positioned correctly
                        // if it later returns to the rack.
                        item.transform(board.matrix, hand.matrix);
                        card = item;
                        fromBoard = true;
                        iter2.remove();
                        break;
                    }
                }
            }

            // Were we able to find a tile under the user's finger?
            if (card != null) {
                dragTile.place(card, touch);
                lastTouch = touch;
                // Only lifting a tile off the board changes the words, so a rack pick-up is not
                // rescored.
                if (fromBoard) {
                    updateScore();
                }
                postInvalidateOnAnimation();
                return true;
            }
        }

        // Move the drag and drop tile to follow the finger.
        if ((event.getPointerCount() == 1) &&
            (event.getAction() == MotionEvent.ACTION_MOVE) &&
            dragTile.placed) {
            // The tile follows the finger by its total offset from the down position added to
            // dragTile.origin.
            float dx = touch.x - lastTouch.x;
            float dy = touch.y - lastTouch.y;
            float left = dragTile.origin.x + dx;
            float top  = dragTile.origin.y + dy;
            dragTile.left   = left;
            dragTile.top    = top;
            dragTile.right  = left + Tile.tileSize;
            dragTile.bottom = top  + Tile.tileSize;

            // We have to transform the dragTile to compare
            // its current coordinates with those of the rack.
            RectF rackRect = new RectF();
            Matrix transform = new Matrix();
            // Inverting the rack matrix maps the tile's view rectangle into rack units so it can
            // be compared with the rack bounds.
            hand.matrix.invert(transform);
            transform.mapRect(rackRect, dragTile);

            // A full rack of seven tiles never opens a gap, so the board auto-scroll branch runs
            // instead.
            if ((hand.tiles.size() < 7) && RectF.intersects(hand, rackRect)) {
                // Animate the rack neighbors to open up
                // a space for the tile being dragged.
                int empty = hand.indexAt(rackPoint.x);
                for (int i = hand.tiles.size() - 1; i >= 0; i--) {
                    CardTile card = hand.tiles.get(i);
                    float startX = hand.offsetX + hand.padding + i * (BoardDrawable.cellSize + hand.padding);
                    card.setPosition((i >= empty) ? (startX + BoardDrawable.cellSize + hand.padding) : startX, hand.padding);
                }
                hand.view.postInvalidateOnAnimation();
            } else {
                // When the user drags a tile near one of the board edges
                // start auto scrolling in the corresponding direction.
                boolean scrollingX = board.minOffsetX < 0;
                boolean scrollingY = board.minOffsetY < 0;

                if (scrollingX) {
                    board.getMatrixValues(board.matrixValues);
                    float transX = board.matrixValues[Matrix.MTRANS_X];
                    float transY = board.matrixValues[Matrix.MTRANS_Y];
                    // The edge zone and the scroll step are both a quarter of a tile scaled by the
                    // current board zoom.
                    float margin = Tile.tileSize * board.matrixValues[Matrix.MSCALE_X] / 4.F;

                    // Scroll left or right to view the edges.
                    if (touch.x < margin) {
                        board.scroller.startScroll((int) transX, (int) transY, (int) margin, 0);
                    } else if (touch.x > (board.view.getWidth() - margin)) {
                        board.scroller.startScroll((int) transX, (int) transY, (int) -margin, 0);
                    }
                } else if (scrollingY) {
                    board.getMatrixValues(board.matrixValues);
                    float transX = board.matrixValues[Matrix.MTRANS_X];
                    float transY = board.matrixValues[Matrix.MTRANS_Y];
                    float margin = Tile.tileSize * board.matrixValues[Matrix.MSCALE_X] / 4.F;

                    // Scroll up or down to view the edges.
                    if (touch.y < margin) {
                        board.scroller.startScroll((int) transX, (int) transY, 0, (int) margin);
                    } else if (touch.y > (board.view.getHeight() - margin)) {
                        board.scroller.startScroll((int) transX, (int) transY, 0, (int) -margin);
                    }
                }
            }

            postInvalidateOnAnimation();
            return true;
        }

        // Release the drag and drop tile and put it
        // into the rack or move it onto the board
        // depending on the finger position.
        if ((event.getPointerCount() == 1) &&
            ((event.getAction() == MotionEvent.ACTION_UP) ||
             (event.getAction() == MotionEvent.ACTION_CANCEL) ||
             (event.getAction() == MotionEvent.ACTION_OUTSIDE)) &&
            dragTile.placed) {
            // Clearing placed first stops onDraw from drawing the floating tile from the next
            // frame on.
            dragTile.placed = false;

            CardTile card = null;

            // The tile returns to the rack only if the rack has room and the finger is below the
            // rack top; otherwise it goes onto the board, even when the finger is over a full
            // rack.
            if ((hand.tiles.size() < 7) && (rackPoint.y > hand.top)) {
                // Put the dragged tile back into the rack.
                card = new CardTile(dragTile.letter, dragTile.score);
                card.setPosition(
                        rackPoint.x - (BoardDrawable.cellSize / 2.f),
                        rackPoint.y - (BoardDrawable.cellSize / 2.f));
                // The tile is inserted at the slot under the finger and the rack is laid out
                // again, closing the gap opened while dragging.
                int empty = hand.indexAt(rackPoint.x);
                hand.tiles.add(empty, card);
                hand.layoutTiles();
            } else {
                // Put the dragged tile onto the board.
                card = new CardTile(dragTile.letter, dragTile.score);
                // The new tile is centred on the finger in board coordinates before the board
                // places it.
                card.setPosition(
                        boardPoint.x - (BoardDrawable.cellSize / 2.f),
                        boardPoint.y - (BoardDrawable.cellSize / 2.f));
                board.placeTile(card);
                for (CardTile extra : board.extraTiles) {
                    if (card.data.col == extra.data.col) { }
                }
                board.extraTiles.add(card);
                hand.layoutTiles();

                // A wildcard is not scored yet; setWildcard rescores once a letter is chosen or
                // returns the tile to the rack.
                if ("*".equals(card.data.letter)) {
                    // Let the user pick the letter for the wildcard.
                    GameFragment fragment = (GameFragment) listener;
                    try {
                        new WildcardLetterDialog().show(fragment.getParentFragmentManager(), WildcardLetterDialog.TAG);
                    } catch (Exception e) {
                        // The dialog is just not shown.
                    }
                } else {
                    updateScore();
                }
            }

            ((GameFragment) listener).onTilesMoved(1);
            postInvalidateOnAnimation();
            return true;
        }

        // Otherwise fall through to allow gestureDetector and
        // scaleDetector to handle scrolling or resizing the board.
        return gestureDetector.onTouchEvent(event) ||
               scaleDetector.onTouchEvent(event) ||
               super.onTouchEvent(event);
    }

    /**
     * A null game clears the rack and board and draws an empty 15 x 15 board with board 2 and
     * score -1.
     */
    public void setGame(GameState newGame) {
        if (newGame == null) {
            game = null;
            hand.setTiles(null);
            board.setBid(2);
            board.extraTiles.clear();
            // Empty 15 x 15 letter and value arrays with no tile list draw a blank board.
            String[][] letters = new String[15][15];
            int[][] values = new int[15][15];
            board.setBoard(letters, values, null, -1);
            updateScore();
        } else {
            // Ignoring an equal state keeps the user's new tiles on the board when the same game
            // is delivered again.
            if (newGame.equals(game))
                return;

            game = newGame;
            hand.setTiles(game.hand);
            board.setBid(game.bid);
            // Clearing the new tiles before setBoard makes the stored game the only content of the
            // board.
            board.extraTiles.clear();
            board.setBoard(game.letters, game.values, game.tiles, game.score);
            updateScore();
        }
    }

    /**
     * A null score clears the bubble text; the bubble path is rebuilt and the view redrawn either
     * way.
     */
    public void setScore(Integer score) {
        BubbleLabel bubble = board.primaryLabel;
        bubble.text = (score == null) ? null : String.valueOf(score);
        bubble.buildPath();
        postInvalidateOnAnimation();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Called with the letter chosen for a wildcard, or with null when none was chosen; only the
     * first "*" tile found is changed.
     */
    public void setWildcard(String letter) {
        // Give the wildcard tile on the board the chosen letter.
        if (letter != null) {
            Iterator<CardTile> iter = board.extraTiles.iterator();
            while (iter.hasNext()) {
                CardTile card = iter.next();
                if ("*".equals(card.data.letter)) {
                    // Setting the letter on the tile's data is enough for it to be drawn and
                    // scored under that letter.
                    card.data.letter = letter;
                    updateScore();
                    return;
                }
            }
        }

        // Otherwise remove the wildcard tile from
        // the board and return it to the rack.
        Iterator<CardTile> iter = board.extraTiles.iterator();
        while (iter.hasNext()) {
            CardTile card = iter.next();
            if ("*".equals(card.data.letter)) {
                board.removeTile(card);
                card.transform(board.matrix, hand.matrix);
                iter.remove();
                // A returned wildcard is appended at the end of the rack rather than at its old
                // slot.
                hand.tiles.add(card);
                hand.layoutTiles();
                updateScore();
                return;
            }
        }
    }

    /**
     * Declares no methods; the code reaches the fragment by casting instead.
     */
    public interface Listener {

    }

    // Renders the whole board into a PNG file
    // and builds an intent for sharing it.
    public static final class ShareGameTask extends AsyncTask<Void, Void, Intent> {

        /**
         * Held weakly so a running task does not keep a closed activity alive; every later use
         * reads the reference again.
         */
        public final WeakReference<Activity> activityRef;
        public final int gameNumber;
        public final int score1;
        public final int score2;

        /**
         * The live view's board model, whose matrix is briefly changed on the main thread while
         * the image is drawn.
         */
        public final BoardViewport board;

        public ShareGameTask(FragmentActivity activity, int gameNumber, int score1,
                      int score2, BoardViewport board) {
            activityRef = new WeakReference<>(activity);
            this.gameNumber = gameNumber;
            this.score1 = score1;
            this.score2 = score2;
            this.board = board;
        }

        @Override
        public Intent doInBackground(Void... voids) {
            Intent result = null;
            // The board is drawn on the main thread, which owns its matrix and tiles, while this
            // thread waits. The shared board matrix is set to minScale, so the whole board fits the
            // bitmap, and set back after drawing, so the view keeps its zoom and scroll.
            FutureTask<Bitmap> drawing = new FutureTask<>(() -> {
                // The current zoom and scroll are copied first so they can be put back after
                // drawing.
                Matrix shown = new Matrix(board.matrix);
                board.matrix.setScale(board.minScale, board.minScale);

                // The bitmap is square with the board's minimum-scale size; for example minScale
                // 0.5 and board size 2000 give 1000 x 1000 pixels.
                int size = (int) (board.minScale * BoardDrawable.boardSize);
                Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                board.drawBoard(canvas);
                board.matrix.set(shown);
                return bitmap;
            });
            // The drawing runs on the main thread's looper, and get() below blocks this background
            // thread until it has finished.
            new Handler(Looper.getMainLooper()).post(drawing);

            try {
                Bitmap bitmap = drawing.get();
                // Images go to a shared subfolder of the app's private files directory;
                // createTempFile adds a unique part to each name.
                File outputDir = new File(activityRef.get().getFilesDir(), "shared");
                outputDir.mkdirs();
                File outputFile = File.createTempFile("game_" + gameNumber, ".png", outputDir);
                outputFile.createNewFile();
                FileOutputStream outputStream = new FileOutputStream(outputFile);
                // PNG is lossless, so the quality argument is ignored by Bitmap.compress.
                bitmap.compress(Bitmap.CompressFormat.PNG, 75, outputStream);
                outputStream.close();

                // FileProvider turns the private file into a content URI that the receiving app
                // can read.
                Uri screenUri = FileProvider.getUriForFile(activityRef.get(), "de.wortefarbers.myfileprovider",
                        outputFile);
                // The share intent carries the image, a subject with the game number and a body
                // with the number and both scores.
                ShareCompat.IntentBuilder builder = new ShareCompat.IntentBuilder(activityRef.get());
                builder.setType("image/png");
                String subject = activityRef.get().getString(R.string.game_number, gameNumber);
                builder.setSubject(subject);
                String message = activityRef.get().getString(R.string.share_body, gameNumber, score1, score2);
                builder.setText(message);
                builder.addStream(screenUri);
                result = builder.getIntent();
            } catch (Exception e) {
                Log.w("googleDe", "sharing game failed", e);
            }

            return result;
        }

        @Override
        public void onPostExecute(Intent intent) {
            // The activity may have been closed while the task ran; then the intent is dropped.
            if ((activityRef.get() != null) && (intent != null)) {
                activityRef.get().startActivity(intent);
            }
        }
    }

    /**
     * Carries the nine values of the board matrix alongside the superclass state.
     */
    public static final class SavedState extends BaseSavedState {
        public final float[] boardValues = new float[9];

        public SavedState(Parcelable superState) { super(superState); }

        @Override
        public String toString() {
            return "GameView.SavedState{"
                    + Integer.toHexString(System.identityHashCode(SavedState.this))
                    + " mBoardValues=" + Arrays.toString(boardValues) + "}";
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // Written after the superclass state; the Parcel constructor reads them back in the
            // same order.
            dest.writeFloatArray(boardValues);
        }

        /**
         * Both creator variants build the state from the parcel with the same constructor,
         * ignoring the class loader.
         */
        public static final ClassLoaderCreator<SavedState> CREATOR =
             new ClassLoaderCreator<SavedState>() {

            @Override
            public SavedState createFromParcel(Parcel in, ClassLoader loader) {
                return new SavedState(in);
            }

            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        /**
         * Constructor used to re-create {@link GameView.SavedState}.
         * @param in Parcel to read the view's state from
         */
        public SavedState(Parcel in) {
            super(in);
            // Reads into the existing nine-element array, so the parcelled array has to have the
            // same length.
            in.readFloatArray(boardValues);
        }
    }
}
