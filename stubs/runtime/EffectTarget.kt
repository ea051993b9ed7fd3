// Stand-in for a compose-runtime internal (R8-merged): the receiver an effect host hands its results to.
package runtime

open class EffectTarget
