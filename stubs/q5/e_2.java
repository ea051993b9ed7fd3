// Hands on to androidx.databinding.InverseBindingListener: i() is onChange().
package q5;

public interface e_2 extends androidx.databinding.InverseBindingListener {
    void i();

    @Override
    default void onChange() { i(); }
}
