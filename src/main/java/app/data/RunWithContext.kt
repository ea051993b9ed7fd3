package app.data

import app.tasks.h_2
import jd.l
import app.tasks3.v_2
import app.security.a0_2
import rl.f0_2

// A timeout raised for this very block ends it with null; any other one propagates.
suspend fun <T> l.runWithContext(block: v_2): T? =
    try {
        f0_2.c<T>(h_2(block, this, null, 23)) // 0x17
    } catch (e: a0_2) {
        // Matching uses the block's hashCode, so that value must stay stable.
        if (e.v != block.hashCode()) throw e
        null
    }
