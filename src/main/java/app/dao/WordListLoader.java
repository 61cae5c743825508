/*
 * Runs a prepared query when called and returns every row, in cursor order, as a list of
 * WordExplanation objects built from the word and expl columns. The cursor is closed in finally on
 * every path.
 */
package app.dao;

import sqlite.PreparedQuery;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class WordListLoader
  implements Callable {
      public final WordsDaoImpl dao;
      public final PreparedQuery query;

      public WordListLoader(final WordsDaoImpl dao, final PreparedQuery query) {
        this.dao = dao;
        this.query = query;
      }

      @Override
      public final void finalize() {
    	 // The query object is handed back through release() only when this loader is finalized, not
    	 // after each call.
    	 query.release();
	  } 

      @Override
      public final Object call() throws Exception {
         Cursor cursor = dao.database.query(query);

         Object result;
         try {
            int wordIndex;
            int explIndex;
            ArrayList words;
            // getColumnIndexOrThrow throws IllegalArgumentException if the result lacks either
            // column, before any row is read.
            wordIndex = cursor.getColumnIndexOrThrow("word");
            explIndex = cursor.getColumnIndexOrThrow("expl");
            // The list is sized to the row count up front, and an empty result yields an empty
            // list, never null.
            words = new ArrayList(cursor.getCount());

            do {
               // The loop ends as soon as moveToNext reports no further row.
               if (!cursor.moveToNext()) {
                  break;
               }

               String word;
               // NULL cells become null fields rather than empty strings.
               if (cursor.isNull(wordIndex)) {
                  word = null;
               } else {
                  word = cursor.getString(wordIndex);
               }

               String explanation = null;
               if (!cursor.isNull(explIndex)) {
            	  explanation = cursor.getString(explIndex);
               }
               words.add(new WordExplanation(word, explanation));
            } while (true);


            result = words;
         } finally {
            cursor.close();
         }

         return result;
      }
   }
