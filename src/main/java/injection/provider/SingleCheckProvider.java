/*
 * Caches the first value from a wrapped ScopedProvider without locking. Concurrent first calls may
 * each run the factory, and the last write wins. Once a value is stored, every call returns it.
 */
package injection.provider;

import app.provider.ValueProvider;

public final class SingleCheckProvider implements ScopedProvider {
    public static final Object UNINITIALIZED = new Object();
    public volatile ScopedProvider factory;
    public volatile Object instance;

    public static ScopedProvider wrap(ScopedProvider scopedProvider) {
        // Either caching wrapper is returned unchanged, because DoubleCheckProvider already gives
        // a run-at-most-once guarantee.
        if ((scopedProvider instanceof SingleCheckProvider) || (scopedProvider instanceof DoubleCheckProvider)) {
            return scopedProvider;
        }
        SingleCheckProvider singleCheckProvider = new SingleCheckProvider();
        singleCheckProvider.instance = UNINITIALIZED;
        singleCheckProvider.factory = scopedProvider;
        return singleCheckProvider;
    }

    @Override // app.provider.ValueProvider
    public final Object get() {
        Object obj = this.instance;
        Object obj2 = UNINITIALIZED;
        if (obj == obj2) {
            ValueProvider valueProvider = this.factory;
            // A null factory means another thread has finished; instance is written before the
            // factory is cleared, so instance already holds that value.
            if (valueProvider == null) {
                return this.instance;
            }
            Object obj3 = valueProvider.get();
            this.instance = obj3;
            this.factory = null;
            return obj3;
        }
        return obj;
    }
}
