// Hands on to dagger.internal.DoubleCheck: a(p) is DoubleCheck.provider(p).
package pl;

import dagger.internal.Provider;

public final class a_2 {
    public static <T> Provider<T> a(Provider<T> provider) {
        return dagger.internal.DoubleCheck.provider(provider)::get;
    }
}
