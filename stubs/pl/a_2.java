// Hands on to dagger.internal.DoubleCheck: a(p) is DoubleCheck.provider(p).
package pl;

public final class a_2 {
    public static <T> c_2<T> a(c_2<T> provider) {
        return dagger.internal.DoubleCheck.provider((dagger.internal.Provider<T>) provider)::get;
    }
}
