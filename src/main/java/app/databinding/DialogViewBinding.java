/*
 * Base binding for a dialog layout. It keeps four views as public final fields, each set once in
 * the constructor: a dimming frame, a content column, a circular loader and a status text.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textview.MaterialTextView;

public abstract class DialogViewBinding extends q5.h_2 {

    public final LinearLayout dialogView;

    public final CircularProgressIndicator dialogViewLoader;

    public final MaterialTextView dialogViewStatus;

    public final FrameLayout dimmer;

    public DialogViewBinding(DataBindingComponent component,
                             View root,
                             LinearLayout dialogView,
                             CircularProgressIndicator dialogViewLoader,
                             MaterialTextView dialogViewStatus,
                             FrameLayout dimmer) {

        // No nested binding is held, so 0 is passed; the four views are then stored just as the
        // caller passes them.
        super(component, root, 0);
        this.dialogView = dialogView;
        this.dialogViewLoader = dialogViewLoader;
        this.dialogViewStatus = dialogViewStatus;
        this.dimmer = dimmer;

    }
}
