/*
 * Converts enrollment items from the journeys API models into domain EnrollmentItem values,
 * dropping any item that lacks a field the domain model needs. The list mapper calls the per-item
 * mapper for each element. The per-item mapper first builds the item's resource through
 * toItemConfiguration and a rich-text preview, then walks a nested chain of ensureIntern checks
 * over the journey, the enrollment preview, both users, the site slug and the acknowledgement
 * flags. A check that yields null ends the chain, so the item maps to null. toItemConfiguration
 * picks a JourneyItem variant from the resource subtype, and toVisibility translates community
 * privacy for it.
 */
package app.item.map

import app.items.mapping.toUserSummaryModel
import app.journey.EnrollmentId
import app.journey.EnrollmentItem
import app.journey.EnrollmentItemId
import app.journey.JourneyId
import app.journey.JourneyItem
import app.journey.JourneyResourceId
import app.journey.JourneyPreview
import app.journey.JourneyResourceSite
import app.mapping3.toLocalizedResult
import app.mapping3.toSessionInfo
import mediaurl.ImageUrlBuilder
import app.time.Timestamp
import journeys.models.ApiEndUserEnrollmentPreview as EnrollmentPreview
import journeys.models.ApiEnrollmentItem as JourneysEnrollmentItem
import journeys.models.ApiJourneyPreview as Journey
import journeys.models.ApiJourneyResource
import journeys.models.ApiJourneysEnrollmentItemType as JourneysEnrollmentItemType

/**
 * mapNotNull keeps the input order and skips every item whose mapping returned null, so the result
 * is never longer than the input. For example, three API items where one lacks its journey give a
 * two-element list; an empty input gives an empty list.
 */
internal fun List<JourneysEnrollmentItem>.toDomainItems(userImageUrlBuilder: ImageUrlBuilder) =
    mapNotNull { it.toDomainItem(userImageUrlBuilder) }

