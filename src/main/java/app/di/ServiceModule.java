/*
 * Activity-retained component that hands out MainComponent builders for its activities and exposes
 * a retained lifecycle object. Each MainComponent it builds gets the singleton component and this
 * module.
 */
package app.di;

import android.app.Activity;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.Provider;

public final class ServiceModule implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
  public final ServiceModule self = this;
  public final AppComponent appComponent;
  public final Provider stateProvider;

  public ServiceModule(AppComponent appComponent) {
    this.appComponent = appComponent;

    // SharedStateProvider's get() builds a new lifecycle object each time and is passed through
    // pl.a_2.a here. getActivityRetainedLifecycle returns what the resulting provider's get()
    // yields.
    stateProvider = pl.a_2.a(new SharedStateProvider());
  }

  @Override
  public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
    return (ActivityRetainedLifecycle) stateProvider.get();
  }

  /** Builds the activity component of one activity over this retained component. */
  @Override
  public ActivityComponentBuilder activityComponentBuilder() {
    // Each call gives a new builder, and activity() must be set before build(), or MainComponent
    // receives a null activity. self is used because this inside the builder means the builder.
    return new ActivityComponentBuilder() {
      private Activity activity;

      @Override
      public ActivityComponentBuilder activity(Activity activity) {
        this.activity = activity;
        return this;
      }

      @Override
      public ActivityComponent build() {
        return new MainComponent(appComponent, self, activity);
      }
    };
  }
}
