// Stand-in name (R8's) for kotlinx.coroutines' SharingCommand.
package flow.internal

typealias m0_2 = kotlinx.coroutines.flow.SharingCommand
