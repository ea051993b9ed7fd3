/*
 * Base class with no fields; it forwards its three constructor arguments to the superclass.
 */
package app.databinding;

import android.view.View;

public abstract class TagsBinding extends q5.h_2 {

    public TagsBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);

    }
}
