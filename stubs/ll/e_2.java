// Stand-in name for Hilt's HiltViewModelFactory.ViewModelFactoriesEntryPoint, which the view-model
// component (app.di.WorkerComponent) implements.
package ll;

public interface e_2 extends dagger.hilt.android.internal.lifecycle.HiltViewModelFactory.ViewModelFactoriesEntryPoint {
}
