/*
 * Timeout watchdog for one stream. When the timeout fires, it cancels the stream and, unless a
 * ping is already waiting for its reply, schedules a ping on the owning connection with a
 * one-second reply deadline. throwIfTimedOut turns an expired timeout into a
 * SocketTimeoutException for the caller.
 */
package net.lorralin;

import java.io.IOException;
import java.net.SocketTimeoutException;

import kotlin.Unit;

import app.actions.ConnectionAction;
import app.io.BaseCall;
import app.tasks.LogSpan;
import app.text.DurationFormatter;

public final class PingTimeoutTask extends BaseCall {

    public final ResourceDetailsFragment stream;

    public PingTimeoutTask(ResourceDetailsFragment resourceDetailsFragment) {
        this.stream = resourceDetailsFragment;
    }

    @Override // app.io.BaseCall
    public final IOException newTimeoutException(IOException iOException) {
        // Returns a new SocketTimeoutException with the message timeout each time; the given
        // exception is not attached as its cause.
        return new SocketTimeoutException("timeout");
    }

    @Override // app.io.BaseCall
    public final void timedOut() {
        ResourceDetailsFragment resourceDetailsFragment = this.stream;
        // The stream is closed with CANCEL before the connection check, so it is cancelled even
        // when no ping is sent.
        resourceDetailsFragment.closeWithError(BaseCallback.CANCEL);
        HiltComponent http2Connection = resourceDetailsFragment.connection;
        synchronized (http2Connection) {
            long j = http2Connection.pongsReceived;
            long j2 = http2Connection.pingsSent;
            // Fewer pongs than pings means a ping is still outstanding, so no second ping is
            // queued until it is answered.
            if (j < j2) {
                return;
            }
            http2Connection.pingsSent = j2 + 1;
            // Sets the reply deadline to one second (1,000,000,000 ns) from now.
            http2Connection.pongDeadlineNs = System.nanoTime() + 1000000000;
            Unit unit = Unit.INSTANCE;
        }
        // Scheduling happens outside the lock; the task is named with the connection name followed
        // by " ping".
        LogSpan.schedule(http2Connection.taskQueue, DurationFormatter.concat(new StringBuilder(), http2Connection.connectionName, " ping"), new ConnectionAction(http2Connection, 2));
    }

    public final void throwIfTimedOut() {
        try {
            if (exit()) {
                throw newTimeoutException(null);
            }
        } catch (Throwable th) {
            // Anything thrown, including the timeout exception, propagates unchanged through
            // sneakyThrow.
            throw sneakyThrow(th);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
