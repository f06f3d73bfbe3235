package app.events

/**
 * Single-value Action that signals the init step.
 */
sealed class InitState : Action {
    data object Init : InitState()
}
