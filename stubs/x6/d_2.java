// Stand-in for lifecycle-viewmodel's CreationExtras under its R8 name: it is the real CreationExtras.
package x6;

public abstract class d_2 extends androidx.lifecycle.viewmodel.CreationExtras {}
