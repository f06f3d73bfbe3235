/*
 * Fetches directory listings and single directories from the remote API and turns them into domain
 * objects, using the languages held by LanguageProvider. Both methods follow the same path: build
 * a request, run it through ApiClient, then map the payload. Each has two layers of error
 * handling. An inner try turns client failures into the nested ApiException2 errors, and an outer
 * catch turns any ApiException2 into the error case of a sealed result. Callers therefore branch
 * on the result rather than catching, though coroutine cancellation still propagates.
 */
package app.directories

import api.client.ApiClient
import api.client.executeRequest
import api.directories.DirectoryEntryListRequests
import api.directories.DirectoryGetRequests
import app.directory.models.ApiDirectory
import app.directory.models.ApiFetchDirectoriesEntryResponse
import app.mapping.toDomain
import app.mapping.toDomainList
import app.media.DirectoryId
import app.network.error.ApiException2 as ApiException
import app.network.error.ApiException2.ConnectionException
import app.network.error.ApiException2.JsonConvertException as JsonConvertException2
import app.network.error.ApiException2.UnconsistantDataError
import app.network.error.ApiException2.UnknownException
import io.ktor.serialization.JsonConvertException
import app.helpers.LanguageProvider
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException

/**
 * Holds no state of its own; network and languageProvider are only read on each call.
 */
internal class DirectoriesRepositoryImpl(
    private val network: ApiClient,
    private val languageProvider: LanguageProvider
) : DirectoriesRemoteDataSource {

    override suspend fun fetchDirectories(directoryId: DirectoryId, isRecursive: Boolean, cursor: String?): DirectoriesResult {
        // The listing request sends the user's current language, but the single-directory request
        // sends no language at all.
        val request = DirectoryEntryListRequests.directoryEntryList(
            directoryId = directoryId.id,
            recursive = isRecursive,
            cursor = cursor,
            lang = network.userLanguage.value
        )

        return try {
            // Transport and parsing failures are turned into API exceptions
            val response = try {
                // Catch order matters: ApiException and CancellationException must be handled
                // before the generic Exception branch, or they would be rewrapped as
                // UnknownException. For example, an IOException with message "timeout" becomes a
                // ConnectionException with message "NoConnectionException: timeout" and its
                // cause's message as info.
                network.executeRequest<ApiFetchDirectoriesEntryResponse>(request)
            } catch (e: JsonConvertException) {
                throw JsonConvertException2("JsonConvertException: ${e.message}", e.cause?.message)
            } catch (e: IOException) {
                throw ConnectionException("NoConnectionException: ${e.message}", e.cause?.message)
            } catch (e: ApiException) {
                throw e
            } catch (e: CancellationException) {
                // Rethrown unchanged because the outer catch only handles ApiException, so
                // cancellation reaches the coroutine's caller.
                throw e
            } catch (e: Exception) {
                throw UnknownException("UnknownException: ${e.message}", e.cause?.message)
            }

            // A missing entry list counts as inconsistent data rather than an empty listing. An
            // empty list, however, still succeeds.
            val entries = response.directoriesEntry?.let {list ->
                list.toDomainList(languageProvider.languages.map { it.lang })
            } ?: throw UnconsistantDataError(message = "invalid directories", info = null)

            // A null hasMore is treated as false, so paging stops unless the server says
            // otherwise.
            DirectoriesResult.DirectoriesSuccess(entries, response.cursor, response.hasMore ?: false)
        }catch (e: ApiException) {
            // Only ApiException becomes an error result; anything else escaping the block
            // propagates.
            DirectoriesResult.DirectoriesError(e.code, e.message, e.info)
        }
    }

    override suspend fun fetchDirectory(directoryId: DirectoryId): DirectoryResult {
        val request = DirectoryGetRequests.directoryGet(directoryId = directoryId.id)

        return try {
            // Transport and parsing failures are turned into API exceptions
            val response = try {
                network.executeRequest<ApiDirectory>(request)
            } catch (e: JsonConvertException) {
                throw JsonConvertException2("JsonConvertException: ${e.message}", e.cause?.message)
            } catch (e: IOException) {
                throw ConnectionException("NoConnectionException: ${e.message}", e.cause?.message)
            } catch (e: ApiException) {
                throw e
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                throw UnknownException("UnknownException: ${e.message}", e.cause?.message)
            }

            val directory = response.toDomain(languageProvider.languages.map { it.lang }) ?: throw UnconsistantDataError(message = "invalid directory", info = null)

            DirectoryResult.DirectorySuccess(directory)
        } catch (e: ApiException) {
            DirectoryResult.DirectoryError(e.code, e.message, e.info)
        }
    }
}
