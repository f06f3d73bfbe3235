/*
 * Builds ConnectionDetails from content detail state and the cached owner. With the web-in-mobile
 * toggle on, it resolves a session from the remote, local and cookie states. With the toggle off,
 * it returns native details holding only the organization id. Session resolution picks a content
 * URL, preferring remote data over local data. It then tests the cases in order: ready data,
 * errors, still loading, and finally empty.
 */
package app.viewmodel

import app.auth.Owner
import app.contentdetails2.ContentDetailsState
import app.contentdetails2.ContentDetailsWebInMobileState
import app.contentdetails2.ContentLoadingState
import app.contentdetails2.CookieState
import app.feature4.FeatureToggle
import app.helpers.LanguageProvider
import app.url.withHeadlessMode
import app.util3.ErrorMessage

fun createDetails(
    state: ContentDetailsState,
    cachedOwner: Owner,
    languageProvider: LanguageProvider,
): ConnectionDetails =
    if (FeatureToggle.WEB_IN_MOBILE.isEnabled()) {
        val sessionResult = resolveSession(state.contentDetailsWebInMobileState, languageProvider)
        ConnectionDetails.WebInMobileDetails(cachedOwner.organizationInfo.id, sessionResult)
    } else {
        ConnectionDetails.NativeDetails(cachedOwner.organizationInfo.id)
    }

fun resolveSession(
    webInMobileState: ContentDetailsWebInMobileState,
    languageProvider: LanguageProvider,
): SessionResult {
    val remoteState = webInMobileState.contentLoadingRemoteDataState
    val localState = webInMobileState.contentLoadingLocalDataState
    val cookieState = webInMobileState.cookieState

    // Remote content takes precedence over local content
    val contentUrl =
        when {
            remoteState is ContentLoadingState.Data -> remoteState.content.getSummary(languageProvider)
            localState is ContentLoadingState.Data -> localState.content.getSummary(languageProvider)
            else -> null
        }?.let(String::withHeadlessMode)

    // The order of cases matters here. A usable URL with a loaded cookie wins even when the other
    // content source failed, so remote Error with local Data and a loaded cookie yields Data.
    return when {
        contentUrl != null && cookieState is CookieState.Data -> {
            val cookie = cookieState.cookie
            // A loaded cookie state whose cookie is null is reported as an error rather than as
            // still loading.
            if (cookie != null) {
                SessionResult.Data(contentUrl, cookie)
            } else {
                SessionResult.Error(ErrorMessage.FACTORY.create("Error"))
            }
        }

        (localState is ContentLoadingState.Error && remoteState is ContentLoadingState.Error) -> {
            // This case applies only when both content loads failed, and the local error message
            // is the one reported.
            SessionResult.Error(localState.errorMessage)
        }

        cookieState is CookieState.Error -> {
            SessionResult.Error(cookieState.errorMessage)
        }

        localState is ContentLoadingState.ContentLoadingNotLoaded ||
            remoteState is ContentLoadingState.ContentLoadingNotLoaded ||
            cookieState is CookieState.CookieNotLoaded
        -> {
            // This is reached when no error case matched and at least one of the three sources is
            // still not loaded.
            SessionResult.LoadingResult
        }

        else -> {
            // This is reached when no URL could be paired with a cookie and no case above matched.
            // For example, one content source failed while the other holds neither data, an error,
            // nor a not-loaded state.
            SessionResult.EmptyResult
        }
    }
}
