package app.reaction.request

import api.client.ApiVersion
import api.client.Request
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Request to add a reaction
 *
 * @param organizationId The organization ID of the resource
 * @param resourceType The resource type (eg. "posts")
 * @param resourceId The resource ID to react
 * @param reactionString The reaction type (eg. "like")
 */
fun addReactionRequest(
    organizationId: String,
    resourceType: String,
    resourceId: String,
    reactionString: String
): Request {
    return buildReactionRequest(organizationId, resourceType, resourceId, reactionString, ReactionOperation.ADD)
}

/**
 * Request to remove a reaction
 *
 * @param organizationId The organization ID of the resource
 * @param resourceType The resource type (eg. "posts")
 * @param resourceId The resource ID to react
 * @param reactionString The reaction type (eg. "like")
 */
fun removeReactionRequest(
    organizationId: String,
    resourceType: String,
    resourceId: String,
    reactionString: String
): Request {
    return buildReactionRequest(organizationId, resourceType, resourceId, reactionString, ReactionOperation.REMOVE)
}

/**
 * Add and remove share the same path and body and differ only in HTTP method.
 */
private fun buildReactionRequest(
    organizationId: String,
    resourceType: String,
    resourceId: String,
    reactionType: String,
    reactionOperation: ReactionOperation
): Request {
    // For example organization "o1", type "posts", id "p9" gives
    // "organizations/o1/posts/p9/reactions".
    val path = "organizations/$organizationId/$resourceType/$resourceId/reactions"
    // The body is a single-field JSON object, for example {"type":"like"}.
    val body = Json.encodeToString(mapOf("type" to reactionType))

    return when (reactionOperation) {
        // Adding is a PUT on the reactions path.
        ReactionOperation.ADD -> Request.PutRequest(
            path = path,
            body = body,
            version = ApiVersion.V2
        )
        // Removing is a DELETE that carries the same body, so the server knows which reaction to
        // remove.
        ReactionOperation.REMOVE -> Request.DeleteRequest(
            path = path,
            body = body,
            version = ApiVersion.V2
        )
    }
}
