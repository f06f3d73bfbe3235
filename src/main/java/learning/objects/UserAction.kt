/*
 * User-driven ObjectsAction values: init with a section, request reload, click an activity URL,
 * press show all, and confirm that navigation was handled.
 */
package learning.objects

sealed class UserAction : ObjectsAction {
    data class Init(val learningObjectSection: LearningObjectSection): UserAction()
    data object RequestReload: UserAction()
    data class OnClicked(val learningActivityUrl: String) : UserAction()
    data object OnShowAllPressed: UserAction()
    data object OnNavigationHandled: UserAction()
}
