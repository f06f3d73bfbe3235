/*
 * Sealed set of displayable content (event, article, playable video, web item), so a `when` over
 * it must handle all four.
 */
package app.ui.state

sealed class UiContent {
    /**
     * Every subtype must override this non-null url, while its other text fields are nullable.
     */
    abstract val url: String

    /**
     * Adds start date, location, external link and a nullable registration flag to the article
     * fields.
     */
    data class UiEvent(
        val description: String?,
        val thumbnail: String?,
        val title: String?,
        override val url: String,
        val isSyncing: Boolean,
        val startDate: String?,
        val location: String?,
        val externalUrl: String?,
        val isRegister: Boolean?
    ) : UiContent()

    data class UiArticle(
        val description: String?,
        val thumbnail: String?,
        val title: String?,
        override val url: String,
        val isSyncing: Boolean
    ) : UiContent()

    /**
     * Only this subtype has defaults, so url and icon alone build one; icon holds a SyncState.
     */
    data class UiPlayVideo(
        val description: String? = null,
        val thumbnail: String? = null,
        val title: String? = null,
        override val url: String,
        val isSyncing: Boolean = false,
        val icon: SyncState,
        val uploadMessage: UploadMessage? = null,
        val hasDelete: Boolean = true
    ) : UiContent()

    data class UiWeb(
        val description: String?,
        val thumbnail: String?,
        val title: String?,
        override val url: String,
        val isSyncing: Boolean
    ) : UiContent()
}
