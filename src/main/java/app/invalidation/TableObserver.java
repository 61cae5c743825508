/*
 * Reacts to invalidation of the given tables by running the tracker's refreshRunnable on the main
 * thread. It runs directly when already on the main thread and is otherwise posted through
 * ArchTaskExecutor.
 */
package app.invalidation;

import java.util.Set;

import androidx.arch.core.executor.ArchTaskExecutor;

public final class TableObserver extends TableTracker.InvalidationObserver {
    public final InvalidationTracker tracker;

    public TableObserver(InvalidationTracker tracker, String[] tableNames) {
        super(tableNames);
        this.tracker = tracker;
    }



    @Override
	public final void onTablesInvalidated(Set<String> tables) {
		ArchTaskExecutor taskExecutor = ArchTaskExecutor.getInstance();
		Runnable refreshRunnable = tracker.refreshRunnable;
		if (taskExecutor.isMainThread()) {
			refreshRunnable.run();
		} else {
			taskExecutor.postToMainThread(refreshRunnable);
		}
	}
}
