package licenses

import app.network2.PasswordRequestApi

/** Entry point of the application component that the access-request widget reads. */
interface LicensesComponent {
    fun getFolderService(): PasswordRequestApi
}
