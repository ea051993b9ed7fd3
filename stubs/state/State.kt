// Stand-in for compose-foundation's Interaction as material-ripple's private state-layer code (R8-merged) sees it:
// the states its ripple node collects.
package state

interface State
