package app.store3

/**
 * An action that a store dispatches to its middlewares and reducers.
 */
interface Action
