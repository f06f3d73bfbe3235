/*
 * Models each kind of entry a search result can hold as one immutable data class under a single
 * sealed base. Every variant exposes an EntryIdentifier through resourceItemId, so callers can key
 * or compare items without knowing the subtype. A `when` over ResourceItem must handle every
 * subclass or add an else branch. The variants differ in which fields are required: Community and
 * Content must have a title, while Article, Video, Event and others allow a null one. Equality,
 * hashCode and copy cover every constructor property.
 */
package search

import app.chat.model.PostIdentifier
import app.chat.model.PostType
import app.community.select.CommunityRef
import app.content5.ContentIdentifier
import app.text.ResourceOrString
import app.time.Timestamp
import app.util3.LocalizedString
import app.util3.OptionalLocalizedString
import app.community.CommunityPrivacy
import user.UserSimple

/**
 * Being sealed, new subclasses can only be declared in this package and module, and each
 * exhaustive `when` without an else branch stops compiling until it handles the new case.
 */
sealed class ResourceItem {

	/**
	 * The only member the base defines; each subtype overrides it as its first constructor
	 * parameter.
	 */
	abstract val resourceItemId: EntryIdentifier

	data class Community(
		override val resourceItemId: EntryIdentifier,
		val communityId: CommunityRef.ById,
		val title: LocalizedString,
		val excerpt: OptionalLocalizedString?,
		val thumbnailUrl: String?,
		val site: SiteOrCommunity?,
		val communityPrivacy: CommunityPrivacy,
		val tags: List<String>?,
	): ResourceItem()

	/**
	 * Only Post makes community a required SiteOrCommunity while site stays nullable; like,
	 * comment and attachment are nullable counts, so null stays distinguishable from 0.
	 */
	data class Post(
		override val resourceItemId: EntryIdentifier,
		val postId: PostIdentifier,
		val title: OptionalLocalizedString?,
		val excerpt: OptionalLocalizedString?,
		val author: UserSimple?,
		val site: SiteOrCommunity?,
		val community: SiteOrCommunity,
		val publicationDate: Timestamp,
		val postType: PostType,
		val like: Int?,
		val comment: Int?,
		val attachment: Int?,
		val tags: List<String>?,
	): ResourceItem()

	/**
	 * Unlike Article, Content requires both a site and a localized contentTypeName.
	 */
	data class Content(
		override val resourceItemId: EntryIdentifier,
		val contentId: ContentIdentifier.ById,
		val title: LocalizedString,
		val excerpt: OptionalLocalizedString?,
		val thumbnailUrl: String?,
		val author: UserSimple?,
		val site: SiteOrCommunity,
		val publicationDate: Timestamp,
		val contentTypeName: LocalizedString,
		val like: Int?,
		val comment: Int?,
	): ResourceItem()

	data class Article(
		override val resourceItemId: EntryIdentifier,
		val articleId: String,
		val title: LocalizedString?,
		val excerpt: OptionalLocalizedString?,
		val thumbnail: String?,
		val author: UserSimple?,
		val publicationDate: Timestamp?,
		val site: SiteOrCommunity?,
		val url: String,
	): ResourceItem()

	data class Video(
		override val resourceItemId: EntryIdentifier,
		val id: String,
		val title: LocalizedString?,
		val excerpt: OptionalLocalizedString?,
		val thumbnail: String?,
		val author: UserSimple?,
		val publicationDate: Timestamp?,
		val site: SiteOrCommunity?,
		val videoLength: String?,
	): ResourceItem()

	data class Playlist(
		override val resourceItemId: EntryIdentifier,
		val playlistId: String,
		val title: LocalizedString?,
		val excerpt: OptionalLocalizedString?,
		val thumbnail: String?,
		val author: UserSimple?,
		val publicationDate: Timestamp?,
		val site: SiteOrCommunity?,
		val videoLength: String?,
	): ResourceItem()

	/**
	 * LearningPath and TrainingCourse declare identical fields, so only the class tells them
	 * apart, and a LearningPath never equals a TrainingCourse even when every value matches.
	 */
	data class LearningPath(
		override val resourceItemId: EntryIdentifier,
		val id: String?,
		val title: LocalizedString?,
		val subtitle: ResourceOrString,
		val excerpt: OptionalLocalizedString?,
		val thumbnail: String?,
		val author: UserSimple?,
		val publicationDate: Timestamp?,
		val url: String,
		val toolbarTitle: ResourceOrString
	): ResourceItem()

	data class TrainingCourse(
		override val resourceItemId: EntryIdentifier,
		val id: String?,
		val title: LocalizedString?,
		val subtitle: ResourceOrString,
		val excerpt: OptionalLocalizedString?,
		val thumbnail: String?,
		val author: UserSimple?,
		val publicationDate: Timestamp?,
		val url: String,
		val toolbarTitle: ResourceOrString
	): ResourceItem()

	data class Event(
		override val resourceItemId: EntryIdentifier,
		val eventId: String,
		val title: LocalizedString?,
		val excerpt: OptionalLocalizedString?,
		val thumbnail: String?,
		val author: UserSimple?,
		val publicationDate: Timestamp?,
		val site: SiteOrCommunity?,
		val url: String,
	): ResourceItem()

	/**
	 * Here author is a plain String rather than UserSimple, and there is no site or publication
	 * date.
	 */
	data class GenericDocument(
		override val resourceItemId: EntryIdentifier,
		val thumbnail: String?,
		val title: LocalizedString,
		val excerpt: OptionalLocalizedString?,
		val url: String,
		val author: String?
	): ResourceItem()

	/**
	 * fullName is required; customerId, email and thumbnailUrl may each be null.
	 */
	data class User(
		override val resourceItemId: EntryIdentifier,
		val userId: String,
		val customerId: String?,
		val fullName: String,
		val email: String?,
		val thumbnailUrl: String?
	) : ResourceItem()
}
