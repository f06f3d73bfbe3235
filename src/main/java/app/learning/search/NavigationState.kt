/*
 * Models navigation for the screen: idle, or opening one learning object by its URL.
 */
package app.learning.search

sealed class NavigationState{
    data object Idle : NavigationState()
    data class OpenLearningObject(val learningObjectUrl : String) : NavigationState()
}
