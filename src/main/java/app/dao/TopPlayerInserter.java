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
   public final void bind(final SqlStatement e,
      final Object param) {
	   // Indexes 1 to 9 follow the column order in getQuery(). lat, lng and avgScore are bound with bindDouble(),
	   // and the strings with bindText().
	   TopPlayer model = (TopPlayer) param;
      e.bindLong(1, model.uid);
      e.bindLong(2, model.elo);
      // Each nullable field becomes NULL through bindNull().
      if (model.lat == null) {
         e.bindNull(3);
      } else {
         e.bindDouble(model.lat, 3);
      }

      if (model.lng == null) {
    	  e.bindNull(4);
      } else {
    	  e.bindDouble(model.lng, 4);
      }

      if (model.avgScore == null) {
    	  e.bindNull(5);
      } else {
    	  e.bindDouble(model.avgScore, 5);
      }

      if (model.avgTime == null) {
    	  e.bindNull(6);
      } else {
    	  e.bindText(model.avgTime, 6);
      }

      if (model.given == null) {
    	  e.bindNull(7);
      } else {
    	  e.bindText(model.given, 7);
      }

      if (model.photo == null) {
    	  e.bindNull(8);
      } else {
    	  e.bindText(model.photo, 8);
      }

      if (model.motto == null) {
    	  e.bindNull(9);
      } else {
    	  e.bindText(model.motto, 9);
      }

   }

   @Override
   public final String getQuery() {
      // REPLACE overwrites any row with the same key.
      return "INSERT OR REPLACE INTO `table_top` (`uid`,`elo`,`lat`,`lng`,`avg_score`,`avg_time`,`given`,`photo`,`motto`) VALUES (?,?,?,?,?,?,?,?,?)";
   }
}
