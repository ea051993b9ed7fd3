package app.base;

/** The fragment component's (app.di.AppViewModelComponent) side that the SSH key detail fragment's base casts its component to. */
public interface SshKeyDetailFragmentInjector {
}
