// Stand-in name for Hilt's ActivityRetainedComponentManager.ActivityRetainedLifecycleEntryPoint,
// which the activity-retained component (app.di.ServiceModule) implements.
package ml;

public interface e_2 extends dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {
}
