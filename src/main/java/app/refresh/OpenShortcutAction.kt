/*
 * Queries to open a shortcut, either a default Feature or a micro app given by its Destination
 * link.
 */
package app.refresh

import app.destination.Destination
import app.feature2.Feature

internal sealed class OpenShortcutAction : BaseQuery {

    data class OpenDefaultShortcut(val shortcut: Feature) : OpenShortcutAction()

    /**
     * Open microApp
     */
    data class OpenMicroAppShortcut(val microAppLink: Destination.MicroApp) : OpenShortcutAction()
}
