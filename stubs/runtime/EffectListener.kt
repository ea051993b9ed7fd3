// Stand-in for a compose-runtime internal (R8-merged): a listener a state sender keeps while its effect is active.
package runtime

open class EffectListener
