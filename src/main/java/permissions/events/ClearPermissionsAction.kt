package permissions.events

import app.store3.Action2

/**
 * Clears the permission prompt and the permissions the session keeps; the home screen's reset
 * dispatches it with the session's ClearAction.
 */
object ClearPermissionsAction : Action2
