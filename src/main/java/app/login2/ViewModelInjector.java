/*
 * Declares no members, so it can serve only as a type.
 */
package app.login2;

public interface ViewModelInjector {}
