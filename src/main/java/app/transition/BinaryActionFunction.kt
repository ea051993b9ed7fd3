/*
 * Dispatches two-argument callbacks on the kind number, casting target and both arguments to the
 * types each branch needs. Kind 0 decides whether an exit can finish, kinds 1 and 2 render content
 * through a composer, kind 3 is a fold step that chains modifier elements, and any other kind
 * passes an index and accessibility node to a collector.
 */
package app.transition

import accessibility.AccessibilityCollector
import materialize.ModifierMaterializer
import ui.layout.EmptyModifier
import ui.layout.InspectableModifier
import modifier.UiModifier
import modifier.UiModifierElement
import platform.ComposableContent
import platform.ContentHost
import runtime.ChangeFlags
import runtime.UiComposer
import semantics.AccessibilityNode

class BinaryActionFunction(val target: Any?, val kind: Int): (Any?, Any?) -> Any? {

    // The second argument is ignored; this always builds the kind 2 action
    constructor(content: ContentHost, flags: Int) : this(content as Any?, 2)

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (kind){
            0 -> {
                val current = p1 as EnterExitPhase
                val next = p2 as EnterExitPhase
                // True only when both phases are PostExit and the exit data has hold set to false,
                // so a held exit yields false.
                current == EnterExitPhase.PostExit && next == EnterExitPhase.PostExit && !(target as ExitAnimation).data.hold
            }
            1 -> {
                val composer = p1 as UiComposer
                val changed = (p2 as Number).toInt()
                // Bit 0 of changed and whether the low two bits differ from 2 decide execution.
                // For example, changed = 3 passes 1 and true, while changed = 2 passes 0 and
                // false.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    (target as ComposableContent).render(0, composer)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            2 -> {
                val composer = p1 as UiComposer
                (p2 as Number).toInt()
                (target as ContentHost).render(ChangeFlags.merge(1), composer)
                Unit
            }
            3 -> {
                val accumulated = p1 as UiModifier
                var resolved: UiModifier = p2 as UiModifierElement
                val composer = target as UiComposer
                // Composed modifiers are expanded by running their factory and materializing the result
                if (resolved is InspectableModifier) {
                    val factory = resolved.factory as (UiModifier, UiComposer, Int) -> UiModifier
                    resolved = ModifierMaterializer.materialize(composer, factory.invoke(EmptyModifier, composer, 0))
                }

                // Returns the accumulated chain extended by this element, so folding elements left
                // to right builds a single modifier.
                accumulated.then(resolved)

            }

            else -> {
                val index = (p1 as Number).toInt()
                val node = p2 as AccessibilityNode
                (target as AccessibilityCollector).visit(index, node)
                Unit
            }
        }
    }

}
