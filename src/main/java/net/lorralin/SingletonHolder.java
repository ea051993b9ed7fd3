/*
 * Empty class with a static INSTANCE created at class load; it holds no state.
 */
package net.lorralin;

public final class SingletonHolder {
    public static final SingletonHolder INSTANCE = new SingletonHolder();
}
