// Stand-in name for javax.inject.Provider.
package la;

public interface a_2<T> extends javax.inject.Provider<T> {
}
