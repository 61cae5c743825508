/*
 * Writes full game states into table_games: getQuery lists 27 columns with matching placeholders,
 * and bind copies one GameState into them by position. Ints go in as longs and the open1 flag as 1
 * or 0. Strings go in as text or NULL, and the hand, pile, tiles and board grids are first
 * flattened into single strings.
 */
package app.dao;

import android.text.TextUtils;

import app.invalidation.EntityBatchWriter;
import de.evlera.database.WordsDatabase;
import sqlite.SqlStatement;

import app.util.JsonConverters;

public final class GameInserter extends EntityBatchWriter {

	public GameInserter(final WordsDatabase database) {
		super(database);
	}

	@Override
	public final void bind(final SqlStatement statement, final Object model) {
		final GameState entity = (GameState) model;
		statement.bindLong(1, (long) entity.gid);
		statement.bindLong(2, (long) entity.bid);
		statement.bindLong(3, (long) entity.chat1);
		statement.bindLong(4, (long) entity.elo2);
		statement.bindLong(5, (long) entity.expire1);
		statement.bindLong(6, (long) entity.expire2);
		statement.bindLong(7, (long) entity.finished);
		statement.bindLong(8, (long) entity.pilelen);
		statement.bindLong(9, (long) entity.played1);
		statement.bindLong(10, (long) entity.played2);
		statement.bindLong(11, (long) entity.player1);
		statement.bindLong(12, (long) entity.player2);
		statement.bindLong(13, (long) entity.score);
		statement.bindLong(14, (long) entity.score1);
		statement.bindLong(15, (long) entity.score2);
		// true is stored as 1, false as 0.
		statement.bindLong(16, entity.open1 ? 1 : 0);
		if (entity.given1 == null) {
			statement.bindNull(17);
		} else {
			// bindText takes the text first and the index second, unlike bindLong.
			statement.bindText(entity.given1, 17);
		}
		if (entity.given2 == null) {
			statement.bindNull(18);
		} else {
			statement.bindText(entity.given2, 18);
		}
		if (entity.hint1 == null) {
			statement.bindNull(19);
		} else {
			statement.bindText(entity.hint1, 19);
		}
		if (entity.photo1 == null) {
			statement.bindNull(20);
		} else {
			statement.bindText(entity.photo1, 20);
		}
		if (entity.photo2 == null) {
			statement.bindNull(21);
		} else {
			statement.bindText(entity.photo2, 21);
		}
		if (entity.state1 == null) {
			statement.bindNull(22);
		} else {
			statement.bindText(entity.state1, 22);
		}
		final String hand;
		// The hand list is joined with no separator, so ["A","B","C"] is stored as "ABC"; this
		// value fills the hand1 column.
		hand = entity.hand == null ? null : TextUtils.join("", entity.hand);
		if (hand == null) {
			statement.bindNull(23);
		} else {
			statement.bindText(hand, 23);
		}
		final String pile;
		// A null pile stays NULL, while an empty pile joins to an empty string, so the two cases
		// stay distinct in the table.
		pile = entity.pile == null ? null : TextUtils.join("", entity.pile);
		if (pile == null) {
			statement.bindNull(24);
		} else {
			statement.bindText(pile, 24);
		}
		final String tiles;
		// Tiles and both grids are serialized by JsonConverters, and a null return from any of
		// them is stored as NULL.
		tiles = JsonConverters.tilesToJson(entity.tiles);
		if (tiles == null) {
			statement.bindNull(25);
		} else {
			statement.bindText(tiles, 25);
		}
		final String letters;
		letters = JsonConverters.stringGridToJson(entity.letters);
		if (letters == null) {
			statement.bindNull(26);
		} else {
			statement.bindText(letters, 26);
		}
		final String values;
		values = JsonConverters.intGridToJson(entity.values);
		if (values == null) {
			statement.bindNull(27);
		} else {
			statement.bindText(values, 27);
		}
	}

	@Override
	public final String getQuery() {
		// The column order must stay in step with the bind indexes: gid is 1, open1 is 16, hand1
		// is 23 and values is 27.
		return "INSERT OR REPLACE INTO `table_games` (`gid`,`bid`,`chat1`,`elo2`,`expire1`,`expire2`,`finished`,`pilelen`,`played1`,`played2`,`player1`,`player2`,`score`,`score1`,`score2`,`open1`,`given1`,`given2`,`hint1`,`photo1`,`photo2`,`state1`,`hand1`,`pile`,`tiles`,`letters`,`values`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	}
}
