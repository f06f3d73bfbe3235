package app.store3

/**
 * A store action that carries a shared action inside it; the shared middlewares and reducers see
 * the shared action it carries.
 */
interface ArticleId : Action {
    val sharedAction: Action2
}
