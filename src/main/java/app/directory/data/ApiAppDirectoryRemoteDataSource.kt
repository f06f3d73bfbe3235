/*
 * Fetches directory pages and entry pages from the API client and maps them to domain results.
 * Both methods follow the same steps: build a request, call the client, then branch. A successful
 * response gives mapped items plus a next-page cursor. A failed response gives its own message, or
 * a generic string if it has none. An `IOException` gives a network-error string, so neither
 * method throws for I/O failures.
 */
package app.directory.data

import android.content.Context
import app.api.ApiClient2
import app.di3.ResourceIds
import app.directory.AppDirectoryRemoteDataSource
import app.directory.DirectoriesResult
import app.directory.PagedEntriesResult
import app.helpers.LanguageProvider
import com.calvinor.android.http.model.request.AppDirectoryEntryListRequest
import com.calvinor.android.http.model.request.AppDirectoryListRequest
import com.calvinor.android.http.model.response.ApiAppDirectoryEntryListResponse
import com.calvinor.android.http.model.response.ApiAppDirectoryListResponse
import java.io.IOException

/**
 * The context is used only to resolve error strings, both from the response and from
 * `ResourceIds`.
 */
class ApiAppDirectoryRemoteDataSource(
    private val context: Context,
    private val apiClient: ApiClient2,
    private val languageProvider: LanguageProvider,
) : AppDirectoryRemoteDataSource {

    /**
     * Each call fetches one page. Passing back the returned cursor continues paging, and a null
     * cursor marks the last page.
     */
    override fun fetchDirectories(cursor: String?, lang: String?, maxResults: Int?): DirectoriesResult {
        return try {
            val request = AppDirectoryListRequest(cursor = cursor, lang = lang, maxResults = maxResults)
            val response = apiClient.fetchContentDetails(request, ApiAppDirectoryListResponse.FIELDS)
            // This message is computed before the branch but used only when the response is not
            // successful.
            val errorMessage = response.errorMessage(context)
            when {
                response.isSuccessful -> {
                    val body = response.body()
                    // Only directories flagged as favorites are returned. A missing body or item
                    // list gives an empty success rather than an error.
                    val directories = body?.items
                        ?.map { it.toDomainDirectory() }
                        ?.filter { it.isFavorites }
                        ?: emptyList()
                    // The cursor is passed on only when `hasMore` is true. For example, `hasMore =
                    // false` with a non-null cursor still yields null, which ends paging.
                    val nextCursor = if (body?.hasMore == true) body.cursor else null
                    DirectoriesResult.DirectoriesSuccess(directories, nextCursor)
                }
                // Server-supplied messages take precedence over the generic fallback below.
                errorMessage != null -> {
                    DirectoriesResult.DirectoriesError(errorMessage)
                }
                else -> {
                    DirectoriesResult.DirectoriesError(context.getString(ResourceIds.errorGeneric))
                }
            }
        } catch (e: IOException) {
            // Only `IOException` is caught here, and any other exception propagates to the caller.
            DirectoriesResult.DirectoriesError(context.getString(ResourceIds.errorNetwork))
        }
    }

    override fun fetchEntries(
        cursor: String?,
        callId: String?,
        maxResults: Int?,
        directory: String,
        sortOrder: String?,
    ): PagedEntriesResult {
        return try {
            // The language always comes from the provider's default language in underscore form,
            // so it is not chosen per call the way `fetchDirectories` takes `lang`.
            val request = AppDirectoryEntryListRequest(
                cursor = cursor,
                maxResults = maxResults,
                directory = directory,
                lang = languageProvider.defaultLanguage.underscoreTag,
                sortOrder = sortOrder,
            )
            val response = apiClient.fetchAppDirectoryEntries(request, ApiAppDirectoryEntryListResponse.FIELDS)
            val errorMessage = response.errorMessage(context)
            when {
                response.isSuccessful -> {
                    val body = response.body()
                    // Entries whose link is null are dropped, so a page can hold fewer items than
                    // the server sent.
                    val entries = body?.items?.mapNotNull { it.toDomainEntry() } ?: emptyList()
                    // The same `hasMore` rule as for directories decides whether another page is
                    // requested.
                    val nextCursor = if (body?.hasMore == true) body.cursor else null
                    PagedEntriesResult.PagedEntriesSuccess(entries, nextCursor)
                }
                errorMessage != null -> {
                    PagedEntriesResult.PagedEntriesError(errorMessage)
                }
                else -> {
                    PagedEntriesResult.PagedEntriesError(context.getString(ResourceIds.errorGeneric))
                }
            }
        } catch (e: IOException) {
            PagedEntriesResult.PagedEntriesError(context.getString(ResourceIds.errorNetwork))
        }
    }
}
