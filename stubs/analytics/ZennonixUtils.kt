// Stand-in for the vendor SDK's utility object (its data center comes from the SDK core's generated
// resources, which can't be had; the tree's analytics/ZennonixUtils.kt holds only top-level functions):
// no data center is known, so baseDc() is null and matches no stored one; the debug flag reads "false".
package analytics

object ZennonixUtils {

    fun dataCenter(): DataCenter = DataCenter

    fun getResourceProcessor(): ResourceProcessor = ResourceProcessor

    object ResourceProcessor {
        fun getDebugFlag(): String = "false"
    }

    object DataCenter {
        fun baseDc(): String? = null
    }
}
