package app.certificate.detail

import app.di.AppViewModelSwitchingProvider

/** The detail screen's view-model factory holder: [component] reaches the components that build it. */
class DialogCertificateDetail(@JvmField val component: AppViewModelSwitchingProvider)
