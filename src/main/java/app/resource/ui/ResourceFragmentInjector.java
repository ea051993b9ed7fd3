package app.resource.ui;

/** The fragment component's (app.di.AppViewModelComponent) side that ResourceFragment casts its component to. */
public interface ResourceFragmentInjector {
}
