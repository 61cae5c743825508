/*
 * Every database operation here ends in throw null, which raises a NullPointerException, and
 * getOpenHelper returns null. The nested database type's close throws the same way, so any caller
 * that reaches these members must expect that exception.
 */
package app.invalidation;

import java.io.IOException;

import sqlite.SqlStatement;
import sqlite.SupportDatabase;
import sqlite.SupportOpenHelper;

public final class UnsupportedOpenHelper implements SupportOpenHelper, OpenHelperProvider {
	
	
 	@Override
	public final SupportDatabase getWritableDatabase() {
		throw null;
	}

 	@Override
	public final void close() {
		throw null;
	}

 	@Override
	public final String getDatabaseName() {
		throw null;
	}

	
 	@Override
	public final void setWriteAheadLoggingEnabled(boolean enabled) {
		throw null;
	}

	@Override
	public final SupportOpenHelper getOpenHelper() {
		return null;
	}
	
	
	public static final class UnsupportedDatabase implements SupportDatabase {
		
		 @Override
		public final void close() throws IOException {
			throw null;
		}
	}
	
	public static final class UnsupportedStatement implements SqlStatement {


	}
}
