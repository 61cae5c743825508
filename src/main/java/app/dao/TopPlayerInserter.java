package app.dao;

import de.evlera.database.WordsDatabase;

public final class TopPlayerInserter
  extends v0.h_2 {
   public TopPlayerInserter(final WordsDatabase database) {
      super(database);
   }

   @Override
   public final void d(final y0.e e,
      final Object param) {
	   // Indexes 1 to 9 follow the column order in b(). lat, lng and avgScore are bound with n(),
	   // and the strings with L().
	   TopPlayer model = (TopPlayer) param;
      e.D(1, model.uid);
      e.D(2, model.elo);
      // Each nullable field becomes NULL through s().
      if (model.lat == null) {
         e.s(3);
      } else {
         e.n(model.lat, 3);
      }

      if (model.lng == null) {
    	  e.s(4);
      } else {
    	  e.n(model.lng, 4);
      }

      if (model.avgScore == null) {
    	  e.s(5);
      } else {
    	  e.n(model.avgScore, 5);
      }

      if (model.avgTime == null) {
    	  e.s(6);
      } else {
    	  e.L(model.avgTime, 6);
      }

      if (model.given == null) {
    	  e.s(7);
      } else {
    	  e.L(model.given, 7);
      }

      if (model.photo == null) {
    	  e.s(8);
      } else {
    	  e.L(model.photo, 8);
      }

      if (model.motto == null) {
    	  e.s(9);
      } else {
    	  e.L(model.motto, 9);
      }

   }

   @Override
   public final String b() {
      // REPLACE overwrites any row with the same key.
      return "INSERT OR REPLACE INTO `table_top` (`uid`,`elo`,`lat`,`lng`,`avg_score`,`avg_time`,`given`,`photo`,`motto`) VALUES (?,?,?,?,?,?,?,?,?)";
   }
}
