package app.dao;

import android.text.TextUtils;

import app.invalidation.EntityBatchWriter;
import de.evlera.database.WordsDatabase;
import sqlite.SqlStatement;

import app.util.JsonConverters;

/**
 * Binds a GameState into table_games.
 */
public final class GameInserter extends EntityBatchWriter {

	public GameInserter(final WordsDatabase database) {
		super(database);
	}

	@Override
	public final void bind(final SqlStatement __stmt, final Object model) {
		final GameState entity = (GameState) model;
		__stmt.bindLong(1, (long) entity.gid);
		__stmt.bindLong(2, (long) entity.bid);
		__stmt.bindLong(3, (long) entity.chat1);
		__stmt.bindLong(4, (long) entity.elo2);
		__stmt.bindLong(5, (long) entity.expire1);
		__stmt.bindLong(6, (long) entity.expire2);
		__stmt.bindLong(7, (long) entity.finished);
		__stmt.bindLong(8, (long) entity.pilelen);
		__stmt.bindLong(9, (long) entity.played1);
		__stmt.bindLong(10, (long) entity.played2);
		__stmt.bindLong(11, (long) entity.player1);
		__stmt.bindLong(12, (long) entity.player2);
		__stmt.bindLong(13, (long) entity.score);
		__stmt.bindLong(14, (long) entity.score1);
		__stmt.bindLong(15, (long) entity.score2);
		// The boolean is stored as 1 or 0.
		final int _tmp = entity.open1 ? 1 : 0;
		__stmt.bindLong(16, (long) _tmp);
		if (entity.given1 == null) {
			__stmt.bindNull(17);
		} else {
			__stmt.bindText(entity.given1, 17);
		}
		if (entity.given2 == null) {
			__stmt.bindNull(18);
		} else {
			__stmt.bindText(entity.given2, 18);
		}
		if (entity.hint1 == null) {
			__stmt.bindNull(19);
		} else {
			__stmt.bindText(entity.hint1, 19);
		}
		if (entity.photo1 == null) {
			__stmt.bindNull(20);
		} else {
			__stmt.bindText(entity.photo1, 20);
		}
		if (entity.photo2 == null) {
			__stmt.bindNull(21);
		} else {
			__stmt.bindText(entity.photo2, 21);
		}
		if (entity.state1 == null) {
			__stmt.bindNull(22);
		} else {
			__stmt.bindText(entity.state1, 22);
		}
		final String _tmp_1;
		// The hand letters are joined with no separator, so ["A","B"] is stored as "AB". A null
		// list is stored as NULL.
		_tmp_1 = entity.hand == null ? null : TextUtils.join("", entity.hand);
		if (_tmp_1 == null) {
			__stmt.bindNull(23);
		} else {
			__stmt.bindText(_tmp_1, 23);
		}
		final String _tmp_2;
		_tmp_2 = entity.pile == null ? null : TextUtils.join("", entity.pile);
		if (_tmp_2 == null) {
			__stmt.bindNull(24);
		} else {
			__stmt.bindText(_tmp_2, 24);
		}
		final String _tmp_3;
		// A null result from the converters is stored as NULL.
		_tmp_3 = JsonConverters.tilesToJson(entity.tiles);
		if (_tmp_3 == null) {
			__stmt.bindNull(25);
		} else {
			__stmt.bindText(_tmp_3, 25);
		}
		final String _tmp_4;
		_tmp_4 = JsonConverters.stringGridToJson(entity.letters);
		if (_tmp_4 == null) {
			__stmt.bindNull(26);
		} else {
			__stmt.bindText(_tmp_4, 26);
		}
		final String _tmp_5;
		_tmp_5 = JsonConverters.intGridToJson(entity.values);
		if (_tmp_5 == null) {
			__stmt.bindNull(27);
		} else {
			__stmt.bindText(_tmp_5, 27);
		}
	}

	@Override
	public final String getQuery() {
		// REPLACE overwrites any existing row with the same key, so saving a game again replaces
		// it.
		final String _sql = "INSERT OR REPLACE INTO `table_games` (`gid`,`bid`,`chat1`,`elo2`,`expire1`,`expire2`,`finished`,`pilelen`,`played1`,`played2`,`player1`,`player2`,`score`,`score1`,`score2`,`open1`,`given1`,`given2`,`hint1`,`photo1`,`photo2`,`state1`,`hand1`,`pile`,`tiles`,`letters`,`values`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		return _sql;
	}
}
