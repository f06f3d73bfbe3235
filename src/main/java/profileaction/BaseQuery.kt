package profileaction

/**
 * The profile's network state as its screen reads it: Idle, or ErrorsReset once the profile has
 * loaded again after an error, which the screen tells with a message before it dispatches Idle.
 */
sealed class BaseQuery {
    object Idle : BaseQuery()

    object ErrorsReset : BaseQuery()
}
