package camera.control;

import androidx.lifecycle.w0_2;

import camera.core.m_2;

import app.support.we_2;

import i4.Completer;

import app.internal.h_2;
import app.internal.j_2;
import app.internal.v_2;

public final class ControlActivator implements Runnable {

    public final int kind;
    public final Object target;
    public final boolean enabled;

    public ControlActivator(int kind, Object target, boolean enabled) {
        this.kind = kind;
        this.target = target;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                CameraControlState cameraControlWrapper = (CameraControlState) this.target;
                boolean isActive = this.enabled;
                // Nothing happens when the state already matches, so repeated calls with the same
                // flag have no effect.
                if (cameraControlWrapper.active != isActive) {
                    cameraControlWrapper.active = isActive;
                    if (isActive) {
                        // Applies an update stored by CaptureOptionsTask while inactive, with the
                        // same h_2 operation and w0_2 listener it uses, then clears the flag.
                        if (cameraControlWrapper.hasPendingUpdate) {
                            j_2 cameraControler = cameraControlWrapper.cameraControl;
                            i0.i_2.d(we_2.a(new h_2(cameraControler, 0))).a(new w0_2(cameraControlWrapper, 2), cameraControlWrapper.executor);
                            cameraControlWrapper.hasPendingUpdate = false;
                            break;
                        }
                    } else {
                        // On deactivation the waiting completer is failed with this "became
                        // inactive" exception and released; the pending-update flag is left
                        // unchanged.
                        m_2 cameraControlReadyException = new m_2("The camera control has became inactive.", 0);
                        Completer completer = cameraControlWrapper.pendingCompleter;
                        if (completer != null) {
                            completer.setException(cameraControlReadyException);
                            cameraControlWrapper.pendingCompleter = null;
                            break;
                        }
                    }
                }
                break;
            default:
                v_2 impl = (v_2) this.target;
                // q2 is always assigned; I(false) runs only when the flag is true and v2 equals 4.
                if ((impl.q2 = this.enabled) && impl.v2 == 4) {
                    impl.I(false);
                    break;
                }
                break;
        }
    }
}
