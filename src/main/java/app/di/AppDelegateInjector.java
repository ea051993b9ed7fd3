package app.di;

/**
 * The application component's view as AppDelegate's injector; BaseApplication casts the
 * generated component to it before filling AppDelegate's fields.
 */
public interface AppDelegateInjector {
}
