package result

import app.documents3.DocumentCategory

/**
 * The state of a load of the media picker's categories: running, done with its categories, or
 * failed with the task's message.
 */
sealed class LoadResult {

    class Loading : LoadResult()

    class Success(val data: List<DocumentCategory>) : LoadResult()

    class Error(val message: String) : LoadResult()
}