// Returns null, after reporting the missing field, when a mandatory field is absent.
internal fun JourneysEnrollmentItem.toDomainItem(userImageUrlBuilder: ImageUrlBuilder) =
    itemConfiguration.ensureIntern(
        JourneysEnrollmentItem::class,
        id,
        "itemConfiguration"
    )?.let { configuration ->
        when (configuration.type) {
            // This branch builds the domain item. A null type falls to the null branch below and
            // the item is dropped.
            JourneysEnrollmentItemType.RESOURCE -> {
                // The resource is built before any other check because it takes part in deciding
                // whether the item is kept at all. It may be null here, either because no resource
                // is present or because the resource lacked an id.
                val itemConfiguration = toItemConfiguration()
                // The rich-text preview is optional on its own. Together with the resource, it
                // forms the keep-or-drop test on the next line.
                val journeyRichTextPreview = richTextPreview?.toLocalizedText()
                // An item is kept only if it has a resource, a rich-text preview, or both. With
                // only a preview, the resulting EnrollmentItem carries a null resource. With
                // neither, the else branch returns null before any other field is checked.
                if (itemConfiguration != null || journeyRichTextPreview != null) {
                    // This id check passes only the class and field name, while the later checks
                    // also pass the item id. The id unwrapped here is what the later checks
                    // receive and what becomes the EnrollmentItemId.
                    id.ensureIntern(JourneysEnrollmentItem::class, "id")?.let { id ->
                        configuration.journey.ensureIntern(
                            JourneysEnrollmentItem::class,
                            id,
                            "journey"
                        )?.let { journey ->
                            journey.title?.toSessionInfo().ensureIntern(
                                Journey::class,
                                id,
                                "title"
                            )?.let { title ->
                                val description = journey.description?.toLocalizedResult()
                                // From here on, each mandatory value is unwrapped in turn: the
                                // end-user preview, its converted user, the journey id, the
                                // enrollment id, the site slug, both acknowledgement flags and the
                                // converted assigned user. Any null drops the whole item. The
                                // journey description and the channel subject, message and sender
                                // name are not checked and may be null in the result. The
                                // consultation and send dates are copied as epoch milliseconds
                                // when present. For example, an instant one second after the epoch
                                // becomes Timestamp(1000).
                                endUserEnrollmentPreview.ensureIntern(
                                    JourneysEnrollmentItem::class,
                                    id,
                                    "endUserEnrollmentPreview"
                                )?.let { endUserEnrollmentPreview ->
                                    endUserEnrollmentPreview.user?.let { endUser ->
                                        endUser.toUserSummaryModel(userImageUrlBuilder)
                                    }.ensureIntern(
                                        Journey::class,
                                        id,
                                        "user"
                                    )?.let { endUserInfo ->
                                        journey.id.ensureIntern(
                                            EnrollmentPreview::class,
                                            id,
                                            "id"
                                        )?.let { journeyId ->
                                            endUserEnrollmentPreview.enrollmentId.ensureIntern(
                                                EnrollmentPreview::class,
                                                id,
                                                "enrollmentId"
                                            )?.let { enrollmentId ->
                                                this.itemConfiguration?.journey?.site?.slug.ensureIntern(
                                                    JourneysEnrollmentItem::class,
                                                    "slug"
                                                )?.let { slug ->
                                                    isAcknowledged.ensureIntern(
                                                        JourneysEnrollmentItem::class,
                                                        id,
                                                        "isAcknowledged"
                                                    )?.let { isAcknowledged ->
                                                        isAcknowledgeEnabled.ensureIntern(
                                                            JourneysEnrollmentItem::class,
                                                            id,
                                                            "isAcknowledgeEnabled"
                                                        )?.let { isAcknowledgeEnabled ->
                                                            assignedUser?.let { assignedUser ->
                                                                assignedUser.toUserSummaryModel(
                                                                    userImageUrlBuilder
                                                                )
                                                            }.ensureIntern(
                                                                JourneysEnrollmentItem::class,
                                                                id,
                                                                "assignedUser"
                                                            )?.let { assignedUserInfo ->
                                                                EnrollmentItem(
                                                                    id = EnrollmentItemId(id),
                                                                    enrollmentId = EnrollmentId(
                                                                        enrollmentId
                                                                    ),
                                                                    isAcknowledged = isAcknowledged,
                                                                    isAcknowledgeEnabled = isAcknowledgeEnabled,
                                                                    instanceSlug = slug,
                                                                    messageSubject = this.itemConfiguration?.channelConfiguration?.subject?.toLocalizedResult(),
                                                                    message = this.itemConfiguration?.channelConfiguration?.message?.toLocalizedResult(),
                                                                    senderName = this.itemConfiguration?.channelConfiguration?.senderName?.toLocalizedResult(),
                                                                    consultationDate = viewedResourceAt?.let { Timestamp(it.toEpochMilliseconds()) },
                                                                    resource = itemConfiguration,
                                                                    sendDate = mainNotification?.scheduledAt?.let { Timestamp(it.toEpochMilliseconds()) },
                                                                    journeyRichTextPreview = journeyRichTextPreview,
                                                                    journeyPreview = JourneyPreview(
                                                                        id = JourneyId(
                                                                            journeyId
                                                                        ),
                                                                        title = title,
                                                                        description = description
                                                                    ),
                                                                    endUser = endUserInfo,
                                                                    assignedUser = assignedUserInfo
                                                                )
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else null
            }
            // An item whose configuration type is null maps to null, and the list mapper then
            // leaves it out.
            null -> null
        }
    }

/**
 * Chooses a JourneyItem variant from the runtime subtype of the item's resource. Any subtype not
 * listed falls through to null, and a missing configuration or resource also gives null. Every
 * variant gets a JourneyResourceSite built from the resource's site id and slug; either may be
 * null when the site is absent.
 */
internal fun JourneysEnrollmentItem.toItemConfiguration(): JourneyItem? =
    itemConfiguration?.resource?.let { resource ->
        when (resource) {
            is ApiJourneyResource.Article -> {
                // Article is the only variant whose thumbnail URL goes through toLocalizedResult.
                // The other variants pass the thumbnail URL through unchanged.
                resource.id.ensureIntern(JourneysEnrollmentItem::class, "id")
                    ?.let { id ->
                        JourneyItem.Article(
                            JourneyResourceId(id),
                            title = resource.title?.toLocalizedResult(),
                            description = resource.description?.toLocalizedResult(),
                            site = JourneyResourceSite(
                                resource.site?.siteId,
                                resource.site?.slug
                            ),
                            thumbnailUrl = resource.thumbnailUrl?.toLocalizedResult()
                        )
                    }
            }
            is ApiJourneyResource.Community -> {
                // Community additionally carries the privacy level. A null privacy leaves the
                // visibility null rather than dropping the resource, so only a missing id drops
                // it.
                resource.id.ensureIntern(JourneysEnrollmentItem::class, "id")
                    ?.let { id ->
                        JourneyItem.Community(
                            JourneyResourceId(id),
                            title = resource.title?.toLocalizedResult(),
                            description = resource.description?.toLocalizedResult(),
                            site = JourneyResourceSite(
                                resource.site?.siteId,
                                resource.site?.slug
                            ),
                            thumbnailUrl = resource.thumbnailUrl,
                            resource.privacy?.toVisibility()
                        )
                    }
            }
            is ApiJourneyResource.Content -> {
                // Content maps the same fields as the other id-bearing variants, with the
                // thumbnail passed through as is. A missing id makes the whole resource null.
                resource.id.ensureIntern(JourneysEnrollmentItem::class, "id")
                    ?.let { id ->
                        JourneyItem.Content(
                            JourneyResourceId(id),
                            title = resource.title?.toLocalizedResult(),
                            description = resource.description?.toLocalizedResult(),
                            site = JourneyResourceSite(
                                resource.site?.siteId,
                                resource.site?.slug
                            ),
                            thumbnailUrl = resource.thumbnailUrl
                        )
                    }
            }
            is ApiJourneyResource.ExternalLink -> {
                // External links are the only resource built without checking for an id, so an
                // external link missing its id or url is still kept. Its display URL is the item's
                // own resource URL rather than anything from the resource.
                JourneyItem.ExternalLink(
                    title = resource.title?.toLocalizedResult(),
                    description = resource.description?.toLocalizedResult(),
                    site = JourneyResourceSite(
                        resource.site?.siteId,
                        resource.site?.slug
                    ),
                    thumbnailUrl = resource.thumbnailUrl,
                    displayUrl = resourceUrl,
                    url = resource.url
                )
            }
            is ApiJourneyResource.PlayVideo -> {
                // A PlayVideo resource becomes JourneyItem.Video, with the same id requirement as
                // the other id-bearing variants.
                resource.id.ensureIntern(JourneysEnrollmentItem::class, "id")
                    ?.let { id ->
                        JourneyItem.Video(
                            JourneyResourceId(id),
                            title = resource.title?.toLocalizedResult(),
                            description = resource.description?.toLocalizedResult(),
                            site = JourneyResourceSite(
                                resource.site?.siteId,
                                resource.site?.slug
                            ),
                            thumbnailUrl = resource.thumbnailUrl
                        )
                    }
            }
            is ApiJourneyResource.PlayVideoPlaylist -> {
                // A PlayVideoPlaylist resource becomes JourneyItem.VideoPlaylist, which also
                // carries the resource's creation date unchanged. As with the other variants, a
                // missing id makes the whole resource null.
                resource.id.ensureIntern(JourneysEnrollmentItem::class, "id")
                    ?.let { id ->
                        JourneyItem.VideoPlaylist(
                            JourneyResourceId(id),
                            title = resource.title?.toLocalizedResult(),
                            description = resource.description?.toLocalizedResult(),
                            site = JourneyResourceSite(
                                resource.site?.siteId,
                                resource.site?.slug
                            ),
                            thumbnailUrl = resource.thumbnailUrl,
                            createdDate = resource.createdAt
                        )
                    }
            }
            else -> null
        }
    }

/**
 * Maps each API community privacy value to the domain value of the same name, one to one. Because
 * this when is an expression with no else branch, it must list every API constant. Adding a
 * constant to the API enum therefore stops compilation until a mapping is added here.
 */
internal fun ApiJourneyResource.Community.ApiCommunityPrivacy.toVisibility() = when (this) {
    ApiJourneyResource.Community.ApiCommunityPrivacy.OPEN -> JourneyItem.Community.CommunityPrivacy.OPEN
    ApiJourneyResource.Community.ApiCommunityPrivacy.SECRET -> JourneyItem.Community.CommunityPrivacy.SECRET
    ApiJourneyResource.Community.ApiCommunityPrivacy.PRIVATE -> JourneyItem.Community.CommunityPrivacy.PRIVATE
    ApiJourneyResource.Community.ApiCommunityPrivacy.MEMBERS_ONLY_CONTRIBUTION -> JourneyItem.Community.CommunityPrivacy.MEMBERS_ONLY_CONTRIBUTION
}
