/*
 * Shared mutable state of one camera control, read and written by CaptureOptionsTask and
 * ControlActivator on its executor: active flag, pending-update flag, the one waiting completer
 * and current options.
 */
package camera.control;

import h0.g_2;

import i4.Completer;

import app.internal.j_2;

public final class CameraControlState {
    public final j_2 cameraControl;
    public boolean active = false;
    public boolean hasPendingUpdate = false;
    public Completer pendingCompleter;
    public final Object lock = new Object();
    /**
     * Starts as a mode-6 builder, whose options set is empty.
     */
    public CaptureRequestOptionsBuilder options = new CaptureRequestOptionsBuilder(6);
    public final g_2 executor;

    public CameraControlState(j_2 cameraControl, g_2 executorProvider) {
        this.cameraControl = cameraControl;
        this.executor = executorProvider;
    }
}
