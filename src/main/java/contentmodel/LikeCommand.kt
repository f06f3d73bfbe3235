package contentmodel

/**
 * What the legacy content screen asks of the content's like: like or unlike it, or reset the
 * request's state once its result is shown.
 */
sealed class LikeCommand {
    data class Like(val liked: Boolean) : LikeCommand()
    object Dismiss : LikeCommand()
}
