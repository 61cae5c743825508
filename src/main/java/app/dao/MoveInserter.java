package app.dao;

import android.text.TextUtils;

import app.invalidation.EntityBatchWriter;
import de.evlera.database.WordsDatabase;
import sqlite.SqlStatement;

public final class MoveInserter
  extends EntityBatchWriter {
   public MoveInserter(final WordsDatabase database) {
      super(database);
   }

   @Override
   public final void bind(final SqlStatement __stmt, final Object param) {
	  // mid and gid are bound without a cast, and mine is widened to long.
	  MoveEntity entity = (MoveEntity) param;
	  __stmt.bindLong(1, entity.mid);
      __stmt.bindLong(2, entity.gid);
      __stmt.bindLong(3, (long)entity.mine);
      if (entity.words == null) {
        __stmt.bindNull(4);
      } else {
        __stmt.bindText(entity.words, 4);
      }
      final String _tmp;
      // The letters are joined with no separator, so ["A","B"] becomes "AB". A null list becomes
      // NULL.
      _tmp = entity.letters == null ? null : TextUtils.join("", entity.letters);
      if (_tmp == null) {
        __stmt.bindNull(5);
      } else {
        __stmt.bindText(_tmp, 5);
      }
	}

   @Override
   public final String getQuery() {
		// The column order here must match bind indexes 1 to 5.
		final String _sql = "INSERT OR REPLACE INTO `table_moves` (`mid`,"
				+ "`gid`,`mine`,`words`,`letters`)"
				+ " VALUES (?,?,?,?,?)";
		return _sql;
	}
}
