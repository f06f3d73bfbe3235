/*
 * Builds the SearchRepository used for user search, always as a LikeUserSearchRepository wired
 * with the caller's context, API client, language provider and formatter.
 */
package app.presenter

import android.content.Context
import app.api.ApiClient2
import app.helpers.LanguageProvider
import app.result3.UserNameFormatter
import social.SearchRepository
import searchuser.LikeUserSearchRepository

class PresenterFactory() {
    /**
     * Each call returns a new repository, and the factory itself holds no state.
     */
    fun create(
        context: Context,
        apiClient: ApiClient2,
        languageProvider: LanguageProvider,
        userImageUrlBuilder: UserNameFormatter
    ): SearchRepository =
        LikeUserSearchRepository(context, apiClient, languageProvider, userImageUrlBuilder)
}
