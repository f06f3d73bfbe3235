/*
 * Holds a fixed set of VIEW intent filters, each built once by buildFilter from lists of schemes,
 * hosts and path globs, and tests intents against them with only a ContentResolver, no Context.
 * IntentFilter.match is called with resolve off, and a result above zero counts as a match.
 * isDeepLink accepts organization sign-in links under either the custom workplace scheme or the
 * login host. isSignInLink accepts only the login host's /app-mobile/signin/ paths. The other
 * filters describe paths on the mobile host under /deeplink/organizations/.
 */
package app.helpers

import android.content.ContentResolver
import android.content.Intent
import android.content.IntentFilter
import android.os.PatternMatcher
import kotlin.collections.listOf

/**
 * Contextless way to determine whether a deep link is known or not
 */
object DeepLinkFilters {

    private val organizationSignInFilter =
        buildFilter(
            schemes = appScheme(),
            authorities = appMobileAuthority(),
            PatternMatcher("/organizations/.*/signin", PatternMatcher.PATTERN_SIMPLE_GLOB)
        )

    private val appSignInFilter =
        buildFilter(
            schemes = httpSchemes(),
            authorities = loginAuthority(),
            PatternMatcher("/app-mobile/signin/.*", PatternMatcher.PATTERN_SIMPLE_GLOB)
        )

    /**
     * A path like /app-mobile/organizations/42/signin matches here but not appSignInFilter,
     * because that filter needs /app-mobile/signin/ right after the host.
     */
    private val appOrganizationSignInFilter =
        buildFilter(
            schemes = httpSchemes(),
            authorities = loginAuthority(),
            PatternMatcher("/app-mobile/organizations/.*/signin", PatternMatcher.PATTERN_SIMPLE_GLOB)
        )

    /**
     * Matches .../communities/<c>/posts/<p>/ only when the path ends in a slash. A path ending in
     * /posts is matched by communityPostFilter instead.
     */
    private val communityPostTrailingSlashFilter =
        buildFilter(
            schemes = httpSchemes(),
            authorities = mobileAuthority(),
            PatternMatcher(
                "/deeplink/organizations/.*/communities/.*/posts/.*/",
                PatternMatcher.PATTERN_SIMPLE_GLOB
            )
        )

    private val communityPostFilter =
        buildFilter(
            schemes = httpSchemes(),
            authorities = mobileAuthority(),
            PatternMatcher(
                "/deeplink/organizations/.*/communities/.*/posts",
                PatternMatcher.PATTERN_SIMPLE_GLOB
            )
        )

    /**
     * Anything may follow contents/, including nothing, so .../contents/ alone matches.
     */
    private val contentFilter =
        buildFilter(
            schemes = httpSchemes(),
            authorities = mobileAuthority(),
            PatternMatcher(
                "/deeplink/organizations/.*/contents/.*",
                PatternMatcher.PATTERN_SIMPLE_GLOB
            )
        )

    /**
     * Unlike contentFilter, this one needs a trailing slash, so .../users/7 does not match but
     * .../users/7/ does.
     */
    private val userFilter =
        buildFilter(
            schemes = httpSchemes(),
            authorities = mobileAuthority(),
            PatternMatcher(
                "/deeplink/organizations/.*/users/.*/",
                PatternMatcher.PATTERN_SIMPLE_GLOB
            )
        )

    /**
     * The dashboard path must end exactly with dashboard/.
     */
    private val garriLioDashboardFilter =
        buildFilter(
            schemes = httpSchemes(),
            authorities = mobileAuthority(),
            PatternMatcher(
                "/deeplink/organizations/.*/social-advocacy/dashboard/",
                PatternMatcher.PATTERN_SIMPLE_GLOB
            )
        )

    /**
     * The playlist, video, event and article filters share one shape: a singular segment after the
     * organization, then any suffix.
     */
    private val playlistFilter =
        buildFilter(
            schemes = httpSchemes(),
            authorities = mobileAuthority(),
            PatternMatcher(
                "/deeplink/organizations/.*/playlist/.*",
                PatternMatcher.PATTERN_SIMPLE_GLOB
            )
        )

    private val videoFilter =
        buildFilter(
            schemes = httpSchemes(),
            authorities = mobileAuthority(),
            PatternMatcher(
                "/deeplink/organizations/.*/video/.*",
                PatternMatcher.PATTERN_SIMPLE_GLOB
            )
        )

    private val eventFilter =
        buildFilter(
            schemes = httpSchemes(),
            authorities = mobileAuthority(),
            PatternMatcher(
                "/deeplink/organizations/.*/event/.*",
                PatternMatcher.PATTERN_SIMPLE_GLOB
            )
        )

    private val articleFilter =
        buildFilter(
            schemes = httpSchemes(),
            authorities = mobileAuthority(),
            PatternMatcher(
                "/deeplink/organizations/.*/article/.*",
                PatternMatcher.PATTERN_SIMPLE_GLOB
            )
        )

