/*
 * Runs submitted tasks one at a time, in submission order, on the delegate executor. execute
 * queues a wrapper whose finally calls scheduleNext, so the end of each task hands off the next
 * one. current is non-null while a task is handed to the delegate, and execute starts the chain
 * only when it is null.
 */
package app.invalidation;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public final class SerialExecutor implements java.util.concurrent.Executor {
	public final java.util.concurrent.Executor delegate;
	public final java.util.ArrayDeque<Runnable> tasks;
	public Runnable current;

	public SerialExecutor(java.util.concurrent.Executor executor) {
		this.tasks = new ArrayDeque<>();
		this.delegate = executor;
	}

	public final synchronized void scheduleNext() {
		Runnable polled = this.tasks.poll();
		this.current = polled;
		if ((polled != null)) {
			this.delegate.execute(polled);
		}
	}

	@Override
	public final synchronized void execute(java.lang.Runnable command) {
		this.tasks.offer(new Runnable() {
			@Override
			public final void run() {
				try {
					command.run();
				}
				finally {
					SerialExecutor.this.scheduleNext();
				}
			}

		});
		if (this.current == null) {
			this.scheduleNext();
		}
	}
}
