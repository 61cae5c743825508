/*
 * Runs a prepared query on the DAO's database when called and returns the first column of the
 * first row as a String, or null. The cursor is closed in finally even when reading fails, and
 * call itself leaves the query in place for later calls.
 */
package app.dao;

import sqlite.PreparedQuery;
import android.database.Cursor;

import java.util.concurrent.Callable;

public final class FirstStringLoader
  implements Callable {
      public final WordsDaoImpl dao;
      public final PreparedQuery query;

      public FirstStringLoader(final WordsDaoImpl dao, final PreparedQuery query) {
        this.dao = dao;
        this.query = query;
      }

      /**
       * The query is handed back through release() only on finalization.
       */
      @Override
      public final void finalize() {
    	 query.release();
	  } 

      @Override
      public final Object call()
        throws Exception {
         Cursor cursor = dao.database.query(query);

         Object result;
         try {
        	 String value = null;
        	 // An empty result and a NULL in column 0 both give null.
        	 if (cursor.moveToFirst() && !cursor.isNull(0)) {
        		 value = cursor.getString(0);
        	 }
        	 result = value;
         } finally {
            cursor.close();
         }

         return result;
      }
   }
