/*
 * An i4.j_2 callback that, when handed a Completer, schedules a CaptureOptionsTask for it on the
 * owner's executor and returns a label naming the operation.
 */
package camera.control;

import i4.Completer;
import i4.j_2;

public final class CaptureOptionsCallback implements j_2 {

    public final int kind;
    public final CameraControlState owner;

    public CaptureOptionsCallback(CameraControlState owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object i(Completer completer) {
        // Kind 0 schedules task kind 1 under the add label; any other kind schedules task kind 0
        // under the clear label. Both task kinds run identical steps, so only the label differs.
        switch (this.kind) {
            case 0:
                CameraControlState owner = this.owner;
                owner.executor.execute(new CaptureOptionsTask(owner, completer, 1));
                return "addCaptureRequestOptions";
            default:
                CameraControlState owner2 = this.owner;
                owner2.executor.execute(new CaptureOptionsTask(owner2, completer, 0));
                return "clearCaptureRequestOptions";
        }
    }
}
