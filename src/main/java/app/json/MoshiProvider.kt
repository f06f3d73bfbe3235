/*
 * Builds one shared Moshi instance and exposes it through a singleton. The builder registers
 * adapters in this order: enum adapters that tolerate unknown values, two polymorphic adapters
 * that pick a subclass from a "type" field, custom adapters for LocalizedString and Timestamp, and
 * finally reflection-based Kotlin support. Moshi asks factories in registration order, so the
 * explicit adapters win over its built-in handling. Reflection, added with addLast, sits behind
 * both of them. Callers reach all of this only through the moshi property.
 */
package app.json

import app.feed2.LocalizedString
import app.time.Timestamp
import com.calvinor.android.features.webpages.pixelperfect.domain.model.PixelPerfectJsDataRedirect
import com.calvinor.android.features.webpages.pixelperfect.domain.model.PixelPerfectJsMessage
import com.calvinor.android.features.webpages.pixelperfect.domain.model.PixelPerfectJsMessageType
import com.calvinor.android.features.webpages.pixelperfect.domain.model.PixelPerfectJsRedirectSection
import com.calvinor.android.features.webpages.pixelperfect.domain.model.PixelPerfectJsRedirectType
import com.calvinor.android.http.model.DocumentType
import com.calvinor.android.http.model.LocalizedStringJsonAdapter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.EnumJsonAdapter
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

object MoshiProvider {

    /**
     * Created once, when MoshiProvider is first accessed, and shared by every caller. Moshi caches
     * each adapter it builds, so reusing the instance avoids rebuilding adapters.
     */
    val moshi: Moshi = createMoshi()

