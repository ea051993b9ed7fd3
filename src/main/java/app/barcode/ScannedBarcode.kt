/*
 * Holds one scanned barcode's values, bounds and format.
 */
package app.barcode

import android.graphics.Rect

data class ScannedBarcode(val rawValue: String?, val displayValue: String?, val boundingBox: Rect?, val format: BarcodeFormat)
