package app.navigation

import android.webkit.PermissionRequest

/**
 * A web page asks for a permission (camera, microphone, ...): the request is queued in the state's
 * requestedPermissionList until the user answers it.
 */
data class SetListAction(val request: PermissionRequest) : Action
