// Stand-in name for Hilt's ActivityComponentManager.ActivityComponentBuilderEntryPoint, which the
// activity-retained component (app.di.ServiceModule) implements.
package ml;

public interface a_2 extends dagger.hilt.android.internal.managers.ActivityComponentManager.ActivityComponentBuilderEntryPoint {
}
