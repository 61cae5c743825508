/*
 * Serves one instance, fixed at construction, from get as both a provider and a lazy value.
 */
package inject;

import lazy.Lazy;

public final class InstanceProvider<T> implements ScopedProvider<T>, Lazy<T> {
  public final T instance;

  public InstanceProvider(final T instance) {
    this.instance = instance;
  }

  @Override
  public final T get() {
    return instance;
  }
}
