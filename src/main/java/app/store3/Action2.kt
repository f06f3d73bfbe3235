package app.store3

/**
 * A shared action: one that the middlewares and reducers shared between stores handle, before a
 * store's own ones see it wrapped into the store's action type.
 */
interface Action2 : Action
