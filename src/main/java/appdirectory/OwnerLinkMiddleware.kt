/*
 * Replaces each EntrySelected with a ResolvedEntry carrying the localized URL, the resolver's link
 * for it and the organization id of an authenticated owner, or null otherwise; every other event
 * passes through unchanged.
 */
package appdirectory

import app.account2.OwnerUseCase
import app.auth.AuthState
import app.core.fn.Middleware
import app.core.fn.Next
import app.deeplink2.LinkResolver
import app.helpers.LanguageProvider
import app.store3.ApiFields
import app.directory3.AppDirectoryEvent

class OwnerLinkMiddleware(
    private val linkResolver: LinkResolver,
    private val ownerUseCase: OwnerUseCase,
    private val languageProvider: LanguageProvider
) : Middleware<AppDirectoryEvent> {

    override fun invoke(
        action: AppDirectoryEvent,
        state: ApiFields<AppDirectoryEvent, *>,
        next: Next<app.store3.Action>
    ) {
        when (action) {
            is AppDirectoryEvent.EntrySelected -> {
                // If the link yields no URL for the current language, nothing is forwarded and the
                // selection is dropped.
                action.link.resolve(languageProvider)?.let { url ->
                    val link = linkResolver.resolve(url)
                    val authState = ownerUseCase.getAuthState()
                    val organizationId = (authState as? AuthState.Authenticated)?.owner?.organizationInfo?.id
                    next(AppDirectoryEvent.ResolvedEntry(url, link, organizationId))
                }
            }
            else -> next(action)
        }
    }
}
