/*
 * Turns a link string into an in-app Destination, or null when the link is not for this platform
 * or lacks a required value. resolve first runs resolveLink, which checks the host against the
 * allowed hosts and the platform domain, matches the raw string against LinkType patterns, and
 * maps the matched pattern's named regex groups to a Destination. It then records an error when a
 * short-link-domain URL did not yield a TargetRedirect. Redirect-style links carry their target in
 * a query parameter and are resolved again through resolve, so nested links pass the same checks.
 * resolveNetworkUrl puts an http/https gate in front of resolve, and the companion holds the regex
 * group names plus small lookup helpers.
 */
package app.deeplink2

import android.net.Uri
import android.net.UrlQuerySanitizer
import android.webkit.URLUtil
import app.account2.HostProvider
import app.account2.OwnerLocalDataSource
import app.api.hasPlatformHost
import app.api.isPlatformDomain
import app.chat.model.PostIdentifier
import app.community.FeedTab
import app.content13.ArticleRef
import app.content13.AttachmentId
import app.content13.CommunityInstanceSlug
import app.content13.CommunitySlug
import app.content13.SpaceId
import app.content13.SpaceLocator
import app.content5.ContentIdentifier
import app.destination.Destination
import app.destination.LinkType
import app.destination.PatternMatcherResult
import app.error2.AppError
import app.error2.LogCategory
import app.error2.LogLevel
import app.error2.LogManager
import app.feed2.ArticleIdentifier
import app.feed2.EventIdentifier
import app.feed2.LearningIdentifier
import app.helpers.SafeRunner
import app.journey.EnrollmentId
import app.mapper.logMissingField as reportMandatoryFieldError
import app.url.withHeadlessMode
import app.video.state.PlaylistOrVideo
import app.text.ops.MicroAppUrlLinkBuilder
import app.microapp.MicroAppId

/**
 * Holds no state besides its injected collaborators: ownerLocalDataSource is read only in the
 * WebMeProfile case, hostProvider supplies the allowed hosts for the host check,
 * microAppUrlLinkBuilder builds micro-app URLs, and monitor receives the short-link error recorded
 * in resolve.
 */
