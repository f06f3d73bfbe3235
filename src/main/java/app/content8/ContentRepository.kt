/*
 * Implements DocumentRepository by first requiring an authenticated owner from OwnerUseCase, then
 * either uploading a media in two requests or running a sync job. An upload asks apiClient for an
 * upload URL and access token, reads the content bytes through ContentResolver, posts them with
 * uploadClient and returns the first file in the response. Folder and document loads build a
 * SyncSpec, send an in-progress SyncEvent to requestEventRepository, then run a new
 * CategoryListSync or DocumentListSync with a fresh SyncResult and map what it returns. Upload
 * failures surface as UploadMediaException, while the loads return Error results when the owner is
 * not authenticated.
 */
package app.content8

import android.content.ContentResolver
import android.content.Context
import android.content.SyncResult
import android.net.Uri
import app.account2.OwnerUseCase
import app.api.ApiClient2
import app.api.ApiService
import app.auth.AuthState
import app.documents3.FolderResult
import app.documents3.MediaFilter
import app.documents3.SearchResult
import app.events.SyncEvent
import app.helpers.LanguageProvider
import app.helpers.OwnerCrashReporter
import logging.Logger
import app.media3.DocumentRepository
import app.media3.TextTransform
import app.sync2.SyncSpec
import app.sync3.CategoryListSync
import app.sync3.DocumentListSync
import com.calvinor.android.features.attachment.model.UploadMediaException
import com.calvinor.android.http.model.ApiMedia
import com.calvinor.android.http.model.request.FileUploadUrlGetRequest
import com.calvinor.android.http.model.request.MediaUploadRequest
import com.calvinor.android.http.model.response.ApiFileUploadUrlResponse
import files.FileUtils
import sync.requests.RequestEventListener
import java.io.IOException
import java.util.Objects

