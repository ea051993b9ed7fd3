// Compose material3's Typography styles under R8's names: j = bodyLarge.
package t1

import androidx.compose.material3.Typography

val Typography.j get() = bodyLarge
