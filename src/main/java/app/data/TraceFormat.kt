/*
 * Writes fine-level log lines of span name, id padded to 22 columns, and record text. Also formats
 * a nanosecond duration, rounded to the nearest s, ms or µs and right-aligned in six columns.
 */
package app.data

import java.util.logging.Logger
import tracing.LogRecordData
import tracing.LogSpan

fun Logger.logFine(
    code: LogRecordData,
    globalRecord: LogSpan,
    id: String,
) {
    fine(
        globalRecord.name + " " +
            String.format("%-22s", id) + ": " +
            code.text
    )
}

fun Long.toPaddedElapsedMilliseconds(): String {
    val unit = when {
        // Negative values round away from zero: -1500 ns gives (-2000) / 1000 = "-2 µs".
        this <= -999_500_000L -> {
            ((this - 500_000_000) / 1_000_000_000).toString() + " s "
        }

        this <= -999_500L -> {
            ((this - 500_000) / 1_000_000).toString() + " ms"
        }

        this <= 0L -> {
            ((this - 500) / 1_000).toString() + " \u00b5s"
        }

        // The 999_500 cut keeps rounding from printing "1000 µs": 999_499 gives 999 µs, and
        // 999_500 moves to ms as 1 ms.
        this < 999_500L -> {
            ((this + 500) / 1_000).toString() + " \u00b5s"
        }

        // Example: 1_234_567 gives (1_734_567) / 1_000_000 = 1, shown as "  1 ms".
        this < 999_500_000L -> {
            ((this + 500_000) / 1_000_000).toString() + " ms"
        }

        else -> {
            ((this + 500_000_000) / 1_000_000_000).toString() + " s "
        }
    }
    return String.format("%6s", unit)
}
