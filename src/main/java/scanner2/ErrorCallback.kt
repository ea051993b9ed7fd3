package scanner2

import app.barcode.ScannedBarcode
import app.executor.ScanMode

/** What a screen hosting the QR scanner hears from it: mode changes, errors and the scanned code. */
interface ErrorCallback {
    fun onScannerModeChanged(currentScannerMode: ScanMode)
    fun onQrScanError(e: Exception)
    fun onQrCodeScanned(rawValue: ScannedBarcode)
}
