package app.invalidation;

import androidx.lifecycle.LiveData;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import compat.RoomDatabaseHolder;

/**
 * LiveData of a query: computed on the query executor while observed, and computed again when
 * one of its tables changes.
 */
public final class InvalidationTracker<T> extends LiveData<T> {
    public final RoomDatabaseHolder database;
    public final Callable<T> compute;
    public final TableObserver observer;
    /**
     * Starts true so the first computation always runs; computing lets only one thread run the
     * query at a time.
     */
    public final AtomicBoolean invalid = new AtomicBoolean(true);
    public final AtomicBoolean computing = new AtomicBoolean(false);

    public final Runnable computeRunnable = this::computeValue;

    /**
     * Runs on the main thread: it only marks the value stale and, while observed, schedules the
     * query.
     */
    public final Runnable refreshRunnable = this::refresh;

    public InvalidationTracker(RoomDatabaseHolder database, String[] tables, Callable<T> compute) {
        this.database = database;
        this.compute = compute;
        this.observer = new TableObserver(this, tables);
    }

    private void computeValue() {
        boolean computed;
        // The outer loop repeats when invalid was set after the inner loop ended but before
        // computing was released.
        do {
            computed = false;
            // A run that finds another one computing just returns; the running one picks up the
            // new invalid flag in its while loop.
            if (computing.compareAndSet(false, true)) {
                try {
                    T value = null;
                    // Invalidations arriving during a query cause another query until invalid
                    // stays false; only the last value is posted.
                    while (invalid.compareAndSet(true, false)) {
                        computed = true;
                        try {
                            value = compute.call();
                        } catch (Exception e) {
                            throw new RuntimeException("Exception while computing database live data.", e);
                        }
                    }
                    if (computed) {
                        postValue(value);
                    }
                } finally {
                    computing.set(false);
                }
            }
        } while (computed && invalid.get());
    }

    private void refresh() {
        boolean active = hasActiveObservers();
        // While nobody observes, a change only marks the value stale; onActive computes it again.
        if (invalid.compareAndSet(false, true) && active) {
            database.queryExecutor.execute(computeRunnable);
        }
    }

    @Override
    protected void onActive() {
        // Changes while nobody observed were not tracked, so the first look computes again.
        invalid.set(true);
        database.invalidationTracker.addObserver(observer);
        database.queryExecutor.execute(computeRunnable);
    }

    @Override
    protected void onInactive() {
        database.invalidationTracker.removeObserver(observer);
    }
}
