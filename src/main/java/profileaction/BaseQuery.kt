package profileaction

/**
 * The state of the shown profile's refresh, as the profile screen reads it: ErrorsReset while the
 * last refresh failed (the screen tells it, and the stored profile stays shown), Idle otherwise.
 */
sealed class BaseQuery {
    data object Idle : BaseQuery()
    data object ErrorsReset : BaseQuery()
}
