/*
 * Deferred task that sends a WINDOW_UPDATE frame for the given stream id and increment through the
 * connection's writer. An IOException closes the connection with PROTOCOL_ERROR.
 */
package net.lorralin;

import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.Http2Connection;

public final class PingWriteAction implements Function0 {

    public final /* synthetic */ Http2Connection connection;
    /**
     * Under HTTP/2, stream id 0 addresses the connection-level flow-control window; any other id
     * names a single stream.
     */
    public final /* synthetic */ int streamId;

    public final /* synthetic */ long windowSizeIncrement;

    public /* synthetic */ PingWriteAction(Http2Connection http2Connection, int i, long j) {
        this.connection = http2Connection;
        this.streamId = i;
        this.windowSizeIncrement = j;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Http2Connection http2Connection = this.connection;
        int i = this.streamId;
        long j = this.windowSizeIncrement;
        try {
            // The increment is passed on as a long unchanged; no range check happens here.
            http2Connection.getWriter().windowUpdate(i, j);
        } catch (IOException e) {
            ErrorCode baseCallback = ErrorCode.PROTOCOL_ERROR;
            http2Connection.close$okhttp(baseCallback, baseCallback, e);
        }
        // Returning Unit satisfies Function0; callers get no success signal.
        return Unit.INSTANCE;
    }
}
