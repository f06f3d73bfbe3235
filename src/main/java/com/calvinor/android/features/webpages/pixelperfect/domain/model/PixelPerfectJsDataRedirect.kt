/*
 * Models the redirect requests that a pixel-perfect web page sends as JSON, as a sealed family of
 * Moshi-generated data classes. Each subclass hard-codes its PixelPerfectJsRedirectType tag
 * through the base constructor, so callers can branch on the subclass itself or on `type`. Every
 * variant carries a `url`, and the variants differ in which ids, sections, filters or document
 * models come with it.
 */
package com.calvinor.android.features.webpages.pixelperfect.domain.model

import com.calvinor.android.http.model.ApiLocalizedDocument
import com.calvinor.android.http.model.ApiRedirectDocument
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * `type` is never a constructor parameter of a subclass, so its value follows from which subclass
 * was built, not from any field in the parsed data.
 */
sealed class PixelPerfectJsDataRedirect(
    @Json(name = "type")
    open val type: PixelPerfectJsRedirectType,
) {
    /**
     * Fields typed non-null, such as `url` and `id`, must be present in the JSON, or the generated
     * adapter throws JsonDataException instead of building the object.
     */
    @JsonClass(generateAdapter = true)
    data class RedirectArticle(
        val url: String,

        val id: String,

    ) : PixelPerfectJsDataRedirect(PixelPerfectJsRedirectType.ARTICLE)

    @JsonClass(generateAdapter = true)
    data class RedirectCommunity(
        val url: String,

        val id: String,

        val section: PixelPerfectJsRedirectSection?,

    ) : PixelPerfectJsDataRedirect(PixelPerfectJsRedirectType.COMMUNITY)

    /**
     * Carries `connectorId` rather than `id`, under the CONNECTOR_CARD tag.
     */
    @JsonClass(generateAdapter = true)
    data class RedirectFenviTia(
        val url: String,

        val connectorId: String,

        ) : PixelPerfectJsDataRedirect(PixelPerfectJsRedirectType.CONNECTOR_CARD)

    /**
     * Both `section` and `filters` are nullable, so a content redirect may omit either of them and
     * still parse.
     */
    @JsonClass(generateAdapter = true)
    data class RedirectContent(
        val url: String,

        val id: String,

        val section: PixelPerfectJsRedirectSection?,

        val filters: PixelPerfectJsFiltersSection?,

    ) : PixelPerfectJsDataRedirect(PixelPerfectJsRedirectType.CONTENT)

    /**
     * Differs from RedirectDocumentV1 only in its document model, ApiRedirectDocument here and
     * ApiLocalizedDocument there, each under its own tag.
     */
    @JsonClass(generateAdapter = true)
    data class RedirectDocument(
        val url: String,

        val document: ApiRedirectDocument?,

    ) : PixelPerfectJsDataRedirect(PixelPerfectJsRedirectType.DOCUMENT)

    @JsonClass(generateAdapter = true)
    data class RedirectDocumentV1(
        val url: String,

        val document: ApiLocalizedDocument?,

    ) : PixelPerfectJsDataRedirect(PixelPerfectJsRedirectType.DOCUMENT_V1)

    @JsonClass(generateAdapter = true)
    data class RedirectDirectory(
        val url: String,

        val id: String,

        val title: String,

    ) : PixelPerfectJsDataRedirect(PixelPerfectJsRedirectType.DIRECTORY)

    @JsonClass(generateAdapter = true)
    data class RedirectEvent(
        val url: String,

        val id: String,

    ) : PixelPerfectJsDataRedirect(PixelPerfectJsRedirectType.EVENT)

    @JsonClass(generateAdapter = true)
    data class RedirectValdeNor(
        val url: String,

    ) : PixelPerfectJsDataRedirect(PixelPerfectJsRedirectType.PERSONAL_FEED)

    @JsonClass(generateAdapter = true)
    data class RedirectPost(
        val url: String,

        val id: String,

        val section: PixelPerfectJsRedirectSection?,

    ) : PixelPerfectJsDataRedirect(PixelPerfectJsRedirectType.POST)

    @JsonClass(generateAdapter = true)
    data class RedirectTrainingCourse(
        val url: String,

        val id: String,

    ) : PixelPerfectJsDataRedirect(PixelPerfectJsRedirectType.TRAINING_COURSE)

    @JsonClass(generateAdapter = true)
    data class RedirectUserProfile(
        val url: String,

        val id: String,

        val section: PixelPerfectJsRedirectSection?,

    ) : PixelPerfectJsDataRedirect(PixelPerfectJsRedirectType.USER_PROFILE)

    @JsonClass(generateAdapter = true)
    data class RedirectVideo(
        val url: String,

        val id: String,

        val section: PixelPerfectJsRedirectSection?,

    ) : PixelPerfectJsDataRedirect(PixelPerfectJsRedirectType.VIDEO)

    /**
     * `id` is required, while `videoId` may be absent.
     */
    @JsonClass(generateAdapter = true)
    data class RedirectVideoPlaylist(
        val url: String,

        val id: String,

        val videoId: String?,
    ) : PixelPerfectJsDataRedirect(PixelPerfectJsRedirectType.VIDEO_PLAYLIST)

    /**
     * Holds only the `url`, tagged UNKNOWN.
     */
    @JsonClass(generateAdapter = true)
    data class RedirectUnknown(
        val url: String,
    ) : PixelPerfectJsDataRedirect(PixelPerfectJsRedirectType.UNKNOWN)
}
