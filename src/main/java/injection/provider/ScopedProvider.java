package injection.provider;

import app.provider.ValueProvider;

/**
 * Marker type adding nothing to ValueProvider (and Dagger's Provider, pl.c_2); the caching wrappers
 * check for it.
 */
public interface ScopedProvider<T> extends ValueProvider<T>, pl.c_2<T> {
}
