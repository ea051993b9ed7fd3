// Hands on to dagger.internal.SingleCheck: a(p) is SingleCheck.provider(p).
package pl;

import dagger.internal.Provider;

public final class d_2 {
    public static <T> Provider<T> a(Provider<T> provider) {
        return dagger.internal.SingleCheck.provider(provider)::get;
    }
}
