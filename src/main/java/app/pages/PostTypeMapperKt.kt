/*
 * Maps ContentType and API PostType one to one in both directions. Because both when expressions
 * are exhaustive, adding a constant means updating both functions.
 */
package app.pages

import api.models.PostType
import app.post.vote.ContentType

internal fun ContentType.toNodeKind(): PostType {
    return when (this) {
        ContentType.DEFAULT -> PostType.DEFAULT
        ContentType.EVENT -> PostType.EVENT
        ContentType.IDEA -> PostType.IDEA
        ContentType.QUESTION -> PostType.QUESTION
    }
}

internal fun PostType.toPostType(): ContentType {
    return when (this) {
        PostType.DEFAULT -> ContentType.DEFAULT
        PostType.EVENT -> ContentType.EVENT
        PostType.IDEA -> ContentType.IDEA
        PostType.QUESTION -> ContentType.QUESTION
    }
}
