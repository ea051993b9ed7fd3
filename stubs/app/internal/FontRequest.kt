// Stand-ins for ui-text's TypefaceRequest and FontFamilyResolverImpl.resolve(TypefaceRequest) (both
// Kotlin-internal): the request's fields, resolved through the real FontFamily.Resolver.
package app.internal

import androidx.compose.runtime.State
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight

data class TypefaceRequest(
    val fontFamily: FontFamily?,
    val fontWeight: FontWeight,
    val fontStyle: FontStyle,
    val fontSynthesis: FontSynthesis,
    val resourceCacheKey: Any?,
)

class FontRequestResolver(private val resolver: FontFamily.Resolver) {
    fun resolve(request: TypefaceRequest): State<Any> =
        resolver.resolve(request.fontFamily, request.fontWeight, request.fontStyle, request.fontSynthesis)
}
