/*
 * Actions sent into the alert store: starting a section with its ids and analytics screen, tapping
 * an alert, and confirming that navigation was handled.
 */
package alerts

import analytics3.AnalyticsScreen
import app.content12.Content

sealed class AlertAction : AlertStoreAction {
    data class Init(
        val sectionId: String,
        val contentTypeId: String,
        val analyticsData: AnalyticsScreen.DefaultScreen?,
    ) : AlertAction()

    data class OnAlertClicked(
        val alert: Content
    ) : AlertAction()

    data object OnNavigationHandled : AlertAction()


}
