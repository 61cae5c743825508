package app.dao;

import de.evlera.database.WordsDatabase;

public final class PlayerConfigInserter
  extends v0.h_2 {
   public PlayerConfigInserter(final WordsDatabase database) {
      super(database);
   }

   /**
    * Indexes 1 to 5 follow the column order in b(). Reordering either side shifts values into the
    * wrong columns.
    */
   @Override
   public final void d(final y0.e e,
      final Object param) {
	   PlayerConfig model = (PlayerConfig) param;
      e.D(1, model.uid);
      e.D(2, model.elo);
      e.D(3, model.coins);

      // A null value goes through s() instead of the typed bind.
      if (model.avgScore == null) {
         e.s(4);
      } else {
         e.n(model.avgScore, 4);
      }

      if (model.avgTime == null) {
    	  e.s(5);
      } else {
    	  e.L(model.avgTime, 5);
      }

   }

   @Override
   public final String b() {
      // REPLACE overwrites an existing row that has the same key.
      return "INSERT OR REPLACE INTO `table_config` (`uid`,`elo`,`coins`,`avg_score`,`avg_time`) VALUES (?,?,?,?,?)";
   }
}
