/*
 * Builds the UI model for one localized item by first choosing a single language variant and then
 * building the UiContent subtype that matches that variant's kind; the sync flag always comes from
 * the item, not the variant.
 */
package app.media2

import app.content13.RegisterState
import app.datetime.DateFormatter
import app.documents3.LocalizedItem
import app.helpers.DateTimeFormatProvider
import app.helpers.LanguageProvider
import app.ui.state.SyncState
import app.ui.state.UiContent

fun LocalizedItem.toItemUiModel(
    languageProvider: LanguageProvider,
    dateTimeFormatProvider: DateTimeFormatProvider,
): UiContent? {
    // A null from selectVariant makes the whole result null. Play-video entries take their
    // thumbnail from the variant's thumbnailUrl instead of the first image, and always get the
    // SyncState.Done icon. For events, isRegister is true only when the status is exactly GOING,
    // so a null or any other status shows as not registered.
    return selectVariant(languageProvider)?.let { variant ->
        when(variant) {
            is LocalizedItem.LocalizedVariant.ArticleVariant -> UiContent.UiArticle(
                description = variant.getDescription(),
                thumbnail = variant.getFirstImageUrl(),
                title = variant.getTitle(),
                url = variant.getUrl(),
                isSyncing = this.isSyncing(),
            )
            is LocalizedItem.LocalizedVariant.EventVariant -> UiContent.UiEvent(
                description = variant.getDescription(),
                thumbnail = variant.getFirstImageUrl(),
                title = variant.getTitle(),
                url = variant.getUrl(),
                isSyncing = this.isSyncing(),
                startDate = DateFormatter.formatZonedDateTime(dateTimeFormatProvider, variant.startDate),
                location = variant.location,
                externalUrl = variant.externalUrl,
                isRegister = variant.registrationStatus == RegisterState.GOING,
            )
            is LocalizedItem.LocalizedVariant.PlayVideoVariant -> UiContent.UiPlayVideo(
                description = variant.getDescription(),
                thumbnail = variant.thumbnailUrl,
                title = variant.getTitle(),
                url = variant.getUrl(),
                isSyncing = this.isSyncing(),
                icon = SyncState.Done,
            )
            is LocalizedItem.LocalizedVariant.WebVariant -> UiContent.UiWeb(
                description = variant.getDescription(),
                thumbnail = variant.getFirstImageUrl(),
                title = variant.getTitle(),
                url = variant.getUrl(),
                isSyncing = this.isSyncing(),
            )
        }
    }
}
