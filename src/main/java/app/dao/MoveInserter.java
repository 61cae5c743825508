package app.dao;

import android.text.TextUtils;

import de.evlera.database.WordsDatabase;

public final class MoveInserter
  extends v0.h_2 {
   public MoveInserter(final WordsDatabase database) {
      super(database);
   }

   @Override
   public final void d(final y0.e __stmt, final Object param) {
	  // mid and gid are bound without a cast, and mine is widened to long.
	  MoveEntity entity = (MoveEntity) param;
	  __stmt.D(1, entity.mid);
      __stmt.D(2, entity.gid);
      __stmt.D(3, (long)entity.mine);
      if (entity.words == null) {
        __stmt.s(4);
      } else {
        __stmt.L(entity.words, 4);
      }
      final String _tmp;
      // The letters are joined with no separator, so ["A","B"] becomes "AB". A null list becomes
      // NULL.
      _tmp = entity.letters == null ? null : TextUtils.join("", entity.letters);
      if (_tmp == null) {
        __stmt.s(5);
      } else {
        __stmt.L(_tmp, 5);
      }
	}

   @Override
   public final String b() {
		// The column order here must match bind indexes 1 to 5.
		final String _sql = "INSERT OR REPLACE INTO `table_moves` (`mid`,"
				+ "`gid`,`mine`,`words`,`letters`)"
				+ " VALUES (?,?,?,?,?)";
		return _sql;
	}
}
