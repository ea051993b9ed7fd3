/*
 * Action holding one configuration; equality compares only that configuration.
 */
package semantics

import modifier.Action

data class SemanticsModifier(
    val configuration: BaseCallback
) : Action
