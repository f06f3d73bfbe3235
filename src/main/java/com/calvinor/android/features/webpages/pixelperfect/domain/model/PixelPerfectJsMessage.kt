/*
 * Models the messages a web page sends to the app as a closed set of subclasses, each carrying a
 * payload. Each subclass fixes its PixelPerfectJsMessageType through the parent constructor, so
 * the type is never read from the payload itself. Most carry typed payload classes. The
 * user-profile, untranslate and translate-failed messages carry plain string maps instead, and two
 * of those maps may be entirely null.
 */
package com.calvinor.android.features.webpages.pixelperfect.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The type property is set only by each subclass's constructor argument. Because the class is
 * sealed, a when over it can be exhaustive, so adding a subclass forces every such when to handle
 * the new case.
 */
sealed class PixelPerfectJsMessage(@Json(name = "type") val type: PixelPerfectJsMessageType) {
    /**
     * The annotation lets Moshi use a dedicated adapter for each subclass. Because this map is
     * nullable, a JSON null payload is accepted.
     */
    @JsonClass(generateAdapter = true)
    data class UserProfileSavedMessage(val payload: Map<String, String?>?) :
        PixelPerfectJsMessage(PixelPerfectJsMessageType.SAVE_USER_PROFILE)

    @JsonClass(generateAdapter = true)
    data class OpenImageGalleryMessage(
        val payload: PixelPerfectJsDataImageGallery
    ) : PixelPerfectJsMessage(PixelPerfectJsMessageType.OPEN_IMAGE_GALLERY)

    @JsonClass(generateAdapter = true)
    data class ResizeMessage(
        val payload: PixelPerfectJsDataResize
    ) : PixelPerfectJsMessage(PixelPerfectJsMessageType.RESIZE)

    @JsonClass(generateAdapter = true)
    data class RedirectMessage(
        val payload: PixelPerfectJsDataRedirect
    ) : PixelPerfectJsMessage(PixelPerfectJsMessageType.REDIRECT)

    @JsonClass(generateAdapter = true)
    data class RequestTranslate(
        val payload: PixelPerfectJsDataRequestTranslate
    ) : PixelPerfectJsMessage(
        PixelPerfectJsMessageType.REQUEST_TRANSLATE
    )

    /**
     * Unlike the maps in UserProfileSavedMessage and TranslateFailedMessage, this map itself is
     * non-null, so a null payload is rejected, although its values may be null.
     */
    @JsonClass(generateAdapter = true)
    data class RequestUnTranslate(val payload: Map<String, String?>) :
        PixelPerfectJsMessage(PixelPerfectJsMessageType.REQUEST_UNTRANSLATE)

    @JsonClass(generateAdapter = true)
    data class TranslatedMessage(
        val payload: PixelPerfectJsDataTranslateDone
    ) : PixelPerfectJsMessage(
        PixelPerfectJsMessageType.TRANSLATE_CONTENT_DONE
    )

    @JsonClass(generateAdapter = true)
    data class TranslateFailedMessage(val payload: Map<String, String?>?) :
        PixelPerfectJsMessage(PixelPerfectJsMessageType.TRANSLATE_CONTENT_FAILED)

    @JsonClass(generateAdapter = true)
    data class Error(val payload: PixelPerfectJsDataError) : PixelPerfectJsMessage(
        PixelPerfectJsMessageType.ERROR
    )
}
