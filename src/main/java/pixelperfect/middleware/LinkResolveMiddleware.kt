/*
 * Watches each action for a change of selected URL or authenticated owner, and resolves the URL
 * into the address the web view should open. State is read before and after next(action), so the
 * comparison reflects exactly what this action changed. HTTPS URLs are resolved in a coroutine and
 * the result is dispatched as SelectAction. Any other URL is dispatched at once as
 * UnauthorizedRedirectAction.
 */
package pixelperfect.middleware

import android.webkit.URLUtil
import app.auth.AuthState
import app.auth.Owner
import app.auth.OrganizationToken
import app.content2.ContentRepository
import app.content5.ContentIdentifier
import app.core.fn.Middleware
import app.core.fn.Next
import app.deeplink2.LinkResolver
import app.destination.Destination
import app.effect.TeachOnMarsUseCase
import app.navigation.Action
import app.navigation.SelectAction
import app.navigation.UnauthorizedRedirectAction
import app.navigation.WebpagesState
import app.store3.ApiFields
import app.content2.ContentResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

/**
 * Check and resolve urls
 */
internal class LinkResolveMiddleware(
    private val scope: CoroutineScope,
    private val contentUseCase: ContentRepository,
    private val teachOnMarsUseCase: TeachOnMarsUseCase,
    private val linkResolver: LinkResolver
) : Middleware<Action> {
    /**
     * Only the latest resolve may finish; a new qualifying change cancels the one before it.
     */
    private var resolveJob: Job? = null

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<app.store3.Action>) {
        val oldOwnerState = ((store.currentState as WebpagesState).ownerState as? AuthState.Authenticated)?.owner
        val oldSelection = (store.currentState as WebpagesState).url

        next(action)
        val newSelection = (store.currentState as WebpagesState).url
        val owner: AuthState.Authenticated? = (store.currentState as WebpagesState).ownerState as? AuthState.Authenticated
        val ownerProfile = owner?.owner
        val accessToken = owner?.token

        val didOwnerChange = oldOwnerState != ownerProfile
        val didUrlChange = oldSelection != newSelection
        val validUrl: Boolean = URLUtil.isHttpsUrl(newSelection)

        // Example: with the same owner, the URL goes from A to B, so didUrlChange is true and work
        // runs. If the owner signs out, ownerProfile is null and nothing happens, even though the
        // owner changed.
        if (newSelection != null && ownerProfile != null && accessToken != null && (didOwnerChange || didUrlChange)) {
            // Cancelled in both branches, so an older resolve cannot dispatch SelectAction after a
            // redirect has been sent.
            resolveJob?.cancel()
            if (validUrl) {
                resolveJob = scope.launch {
                    val result = resolveUrlFor(ownerProfile, accessToken, newSelection)
                    // Stops here if a newer change cancelled this job while resolution was
                    // suspended, so a stale SelectAction is never dispatched.
                    ensureActive()
                    // A null result, meaning no match or a failed or empty fetch, falls back to
                    // the unresolved URL.
                    store.dispatch(SelectAction(result ?: newSelection))
                }
            } else {
                store.dispatch(UnauthorizedRedirectAction(newSelection))
            }
        }
    }

    private suspend fun resolveUrlFor(
        owner: Owner,
        accessToken: OrganizationToken,
        urlOrRoute: String
    ): String? {
        // Matching routes are handled by this use case alone and never reach the link resolver;
        // its null result is returned as is.
        if (teachOnMarsUseCase.matches(urlOrRoute)) {
            return teachOnMarsUseCase.resolve(accessToken, urlOrRoute)
        }
        val identifier = resolveLink(urlOrRoute)
        if (identifier != null) {
            // Content is fetched in the owner's language.
            val language: String = owner.currentAccount.lang.orEmpty()
            return when (val result = contentUseCase.fetchContent(identifier, language)) {
                is ContentResult.Success -> contentUseCase.buildWebViewUrl(owner, result.data)
                is ContentResult.Error,
                ContentResult.Empty -> null
            }
        }
        return null
    }

    private fun resolveLink(urlOrRoute: String): ContentIdentifier? {
        val destination = linkResolver.resolve(urlOrRoute)
        // Destinations other than content yield null, which makes resolveUrlFor return null.
        return (destination as? Destination.Content)?.identifier
    }
}
