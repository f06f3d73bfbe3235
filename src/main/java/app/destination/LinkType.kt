package app.destination

import app.destination.UrlIdPattern.ArticleId
import app.destination.UrlIdPattern.CommunityId
import app.destination.UrlIdPattern.CommunitySlug
import app.destination.UrlIdPattern.ConnectorId
import app.destination.UrlIdPattern.ContentId
import app.destination.UrlIdPattern.ContentSlug
import app.destination.UrlIdPattern.EnrollmentId
import app.destination.UrlIdPattern.EventId
import app.destination.UrlIdPattern.LearningId
import app.destination.UrlIdPattern.MicroAppId
import app.destination.UrlIdPattern.OrganizationId
import app.destination.UrlIdPattern.PlaylistId
import app.destination.UrlIdPattern.PostId
import app.destination.UrlIdPattern.Reserved
import app.destination.UrlIdPattern.SiteSlug
import app.destination.UrlIdPattern.SpaceId
import app.destination.UrlIdPattern.Url
import app.destination.UrlIdPattern.UserId
import app.destination.UrlIdPattern.VideoId

/**
 * The link forms that the app opens as its own screens: each template is a path on any host (the
 * resolver checks the host), with UrlIdPattern's named groups, an optional trailing slash, query and
 * fragment. The deeplink forms are the manifest's /deeplink/ paths; the web forms are the web app's
 * pages under a site, /<site>/ls/..., as the app's own URL builders (ArticleUrl, HostApiImpl,
 * PlayVideoUseCase, LearningUrlProvider) write them.
 */
sealed class LinkType(template: String, host: String = "[^/]+", scheme: String = "https?") {
    private val regex = Regex("$scheme://$host$template/?([?#].*)?")

    /** The address that ConnectorAuthorizeUrl gives the back end, to which a connector's sign-in comes back. */
    object MobileConnectorRedirect : LinkType("/connectors/$ConnectorId/authorize", "com\\.exampleapp\\.android", "exampleapp")
    /** The short-link domain's links, which carry their target in a link parameter. */
    object DynamicLink : LinkType("/.*", "apps\\.vendor-link\\.example")
    object LegacyDynamicLink : LinkType("/.*", "mobile\\.vendor-link\\.example")
    object Media : LinkType("/serve/.*")
    object WebContentV2 : LinkType("$SITE/content/id/$ContentId")
    object DeeplinkContentV2 : LinkType("$DEEPLINK/contents/$ContentId")
    object WebMeProfile : LinkType("$SITE/user/me")
    object WebUserProfile : LinkType("$SITE/user/id/$UserId")
    object DeeplinkUserProfile : LinkType("$DEEPLINK/users/$UserId")
    object WebArticle : LinkType("$SITE/article/id/$ArticleId")
    object DeeplinkArticle : LinkType("$DEEPLINK/article/$ArticleId")
    object WebEvent : LinkType("$SITE/event/id/$EventId")
    object DeeplinkEvent : LinkType("$DEEPLINK/event/$EventId")
    object WebJourneys : LinkType("$SITE/journeys")
    object WebEnrollment : LinkType("$SITE/journeys/id/$EnrollmentId")
    object WebSpace : LinkType("$SPACE")
    object WebSpaceHomePage : LinkType("$SPACE/homepage")
    object DeeplinkSpaceHomePage : LinkType("$DEEPLINK/spaces/$SpaceId/homepage.*")
    object WebSpacePostList : LinkType("$SPACE/posts")
    object DeeplinkSpacePostList : LinkType("$DEEPLINK/spaces/$SpaceId/posts")
    object DeeplinkCommunityPostList : LinkType("$DEEPLINK/communities/$CommunityId/posts")
    object WebSpacePostDetail : LinkType("$SPACE/posts/id/$PostId")
    object DeeplinkSpacePostDetail : LinkType("$DEEPLINK/spaces/$SpaceId/posts/$PostId")
    object DeeplinkCommunityPostDetail : LinkType("$DEEPLINK/communities/$CommunityId/posts/$PostId")
    object WebSpaceArticleList : LinkType("$SPACE/articles")
    object DeeplinkSpaceArticleList : LinkType("$DEEPLINK/spaces/$SpaceId/articles")
    object WebSpaceArticleDetail : LinkType("$SPACE/articles/id/$ArticleId$URL_QUERY")
    object DeeplinkSpaceArticleDetail : LinkType("$DEEPLINK/spaces/$SpaceId/articles/$ArticleId$URL_QUERY")
    object WebSpaceEventList : LinkType("$SPACE/events")
    object DeeplinkSpaceEventList : LinkType("$DEEPLINK/spaces/$SpaceId/events")
    object WebSpaceEventDetail : LinkType("$SPACE/events/id/$EventId$URL_QUERY")
    object DeeplinkSpaceEventDetail : LinkType("$DEEPLINK/spaces/$SpaceId/events/$EventId$URL_QUERY")
    object WebGarriVio : LinkType("$SPACE/feed")
    object DeeplinkGarriVio : LinkType("$DEEPLINK/spaces/$SpaceId/feed")
    object WebCommunity : LinkType("$SITE/community/$CommunitySlug")
    object WebPost : LinkType("$SITE/community/$CommunitySlug/post/id/$PostId")
    object WebPlayPlaylist : LinkType("$SITE/play-video/playlist/$PlaylistId(/$VideoId)?")
    object WebPlayVideo : LinkType("$SITE/play-video/$VideoId")
    object DeeplinkPlayVideo : LinkType("$DEEPLINK/video/$VideoId")
    object DeeplinkPlayPlaylist : LinkType("$DEEPLINK/playlist/$PlaylistId(/video/$VideoId)?")
    object WebPlayVideoGallery : LinkType("$SITE/play-video")
    object TargetRedirect : LinkType("/redirect")
    object DeeplinkGarriLio : LinkType("$DEEPLINK/social-advocacy/dashboard")
    object WebTrainingCourse : LinkType("$SITE/webview/learning/training/$LearningId")
    object MicroApp : LinkType("$SITE/microapp/id/$MicroAppId")
    object MicroAppPixelPerfect : LinkType("$SITE/microapp/pixel-perfect/id/$MicroAppId")
    /** Last: a content's slug, which may be no reserved word of the web app. */
    object WebContentV1 : LinkType("$SITE/content/(?!$Reserved/?$)$ContentSlug")

