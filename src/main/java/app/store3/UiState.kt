package app.store3

/**
 * The state that a store holds and its observers see.
 */
interface UiState
