/*
 * Converts journey resources between a stored additional-data record, with its separate
 * resource-type tag, and the typed JourneyItem variants, in both directions. Reading goes through
 * toJourneyItem, which picks the variant from the tag and uses toCommunityPrivacy. Writing uses
 * toType and toAdditionalData on the same item, so the tag and the record agree. Every variant
 * shares one flat record shape, so each field is filled only for the variants that have it and is
 * null for the rest. Article thumbnails go in the localized thumbnail field and every other
 * variant uses the plain one, in both directions.
 */
package app.mapper2

import app.journey.JourneyItem
import app.journey.JourneyResourceId
import app.journey.JourneyResourceSite
import app.localization.toDbOptionalLocalizedString
import app.localization.toOptionalLocalizedString
import app.storage.journeys.DbJourneyResourceAdditionalData
import app.storage.journeys.DbJourneyResourceCommunityPrivacyType
import app.storage.journeys.DbJourneyResourceSite
import app.storage.journeys.DbJourneyResourceType

/**
 * Returns null when the type tag is null, or when the chosen variant's required field is missing.
 * That field is id for every variant except ExternalLink, which needs url instead. Title and
 * description are converted once, before the branch, and every branch uses them.
 */
fun DbJourneyResourceAdditionalData.toJourneyItem(type: DbJourneyResourceType?): JourneyItem? {
    // Only the Article branch reads this localized thumbnail; the other variants take the plain
    // thumbnailUrl field, which matches where toAdditionalData writes each.
    val resourceThumbnailUrl = thumbnailUrlLocalized?.toOptionalLocalizedString()
    val resourceTitle = title?.toOptionalLocalizedString()
    val resourceDescription = description?.toOptionalLocalizedString()
    // Site is always built, even when no site is stored, so every resulting item has a site whose
    // id and slug may both be null.
    val resourceSite = JourneyResourceSite(id = site?.id, slug = site?.slug)
    // The when lists every type entry without an else, so adding a type entry stops this compiling
    // until a branch is added for it.
    return when (type) {
        null -> null
        DbJourneyResourceType.ARTICLE -> id?.let { id ->
            JourneyItem.Article(
                id = JourneyResourceId(value = id),
                title = resourceTitle,
                description = resourceDescription,
                site = resourceSite,
                thumbnailUrl = resourceThumbnailUrl,
            )
        }
        // Privacy stays null when none is stored; otherwise toCommunityPrivacy maps it to the
        // value of the same name.
        DbJourneyResourceType.COMMUNITY -> id?.let { id ->
            JourneyItem.Community(
                id = JourneyResourceId(value = id),
                title = resourceTitle,
                description = resourceDescription,
                site = resourceSite,
                thumbnailUrl = thumbnailUrl,
                privacy = communityPrivacy?.toCommunityPrivacy(),
            )
        }
        DbJourneyResourceType.CONTENT -> id?.let { id ->
            JourneyItem.Content(
                id = JourneyResourceId(value = id),
                title = resourceTitle,
                description = resourceDescription,
                site = resourceSite,
                thumbnailUrl = thumbnailUrl,
            )
        }
        // External links have no resource id and need a stored url, so a record with an id but no
        // url yields null here.
        DbJourneyResourceType.EXTERNAL_LINK -> url?.let { url ->
            JourneyItem.ExternalLink(
                title = resourceTitle,
                description = resourceDescription,
                site = resourceSite,
                thumbnailUrl = thumbnailUrl,
                // Falls back to the link itself when no display URL is stored.
                displayUrl = displayUrl ?: url,
                url = url,
            )
        }
        DbJourneyResourceType.VIDEO -> id?.let { id ->
            JourneyItem.Video(
                id = JourneyResourceId(value = id),
                title = resourceTitle,
                description = resourceDescription,
                site = resourceSite,
                thumbnailUrl = thumbnailUrl,
            )
        }
        // Only playlists take createdDate; for every other type a stored createdDate is ignored.
        DbJourneyResourceType.VIDEO_PLAYLIST -> id?.let { id ->
            JourneyItem.VideoPlaylist(
                id = JourneyResourceId(value = id),
                title = resourceTitle,
                description = resourceDescription,
                site = resourceSite,
                thumbnailUrl = thumbnailUrl,
                createdDate = createdDate,
            )
        }
    }
}

/**
 * Maps each domain privacy value to the stored value of the same name; toCommunityPrivacy is its
 * inverse, so the two must change together.
 */
fun JourneyItem.Community.CommunityPrivacy.toDbPrivacyType(): DbJourneyResourceCommunityPrivacyType = when (this) {
    JourneyItem.Community.CommunityPrivacy.OPEN -> DbJourneyResourceCommunityPrivacyType.OPEN
    JourneyItem.Community.CommunityPrivacy.PRIVATE -> DbJourneyResourceCommunityPrivacyType.PRIVATE
    JourneyItem.Community.CommunityPrivacy.SECRET -> DbJourneyResourceCommunityPrivacyType.SECRET
    JourneyItem.Community.CommunityPrivacy.MEMBERS_ONLY_CONTRIBUTION -> DbJourneyResourceCommunityPrivacyType.MEMBERS_ONLY_CONTRIBUTION
}

