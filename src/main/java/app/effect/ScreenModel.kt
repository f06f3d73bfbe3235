/*
 * Describes the web screen: either nothing at all, or content with an optional navigation effect
 * and a permission prompt.
 */
package app.effect

sealed class ScreenModel {
    data class Details(
        val screenState: ScreenState,
        val navigationState: Effect? = null,
        val permissionState: PermissionState = PermissionState.Idle,
    ) : ScreenModel()

    object Empty : ScreenModel()
}
