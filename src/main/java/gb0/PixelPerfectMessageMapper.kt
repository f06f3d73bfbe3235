/*
 * Translates between native translation actions and the JavaScript message model of the embedded
 * page, in both directions. toJsMessage builds the outgoing translate or clear request. toAction
 * turns each incoming page message into a PixelPerfectAction for the native side. It returns null
 * for messages that need no native handling. Both functions are exhaustive when expressions with
 * no else branch, so adding a new action, message or redirect subtype stops this file compiling
 * until that subtype is mapped here.
 */
package gb0

import player.store.toItemModel
import com.calvinor.android.features.webpages.pixelperfect.domain.model.ErrorType
import com.calvinor.android.features.webpages.pixelperfect.domain.model.PixelPerfectJsDataRedirect
import com.calvinor.android.features.webpages.pixelperfect.domain.model.PixelPerfectJsDataRequestTranslate
import com.calvinor.android.features.webpages.pixelperfect.domain.model.PixelPerfectJsMessage
import app.feed2.RemoteFileInfo
import app.webview.PixelPerfectAction
import app.webview.WebViewAction as TranslationAction
import app.helpers.LanguageProvider
import app.content8.toDocumentModel
import app.media3.TextTransform
import app.documents3.MimeType

/**
 * Translate carries the action's lang into the request payload, while Clear sends
 * RequestUnTranslate with an empty map because the untranslate request has no parameters.
 */
fun TranslationAction.toJsMessage(): PixelPerfectJsMessage =
    when (val action = this)
    {
        is TranslationAction.Translate -> PixelPerfectJsMessage.RequestTranslate(PixelPerfectJsDataRequestTranslate(action.lang))
        is TranslationAction.Clear -> PixelPerfectJsMessage.RequestUnTranslate(emptyMap())
    }

/**
 * Returns null for the outgoing request types RequestTranslate and RequestUnTranslate, for an
 * Error whose type is null, and for a document redirect that has no document. mediaUrlBuilder and
 * languageProvider are used only by the RedirectDocumentV1 branch.
 */
