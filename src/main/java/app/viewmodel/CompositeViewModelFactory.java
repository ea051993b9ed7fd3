/*
 * Routes view-model creation by class: classes found in assistedClasses go to a ViewModelFactory
 * built over the component builder with index 0, and every other class goes to the delegate
 * factory.
 */
package app.viewmodel;

import androidx.lifecycle.q1_2;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

public final class CompositeViewModelFactory implements ViewModelProvider.Factory {

    /**
     * Key under which ViewModelFactory looks up a creation callback in the CreationExtras.
     */
    public static final ye.a_2 assistedFactoryKey = new ye.a_2();
    public final pl.b_2 assistedClasses;
    public final ViewModelProvider.Factory delegate;
    public final ViewModelFactory hiltFactory;

    public CompositeViewModelFactory(pl.b_2 assistedClasses, ViewModelProvider.Factory delegate, n3.a_2 componentBuilder) {
        this.assistedClasses = assistedClasses;
        this.delegate = delegate;
        this.hiltFactory = new ViewModelFactory(componentBuilder, 0);
    }

    @Override
    public final q1_2 a(Class cls) {
        if (this.assistedClasses.containsKey(cls)) {
            // For a class in assistedClasses this path calls the inner factory and then throws
            // null, which raises a NullPointerException, so it never returns a view model for
            // those classes; only b with extras can create them.
            this.hiltFactory.a(cls);
            throw null;
        }
        return this.delegate.a(cls);
    }

    @Override
    public final q1_2 b(Class cls, CreationExtras extras) {
        if (this.assistedClasses.containsKey(cls)) {
            return this.hiltFactory.b(cls, extras);
        }
        return this.delegate.b(cls, extras);
    }
}
