package app.dao;

import sqlite.PreparedQuery;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Runs the query and maps each row to a WordExplanation holding the "word" and "expl" columns. It
 * returns an empty list when there are no rows.
 */
public final class WordListLoader
  implements Callable {
      public final WordsDaoImpl dao;
      public final PreparedQuery query;

      public WordListLoader(final WordsDaoImpl dao1, final PreparedQuery query1) {
        dao = dao1;
        query = query1;
      }

      @Override
      public final void finalize() {
    	 // The query object is handed back through release() only when this loader is finalized, not
    	 // after each call.
    	 query.release();
	  } 

      @Override
      public final Object call() throws Exception {
         // The cursor is closed in the finally block below, so it is released even if reading a
         // row throws.
         Cursor cursor = dao.database.query(query);

         Object object;
         try {
            int i;
            int j;
            ArrayList arraylist;
            i = cursor.getColumnIndexOrThrow("word");
            j = cursor.getColumnIndexOrThrow("expl");
            // The list is sized from the row count, so it never grows while rows are read.
            arraylist = new ArrayList(cursor.getCount());

            do {
               boolean flag1 = cursor.moveToNext();
               if (!flag1) {
                  break;
               }

               String s;
               // A NULL column stays null in the result, not an empty string.
               if (cursor.isNull(i)) {
                  s = null;
               } else {
                  s = cursor.getString(i);
               }

               String explanation = null;
               if (!cursor.isNull(j)) {
            	  explanation = cursor.getString(j);
               }
               arraylist.add(new WordExplanation(s, explanation));
            } while (true);


            object = arraylist;
         } finally {
            cursor.close();
         }

         return object;
      }
   }