fun PixelPerfectJsMessage.toAction(
    mediaUrlBuilder: TextTransform,
    languageProvider: LanguageProvider,
): PixelPerfectAction? =
    when (val message = this)
    {
        is PixelPerfectJsMessage.RedirectMessage ->
        {
            // Article, community, event, training course, user profile, video and playlist
            // redirects need an id and throw IllegalArgumentException when it is null, so a
            // malformed redirect aborts the mapping instead of yielding null. Content, directory
            // and post pass their id through unchecked. For content redirects, missing filters
            // become an empty metadataIds list.
            when (val redirect = message.payload)
            {
                is PixelPerfectJsDataRedirect.RedirectArticle -> PixelPerfectAction.OpenArticle(
                    id = redirect.id ?: throw IllegalArgumentException("Required value was null."),
                    webUrl = redirect.url,
                )

                is PixelPerfectJsDataRedirect.RedirectCommunity -> PixelPerfectAction.OpenCommunity(
                    id = redirect.id ?: throw IllegalArgumentException("Required value was null."),
                    webUrl = redirect.url,
                )

                is PixelPerfectJsDataRedirect.RedirectFenviTia -> PixelPerfectAction.OpenFenviTia(
                    connectorId = redirect.connectorId,
                    webUrl = redirect.url,
                )

                is PixelPerfectJsDataRedirect.RedirectContent -> PixelPerfectAction.OpenContent(
                    id = redirect.id,
                    webUrl = redirect.url,
                    metadataIds = redirect.filters?.metadataIds.orEmpty(),
                )

                is PixelPerfectJsDataRedirect.RedirectDirectory -> PixelPerfectAction.OpenDirectory(
                    id = redirect.id,
                    title = redirect.title,
                    webUrl = redirect.url,
                )

                is PixelPerfectJsDataRedirect.RedirectDocument ->
                {
                    // A RedirectDocument without a document maps to null rather than throwing,
                    // unlike the id-based redirects above.
                    redirect.document?.let {
                        val webUrl = redirect.url

                        // The file info is built straight from the page data. The redirect url
                        // becomes the file url, downloadUrl is always null, and the raw mimeType
                        // string goes through MimeType.parseOrNull.
                        RemoteFileInfo(
                            id = it.docId,
                            mimeType = MimeType.parseOrNull(it.mimeType),
                            name = it.name, downloadUrl = null,
                            url = webUrl,
                        ).let(PixelPerfectAction::OpenFile)
                    }
                }

                is PixelPerfectJsDataRedirect.RedirectDocumentV1 ->
                {
                    // The older document format goes through the document and item model
                    // conversions instead of building RemoteFileInfo directly. The safe-call chain
                    // means a missing document ends in a null action.
                    redirect.document
                        ?.toDocumentModel(mediaUrlBuilder)
                        ?.toItemModel(languageProvider = languageProvider)
                        ?.let(PixelPerfectAction::OpenFile)
                }

                is PixelPerfectJsDataRedirect.RedirectEvent -> PixelPerfectAction.OpenEvent(
                    id = redirect.id ?: throw IllegalArgumentException("Required value was null."),
                    webUrl = redirect.url,
                )

                is PixelPerfectJsDataRedirect.RedirectValdeNor -> PixelPerfectAction.OpenValdeNor(webUrl = redirect.url)

                is PixelPerfectJsDataRedirect.RedirectPost -> PixelPerfectAction.OpenPost(
                    id = redirect.id,
                    webUrl = redirect.url,
                )

                is PixelPerfectJsDataRedirect.RedirectTrainingCourse -> PixelPerfectAction.OpenTrainingCourse(
                    id = redirect.id ?: throw IllegalArgumentException("Required value was null."),
                    webUrl = redirect.url,
                )

                is PixelPerfectJsDataRedirect.RedirectUnknown -> PixelPerfectAction.OpenUnknown(webUrl = redirect.url)
                is PixelPerfectJsDataRedirect.RedirectUserProfile -> PixelPerfectAction.OpenUserProfile(
                    id = redirect.id ?: throw IllegalArgumentException("Required value was null."),
                    webUrl = redirect.url,
                )

                is PixelPerfectJsDataRedirect.RedirectVideo -> PixelPerfectAction.OpenVideo(
                    id = redirect.id ?: throw IllegalArgumentException("Required value was null."),
                    webUrl = redirect.url,
                )

                is PixelPerfectJsDataRedirect.RedirectVideoPlaylist -> PixelPerfectAction.OpenVideoPlaylist(
                    id = redirect.id ?: throw IllegalArgumentException("Required value was null."),
                    selectedVideoId = redirect.videoId,
                    webUrl = redirect.url,
                )
            }
        }

        is PixelPerfectJsMessage.ResizeMessage -> PixelPerfectAction.Resize(
            width = message.payload.width,
            height = message.payload.height,
        )

        is PixelPerfectJsMessage.UserProfileSavedMessage -> PixelPerfectAction.UserProfileSaved
        is PixelPerfectJsMessage.OpenImageGalleryMessage -> PixelPerfectAction.OpenImageGallery(message.payload.images.map { it.image }, message.payload.activeImageIndex)
        is PixelPerfectJsMessage.TranslatedMessage -> PixelPerfectAction.Translated(message.payload.title, message.payload.lang)
        is PixelPerfectJsMessage.TranslateFailedMessage -> PixelPerfectAction.TranslateFailed

        is PixelPerfectJsMessage.Error ->
        {
            // Only UNAVAILABLE becomes an action, and a missing type is dropped as null. Because
            // this when is an expression with no else branch, adding a value to ErrorType requires
            // a new branch here.
            when (message.payload.type)
            {
                ErrorType.UNAVAILABLE -> PixelPerfectAction.Error.Unavailable
                null -> null
            }
        }

        is PixelPerfectJsMessage.RequestTranslate,
        is PixelPerfectJsMessage.RequestUnTranslate,
            -> null
    }
