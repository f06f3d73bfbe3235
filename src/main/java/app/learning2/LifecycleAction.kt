/*
 * Lifecycle signals for the learning page, dispatched as LearningAction values.
 */
package app.learning2

sealed class LifecycleAction : LearningAction {
    data object OnStarted : LifecycleAction()
    data object OnSucceed : LifecycleAction()
}
