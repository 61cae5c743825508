package app.dao;

import sqlite.PreparedQuery;
import android.database.Cursor;

import java.util.concurrent.Callable;

/**
 * Returns column 0 of the first row as a String. It returns null when there are no rows or that
 * value is NULL.
 */
public final class FirstStringLoader
  implements Callable {
      public final WordsDaoImpl dao;
      public final PreparedQuery query;

      public FirstStringLoader(final WordsDaoImpl dao1, final PreparedQuery query1) {
        dao = dao1;
        query = query1;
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

         Object object;
         try {
        	 String s = null;
        	 boolean flag = cursor.moveToFirst();
        	 if (flag && !cursor.isNull(0)) {
        		 s = cursor.getString(0);
        	 }
        	 object = s;
         } finally {
            cursor.close();
         }

         return object;
      }
   }
