/*
 * Tracks whether a quick action is idle or waiting to be opened.
 */
package app.contact.state

import app.core.fn.ActionCallback

sealed class QuickActionStatus {

    data object Idle : QuickActionStatus()

    /**
     * Carries both links and the callback to run once the action is handled.
     */
    data class OpenQuickAction(val webUrl: String, val appUrl: String?, val onHandled: ActionCallback) :
        QuickActionStatus()
}
