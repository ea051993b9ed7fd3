// Stand-in name for Compose ui-graphics' androidx.compose.ui.graphics.colorspace.ColorSpace (the tree's R8 name).
package colorspace

typealias ColorSpaceInfo = androidx.compose.ui.graphics.colorspace.ColorSpace
