/*
 * Deprecated final subclass of BaseHelper that declares no members of its own.
 */
package app.compat;

import app.helper.BaseHelper;

@Deprecated
public final class LegacyHelper extends BaseHelper {}
