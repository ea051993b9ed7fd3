// Compose runtime's Composer under R8's name, with the members the tree's compiled composables call under R8's
// names, each handing on to the real Composer: f/d = changed (object/int), R = shouldExecute (its two arguments
// swapped), b0 = startReplaceGroup, q(isNode) = endNode or endReplaceGroup, U = skipToGroupEnd, T = the compound
// key hash, l() = the current composition locals, f0 = startReusableNode, S = inserting, k = createNode,
// p0 = useNode, M = rememberedValue, m0 = updateRememberedValue, j = consume.
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package y1

import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.CompositionLocalMap

typealias s_2 = Composer

fun Composer.f(value: Any?): Boolean = changed(value)
fun Composer.d(value: Int): Boolean = changed(value)
fun Composer.R(flags: Int, parametersChanged: Boolean): Boolean = shouldExecute(parametersChanged, flags)
fun Composer.b0(key: Int) = startReplaceGroup(key)
fun Composer.q(isNode: Boolean) = if (isNode) endNode() else endReplaceGroup()
fun Composer.U() = skipToGroupEnd()
val Composer.T: Int get() = compoundKeyHash
fun Composer.l(): CompositionLocalMap = currentCompositionLocalMap
fun Composer.f0() = startReusableNode()
val Composer.S: Boolean get() = inserting
fun <T> Composer.k(factory: () -> T) = createNode(factory)
fun Composer.p0() = useNode()
fun Composer.M(): Any? = rememberedValue()
fun Composer.m0(value: Any?) = updateRememberedValue(value)
fun <T> Composer.j(key: CompositionLocal<T>): T = consume(key)
