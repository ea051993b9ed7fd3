package callback;

import android.view.View;

/**
 * A binding's click callback: a click on the view it is set on goes to the binding as
 * Listener._internalCallbackOnClick with this callback's source id.
 */
public final class BindingCallback implements View.OnClickListener {
    public interface Listener {
        void _internalCallbackOnClick(int sourceId, View view);
    }

    public final Object binding;
    public final int sourceId;

    public BindingCallback(Object binding, int sourceId) {
        this.binding = binding;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        if (binding instanceof Listener) {
            ((Listener) binding)._internalCallbackOnClick(sourceId, view);
        }
    }
}
