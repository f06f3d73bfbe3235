/*
 * Outcomes of loading learning objects as ObjectsAction values: started, succeeded, failed with a
 * message, empty, canceled, or initialized with a section.
 */
package learning.objects

import app.util3.ErrorMessage

sealed class LoadResult : ObjectsAction {
    data object OnStarted : LoadResult()
    data object OnSucceed : LoadResult()
    data class OnFailed(val errorMessage: ErrorMessage) : LoadResult()
    data object OnEmpty : LoadResult()
    data object OnCanceled : LoadResult()
    data class OnInit(val learningObjectSection: LearningObjectSection) : LoadResult()
}
