/*
 * Commands the section store accepts: Init carries section data and analytics, and the two objects
 * report a click and finished navigation.
 */
package app.calltoaction.section

import analytics3.AnalyticsScreen

sealed class CallToActionAction : CallToActionCommand {
    data class Init(
        val sectionId: String,
        val callToActionData: CallToActionData,
        val analyticsData: AnalyticsScreen.DefaultScreen?
    ) : CallToActionAction()

    data object OnActionClicked : CallToActionAction()
    data object OnNavigationHandled : CallToActionAction()
}
