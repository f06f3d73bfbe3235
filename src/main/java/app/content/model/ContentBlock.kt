/*
 * Models the blocks of a content page as a closed set of data classes, each carrying its own
 * payload and an optional localized title. Callers resolve titles through getLocalizedTitle and
 * ask each block whether it has anything to show through isEmpty, passing the same language
 * provider to both.
 */
package app.content.model

import app.customer.User
import app.documents3.LocalizedDocument
import app.feed2.LocalizedString
import app.helpers.LanguageProvider
import app.video.state.PlayVideoPreview

/**
 * Sealed, so a when over ContentBlock can cover every subtype without an else branch.
 */
sealed class ContentBlock {
    abstract val id: String
    abstract val title: LocalizedString?
    abstract fun isEmpty(languageProvider: LanguageProvider): Boolean
    /**
     * Returns null when no title is set, otherwise whatever the title resolves to for the
     * provider's language.
     */
    fun getLocalizedTitle(languageProvider: LanguageProvider): String? {
        return title?.resolve(languageProvider)
    }

    data class ContentList(
        override val id: String,
        override val title: LocalizedString?,
        val contentList: List<ContentItem>,
        val mode: ContentSelection
    ) : ContentBlock() {
        override fun isEmpty(languageProvider: LanguageProvider): Boolean = contentList.isEmpty()
    }

    data class FileList(
        override val id: String,
        override val title: LocalizedString?,
        val documentList: List<LocalizedDocument>
    ) : ContentBlock() {
        override fun isEmpty(languageProvider: LanguageProvider): Boolean = documentList.isEmpty()
    }

    data class Iframe(
        override val id: String,
        override val title: LocalizedString?,
        val url: LocalizedString?,
        val urlInfo: WidgetIframeData?
    ) : ContentBlock() {
        /**
         * Only urlInfo counts here, so a block with a url but no urlInfo is still empty.
         */
        override fun isEmpty(languageProvider: LanguageProvider): Boolean = urlInfo == null
    }

    data class ImageGallery(
        override val id: String,
        override val title: LocalizedString?,
        val imageList: List<LocalizedDocument>
    ) : ContentBlock() {
        override fun isEmpty(languageProvider: LanguageProvider): Boolean = imageList.isEmpty()
    }

    data class LinkList(
        override val id: String,
        override val title: LocalizedString?,
        val links: List<WidgetLink>
    ) : ContentBlock() {
        override fun isEmpty(languageProvider: LanguageProvider): Boolean = links.isEmpty()
    }

    data class MandatoryRead(
        override val id: String,
        override val title: LocalizedString?,
        val mandatoryReadData: WidgetMandatoryReadData
    ) : ContentBlock() {
        /**
         * Empty only when isConfirmed is null; any non-null value makes the block non-empty.
         */
        override fun isEmpty(languageProvider: LanguageProvider): Boolean =
            mandatoryReadData.isConfirmed == null
    }

    data class Play(
        override val id: String,
        override val title: LocalizedString?,
        val videoId: String?,
        val fieldsOrder: List<String>?,
        val videoInfo: PlayVideoPreview?
    ) : ContentBlock() {
        /**
         * False when fieldsOrder is null; otherwise true only for an exact "description" entry, so
         * listOf("title") gives false.
         */
        fun hasDescription(): Boolean {
            return fieldsOrder?.contains("description") ?: false
        }

        fun hasTitle(): Boolean {
            return fieldsOrder?.contains("title") ?: false
        }

        /**
         * A videoId without loaded videoInfo still leaves the block empty.
         */
        override fun isEmpty(languageProvider: LanguageProvider): Boolean =
            videoInfo == null
    }

    data class UserList(
        override val id: String,
        override val title: LocalizedString?,
        val listMode: ListQuery,
        val users: List<User>
    ) : ContentBlock() {
        override fun isEmpty(languageProvider: LanguageProvider): Boolean = users.isEmpty()
    }

    data class Video(
        override val id: String,
        override val title: LocalizedString?,
        val localizedData: WidgetVideoLocalizedData?
    ) : ContentBlock() {
        // Empty when there is no data for the provider's language
        override fun isEmpty(languageProvider: LanguageProvider): Boolean =
            localizedData?.localize(languageProvider) == null
    }
}
