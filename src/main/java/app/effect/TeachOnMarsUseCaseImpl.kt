package app.effect

import android.net.Uri
import app.auth.OrganizationToken
import app.deeplink2.LinkResolver
import app.destination.Destination
import app.feed2.LearningIdentifier
import app.media3.DisplayNameResolver

/**
 * The learning platform's pages as the app's learning web view shows them: a training link of the
 * web app (the resolver's learning destination) opens as the learning page that [learningPages]
 * builds for its id, and the pages under the learning base address stay in the web view.
 */
class TeachOnMarsUseCaseImpl(
    private val linkResolver: LinkResolver,
    private val learningPages: DisplayNameResolver,
) : TeachOnMarsUseCase {

    override fun matches(urlOrRoute: String): Boolean = trainingId(urlOrRoute) != null

    /** The user is signed in (the caller holds the token); the page is null when none can be built. */
    override suspend fun resolve(accessToken: OrganizationToken, urlOrRoute: String): String? =
        trainingId(urlOrRoute)?.let { learningPages.getLearningPathFromId(it) }

    override fun isTeachOnMarsUrl(url: String): Boolean {
        val base = learningPages.basePath?.let(Uri::parse) ?: return false
        val page = Uri.parse(url)
        return page.host == base.host && page.path.orEmpty().startsWith(base.path.orEmpty())
    }

    private fun trainingId(urlOrRoute: String): String? =
        ((linkResolver.resolve(urlOrRoute) as? Destination.Learning)?.identifier as? LearningIdentifier.Id)?.id
}
