/*
 * Holds a start mode as a plain int. toString prints Eagerly only for 0, and Lazily for any other
 * value, such as 1 or 7.
 */
package flow.internal;

public final class SharingStartedMode {

    public final int mode;

    public SharingStartedMode(int mode) {
        this.mode = mode;
    }

    @Override
    public final String toString() {
        switch (mode) {
            case 0 :
                return "SharingStarted.Eagerly";
            default:
                return "SharingStarted.Lazily";
        }
    }
}
