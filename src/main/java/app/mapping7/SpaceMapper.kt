/*
 * Converts a space between the domain Space and its stored form, handing each nested value to this
 * package's small mappers and to converters for localized text, authors and tags. mapSpace builds
 * a DbSpace from a Space. mapSpaceToDto rebuilds a Space from SpaceDetails and reads the
 * permissions back through mapPermissions, so the conversion fails as a whole rather than
 * producing partial permissions.
 */
package app.mapping7

import app.localization.toDbOptionalLocalizedString as toDbText
import app.localization.toOptionalLocalizedString as toDomainText
import app.content13.ContentSource
import app.content13.Space
import app.content13.SpaceId
import app.content13.Thumbnail
import app.convert.toOpAuthor as toDbAuthor
import app.convert.toCacheTag
import app.convert.toZhAuthor as toDomainAuthor
import app.convert.toNetworkTag
import app.convert.toNodeDtos
import app.model.enums.UserInfo.SimpleUserInfo
import app.space.DbSpace
import app.space.SpaceDetails
import app.garrivio.DbDisplayType
import storage.common.DbBlockType

internal fun Space.mapSpace(): DbSpace {
  // Sets the block type to SPACE. Keeps only ContentSource services, and only SimpleUserInfo
  // members, of which it stores the ids. A missing thumbnail leaves both the thumbnail and its
  // display type null. The permissions are split into one column per flag.
  return DbSpace(
      space_type = DbBlockType.SPACE,
      space_id = spaceId.id,
      space_slug = slug.toDbText(),
      space_site = site.toDbAuthor(),
      space_title = title.toDbText(),
      space_description = description?.toDbText(),
      space_enabled_services = enabledServices.filterIsInstance<ContentSource>().toModels(),
      space_enabled_post_types = enabledPostTypes.mapPostTypes(),
      space_tags = tags.map { it.toCacheTag() },
      space_thumbnail = thumbnail?.thumbnail,
      space_thumbnail_display_type = thumbnail?.mapImageSize(),
      space_members = members.filterIsInstance<SimpleUserInfo>().map { it.id.id },
      space_my_membership = myMembership.mapMembership(),
      space_can_contribute = myPermissions.canContribute,
      space_can_request_membership = myPermissions.canRequestMembership,
      space_can_subscribe = myPermissions.canSubscribe,
      space_can_mark_relevant = myPermissions.canMarkRelevant,
      space_can_pin = myPermissions.canPin,
      space_can_read_description = myPermissions.canReadDescription,
      space_can_read_posts = myPermissions.canReadPosts,
      space_my_subscriptions = mySubscriptions.mapRange(),
      space_visibility = visibility.mapAccessLevel(),
      space_has_secured_repository = hasSecuredRepository,
      space_rendering_type = renderingType.mapSpaceType(),
  )
}

internal fun SpaceDetails.mapSpaceToDto(): Space? {
  // Null lists and tags become empty lists, a null hasSecuredRepository becomes false, and
  // services for which toNavigationItem gives null are dropped. If mapPermissions returns null,
  // the function ends with null before any Space is built.
  return Space(
      site = spaceSite.toDomainAuthor(),
      visibility = spaceVisibility.mapAccessLevelToDto(),
      renderingType = spaceRenderingType.mapSpaceTypeToDomain(),
      tags = tags?.map { it.toNetworkTag() }.orEmpty(),
      // A space without a complete set of permissions is not mapped
      myPermissions = mapPermissions() ?: return null,
      thumbnail = thumbnail?.let { thumbnail ->
        when (thumbnailDisplayType ?: DbDisplayType.COVER) {
            // A thumbnail with no stored display type is read as COVER; for example, a URL with a
            // null type becomes Thumbnail.Cover(url).
            DbDisplayType.SMALL -> Thumbnail.Small(thumbnail)
            DbDisplayType.COVER -> Thumbnail.Cover(thumbnail)
        }
      },
      spaceId = SpaceId(spaceId),
      slug = spaceSlug.toDomainText(),
      title = spaceTitle.toDomainText(),
      description = description?.toDomainText(),
      enabledServices = enabledServices.orEmpty().mapNotNull { it.toNavigationItem() },
      enabledPostTypes = enabledPostTypes?.map { it.mapDomainPostType() }.orEmpty(),
      members = members.orEmpty(),
      myMembership = spaceMyMembership.mapMembershipToDto(),
      mySubscriptions = spaceMySubscriptions.mapRangeToDto(),
      hasSecuredRepository = hasSecuredRepository == true,
      navigation = navigation?.toNodeDtos().orEmpty(),
  )
}
