package app.post.mapping

import app.chat.model.CommunityTag
import app.chat.model.Draft
import app.chat.model.PostType
import com.calvinor.android.http.model.ApiPostStatus
import com.calvinor.android.http.model.ApiPostType
import com.calvinor.android.http.model.ApiTagLegacy

/** A community's post status as its posts name it; a status that the server gave no id is left out. */
fun ApiPostStatus.toDraft(): Draft? = (_id ?: _uid ?: _uuid)?.let { Draft(id = it, label = name) }

/** The kind of post that the server's type names. */
fun ApiPostType.toPostType(): PostType = when (this) {
    ApiPostType.DEFAULT -> PostType.DEFAULT
    ApiPostType.EVENT -> PostType.EVENT
    ApiPostType.IDEA -> PostType.IDEA
    ApiPostType.QUESTION -> PostType.QUESTION
}

/** A community's tag, or null for a tag that the server gave no name. */
fun ApiTagLegacy.toTagLegacyItem(): CommunityTag? = name?.let { CommunityTag(id = id, name = it) }
