package injection.module

import app.network2.PersonalApi
import app.network2.ResourceApi

/** Entry point of the application component for the personal and resource services. */
interface ProviderModule {
    fun getGroupService(): PersonalApi

    fun getSessionService(): ResourceApi
}
