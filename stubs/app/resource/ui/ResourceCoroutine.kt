// Stand-in for kotlinx.serialization json's JsonElementMarker (internal there): the unmarked-null flag.
package app.resource.ui

class ResourceCoroutine {
    var canSyncOrSave: Boolean = false
}
