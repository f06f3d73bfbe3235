package app.media2

import app.content13.RegisterState
import app.datetime.DateFormatter
import app.documents3.LocalizedItem
import app.helpers.DateTimeFormatProvider
import app.helpers.LanguageProvider
import app.ui.state.SyncState
import app.ui.state.UiContent

/**
 * Builds the UI model from the variant picked for the current language. When no variant is
 * selected, the result is null.
 */
fun LocalizedItem.toItemUiModel(
    languageProvider: LanguageProvider,
    dateTimeFormatProvider: DateTimeFormatProvider,
): UiContent? {
    // The item's syncing flag, not the variant's, is copied into each UI model.
    return selectVariant(languageProvider)?.let { variant ->
        when(variant) {
            is LocalizedItem.LocalizedVariant.ArticleVariant -> UiContent.UiArticle(
                description = variant.description,
                thumbnailUrl = variant.imageUrl,
                title = variant.title,
                url = variant.url,
                isSyncing = this.isSyncing,
            )
            is LocalizedItem.LocalizedVariant.EventVariant -> UiContent.UiEvent(
                description = variant.description,
                thumbnailUrl = variant.imageUrl,
                title = variant.title,
                url = variant.url,
                isSyncing = this.isSyncing,
                formattedDate = DateFormatter.formatZonedDateTime(dateTimeFormatProvider, variant.startDate),
                location = variant.location,
                externalUrl = variant.externalUrl,
                isAttending = variant.registrationStatus == RegisterState.GOING,
            )
            is LocalizedItem.LocalizedVariant.PlayVideoVariant -> UiContent.UiPlayVideo(
                description = variant.description,
                thumbnailUrl = variant.thumbnailUrl,
                title = variant.title,
                url = variant.url,
                isSyncing = this.isSyncing,
                state = SyncState.Done,
            )
            is LocalizedItem.LocalizedVariant.WebVariant -> UiContent.UiWeb(
                description = variant.description,
                thumbnailUrl = variant.imageUrl,
                title = variant.title,
                url = variant.url,
                isSyncing = this.isSyncing,
            )
        }
    }
}
