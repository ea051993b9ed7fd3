// Stand-in for the vendor SDK's in-app ratings module (the tree's com/zoho/zennonix/rateus/ZennonixInAppRatings.kt
// needs the SDK core and the vendor's criteria backend, which can't be had): it only keeps the switch
// the Application sets (B: the store's in-app review may be used); no rating criteria, so no popup.
package com.zoho.zennonix.rateus

object ZennonixInAppRatings {
    @JvmField
    var B = false
}
