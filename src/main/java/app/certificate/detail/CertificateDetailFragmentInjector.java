package app.certificate.detail;

/** The fragment component's (app.di.AppViewModelComponent) side that the certificate detail fragment's base casts its component to. */
public interface CertificateDetailFragmentInjector {
}
