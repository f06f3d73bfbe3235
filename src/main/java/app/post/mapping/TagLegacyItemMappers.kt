package app.post.mapping

import app.chat.model.CommunityTag
import com.calvinor.android.http.model.ApiTagLegacy

/**
 * A legacy tag as an app directory entry carries it; a tag without a name maps to null, so the
 * entry's mapNotNull leaves it out.
 */
fun ApiTagLegacy.toTagLegacyItem(): CommunityTag? = name?.let { CommunityTag(id = id, name = it) }
