/*
 * Holds one space's full description and compares, hashes and prints it field by field over all
 * seventeen properties. Because equals and hashCode both cover every field, two spaces with the
 * same spaceId are unequal if any other value differs, and they will usually hash apart.
 */
package app.content13

import app.error.OptionalLocalizedString
import app.post.vote.ContentType

/**
 * enabledServices, members and navigation are untyped lists, so their equality depends on the
 * equals of whatever elements they hold at runtime.
 */
data class Space(
	val spaceId: SpaceId,
	val slug: OptionalLocalizedString,
	val site: Site,
	val title: OptionalLocalizedString,
	val description: OptionalLocalizedString?,
	val enabledServices: List<*>,
	val enabledPostTypes: List<ContentType>,
	val tags: List<Tag>,
	val thumbnail: Thumbnail?,
	val members: List<*>,
	val myMembership: SpaceMembership,
	val myPermissions: CommunityRules,
	val mySubscriptions: FollowStatus,
	val visibility: Visibility,
	val hasSecuredRepository: Boolean,
	val renderingType: RenderingType,
	val navigation: List<*>,
) {
	override fun equals(o: Any?): Boolean {
		if (this === o) return true
		if (o !is Space) return false
		val other: Space = o
		// spaceId is checked first, and each check returns false at the first differing field, so
		// later fields are not compared.
		if (this.spaceId != other.spaceId) return false
		if (this.slug != other.slug) return false
		if (this.site != other.site) return false
		if (this.title != other.title) return false
		// description may be null on either side: != treats two nulls as equal and a null against
		// a value as unequal.
		if (this.description != other.description) return false
		// The list fields compare by List.equals: same size and equal elements in the same order;
		// reordered tags make two spaces unequal.
		if (this.enabledServices != other.enabledServices) return false
		if (this.enabledPostTypes != other.enabledPostTypes) return false
		if (this.tags != other.tags) return false
		if (this.thumbnail != other.thumbnail) return false
		if (this.members != other.members) return false
		if (this.myMembership != other.myMembership) return false
		if (this.myPermissions != other.myPermissions) return false
		if (this.mySubscriptions != other.mySubscriptions) return false
		if (this.visibility != other.visibility) return false
		if (this.hasSecuredRepository != other.hasSecuredRepository) return false
		if (this.renderingType != other.renderingType) return false
		if (this.navigation != other.navigation) return false
		return true
	}

	override fun hashCode(): Int {
		var h: Int = 0
		// Each step multiplies by 31 before adding, so field order changes the result, and
		// overflow wraps silently in Int.
		h = h * 31 + spaceId.hashCode()
		h = h * 31 + slug.hashCode()
		h = h * 31 + site.hashCode()
		h = h * 31 + title.hashCode()
		// A null description adds 0, so with a prior h of 5 this step gives 5 * 31 + 0 = 155.
		h = h * 31 + (description?.hashCode() ?: 0)
		h = h * 31 + enabledServices.hashCode()
		h = h * 31 + enabledPostTypes.hashCode()
		h = h * 31 + tags.hashCode()
		h = h * 31 + (thumbnail?.hashCode() ?: 0)
		h = h * 31 + members.hashCode()
		h = h * 31 + myMembership.hashCode()
		h = h * 31 + myPermissions.hashCode()
		h = h * 31 + mySubscriptions.hashCode()
		h = h * 31 + visibility.hashCode()
		h = h * 31 + hasSecuredRepository.hashCode()
		h = h * 31 + renderingType.hashCode()
		h = h * 31 + navigation.hashCode()
		return h
	}

	override fun toString(): String {
		// 481 sets only the initial capacity, and appends past it just grow the buffer.
		val r: StringBuilder = StringBuilder(481)
		r.append("Space(spaceId=$spaceId, slug=$slug, site=$site")
		r.append(", title=$title, description=$description, enabledServices=")
		r.append("$enabledServices, enabledPostTypes=$enabledPostTypes, tags=")
		r.append("$tags, thumbnail=$thumbnail, members=$members, myMembership=")
		r.append("$myMembership, myPermissions=$myPermissions, mySubscriptions=")
		r.append("$mySubscriptions, visibility=$visibility, hasSecuredRepository=")
		r.append("$hasSecuredRepository, renderingType=$renderingType, navigation=")
		r.append("$navigation")
		r.append(")")
		return r.toString()
	}
}