internal class ContentRepository(
    private val ownerUseCase: OwnerUseCase,
    private val apiClient: ApiClient2,
    private val uploadClient: ApiService,
    private val contentResolver: ContentResolver,
    private val context: Context,
    private val languageProvider: LanguageProvider,
    private val mediaUrlBuilder: TextTransform,
    private val requestEventRepository: RequestEventListener,
) : DocumentRepository {

    /**
     * Unlike the two loads below, an unauthenticated owner makes this throw instead of returning
     * an error value.
     */
    override fun uploadMedia(uri: Uri, instanceId: String, language: String, displayName: String?): ApiMedia {
        val state = ownerUseCase.getAuthState()
        if (state !is AuthState.Authenticated) {
            throw UploadMediaException("User should be connected to upload a media")
        }
        // Declared outside the try so that the resolved name, not the raw argument, becomes the
        // filename of the MediaUploadRequest further down.
        var displayNameValue: String? = displayName
        val fileUploadUrlGetRequest = try {
            // A null or blank name falls back to the name FileUtils derives from the uri, and an
            // IOException raised here is rethrown as UploadMediaException with its cause attached.
            displayNameValue = if (displayName.isNullOrBlank()) {
                FileUtils.getFileName(uri, context)
            } else {
                displayName
            }
            FileUploadUrlGetRequest(
                instanceId = instanceId,
                displayName = displayNameValue,
                lang = language,
            )
        } catch (error: IOException) {
            val exception = UploadMediaException("Impossible to get an url to upload file at uri $uri", error)
            throw exception
        }
        val apiFileUploadUrlResponse = try {
            val result = apiClient.fetchFileUploadUrl(fileUploadUrlGetRequest)
            // A non-successful response becomes null rather than an exception, so it is reported
            // by the blank-URL check below without any cause.
            if (result.isSuccessful) {
                result.body as ApiFileUploadUrlResponse?
            } else {
                null
            }
        } catch (error: IOException) {
            val exception = UploadMediaException("Impossible to get an url to upload file at uri $uri", error)
            throw exception
        }

        val uploadUrl = apiFileUploadUrlResponse?.uploadUrl
        // The token may be null and is passed on unchanged; only the URL is required.
        val accessToken = apiFileUploadUrlResponse?.accessToken

        // Covers three cases: no response body, a missing URL and a blank URL.
        if (uploadUrl.isNullOrBlank()) {
            val exception = UploadMediaException("Impossible to get an url to upload file at uri $uri")
            throw exception
        }

        val bytes = try {
            // The whole file is read into memory, and `use` closes the stream even when reading
            // fails; a provider that returns no stream gets its own "null stream" message.
            val inputStream = contentResolver.openInputStream(uri)
            inputStream?.use {
                it.readBytes()
            } ?: throw UploadMediaException("Impossible to read media at uri $uri, null stream")
        } catch (error: IOException) {
            val exception = UploadMediaException("Impossible to read media at uri $uri", error)
            throw exception
        }

        // When the resolver knows no type for the uri, the upload is labelled text/plain.
        val mimeType = contentResolver.getType(uri) ?: "text/plain"

        val request = MediaUploadRequest(
            accessToken = accessToken,
            data = bytes,
            filename = displayNameValue,
            mimeType = mimeType,
            url = uploadUrl,
        )

        // Only an IOException from this block is logged through Logger and OwnerCrashReporter
        // before it is rethrown.
        return try {
            val response = uploadClient.uploadMediaFile(request)
            // The status is checked before the body and its first file are read.
            if (!response.isSuccessful) {
                val errorMessage = response.errorMessage(context)
                throw UploadMediaException("Impossible to upload media from uri $uri $errorMessage")
            }
            // The body is cast without a check, and only a successful status reaches this line.
            val media = response.body as ApiMedia
            val mediaFile = media.mediaFiles?.firstOrNull()
            if (mediaFile == null) {
                throw UploadMediaException("Impossible to upload media, mediaFile is null")
            }
            // Keep only the first uploaded file, tagged with the requested language
            media.copy(
                mediaFiles = listOf(mediaFile.copy(lang = language)),
            )
        } catch (error: IOException) {
            val exception = UploadMediaException("Impossible to upload media from uri $uri", error)
            Logger.e(exception)
            OwnerCrashReporter.logException(exception)
            throw exception
        }
    }

    /**
     * Returns FolderResult.Error instead of throwing when the owner is not authenticated.
     */
    override fun fetchFolder(instanceId: String): FolderResult {
        val state = ownerUseCase.getAuthState()
        if (state !is AuthState.Authenticated) {
            return FolderResult.Error("Owner not authenticated")
        }
        val spec = SyncSpec
            .of(SyncSpec.ItemType.CATEGORY_LIST)
            .setKind(SyncSpec.SyncKind.DOWNLOAD)
            .putString("key:instanceId", instanceId)
        // The in-progress event uses instanceId as its id, so listeners can match it to the folder
        // being fetched.
        requestEventRepository.onRequestEvent(
            SyncEvent.inProgress(
                SyncEvent.EventType.CATEGORY_LIST,
                instanceId,
            ),
        )
        // Each call builds a new CategoryListSync and a fresh SyncResult, and the sync outcome is
        // converted to a FolderResult by map().
        return CategoryListSync(
            context = context,
            apiClient = apiClient,
            requestEventRepository = requestEventRepository,
        ).sync(spec, SyncResult())
            .map()
    }

    override fun loadDocuments(
        docPath: String,
        searchTypes: MediaFilter,
        serializedProperties: String?,
        maxResults: Int,
        sortOrder: List<*>?,
        cursor: String?,
    ): SearchResult {
        val state = ownerUseCase.getAuthState()
        if (state !is AuthState.Authenticated) {
            return SearchResult.Error("Owner not Authenticated")
        }
        // The query language comes from the provider's default language, not from any argument,
        // and it also feeds the request id below.
        val language = languageProvider.defaultLanguage.lang
        val spec = SyncSpec
            .of(SyncSpec.ItemType.DOCUMENT_LIST)
            .setKind(SyncSpec.SyncKind.DOWNLOAD)
            .putString("key:docPath", docPath)
            .putString("key:lang", language)
            .putInteger("key:maxResults", maxResults)
            .putList("key:searchTypes", searchTypes.toApiDocumentTypes().map { it.toRaw() })
            .run {
                // Optional keys are added only when they carry a value; a blank cursor is left out
                // as if it were absent.
                if (!cursor.isNullOrBlank()) {
                    putString("key:cursor", cursor)
                } else {
                    this
                }
            }
            .run {
                // Only null is skipped here, so an empty string is still sent as
                // serializedProperties.
                if (serializedProperties == null) {
                    this
                } else {
                    putString("key:serializedProperties", serializedProperties)
                }
            }
            .run {
                // A null or empty sort order leaves the key out entirely.
                if (sortOrder.isNullOrEmpty()) {
                    this
                } else {
                    putList("key:sortOrder", sortOrder)
                }
            }
        // Request id derived from the query parameters
        val requestId = Objects.hash(
            docPath,
            serializedProperties,
            language,
            searchTypes,
            sortOrder,
            cursor,
        ).toString()
        // The event id is Objects.hash of the query parameters, so identical queries share an id;
        // maxResults is not hashed, so two queries that differ only in page size also get the same
        // id.
        requestEventRepository.onRequestEvent(
            SyncEvent.inProgress(
                SyncEvent.EventType.DOCUMENT_LIST,
                requestId,
            ),
        )
        // The sync result is turned into document content, with mediaUrlBuilder passed in for the
        // conversion.
        return DocumentListSync(
            context = context,
            apiClient = apiClient,
            requestEventRepository = requestEventRepository,
        ).sync(spec, SyncResult())
            .run { toDocumentContent(mediaUrlBuilder) }
    }
}
