package injection.provider;

import app.provider.ValueProvider;

/**
 * Marker type adding nothing to ValueProvider; the caching wrappers check for it.
 */
public interface ScopedProvider<T> extends ValueProvider<T> {
}
