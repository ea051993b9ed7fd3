// Compose material3's Shapes under R8's name (the default of LocalShapes).
package t1

typealias n0_2 = androidx.compose.material3.Shapes
