/*
 * Deferred task that writes a PING frame with the ack flag true, carrying two int payloads, on the
 * connection's writer. An IOException closes the connection, using PROTOCOL_ERROR as both the
 * connection and the stream error code.
 */
package net.lorralin;

import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.Http2Connection;

public final class FrameWriteAction implements Function0 {

    public final /* synthetic */ Http2Connection connection;
    /**
     * The two payload ints are written into the ping frame unchanged.
     */
    public final /* synthetic */ int payload1;

    public final /* synthetic */ int payload2;

    public /* synthetic */ FrameWriteAction(Http2Connection http2Connection, int i, int i6) {
        this.connection = http2Connection;
        this.payload1 = i;
        this.payload2 = i6;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Http2Connection http2Connection = this.connection;
        int i = this.payload1;
        int i6 = this.payload2;
        try {
            http2Connection.getWriter().ping(true, i, i6);
        } catch (IOException e) {
            ErrorCode baseCallback = ErrorCode.PROTOCOL_ERROR;
            // The caught exception is passed as the close cause, so it is not lost.
            http2Connection.close$okhttp(baseCallback, baseCallback, e);
        }
        // Returns Unit so the class fits Function0; the result carries no success signal.
        return Unit.INSTANCE;
    }
}
