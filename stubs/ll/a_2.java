// Stand-in name for Hilt's DefaultViewModelFactories.ActivityEntryPoint, which the activity
// component (app.di.MainComponent) implements.
package ll;

public interface a_2 extends dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.ActivityEntryPoint {
}
