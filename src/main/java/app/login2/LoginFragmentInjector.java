package app.login2;

/** The fragment component's (app.di.AppViewModelComponent) side that LoginFragment's injector casts its component to. */
public interface LoginFragmentInjector {
}
