/*
 * Converts an API event block into a ContentItem.Event and returns null as soon as a required
 * piece is missing. Optional fields are read first with fixed defaults, and an external URL
 * becomes a link preview. Then the event id, community, parent post, community item, start, end,
 * title and author are resolved in turn, and any null aborts the conversion. The owner session
 * decides organizer status, which lets an organizer register past the capacity limit. The flags
 * then pick a disabled, limited or unlimited registration model.
 */
package app.mapper

import app.content13.ContentId
import app.content13.ContentItem
import app.content13.Link
import app.content13.Reactions
import app.content13.RegisterState
import app.content13.Registration
import app.error.Session
import app.image2.ImageData
import belririx.ApiBlockBase.ApiBlockEvent
import belririx.ApiReactionType
import app.time.Timestamp
import belririx.ApiUserAction

fun ApiBlockEvent.toEvent(
    ownerId: Session,
    userAction: ApiUserAction?,
): ContentItem.Event? {
    val event = this
    // A missing registration status defaults to ATTEND.
    val registerState = event.registrationStatus?.let { it.toRsvpStatus() } ?: RegisterState.ATTEND
    // Takes the count from the LIKE entry in the reaction details, or 0 when the details or the
    // entry are absent.
    val likes =
        event.reactionCounts?.details?.firstOrNull { it.type == ApiReactionType.LIKE }?.count
            ?: 0
    // When the current user's reaction list is null, the event counts as not liked.
    val liked = event.currentUserReactions?.contains(ApiReactionType.LIKE) ?: false
    // A link preview is built only when externalUrl is set; its title and icon stay null when
    // there is no label.
    val linkPreview =
        event.externalUrl?.let { url ->
            val linkName = event.externalUrlLabel?.value?.value
            val labelImage = event.externalUrlLabel?.icon

            Link(
                title = linkName,
                description = null,
                url = url,
                image =
                    labelImage?.let {
                        // The label icon gives only a URL, so the image carries no dimensions.
                        ImageData(url = it)
                    },
                videoId = null,
            )
        }
    // The event id is resolved first so that every later missing-field log can include it; only
    // this log passes a null object id.
    val eventId =
        event.eventId ?: run {
            logMissingField(ApiBlockEvent::class.simpleName, null, "eventId")
            return null
        }

    val community =
        event.community ?: run {
            logMissingField(ApiBlockEvent::class.simpleName, eventId, "community")
            return null
        }

    // A community that cannot become a post aborts the mapping without logging here.
    val post = community.toPost() ?: return null
    // The item from the user action wins over the event's own item; if neither exists the event is
    // dropped.
    val feedItem = (userAction?.findCommunityItem()) ?: event.findCommunityItem() ?: return null

    val startsAt =
        event.startsAt ?: run {
            logMissingField(ApiBlockEvent::class.simpleName, eventId, "startsAt")
            return null
        }
    val endsAt =
        event.endsAt ?: run {
            logMissingField(ApiBlockEvent::class.simpleName, eventId, "endsAt")
            return null
        }
    val title =
        event.title ?: run {
            logMissingField(ApiBlockEvent::class.simpleName, eventId, "title")
            return null
        }

    val author =
        event.author ?: run {
            logMissingField(ApiBlockEvent::class.simpleName, eventId, "author")
            return null
        }

    val organizer = author.toParticipant() ?: return null
    // Defaults when fields are absent: capacity is unlimited, registration is enabled and capacity
    // is 0.
    val hasLimitedCapacity = event.hasLimitedCapacity ?: false
    val hasRegistrationEnabled = event.hasRegistrationEnabled ?: true
    val capacity = event.capacity ?: 0
    // The owner is an organizer when any organizer's uid equals the session id.
    val isOrganizer =
        event.organizers?.firstOrNull { it.uid == ownerId.id } != null
    val registration =
        when {
            // Disabled registration takes precedence, so the capacity flag is ignored.
            hasRegistrationEnabled.not() -> Registration.Disabled
            hasLimitedCapacity -> {
                val attendeesIds = event.attendees?.map { it.id } ?: emptyList()
                // spotsLeft uses the size of the attendee list, not attendeesCount, and can go
                // negative. Capacity 20 with 18 attendees gives 2, so anyone can register. The
                // default capacity of 0 with 3 attendees gives -3, so only an organizer can
                // register.
                val spotsLeft = capacity - attendeesIds.size
                val canRegister = isOrganizer || spotsLeft > 0

                // Attendees that toParticipant cannot map are dropped from the list.
                Registration.Limited(
                    registrationStatus = registerState,
                    canRegister = canRegister,
                    attendeesCount = event.attendeesCount,
                    attendees = event.attendees?.mapNotNull { it.toParticipant() } ?: emptyList(),
                    spotsLeft = spotsLeft,
                    capacity = capacity,
                )
            }

            else -> {
                Registration.Unlimited(
                    registrationStatus = registerState,
                    attendeesCount = event.attendeesCount,
                    attendees = event.attendees?.mapNotNull { it.toParticipant() } ?: emptyList(),
                )
            }
        }
    // Start and end become millisecond timestamps, and the comment count defaults to 0 both on the
    // item and in its reactions.
    return ContentItem.Event(
        id = ContentId.EventId(eventId),
        author = organizer,
        startAt = Timestamp(startsAt.toEpochMilliseconds()),
        endAt = Timestamp(endsAt.toEpochMilliseconds()),
        featuredImage = event.featuredImage?.toAddress(),
        title = title,
        intro = event.intro,
        externalUrl = linkPreview,
        organizers = event.organizers?.mapNotNull { it.toParticipant() },
        commentCount = event.commentCount ?: 0,
        reactions =
            Reactions(
                comments = event.commentCount ?: 0,
                isCommentVisible = true,
                likes = likes,
                isLiked = liked,
                isLikable = true,
                reactionCounts = event.reactionCounts.toReactionSet(),
                userReactions = event.currentUserReactions.toReactionTypes(),
            ),
        site = event.site?.toUserProfile(),
        sizedImages = null,
        parent = post,
        publication = feedItem,
        attendancy = registration,
        impressionCount = event.impressionCount,
    )
}
