// Stand-in for androidx.lifecycle.Observer under its R8 name: it is the real Observer.
package androidx.lifecycle;

public interface s0_2 extends Observer<Object> {}
