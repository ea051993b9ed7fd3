/*
 * Keeps a progress bar, a retry button and a status text as final fields, each set once in the
 * constructor; NONE is fixed at 0.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public abstract class StatusProgressBinding extends q5.h_2 {

    public static final int NONE;

    public final ProgressBar progressBar;

    public final MaterialButton retryButton;

    public final MaterialTextView statusMessage;

    static {
        NONE = 0;
    }

    public StatusProgressBinding(DataBindingComponent component,
                                 View root,
                                 ProgressBar progressBar,
                                 MaterialButton retryButton,
                                 MaterialTextView statusMessage) {

        // Passes 0, since no nested binding is held, then stores the three views.
        super(component, root, 0);
        this.progressBar = progressBar;
        this.retryButton = retryButton;
        this.statusMessage = statusMessage;

    }
}
