/*
 * Cancellation exception that carries a message and an integer code and is built without a stack
 * trace.
 */
package app.security;

import java.util.concurrent.CancellationException;

public final class TimeoutCancellationException extends CancellationException {

    public final String message;
    public final int code;

    public TimeoutCancellationException(String message, int code) {
        super(message);
        this.message = message;
        this.code = code;
    }

    /**
     * Returning this skips stack capture, so creating the exception is cheap and it keeps no
     * frames.
     */
    @Override
    public Throwable fillInStackTrace() { return this; }
    @Override
    public String getMessage() { return message; }

    @Override
    public String toString() {
        return "TimeoutCancellationException(" + message + ", " + code + ')';
    }
}
