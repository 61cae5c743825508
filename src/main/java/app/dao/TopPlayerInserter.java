/*
 * Writes TopPlayer rows into table_top. getQuery gives an INSERT OR REPLACE over nine columns, and
 * bind copies one TopPlayer into the placeholders, with NULL wherever a location, average or text
 * field is null.
 */
package app.dao;

import app.invalidation.EntityBatchWriter;
import de.evlera.database.WordsDatabase;
import sqlite.SqlStatement;

public final class TopPlayerInserter
  extends EntityBatchWriter {
   public TopPlayerInserter(final WordsDatabase database) {
      super(database);
   }

   @Override
   public final void bind(final SqlStatement statement,
      final Object param) {
	   // Indexes 1 to 9 follow the column order in getQuery(). lat, lng and avgScore are bound with bindDouble(),
	   // and the strings with bindText().
	   TopPlayer model = (TopPlayer) param;
      // uid and elo use bindLong with the index first, while bindDouble and bindText take the
      // value first and the index second.
      statement.bindLong(1, model.uid);
      statement.bindLong(2, model.elo);
      // Each nullable field becomes NULL through bindNull().
      if (model.lat == null) {
         statement.bindNull(3);
      } else {
         statement.bindDouble(model.lat, 3);
      }

      if (model.lng == null) {
    	  statement.bindNull(4);
      } else {
    	  statement.bindDouble(model.lng, 4);
      }

      if (model.avgScore == null) {
    	  statement.bindNull(5);
      } else {
    	  statement.bindDouble(model.avgScore, 5);
      }

      if (model.avgTime == null) {
    	  statement.bindNull(6);
      } else {
    	  statement.bindText(model.avgTime, 6);
      }

      if (model.given == null) {
    	  statement.bindNull(7);
      } else {
    	  statement.bindText(model.given, 7);
      }

      if (model.photo == null) {
    	  statement.bindNull(8);
      } else {
    	  statement.bindText(model.photo, 8);
      }

      if (model.motto == null) {
    	  statement.bindNull(9);
      } else {
    	  statement.bindText(model.motto, 9);
      }

   }

   @Override
   public final String getQuery() {
      // Re-inserting a row whose key already exists replaces that row instead of failing.
      return "INSERT OR REPLACE INTO `table_top` (`uid`,`elo`,`lat`,`lng`,`avg_score`,`avg_time`,`given`,`photo`,`motto`) VALUES (?,?,?,?,?,?,?,?,?)";
   }
}
