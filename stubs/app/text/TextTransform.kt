// Stand-in name for the text-mapping function object (a Kotlin Function1 on String) that the merged lambda's kind 8 invokes.
package app.text

typealias TextTransform = (String) -> Any?
