// Stand-in for androidx.databinding.InverseBindingListener under its R8 name: it is the real listener.
package x;

public interface c_2 extends androidx.databinding.InverseBindingListener {}