/**
 * Gives the type tag stored next to the record from toAdditionalData; toJourneyItem later uses it
 * to choose the variant, so each variant must map to the type whose branch rebuilds it.
 */
fun JourneyItem.toType(): DbJourneyResourceType = when (this) {
    is JourneyItem.Article -> DbJourneyResourceType.ARTICLE
    is JourneyItem.Community -> DbJourneyResourceType.COMMUNITY
    is JourneyItem.Content -> DbJourneyResourceType.CONTENT
    is JourneyItem.ExternalLink -> DbJourneyResourceType.EXTERNAL_LINK
    is JourneyItem.Video -> DbJourneyResourceType.VIDEO
    is JourneyItem.VideoPlaylist -> DbJourneyResourceType.VIDEO_PLAYLIST
}

/**
 * Lists every stored privacy value with no fallback, so each stored value maps to exactly one
 * domain value.
 */
fun DbJourneyResourceCommunityPrivacyType.toCommunityPrivacy(): JourneyItem.Community.CommunityPrivacy = when (this) {
    DbJourneyResourceCommunityPrivacyType.OPEN -> JourneyItem.Community.CommunityPrivacy.OPEN
    DbJourneyResourceCommunityPrivacyType.PRIVATE -> JourneyItem.Community.CommunityPrivacy.PRIVATE
    DbJourneyResourceCommunityPrivacyType.SECRET -> JourneyItem.Community.CommunityPrivacy.SECRET
    DbJourneyResourceCommunityPrivacyType.MEMBERS_ONLY_CONTRIBUTION -> JourneyItem.Community.CommunityPrivacy.MEMBERS_ONLY_CONTRIBUTION
}

/**
 * Flattens any variant into the shared record: each field's when lists every variant and yields
 * null for those without the field. For example, an ExternalLink gets a null id and a non-null
 * url, and only a VideoPlaylist gets a createdDate. Site is always written as an object, so an
 * item with no site is stored with a site whose id and slug are both null.
 */
fun JourneyItem.toAdditionalData(): DbJourneyResourceAdditionalData = DbJourneyResourceAdditionalData(
    id = when (this) {
        is JourneyItem.Article -> id.value
        is JourneyItem.Community -> id.value
        is JourneyItem.Content -> id.value
        is JourneyItem.ExternalLink -> null
        is JourneyItem.Video -> id.value
        is JourneyItem.VideoPlaylist -> id.value
    },
    thumbnailUrlLocalized = when (this) {
        is JourneyItem.Article -> thumbnailUrl
        is JourneyItem.Community -> null
        is JourneyItem.Content -> null
        is JourneyItem.ExternalLink -> null
        is JourneyItem.Video -> null
        is JourneyItem.VideoPlaylist -> null
    }?.toDbOptionalLocalizedString(),
    thumbnailUrl = when (this) {
        is JourneyItem.Article -> null
        is JourneyItem.Community -> thumbnailUrl
        is JourneyItem.Content -> thumbnailUrl
        is JourneyItem.ExternalLink -> thumbnailUrl
        is JourneyItem.Video -> thumbnailUrl
        is JourneyItem.VideoPlaylist -> thumbnailUrl
    },
    title = title?.toDbOptionalLocalizedString(),
    description = description?.toDbOptionalLocalizedString(),
    displayUrl = when (this) {
        is JourneyItem.Article -> null
        is JourneyItem.Community -> null
        is JourneyItem.Content -> null
        is JourneyItem.ExternalLink -> displayUrl
        is JourneyItem.Video -> null
        is JourneyItem.VideoPlaylist -> null
    },
    url = when (this) {
        is JourneyItem.Article -> null
        is JourneyItem.Community -> null
        is JourneyItem.Content -> null
        is JourneyItem.ExternalLink -> url
        is JourneyItem.Video -> null
        is JourneyItem.VideoPlaylist -> null
    },
    site = DbJourneyResourceSite(id = site?.id, slug = site?.slug),
    createdDate = when (this) {
        is JourneyItem.Article -> null
        is JourneyItem.Community -> null
        is JourneyItem.Content -> null
        is JourneyItem.ExternalLink -> null
        is JourneyItem.Video -> null
        is JourneyItem.VideoPlaylist -> createdDate
    },
    communityPrivacy = when (this) {
        is JourneyItem.Article -> null
        is JourneyItem.Community -> privacy
        is JourneyItem.Content -> null
        is JourneyItem.ExternalLink -> null
        is JourneyItem.Video -> null
        is JourneyItem.VideoPlaylist -> null
    }?.toDbPrivacyType(),
)