internal class DeeplinkResolver(
    private val ownerLocalDataSource: OwnerLocalDataSource,
    private val hostProvider: HostProvider,
    private val microAppUrlLinkBuilder: MicroAppUrlLinkBuilder,
    private val monitor: LogManager,
) : LinkResolver {
    /**
     * Does all the mapping for resolve and logs only through reportMandatoryFieldError. Every
     * missing mandatory group is reported and turned into null, so the caller never gets a
     * Destination built from a partial match.
     */
    private fun resolveLink(url: String): Destination? {
        val uri = SafeRunner.runSafely { parseUri(url) }
        // A null from runSafely ends resolution here with null and nothing reported.
        if (uri == null) {
            return null
        }

        // Either check is enough: a link on one of the hosts from hostProvider or on the platform
        // domain goes on, so both must be false to reject it. Example: a link on an unrelated host
        // fails both and returns null before any pattern matching.
        val isOwnHostLink = uri.hasPlatformHost(hostProvider.getAllowedHosts())
        val isOwnDomainLink = uri.isPlatformDomain()

        if (!isOwnHostLink && !isOwnDomainLink) {
            return null
        }

        // Matching runs on the original string, not on the parsed Uri, so the whole text, query
        // included, is visible to the patterns. A null match or a null pattern selects the Web
        // fallback branch below.
        val match = LinkType.match(url)
        // The organization id is optional in every branch. getOrganizationId accepts a null match,
        // and runSafely keeps a failing lookup, such as one on a pattern with no OrganizationId
        // group, from aborting resolution. The value is passed to each Destination built below
        // except Web, Learning and MicroApp.
        val organizationId = SafeRunner.runSafely {
            match.getOrganizationId(ORGANIZATION_ID)
        }

        when (match?.pattern) {
            // An own-host link that fits no known pattern still opens, as a generic Web
            // destination with no organization id, as long as the string is not blank.
            null -> {
                if (url.isBlank()) {
                    return null
                }

                return Destination.Web(null, url = url)
            }

            LinkType.MobileConnectorRedirect -> {
                val connectorId = match.match.groups[PARAM_CONNECTOR_ID]?.value
                // Required-group rule used by the branches below: a missing group is reported with
                // the full URL as objectId and the pattern's class simple name as className, and
                // the branch then returns null instead of building a Destination.
                if (connectorId == null) {
                    val template = match.pattern::class.simpleName
                    reportMandatoryFieldError(
                        objectId = url,
                        className = template,
                        missingField = PARAM_CONNECTOR_ID
                    )
                    return null
                }
                // A connector id alone is enough here; the organization id stays optional.
                return Destination.ConnectorRedirect(organizationId, connectorId)
            }

            LinkType.DynamicLink, LinkType.LegacyDynamicLink -> {
                // The target comes from the link query parameter; without it the branch returns
                // null, which resolve then records for short-link domains. The target is resolved
                // through the public resolve, so a nested link gets the same host and domain
                // checks, and the TargetRedirect keeps the raw target even when its own
                // destination is null.
                val targetUrl = UrlQuerySanitizer(url).getValue("link") ?: return null
                val targetDestination = resolve(targetUrl)
                return Destination.TargetRedirect(organizationId, targetUrl, targetDestination)
            }

            LinkType.Media -> {
                // Media matches return null without a report, unlike unmatched links, which fall
                // back to Web.
                return null
            }

            LinkType.WebContentV1 -> {
                // Slug-based content needs both the site slug and the content slug, checked in
                // that order, so when both are absent only the site slug is reported.
                val siteSlug = match.match.groups[PARAM_SITE_SLUG]?.value
                if (siteSlug == null) {
                    val template = match.pattern::class.simpleName
                    reportMandatoryFieldError(
                        objectId = url,
                        className = template,
                        missingField = PARAM_SITE_SLUG
                    )
                    return null
                }
                val contentSlug = match.match.groups[PARAM_CONTENT_SLUG]?.value
                if (contentSlug == null) {
                    val template = match.pattern::class.simpleName
                    reportMandatoryFieldError(
                        objectId = url,
                        className = template,
                        missingField = PARAM_CONTENT_SLUG
                    )
                    return null
                }
                // The original url is kept in the identifier alongside both slugs.
                val contentIdentifier = ContentIdentifier.BySlug(
                    slug = contentSlug,
                    instanceSlug = siteSlug,
                    url = url
                )

                return Destination.Content(organizationId, contentIdentifier)
            }

            LinkType.WebContentV2, LinkType.DeeplinkContentV2 -> {
                val contentId = match.match.groups[PARAM_CONTENT_ID]?.value
                if (contentId == null) {
                    val template = match.pattern::class.simpleName
                    reportMandatoryFieldError(
                        objectId = url,
                        className = template,
                        missingField = PARAM_CONTENT_ID
                    )
                    return null
                }

                // The web and deeplink V2 forms share this branch because both expose the content
                // id group; only the id is kept and the url is dropped.
                val contentIdentifier = ContentIdentifier.ById(contentId)

                return Destination.Content(organizationId, contentIdentifier)
            }

            LinkType.WebUserProfile, LinkType.DeeplinkUserProfile -> {
                val userId = match.match.groups[PARAM_USER_ID]?.value
                if (userId == null) {
                    val template = match.pattern::class.simpleName
                    reportMandatoryFieldError(
                        objectId = url,
                        className = template,
                        missingField = PARAM_USER_ID
                    )
                    return null
                }

                // Web and deeplink profile forms share this branch and pass the raw user id
                // string.
                return Destination.User(organizationId, userId)
            }

            LinkType.WebMeProfile -> {
                // Opens the signed-in user's own profile. With no owner or no current account this
                // branch does not return, so control leaves the when and reaches the final return
                // null with nothing reported.
                val currentAccountId = ownerLocalDataSource.getOwner()?.currentAccount?.id
                if (currentAccountId != null) {
                    return Destination.User(organizationId, currentAccountId)
                }
            }

            LinkType.WebArticle -> {
                val articleId = match.match.groups[PARAM_ARTICLE_ID]?.value
                if (articleId == null) {
                    val template = match.pattern::class.simpleName
                    reportMandatoryFieldError(
                        objectId = url,
                        className = template,
                        missingField = PARAM_ARTICLE_ID
                    )
                    return null
                }

                // The ArticleId group only has to be present; the Destination is keyed by the
                // whole URL through ArticleIdentifier.Url, unlike DeeplinkArticle below, which
                // uses the id.
                return Destination.Article(
                    organizationId = organizationId,
                    identifier = ArticleIdentifier.Url(url)
                )
            }

            LinkType.WebEvent -> {
                val eventId = match.match.groups[PARAM_EVENT_ID]?.value
                if (eventId == null) {
                    val template = match.pattern::class.simpleName
                    reportMandatoryFieldError(
                        objectId = url,
                        className = template,
                        missingField = PARAM_EVENT_ID
                    )
                    return null
                }

                // As with WebArticle, the event id only gates the branch, and the identifier
                // carries the full url.
                return Destination.Event(
                    organizationId = organizationId,
                    identifier = EventIdentifier.Url(url)
                )
            }

            LinkType.WebJourneys -> {
                // Journeys needs no path value, only the optional organization id.
                return Destination.Journeys(organizationId)
            }

            LinkType.WebEnrollment -> {
                val enrollmentId = match.match.groups[PARAM_ENROLLMENT_ID]?.value
                if (enrollmentId == null) {
                    val template = match.pattern::class.simpleName
                    reportMandatoryFieldError(
                        objectId = url,
                        className = template,
                        missingField = PARAM_ENROLLMENT_ID
                    )
                    return null
                }

                // The enrollment id is wrapped in EnrollmentId; no other value is required.
                return Destination.Enrollment(
                    organizationId = organizationId,
                    enrollmentId = EnrollmentId(enrollmentId)
                )
            }

            LinkType.DeeplinkArticle -> {
                val articleId = match.match.groups[PARAM_ARTICLE_ID]?.value
                if (articleId == null) {
                    val template = match.pattern::class.simpleName
                    reportMandatoryFieldError(
                        objectId = url,
                        className = template,
                        missingField = PARAM_ARTICLE_ID
                    )
                    return null
                }

                // The deeplink form carries the id directly, wrapped in ArticleRef.
                return Destination.Article(
                    organizationId = organizationId,
                    identifier = ArticleIdentifier.Id(ArticleRef(articleId))
                )
            }

            LinkType.DeeplinkEvent -> {
                val eventId = match.match.groups[PARAM_EVENT_ID]?.value
                if (eventId == null) {
                    val template = match.pattern::class.simpleName
                    reportMandatoryFieldError(
                        objectId = url,
                        className = template,
                        missingField = PARAM_EVENT_ID
                    )
                    return null
                }

                // Event ids are wrapped in AttachmentId, the same type used by the event-detail
                // fallback further down.
                return Destination.Event(
                    organizationId = organizationId,
                    identifier = EventIdentifier.Id(AttachmentId(eventId))
                )
            }

            LinkType.WebSpace -> {
                val spaceId = match.match.groups[PARAM_SPACE_ID]?.value
                if (spaceId == null) {
                    val template = match.pattern::class.simpleName
                    reportMandatoryFieldError(
                        objectId = url,
                        className = template,
                        missingField = PARAM_SPACE_ID
                    )
                    return null
                }

                // A plain space link passes no spaceTab argument, unlike the tab-specific branches
                // that follow.
                return Destination.Space(
                    organizationId = organizationId,
                    identifier = SpaceLocator.ById(SpaceId(spaceId))
                )
            }

            // The Homepage, PostList, ArticleList, EventList and Feed branches differ only in the
            // FeedTab they pass, and each requires the SpaceId group.
            LinkType.WebSpaceHomePage, LinkType.DeeplinkSpaceHomePage -> {
                val spaceId = match.match.groups[PARAM_SPACE_ID]?.value
                if (spaceId == null) {
                    reportMandatoryFieldError(
                        objectId = url,
                        className = match.pattern::class.simpleName,
                        missingField = PARAM_SPACE_ID
                    )
                    return null
                }

                return Destination.Space(
                    organizationId = organizationId,
                    identifier = SpaceLocator.ById(SpaceId(spaceId)),
                    spaceTab = FeedTab.Homepage
                )
            }

            LinkType.WebSpacePostList, LinkType.DeeplinkSpacePostList -> {
                val spaceId = match.match.groups[PARAM_SPACE_ID]?.value
                if (spaceId == null) {
                    val template = match.pattern::class.simpleName
                    reportMandatoryFieldError(
                        objectId = url,
                        className = template,
                        missingField = PARAM_SPACE_ID
                    )
                    return null
                }

                return Destination.Space(
                    organizationId = organizationId,
                    identifier = SpaceLocator.ById(SpaceId(spaceId)),
                    spaceTab = FeedTab.PostList
                )
            }

            LinkType.DeeplinkCommunityPostList -> {
                // Reads the CommunityId group but builds the same SpaceId-based locator as the
                // space post list, so the community id is used as a space id.
                val spaceId = match.match.groups[PARAM_COMMUNITY_ID]?.value
                if (spaceId == null) {
                    val template = match.pattern::class.simpleName
                    reportMandatoryFieldError(
                        objectId = url,
                        className = template,
                        missingField = PARAM_COMMUNITY_ID
                    )
                    return null
                }

                return Destination.Space(
                    organizationId = organizationId,
                    identifier = SpaceLocator.ById(SpaceId(spaceId)),
                    spaceTab = FeedTab.PostList
                )
            }

            LinkType.WebSpacePostDetail, LinkType.DeeplinkSpacePostDetail -> {
                // The space id is checked before the post id, so when both are absent only the
                // space id is reported.
                val spaceId = match.match.groups[PARAM_SPACE_ID]?.value
                if (spaceId == null) {
                    reportMandatoryFieldError(
                        objectId = url,
                        className = match.pattern::class.simpleName,
                        missingField = PARAM_SPACE_ID
                    )
                    return null
                }

                val postId = match.match.groups[PARAM_POST_ID]?.value
                if (postId == null) {
                    reportMandatoryFieldError(
                        objectId = url,
                        className = match.pattern::class.simpleName,
                        missingField = PARAM_POST_ID
                    )
                    return null
                }

                // The post is located inside its space by id, while WebPost further down locates
                // it by slugs.
                val spaceLocator = SpaceLocator.ById(SpaceId(spaceId))
                val postIdentifier = PostIdentifier(postId, spaceLocator)

                return Destination.Post(
                    organizationId = organizationId,
                    identifier = postIdentifier
                )
            }

            LinkType.DeeplinkCommunityPostDetail -> {
                // Community post detail follows the space post detail branch, taking the space id
                // from the CommunityId group.
                val spaceId = match.match.groups[PARAM_COMMUNITY_ID]?.value
                if (spaceId == null) {
                    val template = match.pattern::class.simpleName
                    reportMandatoryFieldError(
                        objectId = url,
                        className = template,
                        missingField = PARAM_COMMUNITY_ID
                    )
                    return null
                }

                val postId = match.match.groups[PARAM_POST_ID]?.value
                if (postId == null) {
                    val template = match.pattern::class.simpleName
                    reportMandatoryFieldError(
                        objectId = url,
                        className = template,
                        missingField = PARAM_POST_ID
                    )
                    return null
                }

                val spaceLocator = SpaceLocator.ById(SpaceId(spaceId))
                val postIdentifier = PostIdentifier(postId, spaceLocator)

                return Destination.Post(
                    organizationId = organizationId,
                    identifier = postIdentifier
                )
            }

            LinkType.WebSpaceArticleList, LinkType.DeeplinkSpaceArticleList -> {
                val spaceId = match.match.groups[PARAM_SPACE_ID]?.value
                if (spaceId == null) {
                    val template = match.pattern::class.simpleName
                    reportMandatoryFieldError(
                        objectId = url,
                        className = template,
                        missingField = PARAM_SPACE_ID
                    )
                    return null
                }

                return Destination.Space(
                    organizationId = organizationId,
                    identifier = SpaceLocator.ById(SpaceId(spaceId)),
                    spaceTab = FeedTab.ArticleList
                )
            }

            LinkType.WebSpaceArticleDetail, LinkType.DeeplinkSpaceArticleDetail -> {
                val articleId = match.match.groups[PARAM_ARTICLE_ID]?.value
                if (articleId == null) {
                    val template = match.pattern::class.simpleName
                    reportMandatoryFieldError(
                        objectId = url,
                        className = template,
                        missingField = PARAM_ARTICLE_ID
                    )
                    return null
                }

                // The article id is still required even though the Url group may win. runSafely
                // turns a failing lookup into the id fallback instead of aborting.
                val urlParam = SafeRunner.runSafely {
                    match.getUrlParam(QUERY_PARAM_URL)
                }

                // A captured Url group wins over the id. Example: a match with ArticleId 42 and a
                // Url group gives ArticleIdentifier.Url of that group value; with no Url group it
                // gives Id(ArticleRef("42")).
                val identifier = if (urlParam != null) {
                    ArticleIdentifier.Url(urlParam)
                } else {
                    ArticleIdentifier.Id(ArticleRef(articleId))
                }

                return Destination.Article(
                    organizationId = organizationId,
                    identifier = identifier
                )
            }

            LinkType.WebSpaceEventList, LinkType.DeeplinkSpaceEventList -> {
                val spaceId = match.match.groups[PARAM_SPACE_ID]?.value
                if (spaceId == null) {
                    val template = match.pattern::class.simpleName
                    reportMandatoryFieldError(
                        objectId = url,
                        className = template,
                        missingField = PARAM_SPACE_ID
                    )
                    return null
                }

                return Destination.Space(
                    organizationId = organizationId,
                    identifier = SpaceLocator.ById(SpaceId(spaceId)),
                    spaceTab = FeedTab.EventList
                )
            }

            LinkType.WebSpaceEventDetail, LinkType.DeeplinkSpaceEventDetail -> {
                val eventId = match.match.groups[PARAM_EVENT_ID]?.value
                if (eventId == null) {
                    val template = match.pattern::class.simpleName
                    reportMandatoryFieldError(
                        objectId = url,
                        className = template,
                        missingField = PARAM_EVENT_ID
                    )
                    return null
                }

                val urlParam = SafeRunner.runSafely {
                    match.getUrlParam(QUERY_PARAM_URL)
                }

                // Same preference as article detail: a captured Url group gives
                // EventIdentifier.Url, otherwise the event id is wrapped in AttachmentId.
                val identifier = if (urlParam != null) {
                    EventIdentifier.Url(urlParam)
                } else {
                    EventIdentifier.Id(AttachmentId(eventId))
                }

                return Destination.Event(
                    organizationId = organizationId,
                    identifier = identifier
                )
            }

            // WebGarriVio and DeeplinkGarriVio open the space on the Feed tab.
            LinkType.WebGarriVio, LinkType.DeeplinkGarriVio -> {
                val spaceId = match.match.groups[PARAM_SPACE_ID]?.value
                if (spaceId == null) {
                    val template = match.pattern::class.simpleName
                    reportMandatoryFieldError(
                        objectId = url,
                        className = template,
                        missingField = PARAM_SPACE_ID
                    )
                    return null
                }

                return Destination.Space(
                    organizationId = organizationId,
                    identifier = SpaceLocator.ById(SpaceId(spaceId)),
                    spaceTab = FeedTab.Feed
                )
            }

            LinkType.WebCommunity -> {
                val siteSlug = match.match.groups[PARAM_SITE_SLUG]?.value
                if (siteSlug == null) {
                    val template = match.pattern::class.simpleName
                    reportMandatoryFieldError(
                        objectId = url,
                        className = template,
                        missingField = PARAM_SITE_SLUG
                    )
                    return null
                }
                val communitySlug = match.match.groups[PARAM_COMMUNITY_SLUG]?.value
                if (communitySlug == null) {
                    val template = match.pattern::class.simpleName
                    reportMandatoryFieldError(
                        objectId = url,
                        className = template,
                        missingField = PARAM_COMMUNITY_SLUG
                    )
                    return null
                }

                // Web community links address the space by a slug pair rather than by id, with the
                // site slug checked before the community slug.
                val spaceLocator = SpaceLocator.BySlug(
                    slug = CommunitySlug(communitySlug),
                    siteSlug = CommunityInstanceSlug(siteSlug)
                )
                return Destination.Space(organizationId, spaceLocator)
            }

            LinkType.WebPost -> {
                // All three groups are required, checked in the order site slug, community slug,
                // post id, and only the first missing one is reported.
                val siteSlug = match.match.groups[PARAM_SITE_SLUG]?.value
                if (siteSlug == null) {
                    val template = match.pattern::class.simpleName
                    reportMandatoryFieldError(
                        objectId = url,
                        className = template,
                        missingField = PARAM_SITE_SLUG
                    )
                    return null
                }

                val communitySlug = match.match.groups[PARAM_COMMUNITY_SLUG]?.value
                if (communitySlug == null) {
                    val template = match.pattern::class.simpleName
                    reportMandatoryFieldError(
                        objectId = url,
                        className = template,
                        missingField = PARAM_COMMUNITY_SLUG
                    )
                    return null
                }

                val postId = match.match.groups[PARAM_POST_ID]?.value
                if (postId == null) {
                    val template = match.pattern::class.simpleName
                    reportMandatoryFieldError(
                        objectId = url,
                        className = template,
                        missingField = PARAM_POST_ID
                    )
                    return null
                }

                // The post's space is located by slugs rather than by space id.
                val spaceLocator = SpaceLocator.BySlug(
                    slug = CommunitySlug(communitySlug),
                    siteSlug = CommunityInstanceSlug(siteSlug)
                )

                val postIdentifier = PostIdentifier(postId, spaceLocator)

                return Destination.Post(organizationId, postIdentifier)
            }

            LinkType.DeeplinkPlayVideo, LinkType.WebPlayVideo -> {
                val videoId = match.match.groups[PARAM_VIDEO_ID]?.value
                if (videoId == null) {
                    val template = match.pattern::class.simpleName
                    reportMandatoryFieldError(
                        objectId = url,
                        className = template,
                        missingField = PARAM_VIDEO_ID
                    )
                    return null
                }

                // A single-video link maps to the Video variant with no playlist.
                val playlistOrVideo = PlaylistOrVideo.Video(videoId = videoId)

                return Destination.PlayVideo(organizationId, playlistOrVideo)
            }

            LinkType.DeeplinkPlayPlaylist, LinkType.WebPlayPlaylist -> {
                val playlistId = match.match.groups[PARAM_PLAYLIST_ID]?.value
                if (playlistId == null) {
                    val template = match.pattern::class.simpleName
                    reportMandatoryFieldError(
                        objectId = url,
                        className = template,
                        missingField = PARAM_PLAYLIST_ID
                    )
                    return null
                }

                // VideoId is optional for playlists: when the group is absent or its lookup fails,
                // the Playlist carries a null videoId.
                val videoId = SafeRunner.runSafely {
                    match.getVideoIdParam(PARAM_VIDEO_ID)
                }

                val playlistOrVideo =
                    PlaylistOrVideo.Playlist(
                        playlistId = playlistId,
                        videoId = videoId
                    )

                return Destination.PlayVideo(organizationId, playlistOrVideo)
            }

            LinkType.WebPlayVideoGallery -> {
                // The gallery link needs no path value.
                return Destination.PlayVideoGallery(organizationId)
            }

            LinkType.TargetRedirect -> {
                // Same flow as the dynamic-link branch, but the target is read from the target
                // query parameter instead of link; without it the branch returns null.
                val targetUrl = UrlQuerySanitizer(url).getValue(QUERY_PARAM_TARGET) ?: return null
                val targetDestination = resolve(targetUrl)

                return Destination.TargetRedirect(organizationId, targetUrl, targetDestination)
            }

            LinkType.DeeplinkGarriLio -> {
                // DeeplinkGarriLio needs no path value, only the optional organization id.
                return Destination.GarriLio(organizationId)
            }

            LinkType.WebTrainingCourse -> {
                val learningId = match.match.groups[PARAM_LEARNING_ID]?.value
                if (learningId == null) {
                    val template = match.pattern::class.simpleName
                    reportMandatoryFieldError(
                        objectId = url,
                        className = template,
                        missingField = PARAM_LEARNING_ID
                    )
                    return null
                }

                val learningIdentifier = LearningIdentifier.Id(learningId)

                // The Learning destination is built without the organization id, even when one was
                // captured.
                return Destination.Learning(identifier = learningIdentifier)
            }

            LinkType.MicroApp, LinkType.MicroAppPixelPerfect -> {
                // Both micro-app patterns require MicroAppId and SiteSlug, checked in that order.
                val microAppId = match.match.groups[PARAM_MICRO_APP_ID]?.value
                if (microAppId == null) {
                    val template = match.pattern::class.simpleName
                    reportMandatoryFieldError(
                        objectId = url,
                        className = template,
                        missingField = PARAM_MICRO_APP_ID
                    )
                    return null
                }

                val siteSlug = match.match.groups[PARAM_SITE_SLUG]?.value
                if (siteSlug == null) {
                    val template = match.pattern::class.simpleName
                    reportMandatoryFieldError(
                        objectId = url,
                        className = template,
                        missingField = PARAM_SITE_SLUG
                    )
                    return null
                }

                val microAppIdCasted = MicroAppId(microAppId)
                // The builder gets the raw id and slug strings. When it returns null, the original
                // url with headless mode applied is used instead.
                val microAppUrl = microAppUrlLinkBuilder.apply(microAppId, siteSlug)
                    ?: url.withHeadlessMode()

                return Destination.MicroApp(microAppIdCasted, microAppUrl)
            }
        }

        // Reached only by branches that do not return: WebMeProfile without a current account, and
        // any matched pattern not listed in the when.
        return null
    }

    /**
     * Public entry point: the mapping runs first, then a separate check for the short-link domain.
     * The destination is returned unchanged either way, because the check only records an error.
     */
    override fun resolve(url: String): Destination? {
        val destination = resolveLink(url = url)
        // runOrDefault(false) treats a failure in the host check as not being a short-link URL, so
        // nothing is recorded for it.
        val isLinkDomain = SafeRunner.runOrDefault(false) { isLinkDomainUrl(url) }

        if (isLinkDomain) {
            // Anything other than a TargetRedirect counts as missing the link parameter, including
            // null and a Web fallback. Example: a short-link URL with neither a link nor a target
            // query value resolves to null and is recorded with the url in the metadata.
            val hasLinkParameter = destination != null && destination is Destination.TargetRedirect

            if (hasLinkParameter.not()) {
                monitor.record(
                    AppError(
                        message = "Deeplink URL must have a link parameter",
                        level = LogLevel.ERROR,
                        domain = LogCategory.API,
                        null,
                        metadata = mapOf(
                            "url" to url
                        )
                    )
                )
            }
        }

        return destination
    }

    override fun resolveNetworkUrl(url: String): Destination? {
        // URLUtil.isNetworkUrl accepts only http and https URLs. Other schemes, custom app schemes
        // included, return null here without reaching resolve, so they are never recorded.
        if (URLUtil.isNetworkUrl(url).not()) {
            return null
        }

        return resolve(url)
    }

    /**
     * The keys below must equal the group names in the LinkType regexes exactly, case included; a
     * rename on either side breaks the lookup for that value.
     */
    private companion object {
        private const val ORGANIZATION_ID = "OrganizationId"
        private const val PARAM_CONNECTOR_ID = "ConnectorId"
        private const val PARAM_SITE_SLUG = "SiteSlug"
        private const val PARAM_SPACE_ID = "SpaceId"
        private const val PARAM_COMMUNITY_ID = "CommunityId"
        private const val PARAM_POST_ID = "PostId"
        private const val PARAM_ARTICLE_ID = "ArticleId"
        private const val PARAM_EVENT_ID = "EventId"
        private const val PARAM_COMMUNITY_SLUG = "CommunitySlug"
        private const val PARAM_ENROLLMENT_ID = "EnrollmentId"
        private const val PARAM_PLAYLIST_ID = "PlaylistId"
        private const val PARAM_CONTENT_SLUG = "ContentSlug"
        private const val PARAM_CONTENT_ID = "ContentId"
        private const val PARAM_USER_ID = "UserId"
        private const val PARAM_VIDEO_ID = "VideoId"
        private const val PARAM_LEARNING_ID = "LearningId"
        private const val PARAM_MICRO_APP_ID = "MicroAppId"
        /**
         * Despite the prefix, getUrlParam reads this as a named regex group, not as a query
         * parameter.
         */
        private const val QUERY_PARAM_URL = "Url"
        /**
         * Unlike QUERY_PARAM_URL, this is a real query parameter, read with UrlQuerySanitizer in
         * the TargetRedirect branch; the dynamic-link branch uses the literal link instead.
         */
        private const val QUERY_PARAM_TARGET = "target"

        /**
         * Kept as a function so resolveLink can call it inside runSafely.
         */
        private fun parseUri(url: String) = Uri.parse(url)

        /**
         * Declared on a nullable receiver so it can be called before knowing whether any pattern
         * matched. A null match, or a group that took no part in the match, gives null.
         */
        private fun PatternMatcherResult?.getOrganizationId(paramName: String): String? {
            return this?.match?.groups?.get(paramName)?.value
        }

        /**
         * Returns null when the named group took no part in the match; the caller wraps it in
         * runSafely for patterns without the group.
         */
        private fun PatternMatcherResult.getVideoIdParam(paramName: String): String? {
            return match.groups[paramName]?.value
        }

        /**
         * Same lookup as getVideoIdParam, used for the Url group in the article and event detail
         * branches.
         */
        private fun PatternMatcherResult.getUrlParam(paramName: String): String? {
            return match.groups[paramName]?.value
        }

        // Links on the short-link domain are expected to carry a link parameter
        private fun isLinkDomainUrl(url: String): Boolean {
            // Only the host is checked: any host containing the text qualifies, including
            // subdomains and longer host names, and a URL with no host gives false.
            val uri = Uri.parse(url)
            val host = uri.host

            return host?.contains("link.example") ?: false
        }
    }
}
