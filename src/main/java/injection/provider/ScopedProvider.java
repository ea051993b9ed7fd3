package injection.provider;

import app.provider.ValueProvider;
import dagger.internal.Provider;

/**
 * Marker type adding nothing to ValueProvider (and Dagger's Provider); the caching wrappers
 * check for it.
 */
public interface ScopedProvider<T> extends ValueProvider<T>, Provider<T> {
}
