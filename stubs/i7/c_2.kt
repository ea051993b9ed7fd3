// Stand-in for androidx.profileinstaller's ProfileInstaller.DiagnosticsCallback under R8's member names
// (h a diagnostic, j a result).
package i7

interface c_2 {
    fun h()
    fun j(resultCode: Int, throwable: Any?)
}
