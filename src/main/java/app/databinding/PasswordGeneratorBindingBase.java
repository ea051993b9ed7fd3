package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class PasswordGeneratorBindingBase extends q5.h_2 {
    protected PasswordGeneratorBindingBase(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
