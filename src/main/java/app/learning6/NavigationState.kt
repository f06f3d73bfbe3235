/*
 * Navigation request for the list screen: nothing pending, or open a learning object by URL.
 */
package app.learning6

sealed class NavigationState {
    data object Idle : NavigationState()
    data class OpenLearningObject(
        val learningObjectUrl: String
    ) : NavigationState()
}
