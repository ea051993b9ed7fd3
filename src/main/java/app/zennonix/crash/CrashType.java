/*
 * Enumerates three crash kinds, NATIVE_CRASH, JS_CRASH and FLUTTER_CRASH, carrying no data.
 */
package app.zennonix.crash;

public enum CrashType {

    NATIVE_CRASH,
    JS_CRASH,
    FLUTTER_CRASH;

    CrashType() {
    }

}
