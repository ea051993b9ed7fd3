package analytics

import com.zoho.apptics.core.AppticsResourceProcessor

import di.ZennonixModule

import kotlin.jvm.internal.Lambda

/**
 * Supplies one SDK component; [index] selects which one.
 */
class ResourceProvider(arity: Int, @JvmField val index: Int) : Lambda<Any?>(arity), Function0<Any?> {

    /**
     * Indexes 0 to 5 return a value held by ZennonixModule; any other index builds a new
     * AppticsResourceProcessor through reflection on every call.
     */
    override fun invoke(): Any? =
        when (index) {
            0 -> ZennonixModule.sessionTracker.value
            1 -> ZennonixModule.engagementManager.value
            2 -> ZennonixModule.crashListener.value
            3 -> ZennonixModule.configStore.value
            4 -> ZennonixModule.networkClient.value
            5 -> ZennonixModule.errorReporter.value
            else -> AppticsResourceProcessor::class.java.newInstance()
        }

    companion object {

        /**
         * Arity 0 matches Function0; these shared instances serve as lazy initializers, so each
         * Lazy resolves its value once.
         */
        @JvmField
        val SESSION_TRACKER = ResourceProvider(0, 0)

        @JvmField
        val ENGAGEMENT_MANAGER = ResourceProvider(0, 1)

        @JvmField
        val CRASH_LISTENER = ResourceProvider(0, 2)

        @JvmField
        val CONFIG_STORE = ResourceProvider(0, 3)

        @JvmField
        val NETWORK_CLIENT = ResourceProvider(0, 4)

        @JvmField
        val ERROR_REPORTER = ResourceProvider(0, 5)

        @JvmField
        val RESOURCE_PROCESSOR = ResourceProvider(0, 6)
    }
}
