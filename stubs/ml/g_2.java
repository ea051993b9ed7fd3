// Stand-in name for Hilt's FragmentComponentManager.FragmentComponentBuilderEntryPoint, which the
// activity component (app.di.MainComponent) implements.
package ml;

public interface g_2 extends dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint {
}
