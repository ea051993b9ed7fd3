// Stand-in for animation-core's internal MutatorMutex, whose mutate R8 made static (AnrDao.mutate(mutex, block)); hands on to androidx.compose.animation.core.MutatorMutex.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import androidx.compose.animation.core.MutatorMutex

class AnrDao {
    private val mutex = MutatorMutex()

    companion object {
        @JvmStatic
        suspend fun <R> mutate(dao: AnrDao, block: suspend () -> R): R = dao.mutex.mutate(block = block)
    }
}
