package inject;

import lazy.Lazy;
import provider.Provider;

/**
 * Asks its delegate for the value only once and then returns the memoized value.
 */
public final class SingletonProvider<T> implements Provider<T>, Lazy<T> {

  // marks a value that has not been computed yet
  public static final Object UNINITIALIZED = new Object();

  /**
   * Wraps {@code provider} in a memoizing {@code SingletonProvider}, unless it already is one.
   */
  public static Provider of(final ScopedProvider provider) {
    return (Object) provider instanceof SingletonProvider ? provider : new SingletonProvider<>(provider);
  }

  public volatile Provider<T> delegate;
  public volatile Object instance;

  public SingletonProvider(final Provider<T> delegate) {
    // A separate sentinel lets a null from the delegate be cached as a real value rather than
    // recomputed.
    instance = UNINITIALIZED;
    this.delegate = delegate;
  }

  @Override
  public final T get() {
    // Double-checked locking: the volatile read skips the lock once initialized, and the re-read
    // under the lock keeps two threads from both calling the delegate.
    Object t = instance;
    if (t == UNINITIALIZED) {
      synchronized (this) {
        t = instance;
        if (t == UNINITIALIZED) {
          t = delegate.get();
          assertSameInstance(instance, t); // a recursive call must not have produced a different value
          instance = t;
          // release the reference to the delegate so only the instance itself remains referenced
          delegate = null;
        }
      }
    }
    return (T) t;
  }

  public static void assertSameInstance(final Object expected, final Object actual) {
    // expected is the field read after delegate.get(); if a recursive get() already stored a
    // value, the new result must be that same object.
    boolean initialized = expected != UNINITIALIZED;
    if (initialized && expected != actual) {
      throw new IllegalStateException(
        "Scoped provider was invoked recursively returning different results: "
          + expected + " & " + actual + ". This is likely due to a circular dependency.");
    }
  }
}
