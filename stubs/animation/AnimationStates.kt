// Stand-in for compose-animation's internal AnimationScope.updateState(state): the state takes the run's value.
package animation

object AnimationStates {
    @JvmStatic
    fun updateState(run: AnimationRun, state: AnimationValueState) {
        state.valueState.value = run.valueHolder.value
    }
}
