package app.dao;

import app.invalidation.EntityBatchWriter;
import de.evlera.database.WordsDatabase;
import sqlite.SqlStatement;

public final class PlayerConfigInserter
  extends EntityBatchWriter {
   public PlayerConfigInserter(final WordsDatabase database) {
      super(database);
   }

   /**
    * Indexes 1 to 5 follow the column order in getQuery(). Reordering either side shifts values into the
    * wrong columns.
    */
   @Override
   public final void bind(final SqlStatement statement,
      final Object param) {
	   PlayerConfig model = (PlayerConfig) param;
      statement.bindLong(1, model.uid);
      statement.bindLong(2, model.elo);
      statement.bindLong(3, model.coins);

      // A null value goes through bindNull() instead of the typed bind.
      if (model.avgScore == null) {
         statement.bindNull(4);
      } else {
         statement.bindDouble(model.avgScore, 4);
      }

      if (model.avgTime == null) {
    	  statement.bindNull(5);
      } else {
    	  statement.bindText(model.avgTime, 5);
      }

   }

   @Override
   public final String getQuery() {
      // REPLACE overwrites an existing row that has the same key.
      return "INSERT OR REPLACE INTO `table_config` (`uid`,`elo`,`coins`,`avg_score`,`avg_time`) VALUES (?,?,?,?,?)";
   }
}
