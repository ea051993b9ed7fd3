// Stand-in for the Samsung Pass SDK's exception when an identify request can't start (a device SDK no
// registry serves).
package com.samsung.android.sdk.pass;

public class SpassInvalidStateException extends IllegalStateException {
    private final int type;

    public SpassInvalidStateException(String message, int type) {
        super(message);
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
