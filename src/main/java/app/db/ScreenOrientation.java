/*
 * Maps the two screen orientations to fixed integer codes, 0 for portrait and 1 for landscape.
 */
package app.db;

public enum ScreenOrientation {
    PORTRAIT(0),
    LANDSCAPE(1);

    public final int code;

    ScreenOrientation(int code) {
        this.code = code;
    }
}
