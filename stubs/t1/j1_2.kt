// Compose material3's Typography under R8's name (the default of LocalTypography).
package t1

typealias j1_2 = androidx.compose.material3.Typography
