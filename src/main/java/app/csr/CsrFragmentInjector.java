package app.csr;

/** The fragment component's (app.di.AppViewModelComponent) side that CsrFragment casts its component to. */
public interface CsrFragmentInjector {
}
