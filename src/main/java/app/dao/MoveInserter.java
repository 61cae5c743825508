/*
 * Writes moves into table_moves: bind fills the five placeholders from one MoveEntity in column
 * order. Words are stored as text, the letters list is joined into one string, and null values
 * become NULL.
 */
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
   public final void bind(final SqlStatement statement, final Object param) {
	  MoveEntity entity = (MoveEntity) param;
	  statement.bindLong(1, entity.mid);
      statement.bindLong(2, entity.gid);
      statement.bindLong(3, (long)entity.mine);
      if (entity.words == null) {
        statement.bindNull(4);
      } else {
        statement.bindText(entity.words, 4);
      }
      final String letters;
      // Letters are joined without a separator, so ["H","I"] becomes "HI"; a null list stays NULL.
      letters = entity.letters == null ? null : TextUtils.join("", entity.letters);
      if (letters == null) {
        statement.bindNull(5);
      } else {
        statement.bindText(letters, 5);
      }
	}

   @Override
   public final String getQuery() {
		return "INSERT OR REPLACE INTO `table_moves` (`mid`,"
				+ "`gid`,`mine`,`words`,`letters`)"
				+ " VALUES (?,?,?,?,?)";
	}
}
