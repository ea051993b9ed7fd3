// Stand-in for androidx.lifecycle.ViewModelProvider.Factory under its R8 name: it is the real Factory.
package androidx.lifecycle;

public interface s1_2 extends ViewModelProvider.Factory {}
