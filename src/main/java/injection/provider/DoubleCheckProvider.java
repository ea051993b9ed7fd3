/*
 * Lazily creates one value from a wrapped ScopedProvider and caches it. It uses double-checked
 * locking, so concurrent get calls run the factory at most once. wrap installs the UNINITIALIZED
 * sentinel and the factory; get fills instance and then drops the factory.
 */
package injection.provider;

public final class DoubleCheckProvider implements ScopedProvider {
    /**
     * A private sentinel is used rather than null, so a factory result of null is cached like any
     * other value.
     */
    public static final Object UNINITIALIZED = new Object();
    public volatile ScopedProvider factory;
    public volatile Object instance;

    public static ScopedProvider wrap(ScopedProvider scopedProvider) {
        // Wrapping an existing DoubleCheckProvider returns it unchanged, which avoids a second
        // caching layer.
        if (scopedProvider instanceof DoubleCheckProvider) {
            return scopedProvider;
        }
        DoubleCheckProvider doubleCheckProvider = new DoubleCheckProvider();
        doubleCheckProvider.instance = UNINITIALIZED;
        doubleCheckProvider.factory = scopedProvider;
        return doubleCheckProvider;
    }

    @Override // app.provider.ValueProvider
    public final Object get() {
        Object obj = this.instance;
        Object obj2 = UNINITIALIZED;
        // Fast path: once the value is set, a volatile read returns it without taking the lock.
        if (obj == obj2) {
            synchronized (this) {
                obj = this.instance;
                if (obj == obj2) {
                    obj = this.factory.get();
                    // Re-reads instance because factory.get may re-enter get on this provider
                    // (synchronized is reentrant) and store a value first; a different stored
                    // value means a dependency cycle, so get fails.
                    Object obj3 = this.instance;
                    if (obj3 != obj2 && obj3 != obj) {
                        StringBuilder sb = new StringBuilder("Scoped provider was invoked recursively returning different results: ");
                        sb.append(obj3);
                        sb.append(" & ");
                        sb.append(obj);
                        sb.append(". This is likely due to a circular dependency.");
                        throw new IllegalStateException(sb.toString());
                    }
                    this.instance = obj;
                    // Dropping the factory frees it for garbage collection, since it is never
                    // called again.
                    this.factory = null;
                }
            }
        }
        return obj;
    }
}
