// Stand-in name for dagger.internal.Provider.
package pl;

public interface c_2<T> extends dagger.internal.Provider<T> {
}
