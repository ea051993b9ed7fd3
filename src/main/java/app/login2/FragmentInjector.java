/*
 * Declares no members; the dialog base class casts its component to it before injecting.
 */
package app.login2;

public interface FragmentInjector {}
