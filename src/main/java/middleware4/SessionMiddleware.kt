/*
 * Starts collecting session cookies after content loads or a refresh and reports each emitted
 * value to the store as a cookie fetch result. The value compared before and after forwarding is
 * the content summary passed through withHeadlessMode, taken from remote data first and from local
 * data otherwise. A changed value, or any Refresh that has a value, dispatches Loading and
 * relaunches collection in the given scope. The previous collection job is cancelled first. Each
 * emission is then dispatched for as long as the collection runs.
 */
package middleware4

import app.contentdetails2.ContentDetailsAction
import app.contentdetails2.ContentDetailsLoadResult
import app.contentdetails2.ContentDetailsRefreshResult
import app.contentdetails2.ContentDetailsState
import app.contentdetails2.ContentDetailsWebInMobileAction
import app.contentdetails2.ContentDetailsWebInMobileState
import app.contentdetails2.ContentLoadingState
import app.contentdetails2.CookieFetchResult
import app.core.fn.Middleware
import app.core.fn.Next
import app.cookies.CookieSync
import app.helpers.LanguageProvider
import app.store3.Action
import app.store3.ApiFields
import app.url.withHeadlessMode
import app.util3.ErrorMessage
import app.di3.ResourceIds
import api.client.OrganizationTokenProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Fetch the session cookies for the loaded content

 * @property scope the coroutine scope to create the flow collector
 * @property cookieUseCase the use case to retrieve the cookie
 * @property languageProvider the use case to retrieve the current language
 * @property refreshAccessToken the use case to refresh access token
 */
class SessionMiddleware(
    private val scope: CoroutineScope,
    private val cookieUseCase: CookieSync,
    private val languageProvider: LanguageProvider,
    private val refreshAccessToken: OrganizationTokenProvider
) : Middleware<ContentDetailsAction> {

    /**
     * Holds the running cookie collection so that the next trigger can cancel it before launching
     * another.
     */
    private var refreshJob: Job? = null

    override fun invoke(action: ContentDetailsAction, store: ApiFields<ContentDetailsAction, *>, next: Next<Action>) {
        when (action) {
            is ContentDetailsLoadResult.Succeed, is ContentDetailsRefreshResult.Succeed, is ContentDetailsWebInMobileAction.Refresh -> {
                // Read before forwarding so that the change made by this Succeed or Refresh can be
                // detected.
                val currentLanguage = getCurrentLanguage((store.currentState as ContentDetailsState).contentDetailsWebInMobileState)
                next.invoke(action)
                val newLanguage = getCurrentLanguage((store.currentState as ContentDetailsState).contentDetailsWebInMobileState)
                val isLanguageChanged = currentLanguage != newLanguage

                // Example: with no Data in either loading state the value is null and nothing
                // starts, and a Succeed that leaves the value unchanged also starts nothing.
                if (newLanguage != null) {
                    if (isLanguageChanged || action is ContentDetailsWebInMobileAction.Refresh) {
                        next.invoke(CookieFetchResult.Loading)

                        // Cancelling first stops an earlier collection from dispatching results
                        // after the new Loading.
                        refreshJob?.cancel()
                        // A new collector bound to the current store is created for each launch,
                        // and collect suspends until the flow ends or the job is cancelled.
                        refreshJob = scope.launch {
                            cookieUseCase.cookieManager.collect(TokenCollector(store))
                        }
                    }
                }
                // With no URL there is nothing to fetch; the action was already forwarded above.
            }

            else -> next.invoke(action)
        }
    }

    private fun getCurrentLanguage(contentDetailsState: ContentDetailsWebInMobileState): String? {
        // Remote Data takes priority over local Data, and the as? casts repeat the is checks, so
        // the result is null only when neither state is Data or when the content or its summary is
        // null.
        val summary = when {
            contentDetailsState.contentLoadingRemoteDataState is ContentLoadingState.Data -> (
                contentDetailsState.contentLoadingRemoteDataState as? ContentLoadingState.Data
                )?.content?.getSummary(languageProvider)

            contentDetailsState.contentLoadingLocalDataState is ContentLoadingState.Data -> (
                contentDetailsState.contentLoadingLocalDataState as? ContentLoadingState.Data
                )?.content?.getSummary(languageProvider)

            else -> null
        }
        return summary?.let { it.withHeadlessMode() }
    }

    private inner class TokenCollector(private val store: ApiFields<ContentDetailsAction, *>) : FlowCollector<String?> {
        /**
         * A null emission counts as a failed fetch and uses a resource error message, while any
         * other value is dispatched as the cookie.
         */
        override suspend fun emit(value: String?) {
            when (value) {
                null -> {
                    refreshAccessToken
                    store.dispatch(CookieFetchResult.Failed(ErrorMessage.fromResId(ResourceIds.error_cookie_fetch)))
                }
                else -> store.dispatch(CookieFetchResult.Succeed(value))
            }
        }
    }
}
