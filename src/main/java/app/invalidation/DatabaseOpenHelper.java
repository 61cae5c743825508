/*
 * Implements SupportOpenHelper and OpenHelperProvider around a DatabaseConfiguration, and
 * getOpenHelper returns null instead of a helper. getWritableDatabase and close synchronize on the
 * instance. While initialized is false, a getWritableDatabase call first runs openDatabase(true)
 * under that lock.
 */
package app.invalidation;

import java.io.File;
import java.io.IOException;

import sqlite.SupportDatabase;
import sqlite.SupportOpenHelper;

public final class DatabaseOpenHelper implements SupportOpenHelper, OpenHelperProvider {
	public DatabaseConfiguration configuration;
    public boolean initialized;

	@Override
	public final SupportOpenHelper getOpenHelper() {
		return null;
	}

 	@Override
	public final synchronized SupportDatabase getWritableDatabase() {
		if (!this.initialized) {
			openDatabase(true);
			this.initialized = true;
		}
		throw null;
	}

 	@Override
	public final synchronized void close() {
		throw null;
	}

 	@Override
	public final String getDatabaseName() {
		throw null;
	}

	public final void copyFromFile(File file) throws IOException {
		throw new IllegalStateException("copyFromAssetPath, copyFromFile and copyFromInputStream are all null!");
	}

	public final void openDatabase(boolean writable) {
		getDatabaseName();
		throw null;
	}


 	@Override
	public final void setWriteAheadLoggingEnabled(boolean enabled) {
		throw null;
	}
}
