package app.executor

/** What the scanner is reading at the moment: QR codes or other barcodes. */
enum class ScanMode {
    QR_CODE_SCANNER,
    BARCODE_SCANNER
}
