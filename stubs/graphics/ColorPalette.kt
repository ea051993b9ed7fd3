// Stand-in for the color palette a merged library lambda (DispatchingTask kind 11) builds from a seed color: Material's
// color utilities CorePalette (the tonal palettes of one seed).
package graphics

typealias ColorPalette = com.google.android.material.color.utilities.CorePalette
