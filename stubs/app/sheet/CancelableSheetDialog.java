// Stand-in for material's BottomSheetDialog: whether it can be cancelled, and its cached
// cancel-on-touch-outside setting.
package app.sheet;

import android.app.Dialog;
import android.content.Context;

public class CancelableSheetDialog extends Dialog {
    public boolean cancelable = true, cancelOnTouchOutside = true, cancelOnTouchOutsideSet;

    public CancelableSheetDialog(Context context) { super(context); }
}