    /**
     * Only paths that end in /feed after the space segment match.
     */
    private val garriVioFilter =
        buildFilter(
            schemes = httpSchemes(),
            authorities = mobileAuthority(),
            PatternMatcher(
                "/deeplink/organizations/.*/spaces/.*/feed",
                PatternMatcher.PATTERN_SIMPLE_GLOB
            )
        )

    /**
     * Matches the list path ending exactly in /posts. The spacePostFilter below needs /posts/, so
     * it also takes /posts/ with an empty id.
     */
    private val spacePostsFilter =
        buildFilter(
            schemes = httpSchemes(),
            authorities = mobileAuthority(),
            PatternMatcher(
                "/deeplink/organizations/.*/spaces/.*/posts",
                PatternMatcher.PATTERN_SIMPLE_GLOB
            )
        )

    private val spacePostFilter =
        buildFilter(
            schemes = httpSchemes(),
            authorities = mobileAuthority(),
            PatternMatcher(
                "/deeplink/organizations/.*/spaces/.*/posts/.*",
                PatternMatcher.PATTERN_SIMPLE_GLOB
            )
        )

    /**
     * The articles and events pairs repeat the list/item split of the posts pair.
     */
    private val spaceArticlesFilter =
        buildFilter(
            schemes = httpSchemes(),
            authorities = mobileAuthority(),
            PatternMatcher(
                "/deeplink/organizations/.*/spaces/.*/articles",
                PatternMatcher.PATTERN_SIMPLE_GLOB
            )
        )

    private val spaceArticleFilter =
        buildFilter(
            schemes = httpSchemes(),
            authorities = mobileAuthority(),
            PatternMatcher(
                "/deeplink/organizations/.*/spaces/.*/articles/.*",
                PatternMatcher.PATTERN_SIMPLE_GLOB
            )
        )

    private val spaceEventsFilter =
        buildFilter(
            schemes = httpSchemes(),
            authorities = mobileAuthority(),
            PatternMatcher(
                "/deeplink/organizations/.*/spaces/.*/events",
                PatternMatcher.PATTERN_SIMPLE_GLOB
            )
        )

    private val spaceEventFilter =
        buildFilter(
            schemes = httpSchemes(),
            authorities = mobileAuthority(),
            PatternMatcher(
                "/deeplink/organizations/.*/spaces/.*/events/.*",
                PatternMatcher.PATTERN_SIMPLE_GLOB
            )
        )

    /**
     * Any suffix may directly follow homepage, such as homepage/ or homepage-x.
     */
    private val spaceHomepageFilter =
        buildFilter(
            schemes = httpSchemes(),
            authorities = mobileAuthority(),
            PatternMatcher(
                "/deeplink/organizations/.*/spaces/.*/homepage.*",
                PatternMatcher.PATTERN_SIMPLE_GLOB
            )
        )

    /**
     * Each list entry adds an alternative, and a path matches if any matcher matches. With two
     * schemes and one host, both http and https on that host are accepted. A null port accepts any
     * port.
     */
    private fun buildFilter(
        schemes: List<String>,
        authorities: List<String>,
        vararg matchers: PatternMatcher
    ): IntentFilter {
        val filter = IntentFilter()
        // Intents must carry ACTION_VIEW to match.
        filter.addAction(Intent.ACTION_VIEW)
        // Every category on the intent must appear in the filter, so only intents with no
        // categories, DEFAULT or BROWSABLE pass.
        filter.addCategory(Intent.CATEGORY_DEFAULT)
        filter.addCategory(Intent.CATEGORY_BROWSABLE)
        for (it in schemes) {
            filter.addDataScheme(it)
        }
        // Authorities are checked only once a scheme matched, and paths only once an authority
        // matched, so both lists must be non-empty for the path globs to apply.
        for (it in authorities) {
            filter.addDataAuthority(it, null)
        }
        for (it in matchers) {
            filter.addDataPath(it.path, it.type)
        }
        // No data types are added, so an intent that carries a MIME type fails to match.
        return filter
    }

    /**
     * These are functions rather than vals because the filter initializers above call them during
     * object initialization. Vals declared down here would not be set yet at that point.
     */
    private fun mobileAuthority() = listOf("mobile.workplace.example")

    private fun loginAuthority() = listOf("login.workplace.example")

    private fun httpSchemes() = listOf("http", "https")

    private fun appMobileAuthority() = listOf("app-mobile")

    private fun appScheme() = listOf("workplace")

    /**
     * Identify if this [intent] is an organization sign-in link or not
     */
    fun isDeepLink(resolver: ContentResolver, intent: Intent): Boolean {
        return organizationSignInFilter.match(resolver, intent, false, null) > 0 ||
                appOrganizationSignInFilter.match(resolver, intent, false, null) > 0
    }

    fun isSignInLink(resolver: ContentResolver, intent: Intent): Boolean {
        return appSignInFilter.match(resolver, intent, false, null) > 0
    }
}
