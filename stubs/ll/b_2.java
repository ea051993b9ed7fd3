// Stand-in name for Hilt's DefaultViewModelFactories.FragmentEntryPoint, which the fragment
// component (app.di.AppViewModelComponent) implements.
package ll;

public interface b_2 extends dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.FragmentEntryPoint {
}
