/*
 * Reports how a post load ended: canceled, failed with an error message, or succeeded.
 */
package app.zaltatra

import app.util3.ErrorMessage

sealed class LoadPostResult : PostSharedCommunitiesAction {
    data object OnCanceled : LoadPostResult()

    data class OnFailed(val errorMessage: ErrorMessage) : LoadPostResult()
    data object OnSucceed : LoadPostResult()
}
