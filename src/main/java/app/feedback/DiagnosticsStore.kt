/*
 * Keeps diagnostic text in memory, grouped by heading, and turns it or a log file's lines into
 * DiagnosticLine rows. Map reads and writes take mapLock, and file reading takes fileLock.
 */
package app.feedback

import android.util.Log
import analytics.ZennonixSessionBase
import diagnostics.DiagnosticLine
import java.io.File

object DiagnosticsStore {
    var logFile: File? = null

    internal val diagnosticInfoMap = hashMapOf<String, ArrayList<String>>()
    internal val pendingDiagnostics = arrayListOf<String>()
    private val mapLock = Any()
    private val fileLock = Any()

    internal fun addDiagnosticInfo(heading: String, key: String, value: String) {
        synchronized(mapLock) {
            if (diagnosticInfoMap[heading] == null) {
                // A new heading first evicts one existing heading once more than 20 exist, so the
                // map peaks at 21: at 21 headings one is removed, then adding the new one makes 21
                // again. The heading removed is whichever one the HashMap iterates first.
                if (diagnosticInfoMap.size > 20) {
                    diagnosticInfoMap.remove(diagnosticInfoMap.keys.first())
                }
                diagnosticInfoMap[heading] = arrayListOf("$key\n$value")
            } else {
                val moduleValue = diagnosticInfoMap[heading]!!
                // Each heading keeps at most 100 entries, and the oldest is dropped before a new
                // one is added.
                if (moduleValue.size == 100) {
                    moduleValue.removeAt(0)
                }
                moduleValue.add("$key\n$value")
            }
            if (ZennonixSessionBase.isEnabledLog())
                Log.d(
                    "Zennonix Debug",
                    "ZennonixFeedback - Diagnostics info has been added."
                )
        }
    }

    internal fun collectDiagnostics(): ArrayList<DiagnosticLine> {
        synchronized(mapLock) {
            val diagnosticLines = arrayListOf<DiagnosticLine>()
            diagnosticInfoMap.forEach {
                val moduleLabel = it.key
                // Each heading becomes one row flagged true, followed by its entries flagged
                // false.
                diagnosticLines.add(DiagnosticLine(moduleLabel, true))

                val moduleData = it.value
                moduleData.forEach {
                    diagnosticLines.add(DiagnosticLine(it, false))
                }
            }
            return diagnosticLines
        }
    }

    internal fun readDiagnosticFiles(): ArrayList<DiagnosticLine> {
        synchronized(fileLock) {
            val diagnosticLines = arrayListOf<DiagnosticLine>()
            // With no log file set, the in-memory pending list is returned instead.
            if (logFile != null) {
                logFile!!.forEachLine { line ->
                    diagnosticLines.add(DiagnosticLine(line, false))
                }
            } else {
                pendingDiagnostics.forEach { diagnosticLines.add(DiagnosticLine(it, false)) }
            }

            return diagnosticLines
        }
    }
}
