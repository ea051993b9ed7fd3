package app.error2;

import com.google.android.gms.common.internal.Preconditions;

public final class CodedException extends Exception {

    public final int errorCode;

    /**
     * The caller's code is stored as given; it is not range checked.
     */
    public CodedException(String message, int errorCode) {
        super(message);
        Preconditions.checkNotEmpty(message, "Provided message must not be empty.");
        this.errorCode = errorCode;
    }

    /**
     * Use this variant if you don't have a code to represent this failure
     */
    public CodedException(String message, Exception cause) {
        super(message, cause);
        Preconditions.checkNotEmpty(message, "Provided message must not be empty.");
        // This variant always records code 13, so failures built with it cannot be told apart by
        // code.
        this.errorCode = 13;
    }
}
