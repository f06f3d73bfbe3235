/*
 * Like actions: set the like state to a given value, or unlike.
 */
package app.content.model

sealed class LikeAction {

    data class UpdateLikeContent(
        val newLikeState: Boolean
    ) : LikeAction()

    object Unlike : LikeAction()
}
