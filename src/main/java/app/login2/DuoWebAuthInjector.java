package app.login2;

/** The fragment component's (app.di.AppViewModelComponent) side that DuoWebAuthFragment casts its component to. */
public interface DuoWebAuthInjector {
}
