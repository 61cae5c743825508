/*
 * Builds threads with the platform default factory, wrapping each task in WrappedRunnable and
 * giving each thread the same fixed name.
 */
package app.concurrent;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import app.tasks.WrappedRunnable;

public final class NamedThreadFactory implements ThreadFactory {

    public final String threadName;
    public final ThreadFactory defaultFactory;

    public NamedThreadFactory(String threadName) {
        this.defaultFactory = Executors.defaultThreadFactory();
        this.threadName = threadName;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = defaultFactory.newThread(new WrappedRunnable(runnable));

        // Each thread from this factory gets the identical name, with no counter added.
        thread.setName(threadName);
        return thread;
    }
}