    companion object {
        private val ORGANIZATION = "/organizations/$OrganizationId"
        private val DEEPLINK = "/deeplink$ORGANIZATION"
        private val SITE = "/$SiteSlug/ls"
        private val SPACE = "$SITE/space/id/$SpaceId"
        private val URL_QUERY = "/?(\\?url=$Url)?"

        private val all by lazy {
            listOf(
                MobileConnectorRedirect, DynamicLink, LegacyDynamicLink, Media, WebContentV2, DeeplinkContentV2,
                WebMeProfile, WebUserProfile, DeeplinkUserProfile, WebArticle, DeeplinkArticle, WebEvent,
                DeeplinkEvent, WebJourneys, WebEnrollment, WebSpace, WebSpaceHomePage, DeeplinkSpaceHomePage,
                WebSpacePostList, DeeplinkSpacePostList, DeeplinkCommunityPostList, WebSpacePostDetail,
                DeeplinkSpacePostDetail, DeeplinkCommunityPostDetail, WebSpaceArticleList, DeeplinkSpaceArticleList,
                WebSpaceArticleDetail, DeeplinkSpaceArticleDetail, WebSpaceEventList, DeeplinkSpaceEventList,
                WebSpaceEventDetail, DeeplinkSpaceEventDetail, WebGarriVio, DeeplinkGarriVio, WebCommunity, WebPost,
                WebPlayPlaylist, WebPlayVideo, DeeplinkPlayVideo, DeeplinkPlayPlaylist, WebPlayVideoGallery,
                TargetRedirect, DeeplinkGarriLio, WebTrainingCourse, MicroApp, MicroAppPixelPerfect, WebContentV1,
            )
        }

        /** The first link type whose template the whole URL matches, with the match; null when none does. */
        fun match(url: String): PatternMatcherResult? =
            all.firstNotNullOfOrNull { type -> type.regex.matchEntire(url)?.let { PatternMatcherResult(type, it) } }
    }
}
