// Stand-in for compose-runtime-saveable's SaveableStateRegistry behind a SaverScope (listSaver checks items through it): the scope's own canBeSaved.
package app.core

import androidx.compose.runtime.saveable.SaverScope

val SaverScope.registry: SaverScope? get() = this
