package screen

/** An action of the report centre's store: what its screens send and what its middlewares answer. */
interface Action : app.store3.Action
