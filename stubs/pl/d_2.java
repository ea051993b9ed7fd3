// Hands on to dagger.internal.SingleCheck: a(p) is SingleCheck.provider(p).
package pl;

public final class d_2 {
    public static <T> c_2<T> a(c_2<T> provider) {
        return dagger.internal.SingleCheck.provider((dagger.internal.Provider<T>) provider)::get;
    }
}
