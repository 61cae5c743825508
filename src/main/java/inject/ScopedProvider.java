/*
 * A Provider subtype that adds no methods; SingletonProvider.of accepts it.
 */
package inject;

import provider.Provider;

public interface ScopedProvider<T> extends Provider<T> {
}
