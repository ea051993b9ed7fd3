/*
 * Runs on the owner's executor to hand a new Completer to a CameraControlState and, if the control
 * is active, start the update through the camera control. Both kinds mark an update pending, fail
 * any earlier completer, store the new one and, when active, start the h_2 operation and clear the
 * flag. While inactive, the flag stays set so ControlActivator applies the update once the control
 * turns active.
 */
package camera.control;

import androidx.lifecycle.w0_2;

import camera.core.m_2;

import app.support.we_2;

import i4.Completer;

import app.internal.h_2;
import app.internal.j_2;

public final class CaptureOptionsTask implements Runnable {

    public final int kind;
    public final CameraControlState owner;
    public final Completer completer;

    public CaptureOptionsTask(CameraControlState owner, Completer completer, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.completer = completer;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                CameraControlState owner = this.owner;
                // Set first so an inactive control remembers there is an update still to apply.
                owner.hasPendingUpdate = true;
                m_2 event = new m_2("Camera2CameraControl was updated with new options.", 0);
                Completer pendingCompleter = owner.pendingCompleter;
                // Only one completer is outstanding at a time: a superseded request is failed with
                // this "updated with new options" exception before it is replaced.
                if (pendingCompleter != null) {
                    pendingCompleter.setException(event);
                    owner.pendingCompleter = null;
                }
                owner.pendingCompleter = completer;
                // The outcome is handled by a w0_2 listener over the owner, run on the same
                // executor; the flag is cleared as soon as the operation starts, not when it
                // finishes.
                if (owner.active) {
                    j_2 cameraControl = owner.cameraControl;
                    i0.i_2.d(we_2.a(new h_2(cameraControl, 0))).a(new w0_2(owner, 2), owner.executor);
                    owner.hasPendingUpdate = false;
                }
                break;
            // Same steps as kind 0, applied to the same owner state.
            default:
                CameraControlState cameraControlWrapper = this.owner;
                cameraControlWrapper.hasPendingUpdate = true;
                m_2 logEvent = new m_2("Camera2CameraControl was updated with new options.", 0);
                Completer previousCompleter = cameraControlWrapper.pendingCompleter;
                if (previousCompleter != null) {
                    previousCompleter.setException(logEvent);
                    cameraControlWrapper.pendingCompleter = null;
                }
                cameraControlWrapper.pendingCompleter = completer;
                if (cameraControlWrapper.active) {
                    j_2 cameraControler = cameraControlWrapper.cameraControl;
                    i0.i_2.d(we_2.a(new h_2(cameraControler, 0))).a(new w0_2(cameraControlWrapper, 2), cameraControlWrapper.executor);
                    cameraControlWrapper.hasPendingUpdate = false;
                }
                break;
        }
    }
}
