package app.databinding;

import android.view.View;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public abstract class ServerConfigBinding extends q5.h_2 {
    public final MaterialTextView messageView;
    public final MaterialButton continueButton;

    protected ServerConfigBinding(Object bindingComponent, View root, int localFieldCount, MaterialTextView messageView, MaterialButton continueButton) {
        super(bindingComponent, root, localFieldCount);
        this.messageView = messageView;
        this.continueButton = continueButton;
    }
}
