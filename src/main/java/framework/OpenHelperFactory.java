/*
 * Creates a new FrameworkOpenHelper for each call, so databases opened this way run on the
 * platform's own SQLite.
 */
package framework;

import android.content.Context;

import sqlite.SupportOpenHelper;

/**
 * Makes open helpers over android.database.sqlite.
 */
public final class OpenHelperFactory implements SupportOpenHelper.Factory {

    @Override
    public SupportOpenHelper create(Context context, String name, SupportOpenHelper.Callback callback) {
        return new FrameworkOpenHelper(context, name, callback);
    }
}
