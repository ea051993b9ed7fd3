package net.lorralin;

import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Despite the name, this sends a WINDOW_UPDATE frame for the stream with the given increment, not
 * a ping.
 */
public final class PingWriteAction implements Function0 {

    public final /* synthetic */ HiltComponent connection;
    public final /* synthetic */ int streamId;

    public final /* synthetic */ long windowSizeIncrement;

    public /* synthetic */ PingWriteAction(HiltComponent http2Connection, int i, long j) {
        this.connection = http2Connection;
        this.streamId = i;
        this.windowSizeIncrement = j;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        HiltComponent http2Connection = this.connection;
        int i = this.streamId;
        long j = this.windowSizeIncrement;
        try {
            // Stream id 0 updates the whole connection's window under HTTP/2.
            http2Connection.writer.windowUpdate(i, j);
        } catch (IOException e) {
            // A failed write closes the whole connection with PROTOCOL_ERROR as both codes,
            // passing the cause along.
            BaseCallback baseCallback = BaseCallback.PROTOCOL_ERROR;
            http2Connection.close(baseCallback, baseCallback, e);
        }
        return Unit.INSTANCE;
    }
}
