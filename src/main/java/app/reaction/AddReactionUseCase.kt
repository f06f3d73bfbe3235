package app.reaction

import app.error.RequestContext
import app.result2.Result

/**
 * Leaves or takes back the user's reaction on a piece of content. With no type the reaction is
 * toggled (taken back when the user holds it, left otherwise). A success carries the [Type] that
 * was applied, a failure the [app.mc.model.ErrorMessage].
 */
interface AddReactionUseCase {
    suspend operator fun invoke(
        requestContext: RequestContext,
        contentKey: ContentKey,
        reaction: Reaction,
        type: Type?,
    ): Result

    enum class Type { ADD, REMOVE }
}
