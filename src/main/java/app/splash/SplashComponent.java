package app.splash;

/** The fragment component's (app.di.AppViewModelComponent) side that SplashFragment's injector casts its component to. */
public interface SplashComponent {
}
