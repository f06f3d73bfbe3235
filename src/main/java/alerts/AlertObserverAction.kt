/*
 * Carries an observed alert list into the store; the list may be null.
 */
package alerts

import app.content12.Content

data class AlertObserverAction(
    val alerts: List<Content>?
) : AlertStoreAction
