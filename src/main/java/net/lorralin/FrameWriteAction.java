package net.lorralin;

import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Despite the name, this writes a PING reply: the ack flag is true, echoing the two payload ints.
 */
public final class FrameWriteAction implements Function0 {

    public final /* synthetic */ HiltComponent connection;
    public final /* synthetic */ int payload1;

    public final /* synthetic */ int payload2;

    public /* synthetic */ FrameWriteAction(HiltComponent http2Connection, int i, int i6) {
        this.connection = http2Connection;
        this.payload1 = i;
        this.payload2 = i6;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        HiltComponent http2Connection = this.connection;
        int i = this.payload1;
        int i6 = this.payload2;
        try {
            http2Connection.writer.ping(i, i6, true);
        } catch (IOException e) {
            // An IOException is not rethrown; it tears down the connection and the action still
            // returns Unit.
            BaseCallback baseCallback = BaseCallback.PROTOCOL_ERROR;
            http2Connection.close(baseCallback, baseCallback, e);
        }
        return Unit.INSTANCE;
    }
}
