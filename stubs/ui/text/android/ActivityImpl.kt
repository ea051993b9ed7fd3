@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
// Stand-in for the typeface state of Compose ui-text's AndroidParagraphIntrinsics (androidx.compose.ui.text.platform):
// the font family resolver it was built with and its list of resolved mutable typefaces, which the library keeps
// private and R8 let the merged resolveTypeface lambda (MultiCaseFunction4 kind 0) reach under these names.
package ui.text.android

import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.platform.TypefaceDirtyTrackerLinkedList

class ActivityImpl(val fontFamilyResolver: FontFamily.Resolver) {
    var resolvedTypefaces: TypefaceDirtyTrackerLinkedList? = null
}
