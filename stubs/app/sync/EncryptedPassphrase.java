// Stand-in for CameraX's handler-scheduled future: its posted task and the handler it runs on.
package app.sync;

public class EncryptedPassphrase {
    public Object task;
    public Object handler;
}
