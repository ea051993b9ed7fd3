// Stand-in for an R8-merged library state marker (ResourceFlowCollector kind 2): the state in which a collected
// value needs no wait.
package app.tasks4

open class m0_2
