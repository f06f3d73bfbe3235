package app.mapping7

import app.common.toDbText
import app.common.toDomainText
import app.content13.Space
import app.content13.SpaceId
import app.content13.Thumbnail
import app.convert.fromEntities
import app.convert.toDbAuthor
import app.convert.toDbTags
import app.convert.toDomainAuthor
import app.convert.toDomainTags
import app.convert.toEntities
import app.convert.toNodeDtos
import app.space.DbSpace
import app.space.SpaceDetails
import app.garrivio.DbDisplayType
import storage.common.DbBlockType

/**
 * Writes the domain space as a storage row; permissions are flattened into separate flags.
 */
internal fun Space.mapSpace(): DbSpace {
  return DbSpace(
      internalType = DbBlockType.SPACE,
      id = spaceId.id,
      slug = slug.toDbText(),
      community = site.toDbAuthor(),
      name = title.toDbText(),
      description = description?.toDbText(),
      enabledServices = enabledServices.toModels(),
      enabledPostTypes = enabledPostTypes.mapPostTypes(),
      tags = tags.toDbTags(),
      thumbnail = thumbnail?.thumbnail,
      thumbnailDisplayType = thumbnail?.mapImageSize(),
      members = members.toEntities(),
      myMembership = myMembership.mapMembership(),
      canContribute = myPermissions.canContribute,
      canRequestMembership = myPermissions.canRequestMembership,
      canSubscribe = myPermissions.canSubscribe,
      canMarkRelevant = myPermissions.canMarkRelevant,
      canPin = myPermissions.canPin,
      canReadDescription = myPermissions.canReadDescription,
      canReadPosts = myPermissions.canReadPosts,
      mySubscriptions = mySubscriptions.mapRange(),
      visibility = visibility.mapAccessLevel(),
      hasSecuredRepository = hasSecuredRepository,
      renderingType = renderingType.mapSpaceType(),
  )
}

/**
 * Returns null when any permission flag is missing, since mapPermissions stops the whole build.
 */
internal fun SpaceDetails.mapSpaceToDto(): Space? {
  return Space(
      site = site.toDomainAuthor(),
      visibility = visibility.mapAccessLevelToDto(),
      renderingType = renderingType.mapSpaceTypeToDomain(),
      tags = tags?.toDomainTags().orEmpty(),
      // A space without a complete set of permissions is not mapped
      myPermissions = mapPermissions() ?: return null,
      thumbnail = thumbnail?.let { thumbnail ->
        when (thumbnailDisplayType ?: DbDisplayType.COVER) {
            DbDisplayType.SMALL -> Thumbnail.Small(thumbnail)
            DbDisplayType.COVER -> Thumbnail.Cover(thumbnail)
        }
      },
      spaceId = SpaceId(spaceId),
      slug = slug.toDomainText(),
      title = title.toDomainText(),
      description = description?.toDomainText(),
      enabledServices = enabledServices.orEmpty().mapNotNull { it.toNavigationItem() },
      enabledPostTypes = enabledPostTypes?.map { it.mapDomainPostType() }.orEmpty(),
      members = members?.fromEntities().orEmpty(),
      myMembership = myMembership.mapMembershipToDto(),
      mySubscriptions = mySubscriptions.mapRangeToDto(),
      hasSecuredRepository = hasSecuredRepository == true,
      navigation = navigation?.toNodeDtos().orEmpty(),
  )
}