    /**
     * Each enum adapter decodes an unrecognised string to null instead of throwing, and nullSafe
     * lets a JSON null through. A non-nullable Kotlin property that receives such a null still
     * fails in the reflective adapter with a JsonDataException.
     */
    private fun createMoshi(): Moshi {
        // For PixelPerfectJsMessage, the "type" label must equal one of the listed jsonKey values.
        // A label equal to PixelPerfectJsMessageType.RESIZE.jsonKey yields ResizeMessage. An
        // unlisted label throws JsonDataException, because that factory has no fallback. Redirect
        // data is read the same way, but unlisted labels go to RedirectUnknown. That fallback
        // adapter comes from a separate bare Moshi, so the LocalizedString, Timestamp and
        // reflective adapters registered here do not apply to it. The labels are taken from the
        // enums' jsonKey and are also written when encoding, so renaming a key changes the JSON in
        // both directions.
        return Moshi.Builder()
            .add(PixelPerfectJsMessageType::class.java, EnumJsonAdapter.create(PixelPerfectJsMessageType::class.java).withUnknownFallback(null).nullSafe())
            .add(PixelPerfectJsRedirectType::class.java, EnumJsonAdapter.create(PixelPerfectJsRedirectType::class.java).withUnknownFallback(null).nullSafe())
            .add(PixelPerfectJsRedirectSection::class.java, EnumJsonAdapter.create(PixelPerfectJsRedirectSection::class.java).withUnknownFallback(null).nullSafe())
            .add(
                PolymorphicJsonAdapterFactory.of(PixelPerfectJsMessage::class.java, "type")
                    .withSubtype(PixelPerfectJsMessage.RedirectMessage::class.java, PixelPerfectJsMessageType.REDIRECT.jsonKey)
                    .withSubtype(PixelPerfectJsMessage.ResizeMessage::class.java, PixelPerfectJsMessageType.RESIZE.jsonKey)
                    .withSubtype(PixelPerfectJsMessage.UserProfileSavedMessage::class.java, PixelPerfectJsMessageType.SAVE_USER_PROFILE.jsonKey)
                    .withSubtype(PixelPerfectJsMessage.OpenImageGalleryMessage::class.java, PixelPerfectJsMessageType.OPEN_IMAGE_GALLERY.jsonKey)
                    .withSubtype(PixelPerfectJsMessage.RequestTranslate::class.java, PixelPerfectJsMessageType.REQUEST_TRANSLATE.jsonKey)
                    .withSubtype(PixelPerfectJsMessage.RequestUnTranslate::class.java, PixelPerfectJsMessageType.REQUEST_UNTRANSLATE.jsonKey)
                    .withSubtype(PixelPerfectJsMessage.TranslatedMessage::class.java, PixelPerfectJsMessageType.TRANSLATE_CONTENT_DONE.jsonKey)
                    .withSubtype(PixelPerfectJsMessage.TranslateFailedMessage::class.java, PixelPerfectJsMessageType.TRANSLATE_CONTENT_FAILED.jsonKey)
                    .withSubtype(PixelPerfectJsMessage.Error::class.java, PixelPerfectJsMessageType.ERROR.jsonKey)
            )
            .add(
                PolymorphicJsonAdapterFactory.of(PixelPerfectJsDataRedirect::class.java, "type")
                    .withSubtype(PixelPerfectJsDataRedirect.RedirectContent::class.java, PixelPerfectJsRedirectType.CONTENT.jsonKey)
                    .withSubtype(PixelPerfectJsDataRedirect.RedirectCommunity::class.java, PixelPerfectJsRedirectType.COMMUNITY.jsonKey)
                    .withSubtype(PixelPerfectJsDataRedirect.RedirectPost::class.java, PixelPerfectJsRedirectType.POST.jsonKey)
                    .withSubtype(PixelPerfectJsDataRedirect.RedirectUserProfile::class.java, PixelPerfectJsRedirectType.USER_PROFILE.jsonKey)
                    .withSubtype(PixelPerfectJsDataRedirect.RedirectVideo::class.java, PixelPerfectJsRedirectType.VIDEO.jsonKey)
                    .withSubtype(PixelPerfectJsDataRedirect.RedirectVideoPlaylist::class.java, PixelPerfectJsRedirectType.VIDEO_PLAYLIST.jsonKey)
                    .withSubtype(PixelPerfectJsDataRedirect.RedirectDocument::class.java, PixelPerfectJsRedirectType.DOCUMENT.jsonKey)
                    .withSubtype(PixelPerfectJsDataRedirect.RedirectDocumentV1::class.java, PixelPerfectJsRedirectType.DOCUMENT_V1.jsonKey)
                    .withSubtype(PixelPerfectJsDataRedirect.RedirectEvent::class.java, PixelPerfectJsRedirectType.EVENT.jsonKey)
                    .withSubtype(PixelPerfectJsDataRedirect.RedirectArticle::class.java, PixelPerfectJsRedirectType.ARTICLE.jsonKey)
                    .withSubtype(PixelPerfectJsDataRedirect.RedirectTrainingCourse::class.java, PixelPerfectJsRedirectType.TRAINING_COURSE.jsonKey)
                    .withSubtype(PixelPerfectJsDataRedirect.RedirectValdeNor::class.java, PixelPerfectJsRedirectType.PERSONAL_FEED.jsonKey)
                    .withSubtype(PixelPerfectJsDataRedirect.RedirectFenviTia::class.java, PixelPerfectJsRedirectType.CONNECTOR_CARD.jsonKey)
                    .withSubtype(PixelPerfectJsDataRedirect.RedirectDirectory::class.java, PixelPerfectJsRedirectType.DIRECTORY.jsonKey)
                    // Redirects with an unrecognised type are read as RedirectUnknown
                    .withFallbackJsonAdapter(
                        Moshi.Builder().build().adapter(PixelPerfectJsDataRedirect.RedirectUnknown::class.java) as? JsonAdapter<Any>
                    )
            )
            .add(LocalizedString::class.java, LocalizedStringJsonAdapter())
            .add(Timestamp::class.java, DocumentType())
            // The models that have no generated adapter in the tree (the page's message wrapper) go through moshi-kotlin's reflection.
            .addLast(KotlinJsonAdapterFactory())
            .build()
    }

}
