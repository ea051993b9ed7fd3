package app.certificate.detail

import javax.inject.Inject

/** The detail screen's injected dependency; the screen reads none of its members. */
class DialogCertificateDetail @Inject constructor()
