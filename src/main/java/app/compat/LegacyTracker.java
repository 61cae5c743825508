/*
 * Deprecated final subclass of BaseTracker that declares no members of its own.
 */
package app.compat;

import app.tracking.BaseTracker;

@Deprecated
public final class LegacyTracker extends BaseTracker {}
