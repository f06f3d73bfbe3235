/*
 * Models resource list entries as a closed set of three variants: content, post and community.
 * Every variant carries the same id and consultation date, so shared code can key or order items
 * without branching, while a `when` over the sealed type must handle all three cases to reach the
 * variant fields.
 */
package app.resource

import app.chat.model.PostIdentifier
import app.chat.model.PostType
import app.community.CommunityPrivacy
import app.community.select.CommunityRef
import app.content5.ContentIdentifier
import app.time.Timestamp
import app.util3.LocalizedString
import app.util3.OptionalLocalizedString
import user.UserSimple

public sealed class ResourceItem {
    abstract val resourceItemId: String
    abstract val consultationDate: Timestamp

    public data class Content(
        override val resourceItemId: String,
        override val consultationDate: Timestamp,
        val contentId: ContentIdentifier.ById,
        val title: LocalizedString,
        val excerpt: OptionalLocalizedString?,
        val thumbnailUrl: String?,
        val author: UserSimple?,
        val site: ResourceOrigin,
        val publicationDate: Timestamp?,
        val contentType: ResourceItemContentType,
    ) : ResourceItem()

    /**
     * Unlike Content, the title here is nullable, and the item holds two origins: the site and the
     * community.
     */
    public data class Post(
        override val resourceItemId: String,
        override val consultationDate: Timestamp,
        val postId: PostIdentifier,
        val title: OptionalLocalizedString?,
        val excerpt: OptionalLocalizedString?,
        val author: UserSimple?,
        val site: ResourceOrigin,
        val community: ResourceOrigin,
        val publicationDate: Timestamp?,
        val postType: PostType,
    ) : ResourceItem()

    /**
     * Has no author or publication date, unlike the other two variants.
     */
    public data class Community(
        override val resourceItemId: String,
        override val consultationDate: Timestamp,
        val communityId: CommunityRef.ById,
        val title: LocalizedString,
        val excerpt: OptionalLocalizedString?,
        val thumbnailUrl: String?,
        val site: ResourceOrigin,
        val communityPrivacy: CommunityPrivacy,
    ) : ResourceItem()
}
