package navigation

import app.network2.AccountApi
import app.network2.CertificateApi

/** Entry point of the application component for the account and certificate services. */
interface NavigationComponent {
    fun getAccountService(): AccountApi

    fun getCertificateService(): CertificateApi
}
