package app.contentdetails2

import app.content5.ContentIdentifier

/**
 * These are the actions for starting web-in-mobile display of a content item, for loading it again
 * after an error and for returning to idle.
 */
sealed class ContentDetailsWebInMobileAction : ContentDetailsAction {

    data class InitWebInMobile(val contentIdentifier: ContentIdentifier) : ContentDetailsWebInMobileAction()

    object Refresh : ContentDetailsWebInMobileAction()

    object Idle : ContentDetailsWebInMobileAction()
}
