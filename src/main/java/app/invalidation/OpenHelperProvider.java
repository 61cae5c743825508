/*
 * Declares one accessor, getOpenHelper, for types that hand out a SupportOpenHelper.
 */
package app.invalidation;

import sqlite.SupportOpenHelper;

public interface OpenHelperProvider {
    SupportOpenHelper getOpenHelper();

}
