/*
 * Actions for opening a report on a content item and dismissing it.
 */
package app.content.model

sealed class ContentAction2 {

    data class OnReportContentTapped(val contentId: String) : ContentAction2()
    object OnReportContentDismissed : ContentAction2()
}
